/*
 * Binds the search layout: a LinearLayout root holding an inner LinearLayout, a SearchView and a
 * text view. The root is also exposed as rootLayout. Only bind is offered, and it throws on the
 * first required view that is missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;

import co.valmera.gravity.R;

public final class SearchLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TextView tvSearch;

  public SearchLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutSearch,
      @NonNull LinearLayout rootLayout, @NonNull SearchView searchView,
      @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.layoutSearch = layoutSearch;
    this.rootLayout = rootLayout;
    this.searchView = searchView;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLayoutBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, for the error below.
    int id;
    missingId: {
      id = R.id.layout_search;
      LinearLayout layoutSearch = rootView.findViewById(id);
      if (layoutSearch == null) {
        break missingId;
      }

      // rootLayout is the root cast in place, with no lookup. A root that is not a LinearLayout
      // throws a ClassCastException here, before search_view and tv_search are checked.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.search_view;
      // A missing search_view stops the lookups, so tv_search is not reached.
      SearchView searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = rootView.findViewById(id);
      if (tvSearch == null) {
        break missingId;
      }

      // rootView and rootLayout end up as the same object.
      return new SearchLayoutBinding((LinearLayout) rootView, layoutSearch, rootLayout, searchView,
          tvSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
