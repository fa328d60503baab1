/*
 * Binds the views of a last-login screen under a ConstraintLayout root: a continue button, a
 * guest-login container, a label, two line views and four text views. inflate() creates the layout
 * and passes its root to bind(), which resolves the children by id in order and throws naming the
 * first id not found. The root is exposed twice, as rootView and rootContainer, and both hold the
 * same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import co.valmera.gravity.R;

public final class LastLoginDetailsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final ConstraintLayout clGuestLogin;

  /**
   * The same object as rootView; bind() takes it from the root cast rather than from an id lookup,
   * so it can never be the missing view.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final TextView label1;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final TextView tvEnterNumberEmail;

  @NonNull
  public final TextView tvLoginAsDifferentUser;

  @NonNull
  public final TextView tvLoginHeading;

  public LastLoginDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnContinue,
      @NonNull ConstraintLayout clGuestLogin, @NonNull ConstraintLayout rootContainer,
      @NonNull TextView label1, @NonNull View line1, @NonNull View line2,
      @NonNull TextView tvEnterNumberEmail, @NonNull TextView tvLoginAsDifferentUser,
      @NonNull TextView tvLoginHeading) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.clGuestLogin = clGuestLogin;
    this.rootContainer = rootContainer;
    this.label1 = label1;
    this.line1 = line1;
    this.line2 = line2;
    this.tvEnterNumberEmail = tvEnterNumberEmail;
    this.tvLoginAsDifferentUser = tvLoginAsDifferentUser;
    this.tvLoginHeading = tvLoginHeading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LastLoginDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the inflated layout's root itself instead of the parent and lets
    // the parent's layout params apply; the view is added to the parent only when attachToParent
    // asks for it.
    View root = inflater.inflate(R.layout.fragment_last_login_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LastLoginDetailsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block makes every failed lookup jump to the shared error path below, with id
    // left at the failing view's id.
    missingId: {
      id = R.id.btn_continue;
      Button btnContinue = rootView.findViewById(id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.cl_guest_login;
      ConstraintLayout clGuestLogin = rootView.findViewById(id);
      if (clGuestLogin == null) {
        break missingId;
      }

      // No lookup happens here, so id is not updated; a root of another class throws
      // ClassCastException rather than the missing-view error.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.label_1;
      TextView label1 = rootView.findViewById(id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.line_1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line_2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.tv_enter_number_email;
      TextView tvEnterNumberEmail = rootView.findViewById(id);
      if (tvEnterNumberEmail == null) {
        break missingId;
      }

      id = R.id.tv_login_as_different_user;
      TextView tvLoginAsDifferentUser = rootView.findViewById(id);
      if (tvLoginAsDifferentUser == null) {
        break missingId;
      }

      id = R.id.tv_login_heading;
      TextView tvLoginHeading = rootView.findViewById(id);
      if (tvLoginHeading == null) {
        break missingId;
      }

      return new LastLoginDetailsBinding(rootContainer, btnContinue, clGuestLogin,
          rootContainer, label1, line1, line2, tvEnterNumberEmail, tvLoginAsDifferentUser,
          tvLoginHeading);
    }
    // getResourceName turns the stored numeric id into its full resource name, so the message
    // identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
