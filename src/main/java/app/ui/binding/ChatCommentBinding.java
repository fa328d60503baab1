package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Holds the comment row's views and its three text values; each setter marks its own bit so a
 * later executeBindings() pass rewrites only the text views whose values changed.
 */
public class ChatCommentBinding extends BaseChatCommentBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 4 and 5 are the ones the array constructor reads as the ImageView and the
        // CardView; keep these numbers and those casts in step.
        sViewsWithIds.put(co.valmera.gravity.R.id.ivChatDP, 4);
        sViewsWithIds.put(co.valmera.gravity.R.id.cvCommentParent, 5);
    }

    // 0x1 title, 0x2 detail, 0x4 comment, 0x8 full rebind
    public long mDirtyFlags;
    public final ConstraintLayout rootLayout;


    public ChatCommentBinding(DataBindingComponent componentBinding, View root) {
        // 6 covers slots 0 to 5, the highest index the array constructor reads.
        this(componentBinding, root, ViewDataBinding.mapBindings(componentBinding, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public void setCommentText(String commentText) {
        this.commentText = commentText;
        synchronized (this) {
            // Raises only the comment bit, so the next executeBindings() pass rewrites tvCommentText alone
            // unless 0x8 is also pending.
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setDetailText(String detailText) {
        this.detailText = detailText;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setTitleText(String titleText) {
        this.titleText = titleText;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Flags are taken and cleared under the lock, so a setter that runs during this pass marks
        // its bit for the next pass instead of losing it.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String title = this.titleText;
        String detail = this.detailText;
        String comment = this.commentText;
        // Each mask includes the full-rebind bit 0x8. After invalidateAll() the flags are 8, so all three text
        // views are written; after only setDetailText they are 2, so only tvDetailText is.
        long titleMask = dirtyFlags & 0x9;
        long detailMask = dirtyFlags & 0xa;
        if ((dirtyFlags & 0xc) != 0L) TextViewBindingAdapter.setText(tvCommentText, comment);
        if (detailMask != 0) TextViewBindingAdapter.setText(tvDetailText, detail);
        if (titleMask != 0) TextViewBindingAdapter.setText(tvTitleText, title);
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
            mDirtyFlags = 8;
        }
        requestRebind();

    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, whatever field or value is reported.
        return false;
    }

    public ChatCommentBinding(DataBindingComponent bindingComponent, View root, Object[] view) {
        super(bindingComponent, root, 0, (CardView) view[5], (ImageView) view[4], (TextView) view[2], (TextView) view[1], (TextView) view[3]);
        // -1 sets every bit until invalidateAll() below replaces it with 8.
        mDirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) view[0];
        // Only the root and the three text views have their tags cleared; the image and card views
        // keep theirs.
        this.rootLayout.setTag(null);
        this.tvCommentText.setTag(null);
        this.tvDetailText.setTag(null);
        this.tvTitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


}
