/*
 * Holds a chat comment card's views and the three strings shown in them, leaving each setter to a
 * subclass. setVariable routes a numeric variable id to the matching setter, so the data binding
 * runtime can assign a value by id alone. The protected string fields are declared here for the
 * subclass to use.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

/**
 * The abstract binding of chat_comment, in the shape of generated code: the row's views and its
 * three text variables (BR ids 9 commentText, 10 detailText, 17 titleText, as the subclass
 * notifies them).
 */
public abstract class BaseChatCommentBinding extends ViewDataBinding {
    @NonNull
    public final CardView cvCommentParent;
    @NonNull
    public final ImageView ivChatDP;
    @NonNull
    public final TextView tvCommentText;
    @NonNull
    public final TextView tvDetailText;
    @NonNull
    public final TextView tvTitleText;

    /**
     * Each of the three text values may be null.
     */
    @Nullable
    protected String commentText;
    @Nullable
    protected String detailText;
    @Nullable
    protected String titleText;

    protected BaseChatCommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CardView cvCommentParent, ImageView ivChatDP, TextView tvCommentText,
            TextView tvDetailText, TextView tvTitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cvCommentParent = cvCommentParent;
        this.ivChatDP = ivChatDP;
        this.tvCommentText = tvCommentText;
        this.tvDetailText = tvDetailText;
        this.tvTitleText = tvTitleText;
    }

    public abstract void setCommentText(@Nullable String commentText);

    public abstract void setDetailText(@Nullable String detailText);

    public abstract void setTitleText(@Nullable String titleText);

    /**
     * For example, id 10 with "2h ago" calls setDetailText("2h ago") and returns true, while id 5
     * matches no branch and returns false. A non-String value for a known id throws
     * ClassCastException at the cast, but null passes the cast and reaches the setter.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (9 == variableId) {
            setCommentText((String) variable);
        } else if (10 == variableId) {
            setDetailText((String) variable);
        } else if (17 == variableId) {
            setTitleText((String) variable);
        } else {
            return false;
        }
        return true;
    }
}
