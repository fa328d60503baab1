package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of layout_common_footer, in the shape of generated code; the layout has no views with ids. */
public final class CommonFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CommonFooterBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonFooterBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new CommonFooterBinding((LinearLayout) rootView);
  }
}
