/*
 * Holds the views of one course row. These are the thumbnail, the title and name, a subheading, a
 * left label with its triangle, an emblem, the price, struck price and discount texts, the cart
 * status icon and text, a label and a description. A subclass finds the views, passes them to the
 * protected constructor and implements setKey. setVariable forwards variable id 2 to setKey, which
 * is how the data binding runtime supplies the row's Key.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.github.siyamed.shapeimageview.RoundedImageView;

import co.valmera.app.data.model.bundlerecommendation.Key;

/**
 * The abstract binding of course_item, in the shape of generated code. The three bound text views
 * show the key's name, its label text and its course description; mKey is the key (BR id 2).
 */
public abstract class CourseItemBaseBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout courseTitle;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final ImageView imgSubheadingIcon;
    /**
     * An ImageView type from the shapeimageview library, so the thumbnail's declared type differs
     * from that of the other image fields.
     */
    @NonNull
    public final RoundedImageView imgThumbnail;
    @NonNull
    public final ImageView ivCourseCartStatus;
    @NonNull
    public final ImageView ivLeftLabelTriangle;
    @NonNull
    public final LinearLayout llEmblem;
    @NonNull
    public final LinearLayout llLeftLabel;
    @NonNull
    public final LinearLayout llSubheading;
    @NonNull
    public final LinearLayout llTitle;
    @NonNull
    public final LinearLayout priceLayout;
    @NonNull
    public final LinearLayout rlAddition;
    @NonNull
    public final RelativeLayout rvMain;
    @NonNull
    public final TextView tvCourseCartStatus;
    @NonNull
    public final TextView tvLabel;
    @NonNull
    public final TextView tvLeftLabel;
    @NonNull
    public final TextView tvOffPercentText;
    @NonNull
    public final TextView tvPriceText;
    @NonNull
    public final TextView tvStrikedPriceText;
    @NonNull
    public final TextView tvCourseDescription;

    /**
     * Starts null, since the field has no initializer, and setKey accepts null as well.
     */
    @Nullable
    protected Key mKey;

    /**
     * Twenty views come in declared order: eight TextViews, seven LinearLayouts, three ImageViews,
     * one RoundedImageView and one RelativeLayout. Passing two views of the same type in swapped
     * order compiles without error and binds the wrong view.
     */
    protected CourseItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout courseTitle, TextView tvName, ImageView imgSubheadingIcon,
            RoundedImageView imgThumbnail, ImageView ivCourseCartStatus,
            ImageView ivLeftLabelTriangle, LinearLayout llEmblem, LinearLayout llLeftLabel,
            LinearLayout llSubheading, LinearLayout llTitle, LinearLayout priceLayout,
            LinearLayout rlAddition, RelativeLayout rvMain, TextView tvCourseCartStatus, TextView tvLabel,
            TextView tvLeftLabel, TextView tvOffPercentText, TextView tvPriceText,
            TextView tvStrikedPriceText, TextView tvCourseDescription) {
        // The local field count is handed unchanged to the base class for its observed-field
        // bookkeeping.
        super(_bindingComponent, _root, _localFieldCount);
        this.courseTitle = courseTitle;
        this.tvName = tvName;
        this.imgSubheadingIcon = imgSubheadingIcon;
        this.imgThumbnail = imgThumbnail;
        this.ivCourseCartStatus = ivCourseCartStatus;
        this.ivLeftLabelTriangle = ivLeftLabelTriangle;
        this.llEmblem = llEmblem;
        this.llLeftLabel = llLeftLabel;
        this.llSubheading = llSubheading;
        this.llTitle = llTitle;
        this.priceLayout = priceLayout;
        this.rlAddition = rlAddition;
        this.rvMain = rvMain;
        this.tvCourseCartStatus = tvCourseCartStatus;
        this.tvLabel = tvLabel;
        this.tvLeftLabel = tvLeftLabel;
        this.tvOffPercentText = tvOffPercentText;
        this.tvPriceText = tvPriceText;
        this.tvStrikedPriceText = tvStrikedPriceText;
        this.tvCourseDescription = tvCourseDescription;
    }

    /**
     * Abstract, so the subclass decides how a new key reaches the bound texts.
     */
    public abstract void setKey(@Nullable Key key);

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // For example, setVariable(2, key) casts the value and calls setKey(key), then returns
        // true, while any other id returns false. A value that is not a Key throws
        // ClassCastException, and null passes the cast and reaches setKey as null.
        if (2 == variableId) {
            setKey((Key) variable);
            return true;
        }
        return false;
    }
}
