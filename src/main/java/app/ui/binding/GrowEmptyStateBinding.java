package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for grow_empty_state, included in activity_my_videos as its empty state. No view
 * inside it is used, so it holds only the root.
 */
public final class GrowEmptyStateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public GrowEmptyStateBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GrowEmptyStateBinding bind(@NonNull View rootView) {
    return new GrowEmptyStateBinding((LinearLayout) rootView);
  }
}
