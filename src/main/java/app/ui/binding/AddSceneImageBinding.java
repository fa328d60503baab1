/*
 * Binds the scene image item layout: a ConstraintLayout root with two text views and a nested
 * section whose own children are bound through AddedImageBinding. inflate builds the tree and
 * passes it to bind. bind looks up each required view in order and throws a NullPointerException
 * naming the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import co.valmera.gravity.R;

public final class AddSceneImageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AddedImageBinding rootAddedImage;

  @NonNull
  public final TextView tvAddImage;

  @NonNull
  public final TextView tvSize;

  public AddSceneImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AddedImageBinding rootAddedImage, @NonNull TextView tvAddImage,
      @NonNull TextView tvSize) {
    this.rootView = rootView;
    this.rootAddedImage = rootAddedImage;
    this.tvAddImage = tvAddImage;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddSceneImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below, and it needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_add_scene_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddSceneImageBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, for the error below.
    int id;
    missingId: {
      id = R.id.root_added_image;
      // The nested section is fetched as a plain View because only its root is needed here; the
      // nested binding resolves its children.
      View rootAddedImage = rootView.findViewById(id);
      if (rootAddedImage == null) {
        break missingId;
      }
      // This runs before tv_add_image and tv_size are looked up, so the nested binding is built
      // even when a later lookup fails.
      AddedImageBinding binding_rootAddedImage = AddedImageBinding.bind(rootAddedImage);

      id = R.id.tv_add_image;
      TextView tvAddImage = rootView.findViewById(id);
      if (tvAddImage == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = rootView.findViewById(id);
      if (tvSize == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new AddSceneImageBinding((ConstraintLayout) rootView, binding_rootAddedImage,
          tvAddImage, tvSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
