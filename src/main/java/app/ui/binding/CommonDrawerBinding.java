package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for common_drawer, included in activity_home as the navigation drawer. No view
 * inside it is used, so it holds only the root.
 */
public final class CommonDrawerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public CommonDrawerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDrawerBinding bind(@NonNull View rootView) {
    return new CommonDrawerBinding((LinearLayout) rootView);
  }
}
