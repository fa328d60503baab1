/*
 * Binds the offline layout, whose LinearLayout root holds two buttons. Only bind is offered, so
 * the caller must already have the view tree. bind throws a NullPointerException naming the first
 * button it cannot find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import co.valmera.gravity.R;

public final class OfflineLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnOffline;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final LinearLayout container;

  public OfflineLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnOffline,
      @NonNull Button btnRetry, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.btnOffline = btnOffline;
    this.btnRetry = btnRetry;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineLayoutBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, for the error below.
    int id;
    missingId: {
      // If this button is absent, the retry button is never looked up.
      id = R.id.b_offline;
      Button btnOffline = rootView.findViewById(id);
      if (btnOffline == null) {
        break missingId;
      }

      id = R.id.b_retry;
      Button btnRetry = rootView.findViewById(id);
      if (btnRetry == null) {
        break missingId;
      }

      // container is the root itself, so it needs no lookup and has no id that could fail;
      // rootView and container hold the same object.
      LinearLayout container = (LinearLayout) rootView;

      // Throws a ClassCastException if the root is not a LinearLayout.
      return new OfflineLayoutBinding((LinearLayout) rootView, btnOffline, btnRetry, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
