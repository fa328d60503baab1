/*
 * Holds the sign-up screen's views for data binding. The static table gives each view id a slot
 * number, mapBindings fills a 25-entry array from the inflated tree, and the three-argument
 * constructor casts each slot to its view type and passes them to the base class. No variables are
 * bound, so executeBindings only clears the dirty flags and onFieldChange never reports a change.
 * The flags serve only hasPendingBindings and invalidateAll, following the base class's rebind
 * cycle.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivitySignUpBinding extends BaseActivitySignUpBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots 1 to 24 are indexes into the array that mapBindings returns. Slot 0 is the root
        // layout, which has no entry here, so the constructor asks for 25 slots in all.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(co.valmera.gravity.R.id.pb_buffer, 1);
        sViewsWithIds.put(co.valmera.gravity.R.id.iv_back, 2);
        sViewsWithIds.put(com.visa.R.id.scrollView, 3);
        sViewsWithIds.put(co.valmera.gravity.R.id.parentContainer, 4);
        sViewsWithIds.put(co.valmera.gravity.R.id.tvTitle, 5);
        sViewsWithIds.put(co.valmera.gravity.R.id.tvSubTitle, 6);
        sViewsWithIds.put(co.valmera.gravity.R.id.llName, 7);
        sViewsWithIds.put(co.valmera.gravity.R.id.etName, 8);
        sViewsWithIds.put(co.valmera.gravity.R.id.tvErrorName, 9);
        sViewsWithIds.put(co.valmera.gravity.R.id.llEmail, 10);
        sViewsWithIds.put(co.valmera.gravity.R.id.etEmail, 11);
        sViewsWithIds.put(co.valmera.gravity.R.id.tvErrorEmail, 12);
        sViewsWithIds.put(co.valmera.gravity.R.id.clMobileNO, 13);
        sViewsWithIds.put(co.valmera.gravity.R.id.tvCountryCode, 14);
        sViewsWithIds.put(co.valmera.gravity.R.id.viewSeparator, 15);
        sViewsWithIds.put(co.valmera.gravity.R.id.etMobileNo, 16);
        sViewsWithIds.put(co.valmera.gravity.R.id.tvErrorPhone, 17);
        sViewsWithIds.put(co.valmera.gravity.R.id.tvWantToSignAsParent, 18);
        sViewsWithIds.put(co.valmera.gravity.R.id.ivParentLoginInfo, 19);
        sViewsWithIds.put(co.valmera.gravity.R.id.tvJoiningForStudyMessage, 20);
        sViewsWithIds.put(co.valmera.gravity.R.id.scSignUpAsParent, 21);
        sViewsWithIds.put(co.valmera.gravity.R.id.parent_group, 22);
        sViewsWithIds.put(co.valmera.gravity.R.id.btnNext, 23);
        sViewsWithIds.put(co.valmera.gravity.R.id.tvLoggingMessage, 24);
    }

    public long mDirtyFlags;
    public final ConstraintLayout rootLayout;


    public ActivitySignUpBinding(DataBindingComponent componentBinding, View root) {
        // mapBindings walks the root view and returns an Object[] of 25 entries, indexed as in
        // sViewsWithIds, which the constructor below unpacks.
        this(componentBinding, root, ViewDataBinding.mapBindings(componentBinding, root, 25, sIncludes, sViewsWithIds));
    }


    @Override
    public void executeBindings() {
        synchronized (this) {
            // With no expressions to evaluate, a bind pass is only this reset, after which
            // hasPendingBindings returns false.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, including the -1 from construction.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is a plain assignment, not an OR, so any earlier flags are replaced by the
            // single bit 1; requestRebind then asks the base class to schedule executeBindings.
            mDirtyFlags = 1;
        }
        requestRebind();

    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change never requests a rebind.
        return false;
    }

    public ActivitySignUpBinding(DataBindingComponent bindingComponent, View root, Object[] view) {
        // Each index here must match its slot in sViewsWithIds. For example, btnNext is put at 23
        // and is cast from view[23] as a Button. Changing one side without the other wires the
        // wrong view or throws ClassCastException.
        super(bindingComponent, root, 0, (Button) view[23], (ConstraintLayout) view[13], (EditText) view[11], (EditText) view[16], (EditText) view[8],
                (ImageView) view[2], (ImageView) view[19], (LinearLayout) view[10], (LinearLayout) view[7], (ConstraintLayout) view[4],
                (Group) view[22], (ProgressBar) view[1], (SwitchCompat) view[21], (ScrollView) view[3], (TextView) view[14], (AppCompatTextView) view[12],
                (AppCompatTextView) view[9], (AppCompatTextView) view[17], (TextView) view[20], (TextView) view[24], (TextView) view[6],
                (TextView) view[5], (TextView) view[18], (View) view[15]);
        // -1 marks every bit until invalidateAll() replaces it with 1; hasPendingBindings() stays true until executeBindings() runs.
        mDirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) view[0];
        // Clears the tag the root carried from inflation; setRootTag then records this binding on
        // root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


}
