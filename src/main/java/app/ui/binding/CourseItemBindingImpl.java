/*
 * Binds a course item layout. The constructor maps the inflated views into a 21-slot array, hands
 * them to the base binding, and marks everything dirty. Key data reaches the views lazily: setKey
 * and invalidateAll only set bits in dirtyFlags and request a rebind. The later executeBindings
 * pass takes and clears those bits under the object's lock and writes the three texts when a
 * relevant bit is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import co.valmera.app.data.model.bundlerecommendation.Key;
import co.valmera.gravity.R;

/**
 * executeBindings() hands the Key's name, label text and course description to tvName, tvLabel
 * and tvCourseDescription whenever the key is set or a full rebind is pending.
 */
public class CourseItemBindingImpl extends CourseItemBaseBinding  {

    /**
     * Null because this layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view found only by id to its slot in the bindings array, using slots 4 to 20.
     * Slots 0 to 3 are not listed; they are read in the constructor and located through their
     * binding tags instead.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.rv_main, 4);
        viewIdMap.put(R.id.img_Thumbnail, 5);
        viewIdMap.put(R.id.ll_title, 6);
        viewIdMap.put(R.id.course_title, 7);
        viewIdMap.put(R.id.ll_subheading, 8);
        viewIdMap.put(R.id.img_subheading_icon, 9);
        viewIdMap.put(R.id.ll_emblem, 10);
        viewIdMap.put(R.id.price_layout, 11);
        viewIdMap.put(R.id.tv_price_text, 12);
        viewIdMap.put(R.id.tv_striked_price_text, 13);
        viewIdMap.put(R.id.tv_off_percent_text, 14);
        viewIdMap.put(R.id.rl_Addition, 15);
        viewIdMap.put(R.id.iv_course_cart_status, 16);
        viewIdMap.put(R.id.tv_course_cart_status, 17);
        viewIdMap.put(R.id.ll_left_label, 18);
        viewIdMap.put(R.id.tv_left_label, 19);
        viewIdMap.put(R.id.iv_left_label_triangle, 20);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    public CourseItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 21 is the highest slot, 20, plus one; adding a view to viewIdMap past
        // slot 20 needs this count raised.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, includes, viewIdMap));
    }
    /**
     * Each slot is cast to the matching base-constructor parameter type, in parameter order. A
     * slot holding a view of another type throws ClassCastException, so the slot numbers here and
     * in viewIdMap must stay in step.
     */
    public CourseItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[9]
            , (com.github.siyamed.shapeimageview.RoundedImageView) bindings[5]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags mapBindings used to locate the tagged views, starting with tvName and
        // rootLayout, once they are held as fields.
        this.tvName.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvLabel.setTag(null);
        this.tvCourseDescription.setTag(null);
        setRootTag(root);
        // Sets the full-rebind flag so the first executeBindings() writes all three texts.
        invalidateAll();
    }

    /**
     * Replaces all pending flags with 0x8, which passes executeBindings()'s 0xc mask on its own.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 0x8L;
        }
        // Requested after the lock is released, so the pass it schedules sees the 0x8 flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit counts as pending. Before the constructor's invalidateAll runs, the
        // field's all-ones initial value already reports true.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the same lock setKey uses. A setKey that lands
        // while the views are being written sets 0x4 afresh and gets its own pass instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String courseDescription = null;
        co.valmera.app.data.model.bundlerecommendation.Label keyLabel = null;
        java.lang.String keyGetLabelGetText = null;
        java.lang.String keyName = null;
        java.lang.String stringValueOfKeyName = null;
        java.lang.String stringValueOfCourseDescription = null;
        co.valmera.app.data.model.bundlerecommendation.Key key;

        // mKey is read after the flags are cleared, so a key stored just before this read is shown
        // now, and its 0x4 bit, set after the clear, causes one more harmless pass.
        key = this.mKey;
        // 0xc is 0x4 (key set) | 0x8 (full rebind). After invalidateAll() the flags are 0x8, and 0x8 & 0xc =
        // 0x8, so the texts are written. The initial all-ones value also passes.
        long dirtyFlagsAndKey = dirtyFlags & 0xcL;
        // Example: a key with name "Algebra", a null label and a null courseDescription gives
        // tvName "Algebra", tvLabel null, and tvCourseDescription the text "null", because
        // String.valueOf turns a null reference into that word.
        if (dirtyFlagsAndKey != 0) {


            // A null key leaves every value null, so tvName and tvCourseDescription show "null"
            // and tvLabel gets null.
            if (key != null) {
                // read key.label
                keyLabel = key.getLabel();
                // read key.name
                keyName = key.getName();
                // read key.courseDescription
                courseDescription = key.getCourseDescription();
            }


            // The label is optional; without one, tvLabel is set to null rather than to text.
            if (keyLabel != null) {
                // read key.label.text
                keyGetLabelGetText = keyLabel.getText();
            }
            // read String.valueOf(key.name)
            stringValueOfKeyName = java.lang.String.valueOf(keyName);
            // read String.valueOf(key.courseDescription)
            stringValueOfCourseDescription = java.lang.String.valueOf(courseDescription);
        }
        // The view writes use the same mask as the reads, so a pass with only bits outside 0xc set
        // leaves the screen unchanged.
        if (dirtyFlagsAndKey != 0) {

            TextViewBindingAdapter.setText(this.tvName, stringValueOfKeyName);
            TextViewBindingAdapter.setText(this.tvLabel, keyGetLabelGetText);
            TextViewBindingAdapter.setText(this.tvCourseDescription, stringValueOfCourseDescription);
        }
    }
    // dirty flag
    public  long dirtyFlags = 0xffffffffffffffffL;

    /**
     * Stores the key in mKey and sets 0x4 under the lock executeBindings() reads, so the next
     * executeBindings() refreshes the texts.
     */
    @Override
    public void setKey(@Nullable Key Key) {
        // mKey is stored before the flag is set, so any pass that sees 0x4 reads this key.
        this.mKey = Key;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Always returns false because nothing here is observed per field; only setKey and
     * invalidateAll schedule work.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
