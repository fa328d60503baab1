/*
 * Holds typed references to the views of the batch details screen, whose root is a
 * CoordinatorLayout, so callers reach the toolbar texts, tabs, pager and action button without
 * looking them up again. Callers get an instance from inflate, which builds the view tree and
 * passes it to bind, or they call bind on a tree that already exists. bind looks up each required
 * view once and throws on the first one it cannot find, so a returned binding never holds a null
 * field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import co.valmera.gravity.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public final class ActivityBatchDetailsBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fabBatchDetails;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivToolbarSettings;

  @NonNull
  public final TabLayout tabLayoutBatchDetails;

  @NonNull
  public final Toolbar toolbarBatchDetails;

  @NonNull
  public final TextView tvToolbarBatchName;

  @NonNull
  public final TextView tvToolbarClass;

  @NonNull
  public final TextView tvToolbarSeparator;

  @NonNull
  public final TextView tvToolbarSubject;

  @NonNull
  public final ViewPager viewPagerBatchDetails;

  /**
   * Stores the views as given and does no checks, so only the bind path guarantees that no field
   * is null.
   */
  public ActivityBatchDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fabBatchDetails, @NonNull ImageView ivBack,
      @NonNull ImageView ivToolbarSettings, @NonNull TabLayout tabLayoutBatchDetails,
      @NonNull Toolbar toolbarBatchDetails, @NonNull TextView tvToolbarBatchName,
      @NonNull TextView tvToolbarClass, @NonNull TextView tvToolbarSeparator,
      @NonNull TextView tvToolbarSubject, @NonNull ViewPager viewPagerBatchDetails) {
    this.rootView = rootView;
    this.fabBatchDetails = fabBatchDetails;
    this.ivBack = ivBack;
    this.ivToolbarSettings = ivToolbarSettings;
    this.tabLayoutBatchDetails = tabLayoutBatchDetails;
    this.toolbarBatchDetails = toolbarBatchDetails;
    this.tvToolbarBatchName = tvToolbarBatchName;
    this.tvToolbarClass = tvToolbarClass;
    this.tvToolbarSeparator = tvToolbarSeparator;
    this.tvToolbarSubject = tvToolbarSubject;
    this.viewPagerBatchDetails = viewPagerBatchDetails;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBatchDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the inflated root gets no layout params from a parent and
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBatchDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater builds layout params from the
    // parent but does not add the root; attaching is left to the step below.
    View root = inflater.inflate(R.layout.activity_batch_details, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBatchDetailsBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, for the error below.
    int id;
    // Each lookup stores its id first and then breaks out of this labelled block on a null result,
    // which skips the return and reaches the error path with id naming the failed view. For
    // example, if iv_back is missing, the search stops at the second check, even if the later
    // views exist.
    missingId: {
      id = R.id.fab_batch_details;
      FloatingActionButton fabBatchDetails = rootView.findViewById(id);
      if (fabBatchDetails == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_settings;
      ImageView ivToolbarSettings = rootView.findViewById(id);
      if (ivToolbarSettings == null) {
        break missingId;
      }

      id = R.id.tab_layout_batch_details;
      TabLayout tabLayoutBatchDetails = rootView.findViewById(id);
      if (tabLayoutBatchDetails == null) {
        break missingId;
      }

      id = R.id.toolbar_batch_details;
      Toolbar toolbarBatchDetails = rootView.findViewById(id);
      if (toolbarBatchDetails == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_batch_name;
      TextView tvToolbarBatchName = rootView.findViewById(id);
      if (tvToolbarBatchName == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_class;
      TextView tvToolbarClass = rootView.findViewById(id);
      if (tvToolbarClass == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_seprator;
      TextView tvToolbarSeparator = rootView.findViewById(id);
      if (tvToolbarSeparator == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_subject;
      TextView tvToolbarSubject = rootView.findViewById(id);
      if (tvToolbarSubject == null) {
        break missingId;
      }

      id = R.id.view_pager_batch_details;
      ViewPager viewPagerBatchDetails = rootView.findViewById(id);
      if (viewPagerBatchDetails == null) {
        break missingId;
      }

      // The root passed to bind must be a CoordinatorLayout, or this cast throws a
      // ClassCastException after every lookup has passed.
      return new ActivityBatchDetailsBinding((CoordinatorLayout) rootView, fabBatchDetails, ivBack,
          ivToolbarSettings, tabLayoutBatchDetails, toolbarBatchDetails, tvToolbarBatchName,
          tvToolbarClass, tvToolbarSeparator, tvToolbarSubject, viewPagerBatchDetails);
    }
    // getResourceName turns the numeric id into its full package, type and entry name, so the
    // message names the view; it throws if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
