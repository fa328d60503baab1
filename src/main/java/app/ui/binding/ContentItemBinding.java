/*
 * Binds the views of a content list item. bind takes a root that has already been inflated and
 * must be a LinearLayout. It finds each required view by id beneath that root, then either builds
 * the binding or throws naming the first id it cannot find. No inflate method is given, so the
 * caller inflates the layout and passes the root in. The root is held twice, as rootView and
 * container.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import co.valmera.gravity.R;

public final class ContentItemBinding implements ViewBinding {
  /**
   * Same object as container, because bind passes the cast root for both.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView bottomTextIcon;

  @NonNull
  public final ImageView dotsIcon;

  @NonNull
  public final ImageView thumbnailIcon;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout labelLayout;

  @NonNull
  public final LinearLayout rightActionLayout;

  @NonNull
  public final TextView bottomText;

  @NonNull
  public final TextView centerText;

  @NonNull
  public final TextView creditsWarningText;

  @NonNull
  public final TextView goLiveText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView liveText;

  /**
   * Stores the references without any lookup or null check; bind is where the views are verified.
   */
  public ContentItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView bottomTextIcon,
      @NonNull ImageView dotsIcon, @NonNull ImageView thumbnailIcon,
      @NonNull LinearLayout container, @NonNull LinearLayout labelLayout,
      @NonNull LinearLayout rightActionLayout, @NonNull TextView bottomText,
      @NonNull TextView centerText, @NonNull TextView creditsWarningText,
      @NonNull TextView goLiveText, @NonNull TextView labelText, @NonNull TextView liveText) {
    this.rootView = rootView;
    this.bottomTextIcon = bottomTextIcon;
    this.dotsIcon = dotsIcon;
    this.thumbnailIcon = thumbnailIcon;
    this.container = container;
    this.labelLayout = labelLayout;
    this.rightActionLayout = rightActionLayout;
    this.bottomText = bottomText;
    this.centerText = centerText;
    this.creditsWarningText = creditsWarningText;
    this.goLiveText = goLiveText;
    this.labelText = labelText;
    this.liveText = liveText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    // The order of the lookups decides which id is reported when several views are missing,
    // because id keeps only the value of the lookup that failed.
    missingId: {
      id = R.id.iv_bottom_text;
      ImageView bottomTextIcon = rootView.findViewById(id);
      if (bottomTextIcon == null) {
        break missingId;
      }

      id = R.id.iv_dots;
      ImageView dotsIcon = rootView.findViewById(id);
      if (dotsIcon == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail;
      ImageView thumbnailIcon = rootView.findViewById(id);
      if (thumbnailIcon == null) {
        break missingId;
      }

      // container is not looked up: it is the root cast to LinearLayout. The cast runs after the
      // three icon lookups, so a missing icon is reported before a wrong root type, which throws
      // ClassCastException here.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.llLabel;
      LinearLayout labelLayout = rootView.findViewById(id);
      if (labelLayout == null) {
        break missingId;
      }

      id = R.id.ll_right_action;
      LinearLayout rightActionLayout = rootView.findViewById(id);
      if (rightActionLayout == null) {
        break missingId;
      }

      id = R.id.tv_bottom_text;
      TextView bottomText = rootView.findViewById(id);
      if (bottomText == null) {
        break missingId;
      }

      id = R.id.tv_center;
      TextView centerText = rootView.findViewById(id);
      if (centerText == null) {
        break missingId;
      }

      id = R.id.tvCreditsWarning;
      TextView creditsWarningText = rootView.findViewById(id);
      if (creditsWarningText == null) {
        break missingId;
      }

      id = R.id.tv_go_live;
      TextView goLiveText = rootView.findViewById(id);
      if (goLiveText == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.tv_live_text;
      TextView liveText = rootView.findViewById(id);
      if (liveText == null) {
        break missingId;
      }

      // The root is cast again here, so rootView and container end up as one object.
      return new ContentItemBinding((LinearLayout) rootView, bottomTextIcon, dotsIcon,
          thumbnailIcon, container, labelLayout, rightActionLayout, bottomText, centerText,
          creditsWarningText, goLiveText, labelText, liveText);
    }
    // If tv_label is missing, every lookup before it has passed and id holds tv_label, so the
    // message gives that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
