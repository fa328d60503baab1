/*
 * Binds SearchStudentActivity's views. The constructor looks up each required view in source and
 * assigns it to the activity's public fields, and routes ll_search clicks to onSearchClicked.
 * unbind clears those fields and the listener again.
 */
package co.valmera.app.ui.parent.linkstudent;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.valmera.gravity.R;

public class SearchStudentActivity_ViewBinding implements Unbinder {
  public SearchStudentActivity target;

  public View searchLayout;

  public SearchStudentActivity_ViewBinding(final SearchStudentActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the field if the view is missing or of
    // the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.sv_search = Utils.findRequiredViewAsType(source, R.id.sv_search, "field 'sv_search'", SearchView.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    target.rv_search_results = Utils.findRequiredViewAsType(source, R.id.rv_search_results, "field 'rv_search_results'", RecyclerView.class);
    target.ll_no_results = Utils.findRequiredView(source, R.id.ll_no_results, "field 'll_no_results'");
    View view;
    searchLayout = Utils.findRequiredView(source, R.id.ll_search, "method 'onSearchClicked'");
    view = searchLayout;
    // A debouncing listener suppresses rapid repeated clicks on the search row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SearchStudentActivity target = this.target;
    // Unbinding is allowed once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.sv_search = null;
    target.tv_search = null;
    target.rv_search_results = null;
    target.ll_no_results = null;

    // Removing the listener drops its reference to the activity.
    searchLayout.setOnClickListener(null);
    searchLayout = null;
  }
}
