/*
 * Binds the item_selected_images layout, a CardView root that holds an inner ConstraintLayout with
 * the selected image and a cancel icon. inflate() builds the card and forwards its root to bind(),
 * which looks up the three children in order and returns a binding only when all three are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import co.valmera.gravity.R;

public final class SelectedImageItemBinding implements ViewBinding {

    @NonNull
    public final CardView rootView;

    @NonNull
    public final ConstraintLayout cvContainer;

    @NonNull
    public final ImageView ivCancel;

    @NonNull
    public final ImageView ivSelectedImage;

    public SelectedImageItemBinding(@NonNull CardView rootView,
            @NonNull ConstraintLayout cvContainer, @NonNull ImageView ivCancel,
            @NonNull ImageView ivSelectedImage) {
        this.rootView = rootView;
        this.cvContainer = cvContainer;
        this.ivCancel = ivCancel;
        this.ivSelectedImage = ivSelectedImage;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectedImageItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The card is inflated unattached so bind() receives it directly and can cast it to
        // CardView; if attachToParent is true, it is added to a non-null parent afterwards.
        View root = inflater.inflate(R.layout.item_selected_images, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectedImageItemBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before each lookup. If cv_container and iv_cancel are found but
        // iv_selected_image is not, the break leaves id at R.id.iv_selected_image and that name
        // goes into the exception message.
        missingId: {
            id = R.id.cv_container;
            ConstraintLayout cvContainer = (ConstraintLayout) rootView.findViewById(id);
            if (cvContainer == null) {
                break missingId;
            }
            id = R.id.iv_cancel;
            ImageView ivCancel = (ImageView) rootView.findViewById(id);
            if (ivCancel == null) {
                break missingId;
            }
            id = R.id.iv_selected_image;
            ImageView ivSelectedImage = (ImageView) rootView.findViewById(id);
            if (ivSelectedImage == null) {
                break missingId;
            }
            return new SelectedImageItemBinding((CardView) rootView, cvContainer, ivCancel,
                ivSelectedImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
