package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of layout_challenges, in the shape of generated code; the layout has no views with ids. */
public final class ChallengesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ChallengesBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengesBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ChallengesBinding((LinearLayout) rootView);
  }
}
