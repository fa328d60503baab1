package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of layout_added_image, in the shape of generated code; the layout has no views with ids. */
public final class AddedImageBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private AddedImageBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static AddedImageBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new AddedImageBinding((ImageView) rootView);
  }
}
