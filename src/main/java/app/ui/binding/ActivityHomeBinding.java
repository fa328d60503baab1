/*
 * Wraps the home screen's inflated view tree and holds a typed reference to each required view,
 * including two included layouts that are wrapped in their own bindings. Both inflate overloads
 * build the tree from the activity_home layout and pass it to bind. bind looks each view up by id
 * under the root and throws with the resource name of the first one it cannot find. The root must
 * be a DrawerLayout because bind casts it, and that one object is stored twice, as rootView and
 * drawerLayout. The constructor only stores references, so an instance built directly skips every
 * check.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.ui.custom.NonSwipableViewPager;
import co.valmera.gravity.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public final class ActivityHomeBinding implements ViewBinding {
  /**
   * Same object as drawerLayout, because bind passes the cast root for both.
   */
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout dynamicIcon;

  @NonNull
  public final FloatingActionButton fabHome;

  @NonNull
  public final ImageView notificationIcon;

  @NonNull
  public final ImageView searchIcon;

  /**
   * Wraps the view with id ll_common_drawer, built by passing that view to
   * CommonDrawerBinding.bind.
   */
  @NonNull
  public final CommonDrawerBinding commonDrawer;

  @NonNull
  public final LinearLayout newLayout;

  /**
   * Wraps the view with id ll_retry_layout, built by passing that view to
   * OfflineLayoutBinding.bind.
   */
  @NonNull
  public final OfflineLayoutBinding retryLayout;

  @NonNull
  public final RelativeLayout bottomBarLayout;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView newText;

  @NonNull
  public final TextView searchText;

  @NonNull
  public final NonSwipableViewPager viewPager;

  public ActivityHomeBinding(@NonNull DrawerLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull DrawerLayout drawerLayout,
      @NonNull LinearLayout dynamicIcon, @NonNull FloatingActionButton fabHome,
      @NonNull ImageView notificationIcon, @NonNull ImageView searchIcon,
      @NonNull CommonDrawerBinding commonDrawer, @NonNull LinearLayout newLayout,
      @NonNull OfflineLayoutBinding retryLayout, @NonNull RelativeLayout bottomBarLayout,
      @NonNull SearchView searchView, @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar,
      @NonNull TextView newText, @NonNull TextView searchText,
      @NonNull NonSwipableViewPager viewPager) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.drawerLayout = drawerLayout;
    this.dynamicIcon = dynamicIcon;
    this.fabHome = fabHome;
    this.notificationIcon = notificationIcon;
    this.searchIcon = searchIcon;
    this.commonDrawer = commonDrawer;
    this.newLayout = newLayout;
    this.retryLayout = retryLayout;
    this.bottomBarLayout = bottomBarLayout;
    this.searchView = searchView;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.newText = newText;
    this.searchText = searchText;
    this.viewPager = viewPager;
  }

  /**
   * Returns the DrawerLayout that is also held in drawerLayout.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent and no attachment, the inflater has no parent to resolve the root's layout
   * params against.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed to the inflater, and the view is added by hand below, so root is the
    // inflated view and not the parent; bind needs the inflated view.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    // id is reassigned before each lookup, so when a check breaks out it still holds the id that
    // failed, and the error names the first missing view in this order.
    missingId: {
      id = R.id.bottom_view;
      BottomNavigationView bottomNavigation = rootView.findViewById(id);
      if (bottomNavigation == null) {
        break missingId;
      }

      // This view is not looked up: the root is the drawer, and a root of another type throws
      // ClassCastException here rather than the missing-view error.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.dynamicIcon;
      LinearLayout dynamicIcon = rootView.findViewById(id);
      if (dynamicIcon == null) {
        break missingId;
      }

      id = R.id.fab_home;
      FloatingActionButton fabHome = rootView.findViewById(id);
      if (fabHome == null) {
        break missingId;
      }

      id = R.id.iv_notification_panel;
      ImageView notificationIcon = rootView.findViewById(id);
      if (notificationIcon == null) {
        break missingId;
      }

      id = R.id.iv_search_home;
      ImageView searchIcon = rootView.findViewById(id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.ll_common_drawer;
      // Fetched as a plain View because only its presence is checked here; the nested binding
      // wraps it on the next line.
      View llCommonDrawer = rootView.findViewById(id);
      if (llCommonDrawer == null) {
        break missingId;
      }
      CommonDrawerBinding binding_llCommonDrawer = CommonDrawerBinding.bind(llCommonDrawer);

      id = R.id.ll_new;
      LinearLayout newLayout = rootView.findViewById(id);
      if (newLayout == null) {
        break missingId;
      }

      id = R.id.ll_retry_layout;
      View llRetryLayout = rootView.findViewById(id);
      if (llRetryLayout == null) {
        break missingId;
      }
      OfflineLayoutBinding binding_llRetryLayout = OfflineLayoutBinding.bind(llRetryLayout);

      id = R.id.rl_bottom_view;
      RelativeLayout bottomBarLayout = rootView.findViewById(id);
      if (bottomBarLayout == null) {
        break missingId;
      }

      id = R.id.search_view_home;
      SearchView searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tab_layout_home;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_home;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_new;
      TextView newText = rootView.findViewById(id);
      if (newText == null) {
        break missingId;
      }

      id = R.id.tv_search_home;
      TextView searchText = rootView.findViewById(id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.view_pager_home;
      NonSwipableViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when every lookup above has found its view.
      return new ActivityHomeBinding((DrawerLayout) rootView, bottomNavigation, drawerLayout,
          dynamicIcon, fabHome, notificationIcon, searchIcon, binding_llCommonDrawer, newLayout,
          binding_llRetryLayout, bottomBarLayout, searchView, tabLayout, toolbar, newText, searchText,
          viewPager);
    }
    // If fab_home is absent, the three lookups before it pass, id is left at fab_home, and the
    // message ends with that view's full resource name in package:id/fab_home form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
