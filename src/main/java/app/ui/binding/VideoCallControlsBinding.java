/*
 * Data-binding implementation for the call-controls layout, whose root is a FrameLayout. The
 * public constructor asks ViewDataBinding.mapBindings to collect 22 views into an array, using
 * viewIdMap to put each id in a fixed slot. The second constructor casts those slots into the base
 * class's groups, icons and labels, tags the root and marks everything dirty. With no variables or
 * observed fields, executeBindings() has no work, and the dirty flags only track whether a rebind
 * is pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

public class VideoCallControlsBinding extends CallControlsBindingBase {
    /**
     * null means the layout declares no included layouts for mapBindings to bind.
     */
    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public final FrameLayout rootLayout;
    /**
     * Starts at -1 (every bit set), so hasPendingBindings() reports pending work from construction
     * until executeBindings() clears it.
     */
    public long dirtyFlags = -1;

    public VideoCallControlsBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        // 22 is the array size: slot 0 holds the root, and slots 1 to 21 are filled from
        // viewIdMap.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 22, includes, viewIdMap));
    }

    @Override
    public void executeBindings() {
        // Nothing to bind; only the dirty flags are cleared.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This returns true after construction and after invalidateAll(), and false once
            // executeBindings() has run.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the flag under the lock, then calls requestRebind() outside it.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false tells the framework that no observed field change needs a rebind; the
        // local field count passed to super is 0.
        return false;
    }

    public VideoCallControlsBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] bindings) {
        // The 0 is the local field count. Each slot index matches viewIdMap; for example, slot 21
        // is groupStudentView and slot 20 is groupTutorView, passed first as the two Groups. A
        // view of the wrong type in any slot fails with ClassCastException.
        super(bindingComponent, view, 0, (Group) bindings[21], (Group) bindings[20], (ImageView) bindings[1], (ImageView) bindings[15], (ImageView) bindings[11], (ImageView) bindings[9], (ImageView) bindings[7], (ImageView) bindings[13], (ImageView) bindings[17], (ImageView) bindings[3], (ImageView) bindings[5], (TextView) bindings[2], (TextView) bindings[16], (TextView) bindings[12], (TextView) bindings[10], (TextView) bindings[8], (TextView) bindings[19], (TextView) bindings[14], (TextView) bindings[18], (TextView) bindings[4], (TextView) bindings[6]);
        this.rootLayout = (FrameLayout) bindings[0];
        // The root's tag is cleared, and setRootTag(view) associates this binding with the root
        // view; invalidateAll() then schedules the first executeBindings().
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    // Maps each view id to its slot in the bindings array.
    static {
        viewIdMap.put(co.valmera.gravity.R.id.ivAspectRatio, 1);
        viewIdMap.put(co.valmera.gravity.R.id.tvAspectRatio, 2);
        viewIdMap.put(co.valmera.gravity.R.id.ivSettings, 3);
        viewIdMap.put(co.valmera.gravity.R.id.tvVideoQuality, 4);
        viewIdMap.put(co.valmera.gravity.R.id.ivVideoStatus, 5);
        viewIdMap.put(co.valmera.gravity.R.id.tvVideoStatus, 6);
        viewIdMap.put(co.valmera.gravity.R.id.ivMuteStatus, 7);
        viewIdMap.put(co.valmera.gravity.R.id.tvMuteStatus, 8);
        viewIdMap.put(co.valmera.gravity.R.id.ivHandRaise, 9);
        viewIdMap.put(co.valmera.gravity.R.id.tvHandRaise, 10);
        viewIdMap.put(co.valmera.gravity.R.id.ivEndCall, 11);
        viewIdMap.put(co.valmera.gravity.R.id.tvEndCall, 12);
        viewIdMap.put(co.valmera.gravity.R.id.ivRotateCamera, 13);
        viewIdMap.put(co.valmera.gravity.R.id.tvRotateCamera, 14);
        viewIdMap.put(co.valmera.gravity.R.id.ivChat, 15);
        viewIdMap.put(co.valmera.gravity.R.id.tvChat, 16);
        viewIdMap.put(co.valmera.gravity.R.id.ivScreenShare, 17);
        viewIdMap.put(co.valmera.gravity.R.id.tvScreenShare, 18);
        viewIdMap.put(co.valmera.gravity.R.id.tvNewMessageCount, 19);
        viewIdMap.put(co.valmera.gravity.R.id.groupTutorView, 20);
        viewIdMap.put(co.valmera.gravity.R.id.groupStudentView, 21);
    }
}
