/*
 * Builds the video templates fragment's binding from its inflated tree. mapBindings collects the
 * root and eight id'd views into an array indexed by the numbers in sViewsWithIds. The constructor
 * hands them to the superclass, wrapping the header and footer in their view bindings. With no
 * variables or observed fields, the dirty flags only record that one bind pass is pending, and
 * executeBindings clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.valmera.gravity.R;

/**
 * The binding of video_templates_fragment, in the shape of generated code: no variables; the header
 * and footer includes are plain layouts, bound through their view bindings.
 */
public class VideoTemplatesFragmentBindingImpl extends VideoTemplatesFragmentBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root, so the ids take
     * slots 1 to 8, and mapBindings is asked for 9 slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.header, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.subtitle, 3);
        sViewsWithIds.put(R.id.divider, 4);
        sViewsWithIds.put(R.id.refreshLayout, 5);
        sViewsWithIds.put(R.id.templateList, 6);
        sViewsWithIds.put(R.id.templateGrid, 7);
        sViewsWithIds.put(R.id.footer, 8);
    }

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Non-zero while a bind pass is pending. The constructor's invalidateAll narrows this all-ones
     * start to one bit, and executeBindings clears it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public VideoTemplatesFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private VideoTemplatesFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields. Slots 1 and 8 are raw views turned into
        // HeaderBinding and ToolbarLayoutBinding. ToolbarLayoutBinding.bind casts its view, so
        // slot 8 must be a Toolbar.
        super(bindingComponent, root, 0
            , HeaderBinding.bind((View) bindings[1])
            , (TextView) bindings[2]
            , ToolbarLayoutBinding.bind((View) bindings[8])
            , (RecyclerView) bindings[6]
            , (RecyclerView) bindings[7]
            , (TextView) bindings[3]
            , (SwipeRefreshLayout) bindings[5]
            , (View) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag stores this binding on the root view so the binding can be looked up from
        // that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are written and read only under the binding's own lock, here and in the two
        // methods that follow.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to apply, so a bind pass only clears the pending flag, after which
        // hasPendingBindings returns false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
