/*
 * Connects UnpaidFragment's layout to its fields. The constructor finds each required view by id,
 * casts it where the field has a specific type, and puts click listeners on the filter label and
 * the search layout that call onFilterClicked and onSearchClicked. searchLayout and llHeader are
 * bound as plain Views with no cast. unbind() clears every field and both listeners, and throws if
 * it is called again.
 */
package co.valmera.app.ui.tutor.feemanagement.unpaid;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.valmera.gravity.R;

public class UnpaidFragment_ViewBinding implements Unbinder {
  public UnpaidFragment target;

  /**
   * Same view as tv_filter, held here so unbind() can remove its listener after the fragment's
   * field is cleared.
   */
  public View filterView;

  /**
   * Same view as layout_search, kept for removing its listener during unbind().
   */
  public View layoutSearchView;

  public UnpaidFragment_ViewBinding(final UnpaidFragment target, View source) {
    this.target = target;

    target.tv_total_label = Utils.findRequiredViewAsType(source, R.id.tv_total_label, "field 'tv_total_label'", TextView.class);

    target.tv_total_amount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tv_total_amount'", TextView.class);

    View view = Utils.findRequiredView(source, R.id.tv_filter, "field 'tv_filter' and method 'onFilterClicked'");
    target.tv_filter = Utils.castView(view, R.id.tv_filter, "field 'tv_filter'", TextView.class);
    this.filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFilterClicked();
      }
    });

    target.tv_no_transactions = Utils.findRequiredViewAsType(source, R.id.tv_no_transactions, "field 'tv_no_transactions'", TextView.class);

    // The field name differs from the layout id; the lookup uses rv_unpaid_upcoming, so renaming
    // the id in the layout must be matched here.
    target.recyclerUnpaid = Utils.findRequiredViewAsType(source, R.id.rv_unpaid_upcoming, "field 'recyclerUnpaid'", RecyclerView.class);

    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);

    target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);

    view = Utils.findRequiredView(source, R.id.layout_search, "field 'layout_search' and method 'onSearchClicked'");
    target.layout_search = Utils.castView(view, R.id.layout_search, "field 'layout_search'", LinearLayout.class);
    this.layoutSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSearchClicked();
      }
    });

    target.search_view = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'search_view'", SearchView.class);

    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);

    // No cast is made here, so these two fields can hold any kind of View found under these ids.
    target.searchLayout = Utils.findRequiredView(source, R.id.search_layout, "field 'searchLayout'");

    target.llHeader = Utils.findRequiredView(source, R.id.ll_header, "field 'llHeader'");
  }

  @Override
  public void unbind() {
    UnpaidFragment target = this.target;
    // target is nulled first, so a second unbind() fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_total_label = null;
    target.tv_total_amount = null;
    target.tv_filter = null;
    target.tv_no_transactions = null;
    target.recyclerUnpaid = null;
    target.nestedScrollView = null;
    target.swipe_refresh_layout = null;
    target.layout_search = null;
    target.search_view = null;
    target.tv_search = null;
    target.searchLayout = null;
    target.llHeader = null;

    // The listeners are detached through this binding's own references, since the fragment fields
    // pointing to the same views are already null.
    this.filterView.setOnClickListener(null);
    this.filterView = null;
    this.layoutSearchView.setOnClickListener(null);
    this.layoutSearchView = null;
  }
}
