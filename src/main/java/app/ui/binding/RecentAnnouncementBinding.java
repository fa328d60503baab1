package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of item_recent_announcement, in the shape of generated code; the layout has no views with ids. */
public final class RecentAnnouncementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private RecentAnnouncementBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentAnnouncementBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new RecentAnnouncementBinding((LinearLayout) rootView);
  }
}
