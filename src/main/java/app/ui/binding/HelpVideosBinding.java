/*
 * Wraps a help-videos item whose root must be a LinearLayout: bind finds the card and the help
 * text by id, casts the root, and returns the binding or throws naming the missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import co.valmera.gravity.R;

public final class HelpVideosBinding implements ViewBinding {
  /**
   * Same object as container, because bind passes the cast root for both.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CardView helpVideosCard;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView helpText;

  public HelpVideosBinding(@NonNull LinearLayout rootView, @NonNull CardView helpVideosCard,
      @NonNull LinearLayout container, @NonNull TextView helpText) {
    this.rootView = rootView;
    this.helpVideosCard = helpVideosCard;
    this.container = container;
    this.helpText = helpText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpVideosBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.cv_help_videos_parent;
      CardView helpVideosCard = rootView.findViewById(id);
      if (helpVideosCard == null) {
        break missingId;
      }

      // The cast runs after the card lookup, so a missing card is reported before a wrong root
      // type.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tv_help_text;
      TextView helpText = rootView.findViewById(id);
      if (helpText == null) {
        break missingId;
      }

      return new HelpVideosBinding((LinearLayout) rootView, helpVideosCard, container, helpText);
    }
    // If the card is found but the help text is not, id holds tv_help_text and the message names
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
