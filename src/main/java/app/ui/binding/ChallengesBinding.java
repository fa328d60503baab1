package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for challenges, included in fragment_overview. No view inside it is used, so it
 * holds only the root.
 */
public final class ChallengesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public ChallengesBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengesBinding bind(@NonNull View rootView) {
    return new ChallengesBinding((LinearLayout) rootView);
  }
}
