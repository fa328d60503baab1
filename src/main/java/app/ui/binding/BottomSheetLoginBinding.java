/*
 * Binds the login bottom sheet layout: a ConstraintLayout root holding an inner ConstraintLayout,
 * two plain views, a back icon and a NonSwipableViewPager. Callers get it from inflate, which
 * passes the new tree to bind, or by calling bind on a tree that already exists. bind resolves the
 * five child views in a fixed order and throws on the first missing one, so each field of a
 * returned instance is set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.ui.custom.NonSwipableViewPager;
import co.valmera.gravity.R;

public final class BottomSheetLoginBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLvl;

  @NonNull
  public final View emptyView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final NonSwipableViewPager loginViewPager;

  @NonNull
  public final View viewBackground;

  public BottomSheetLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLvl, @NonNull View emptyView, @NonNull ImageView ivBack,
      @NonNull NonSwipableViewPager loginViewPager, @NonNull View viewBackground) {
    this.rootView = rootView;
    this.clLvl = clLvl;
    this.emptyView = emptyView;
    this.ivBack = ivBack;
    this.loginViewPager = loginViewPager;
    this.viewBackground = viewBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bottom_sheet_login, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetLoginBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, for the error below.
    int id;
    // A null lookup breaks out with id still holding the id of the view that failed; later views
    // are not checked.
    missingId: {
      id = R.id.cl_lvl;
      ConstraintLayout clLvl = rootView.findViewById(id);
      if (clLvl == null) {
        break missingId;
      }

      id = R.id.emptyView;
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.login_viewPager;
      // The result is cast to NonSwipableViewPager when it is assigned, so a view of another class
      // under this id throws a ClassCastException here rather than reaching the missing-view
      // error.
      NonSwipableViewPager loginViewPager = rootView.findViewById(id);
      if (loginViewPager == null) {
        break missingId;
      }

      id = R.id.view_background;
      View viewBackground = rootView.findViewById(id);
      if (viewBackground == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root given to bind is not a ConstraintLayout.
      return new BottomSheetLoginBinding((ConstraintLayout) rootView, clLvl, emptyView, ivBack,
          loginViewPager, viewBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
