/*
 * Binds the call help bottom sheet layout, a ConstraintLayout root with a card, a close icon, two
 * clickable rows, each with its own icon and label, a title, a subtitle and two dividers. inflate
 * builds the tree and hands it to bind. bind fetches each of the twelve child views in a fixed
 * order and throws as soon as one is absent, naming that view, so callers either get a complete
 * binding or an exception. The fields are final and are assigned once, in the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import co.valmera.gravity.R;

public final class CallHelpBottomSheetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView callNowImage;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final LinearLayout llCallHelp;

  @NonNull
  public final LinearLayout llShareWhatsapp;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvCallNow;

  @NonNull
  public final TextView tvShareWhatsapp;

  @NonNull
  public final View viewDivider;

  @NonNull
  public final View viewDivider2;

  @NonNull
  public final ImageView whatsapp;

  /**
   * Takes the views in the same order bind finds them and assigns them unchecked; building an
   * instance directly skips the null checks that bind performs.
   */
  public CallHelpBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView callNowImage, @NonNull CardView cardView, @NonNull ImageView closeButton,
      @NonNull LinearLayout llCallHelp, @NonNull LinearLayout llShareWhatsapp,
      @NonNull TextView subtitle, @NonNull TextView titleText, @NonNull TextView tvCallNow,
      @NonNull TextView tvShareWhatsapp, @NonNull View viewDivider, @NonNull View viewDivider2,
      @NonNull ImageView whatsapp) {
    this.rootView = rootView;
    this.callNowImage = callNowImage;
    this.cardView = cardView;
    this.closeButton = closeButton;
    this.llCallHelp = llCallHelp;
    this.llShareWhatsapp = llShareWhatsapp;
    this.subtitle = subtitle;
    this.titleText = titleText;
    this.tvCallNow = tvCallNow;
    this.tvShareWhatsapp = tvShareWhatsapp;
    this.viewDivider = viewDivider;
    this.viewDivider2 = viewDivider2;
    this.whatsapp = whatsapp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallHelpBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; the root is added to the parent below, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_bottomsheet_call_help, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallHelpBottomSheetBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, for the error below.
    int id;
    // Lookups run in declaration order. For example, if close_button is absent, id is left as
    // close_button's id after call_now_image and cardView were already found, and those two views
    // are dropped when control leaves the block.
    missingId: {
      id = R.id.call_now_image;
      // findViewById searches rootView and all its descendants. Because the result is cast to the
      // declared field type on assignment, a view of the wrong class under this id throws a
      // ClassCastException instead of the missing-view error.
      ImageView callNowImage = rootView.findViewById(id);
      if (callNowImage == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.ll_call_help;
      LinearLayout llCallHelp = rootView.findViewById(id);
      if (llCallHelp == null) {
        break missingId;
      }

      id = R.id.ll_share_whatsapp;
      LinearLayout llShareWhatsapp = rootView.findViewById(id);
      if (llShareWhatsapp == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_call_now;
      TextView tvCallNow = rootView.findViewById(id);
      if (tvCallNow == null) {
        break missingId;
      }

      id = R.id.tv_share_whatsapp;
      TextView tvShareWhatsapp = rootView.findViewById(id);
      if (tvShareWhatsapp == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = rootView.findViewById(id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.viewDivider2;
      View viewDivider2 = rootView.findViewById(id);
      if (viewDivider2 == null) {
        break missingId;
      }

      id = R.id.whatsapp;
      ImageView whatsapp = rootView.findViewById(id);
      if (whatsapp == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws after all twelve lookups have
      // succeeded.
      return new CallHelpBottomSheetBinding((ConstraintLayout) rootView, callNowImage, cardView,
          closeButton, llCallHelp, llShareWhatsapp, subtitle, titleText, tvCallNow, tvShareWhatsapp,
          viewDivider, viewDivider2, whatsapp);
    }
    // Turns the failing numeric id into its resource name for the message; this is reached only
    // through a break above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
