package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the comment row's views and its three text values; each setter marks its own bit so a
 * later p() pass rewrites only the text views whose values changed.
 */
public class ChatCommentBinding extends BaseChatCommentBinding {

    public static final ViewDataBinding.j_2 sIncludes;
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


    public ChatCommentBinding(c.l.e_2 componentBinding, View root) {
        // 6 covers slots 0 to 5, the highest index the array constructor reads.
        this(componentBinding, root, ViewDataBinding.C(componentBinding, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public void setCommentText(String commentText) {
        this.commentText = commentText;
        synchronized (this) {
            // Raises only the comment bit, so the next p() pass rewrites tvCommentText alone
            // unless 0x8 is also pending.
            mDirtyFlags |= 4;
        }
        e(9);
        super.H();
    }

    @Override
    public void setDetailText(String detailText) {
        this.detailText = detailText;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        e(10);
        super.H();
    }

    @Override
    public void setTitleText(String titleText) {
        this.titleText = titleText;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        e(17);
        super.H();
    }

    @Override
    public void p() {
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
        // Each mask includes the full-rebind bit 0x8. After z() the flags are 8, so all three text
        // views are written; after only setDetailText they are 2, so only tvDetailText is.
        long titleMask = dirtyFlags & 0x9;
        long detailMask = dirtyFlags & 0xa;
        if ((dirtyFlags & 0xc) != 0L) c.l.n.c_2.c(tvCommentText, comment);
        if (detailMask != 0) c.l.n.c_2.c(tvDetailText, detail);
        if (titleMask != 0) c.l.n.c_2.c(tvTitleText, title);
    }

    @Override
    public boolean x() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void z() {
        synchronized (this) {
            mDirtyFlags = 8;
        }
        H();

    }

    @Override
    public boolean D(int localFieldId, Object object, int fieldId) {
        // Always false, whatever field or value is reported.
        return false;
    }

    public ChatCommentBinding(c.l.e_2 bindingComponent, View root, Object[] view) {
        super(bindingComponent, root, 0, (CardView) view[5], (ImageView) view[4], (TextView) view[2], (TextView) view[1], (TextView) view[3]);
        // -1 sets every bit until z() below replaces it with 8.
        mDirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) view[0];
        // Only the root and the three text views have their tags cleared; the image and card views
        // keep theirs.
        this.rootLayout.setTag(null);
        this.tvCommentText.setTag(null);
        this.tvDetailText.setTag(null);
        this.tvTitleText.setTag(null);
        L(root);
        z();
    }


}
