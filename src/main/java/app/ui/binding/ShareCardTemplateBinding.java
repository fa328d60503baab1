/*
 * Binds the share card layout through the data binding library, with a ScrollView as root and
 * fifty-two tagged child views: three template sections with their images and texts, and three
 * action buttons. The static map gives each child id a fixed slot, and mapBindings fills an array
 * of views by those slots. The array constructor casts each slot to its view type and passes it to
 * ShareCardBindingBase. mDirtyFlags, guarded by the binding's own lock, records whether a rebind
 * is pending. Nothing is bound from data here, so executeBindings only clears the flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ShareCardTemplateBinding extends ShareCardBindingBase {

    /**
     * Null because the layout includes no other layouts through data binding.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps child view ids to slot numbers in the bindings array; slot 0 is not listed here and is
     * read below as the root ScrollView.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts as all bits set, which hasPendingBindings reports as pending; invalidateAll in the
     * constructor then sets it to 1.
     */
    public long mDirtyFlags = -1L;
    public final ScrollView scrollView;

    static {
        // Each slot number here must match the index read in the array constructor. For example,
        // bgImage gets slot 5, and bindings[5] is cast to ImageView and passed first after the 0.
        sViewsWithIds.put(co.valmera.gravity.R.id.closeButton, 1);
        sViewsWithIds.put(co.valmera.gravity.R.id.cvContent, 2);
        sViewsWithIds.put(co.valmera.gravity.R.id.ivMainContentImage, 3);
        sViewsWithIds.put(co.valmera.gravity.R.id.clTemplateType1, 4);
        sViewsWithIds.put(co.valmera.gravity.R.id.bgImage, 5);
        sViewsWithIds.put(co.valmera.gravity.R.id.frontImage, 6);
        sViewsWithIds.put(co.valmera.gravity.R.id.tvTitle1, 7);
        sViewsWithIds.put(co.valmera.gravity.R.id.tvTitle2, 8);
        sViewsWithIds.put(co.valmera.gravity.R.id.ivPhone, 9);
        sViewsWithIds.put(co.valmera.gravity.R.id.ivLogo, 10);
        sViewsWithIds.put(co.valmera.gravity.R.id.tvOrgName, 11);
        sViewsWithIds.put(co.valmera.gravity.R.id.tvAppNameSubtitle, 12);
        sViewsWithIds.put(co.valmera.gravity.R.id.blankView2, 13);
        sViewsWithIds.put(co.valmera.gravity.R.id.clTemplateType2, 14);
        sViewsWithIds.put(co.valmera.gravity.R.id.bgImageType2, 15);
        sViewsWithIds.put(co.valmera.gravity.R.id.frontImageType2, 16);
        sViewsWithIds.put(co.valmera.gravity.R.id.tvTitle1Type2, 17);
        sViewsWithIds.put(co.valmera.gravity.R.id.tvTitle2Type2, 18);
        sViewsWithIds.put(co.valmera.gravity.R.id.ivPhoneType2, 19);
        sViewsWithIds.put(co.valmera.gravity.R.id.ivLogoType2, 20);
        sViewsWithIds.put(co.valmera.gravity.R.id.tvOrgNameType2, 21);
        sViewsWithIds.put(co.valmera.gravity.R.id.tvAppNameSubtitleType2, 22);
        sViewsWithIds.put(co.valmera.gravity.R.id.blankView2Type2, 23);
        sViewsWithIds.put(co.valmera.gravity.R.id.clTemplateType3, 24);
        sViewsWithIds.put(co.valmera.gravity.R.id.bgImageType3, 25);
        sViewsWithIds.put(co.valmera.gravity.R.id.tvTitle1Type3, 26);
        sViewsWithIds.put(co.valmera.gravity.R.id.tvTitle2Type3, 27);
        sViewsWithIds.put(co.valmera.gravity.R.id.tvTitle3Type3, 28);
        sViewsWithIds.put(co.valmera.gravity.R.id.tvTitle4Type3, 29);
        sViewsWithIds.put(co.valmera.gravity.R.id.tvMaxMarks, 30);
        sViewsWithIds.put(co.valmera.gravity.R.id.tvTitle5Type3, 31);
        sViewsWithIds.put(co.valmera.gravity.R.id.tvTitle6Type3, 32);
        sViewsWithIds.put(co.valmera.gravity.R.id.ivPhoneType3, 33);
        sViewsWithIds.put(co.valmera.gravity.R.id.ivLogoType3, 34);
        sViewsWithIds.put(co.valmera.gravity.R.id.tvOrgNameType3, 35);
        sViewsWithIds.put(co.valmera.gravity.R.id.tvAppNameSubtitleType3, 36);
        sViewsWithIds.put(co.valmera.gravity.R.id.blankView2Type3, 37);
        sViewsWithIds.put(co.valmera.gravity.R.id.tvTitle, 38);
        sViewsWithIds.put(co.valmera.gravity.R.id.tvDescription, 39);
        sViewsWithIds.put(co.valmera.gravity.R.id.blankView, 40);
        sViewsWithIds.put(co.valmera.gravity.R.id.cta1, 41);
        sViewsWithIds.put(co.valmera.gravity.R.id.llWhatsAppButton, 42);
        sViewsWithIds.put(co.valmera.gravity.R.id.ivWhatsAppIcon, 43);
        sViewsWithIds.put(co.valmera.gravity.R.id.tvWhatsAppShare, 44);
        sViewsWithIds.put(co.valmera.gravity.R.id.cta2, 45);
        sViewsWithIds.put(co.valmera.gravity.R.id.llDownloadButton, 46);
        sViewsWithIds.put(co.valmera.gravity.R.id.ivDownloadIcon, 47);
        sViewsWithIds.put(co.valmera.gravity.R.id.tvDownload, 48);
        sViewsWithIds.put(co.valmera.gravity.R.id.cta3, 49);
        sViewsWithIds.put(co.valmera.gravity.R.id.llShareButton, 50);
        sViewsWithIds.put(co.valmera.gravity.R.id.ivShare, 51);
        // The highest slot is 52, so the array passed to mapBindings needs 53 entries, one per
        // slot from 0 to 52.
        sViewsWithIds.put(co.valmera.gravity.R.id.tvShare, 52);
    }

    public ShareCardTemplateBinding(DataBindingComponent component, View view) {
        // Builds the slot array from the view tree and hands it to the array constructor. Adding a
        // child to the map means raising 53 and adding the matching cast below.
        this(component, view, ViewDataBinding.mapBindings(component, view, 53, sIncludes, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        // The lock keeps the flag write from interleaving with hasPendingBindings and
        // invalidateAll on other threads.
        synchronized(this) {
            // Clearing the flags is the whole of the binding work, since no variables or
            // expressions are bound.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero means invalidateAll ran, or the initial value is still in place, and no
            // executeBindings call has cleared it since.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The flag is set under the lock, but requestRebind is called outside it, so
            // scheduling the rebind does not hold this binding's lock.
            this.mDirtyFlags = 1;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered; the 0 passed to the
        // superclass constructor gives a local field count of zero.
        return false;
    }
    public ShareCardTemplateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the declared class of the view in that slot. A mismatch throws a
        // ClassCastException when the binding is created, and the order of the arguments must
        // follow the ShareCardBindingBase constructor parameters.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[25]
            , (android.view.View) bindings[40]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[37]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[41]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[45]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[49]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[47]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[51]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.LinearLayout) bindings[50]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[44]
            );
        // Slot 0 holds the layout root, which is why it is cast to ScrollView here rather than
        // passed to the superclass.
        this.scrollView = (android.widget.ScrollView) bindings[0];
        // Clears the tag on the root so that the marker used while mapping does not remain on the
        // view.
        this.scrollView.setTag(null);
        // Stores this binding on the root view, so the data binding library can find it again from
        // that view.
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass, so executeBindings runs once after
        // creation.
        invalidateAll();
    }
}
