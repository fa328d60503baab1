/*
 * Turns a raise-hand layout into a data binding object whose views are reached through the base
 * class. The constructor maps the root and thirteen views with ids into a fourteen-slot array,
 * passes slots 1 to 13 to the base class and keeps slot 0 as the root. Rebinding only clears
 * dirtyFlags, so the one visible piece of state is whether a rebind is pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import app.ui.live.viewmodel.MeetingViewModel;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Data binding with no expressions. onFieldChange() always reports no change, and
 * executeBindings() only clears the flags. Bit 0x2 marks the full rebind set by invalidateAll().
 */
public class RaiseHandBinding extends RaiseHandBaseBinding  {

    /**
     * Null because this layout pulls in no included binding layouts.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps each view id to its slot in the bindings array; no id maps to slot 0, which the
     * constructor reads as the root layout.
     */
    @Nullable
    public static final SparseIntArray viewsWithIds;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Starts with all bits set; the constructor's invalidateAll() overwrites it with 2.
     */
    public long dirtyFlags = -1L;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(co.valmera.gravity.R.id.groupRaiseHand, 1);
        viewsWithIds.put(co.valmera.gravity.R.id.groupRaiseHandRequest, 2);
        viewsWithIds.put(co.valmera.gravity.R.id.textView2, 3);
        viewsWithIds.put(co.valmera.gravity.R.id.textView3, 4);
        viewsWithIds.put(co.valmera.gravity.R.id.view, 5);
        viewsWithIds.put(co.valmera.gravity.R.id.tv3, 6);
        viewsWithIds.put(co.valmera.gravity.R.id.tvChatDescription, 7);
        viewsWithIds.put(co.valmera.gravity.R.id.switchHandRaise, 8);
        viewsWithIds.put(co.valmera.gravity.R.id.switchRepliesChat, 9);
        viewsWithIds.put(co.valmera.gravity.R.id.tvHandRaiseRequest, 10);
        viewsWithIds.put(co.valmera.gravity.R.id.tvHandRaiseRequestDescription, 11);
        viewsWithIds.put(co.valmera.gravity.R.id.viewBorder, 12);
        viewsWithIds.put(co.valmera.gravity.R.id.switchHandRaiseRequest, 13);
    }

    public RaiseHandBinding(@NonNull DataBindingComponent bindingComponent,
    @NonNull View root) {
        // 14 is the slot count: the root at 0 plus the thirteen mapped ids, of which the highest
        // slot is 13.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, includedLayouts, viewsWithIds));
    }

    public RaiseHandBinding(DataBindingComponent bindingComponent, View root,
                             Object[] bindings) {
        // The 0 tells the base class there are no observable local fields, which matches
        // onFieldChange() ignoring every id.
        super(bindingComponent, root, 0
                , (Group) bindings[1]
                , (Group) bindings[2]
                , (SwitchMaterial) bindings[8]
                , (SwitchMaterial) bindings[13]
                , (SwitchMaterial) bindings[9]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[6]
                , (TextView) bindings[7]
                , (TextView) bindings[10]
                , (TextView) bindings[11]
                , (View) bindings[5]
                , (View) bindings[12]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root's tag is cleared after mapping, and setRootTag(root) then ties this binding to
        // the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks a pending full rebind, so hasPendingBindings() reports true until the first
        // executeBindings() call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites the initial -1 and any earlier bits with 0x2 alone.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings() runs, and true again after each
            // invalidateAll().
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resets every bit at once, since there is no view update to perform.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public void setViewModel(@Nullable MeetingViewModel meetingViewModel) {
        // Only stores the model. No flag is marked here, and executeBindings() reads nothing from it.
        viewModel = meetingViewModel;
    }
}
