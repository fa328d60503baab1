/*
 * Binds each view field of an UnpaidUpcomingAdapter.ViewHolder to the view with the matching id in
 * an inflated row. A view that is missing or of the wrong type fails with the quoted field
 * description. The root view also gets a click listener that forwards to the holder's
 * onRootViewClicked. unbind clears every bound field and detaches that listener, and it may run
 * only once per binding.
 */
package co.valmera.app.ui.tutor.feemanagement;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import co.valmera.gravity.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UnpaidUpcomingAdapter$ViewHolder_ViewBinding implements Unbinder {
    public UnpaidUpcomingAdapter.ViewHolder target;
    public View rootView;

    public UnpaidUpcomingAdapter$ViewHolder_ViewBinding(final UnpaidUpcomingAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
        target.tv_installment = Utils.findRequiredViewAsType(source, R.id.tv_installment, "field 'tv_installment'", TextView.class);
        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
        View view;
        // root_view is looked up once and used both for the field and for the click listener;
        // rootView keeps it so unbind can detach the listener later.
        view = Utils.findRequiredView(source, R.id.root_view, "field 'root_view' and method 'onRootViewClicked'");
        target.root_view = Utils.castView(view, R.id.root_view, "field 'root_view'", LinearLayout.class);
        rootView = view;
        // ButterKnife's debouncing listener ignores further clicks until the current one has been
        // handled, so a quick double tap reaches onRootViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onRootViewClicked();
            }
        });
        target.v_divider = Utils.findRequiredView(source, R.id.v_divider, "field 'v_divider'");
        target.common_layout_footer = Utils.findRequiredView(source, R.id.common_layout_footer, "field 'common_layout_footer'");
        target.llEzCreditAvailable = Utils.findRequiredViewAsType(source, R.id.llEzCreditAvailable, "field 'llEzCreditAvailable'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        UnpaidUpcomingAdapter.ViewHolder target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_name = null;
        target.tv_amount = null;
        target.tv_installment = null;
        target.tv_date = null;
        target.root_view = null;
        target.v_divider = null;
        target.common_layout_footer = null;
        target.llEzCreditAvailable = null;

        // Clearing the listener drops the anonymous class's reference to target, so the holder is
        // no longer reachable through the root view.
        rootView.setOnClickListener(null);
        rootView = null;
    }
}
