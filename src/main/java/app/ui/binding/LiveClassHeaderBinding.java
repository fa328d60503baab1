/*
 * Holds the live-class header's nine views for data binding. mapBindings fills a 10-entry array
 * using the static id-to-slot table, and the constructor casts each slot into the base class. No
 * variables are bound, so executeBindings only clears the dirty flags that invalidateAll sets.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public class LiveClassHeaderBinding extends BaseLiveClassHeaderBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot numbers must match the indexes the constructor reads. For example, tvTimeElapsed is
        // put at 9 and is cast from view[9] as a TextView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(co.valmera.gravity.R.id.vShadow, 1);
        sViewsWithIds.put(co.valmera.gravity.R.id.ivBackButton, 2);
        sViewsWithIds.put(co.valmera.gravity.R.id.tvLiveClassName, 3);
        sViewsWithIds.put(co.valmera.gravity.R.id.tvGoLive, 4);
        sViewsWithIds.put(co.valmera.gravity.R.id.viewGroupBG, 5);
        sViewsWithIds.put(co.valmera.gravity.R.id.tvTotalParticipantCount, 6);
        sViewsWithIds.put(co.valmera.gravity.R.id.ivNetworkStrength, 7);
        sViewsWithIds.put(co.valmera.gravity.R.id.tvNetworkStrength, 8);
        sViewsWithIds.put(co.valmera.gravity.R.id.tvTimeElapsed, 9);
    }

    public long mDirtyFlags;
    public final ConstraintLayout rootLayout;


    public LiveClassHeaderBinding(androidx.databinding.DataBindingComponent componentBinding, View root) {
        // The 10 slots are the nine views with ids plus the root at index 0.
        this(componentBinding, root, ViewDataBinding.mapBindings(componentBinding, root, 10, sIncludes, sViewsWithIds));
    }


    @Override
    public void executeBindings() {
        synchronized (this) {
            // After this reset, hasPendingBindings returns false until invalidateAll runs again.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending flags with 1 rather than OR-ing them in, then asks the base
            // class to schedule a pass.
            mDirtyFlags = 1;
        }
        requestRebind();

    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are bound.
        return false;
    }

    public LiveClassHeaderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] view) {
        // view[1] and view[5] are cast to plain View, so any view type under vShadow or
        // viewGroupBG is accepted.
        super(bindingComponent, root, 0, (ImageView) view[2], (ImageView) view[7], (TextView) view[4], (TextView) view[3], (TextView) view[8],
                (TextView) view[9], (TextView) view[6], (View) view[1], (View) view[5]);
        // -1 marks every bit. invalidateAll() then sets the flags to 1, and hasPendingBindings() reports true until executeBindings() clears
        // them.
        mDirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) view[0];
        // Clears the tag the root carried from inflation before setRootTag records this binding on
        // root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


}
