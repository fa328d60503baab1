/*
 * Binds a login activity layout rooted at a ScrollView, with eighteen child views that include a
 * ViewPager2, a TabLayout and several text and container views. The one-argument inflate() serves
 * a screen with no parent and delegates to the three-argument form, which inflates the layout and
 * passes its root to bind(). bind() resolves each child by id in a fixed order and throws
 * NullPointerException naming the first id it cannot find. When it succeeds, every field is
 * non-null and none is reassigned, since all are final.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import co.valmera.gravity.R;

import com.google.android.material.tabs.TabLayout;

public final class LoginActivityBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final ConstraintLayout clGuestLogin;

  @NonNull
  public final View divider;

  /**
   * Looked up by the dotsLayout id, whose name differs from this field's.
   */
  @NonNull
  public final TabLayout tabDots;

  /**
   * Typed as TextView, so a view at et_mobile of any class extending TextView satisfies the
   * lookup.
   */
  @NonNull
  public final TextView etMobile;

  @NonNull
  public final ImageView ivBuildInfo;

  @NonNull
  public final TextView label1;

  @NonNull
  public final ConstraintLayout layoutLogin;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final LinearLayout llEnterNo;

  @NonNull
  public final View shadowGradient;

  @NonNull
  public final TextView tvCcInitial;

  @NonNull
  public final TextView tvEnterNumberEmail;

  @NonNull
  public final TextView tvGuestLogin;

  @NonNull
  public final TextView tvLoginAsDifferentUser;

  @NonNull
  public final TextView tvLoginHeading;

  /**
   * Found through the viewPager2 id.
   */
  @NonNull
  public final ViewPager2 viewPager;

  public LoginActivityBinding(@NonNull ScrollView rootView, @NonNull Button btnContinue,
      @NonNull ConstraintLayout clGuestLogin, @NonNull View divider, @NonNull TabLayout tabDots,
      @NonNull TextView etMobile, @NonNull ImageView ivBuildInfo, @NonNull TextView label1,
      @NonNull ConstraintLayout layoutLogin, @NonNull View line1, @NonNull View line2,
      @NonNull LinearLayout llEnterNo, @NonNull View shadowGradient, @NonNull TextView tvCcInitial,
      @NonNull TextView tvEnterNumberEmail, @NonNull TextView tvGuestLogin,
      @NonNull TextView tvLoginAsDifferentUser, @NonNull TextView tvLoginHeading,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.clGuestLogin = clGuestLogin;
    this.divider = divider;
    this.tabDots = tabDots;
    this.etMobile = etMobile;
    this.ivBuildInfo = ivBuildInfo;
    this.label1 = label1;
    this.layoutLogin = layoutLogin;
    this.line1 = line1;
    this.line2 = line2;
    this.llEnterNo = llEnterNo;
    this.shadowGradient = shadowGradient;
    this.tvCcInitial = tvCcInitial;
    this.tvEnterNumberEmail = tvEnterNumberEmail;
    this.tvGuestLogin = tvGuestLogin;
    this.tvLoginAsDifferentUser = tvLoginAsDifferentUser;
    this.tvLoginHeading = tvLoginHeading;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is inflated without parent layout params and is
    // never attached here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root rather than the parent, which bind()
    // then casts to ScrollView.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // With the one-argument inflate this branch is never taken, because attachToParent is false
    // there.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break sends control to the error path with id
    // naming the first missing view; e.g. if divider is absent, btn_continue and cl_guest_login
    // have passed, the later lookups are skipped, and the message names divider.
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

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.dotsLayout;
      // The assignment casts to TabLayout, so a view of another class at this id throws
      // ClassCastException instead of the missing-view error.
      TabLayout tabDots = rootView.findViewById(id);
      if (tabDots == null) {
        break missingId;
      }

      id = R.id.et_mobile;
      TextView etMobile = rootView.findViewById(id);
      if (etMobile == null) {
        break missingId;
      }

      id = R.id.iv_build_info;
      ImageView ivBuildInfo = rootView.findViewById(id);
      if (ivBuildInfo == null) {
        break missingId;
      }

      id = R.id.label_1;
      TextView label1 = rootView.findViewById(id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.layout_login;
      ConstraintLayout layoutLogin = rootView.findViewById(id);
      if (layoutLogin == null) {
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

      id = R.id.ll_enter_no;
      LinearLayout llEnterNo = rootView.findViewById(id);
      if (llEnterNo == null) {
        break missingId;
      }

      id = R.id.shadow_gradient;
      View shadowGradient = rootView.findViewById(id);
      if (shadowGradient == null) {
        break missingId;
      }

      id = R.id.tv_cc_initial;
      TextView tvCcInitial = rootView.findViewById(id);
      if (tvCcInitial == null) {
        break missingId;
      }

      id = R.id.tv_enter_number_email;
      TextView tvEnterNumberEmail = rootView.findViewById(id);
      if (tvEnterNumberEmail == null) {
        break missingId;
      }

      id = R.id.tv_guest_login;
      TextView tvGuestLogin = rootView.findViewById(id);
      if (tvGuestLogin == null) {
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

      id = R.id.viewPager2;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // All eighteen lookups have succeeded by this point, and the root cast requires the layout's
      // top view to be a ScrollView.
      return new LoginActivityBinding((ScrollView) rootView, btnContinue, clGuestLogin, divider,
          tabDots, etMobile, ivBuildInfo, label1, layoutLogin, line1, line2, llEnterNo,
          shadowGradient, tvCcInitial, tvEnterNumberEmail, tvGuestLogin, tvLoginAsDifferentUser,
          tvLoginHeading, viewPager);
    }
    // getResourceName converts the numeric id into its resource name, so the message identifies
    // the view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
