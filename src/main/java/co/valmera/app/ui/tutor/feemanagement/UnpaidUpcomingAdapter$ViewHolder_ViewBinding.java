package co.valmera.app.ui.tutor.feemanagement;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import co.valmera.gravity.R;

import d.c.b_2;
import d.c.c_2;

/**
 * Binds the item_unpaid views to the ViewHolder fields and routes clicks on root_view to
 * onRootViewClicked. unbind undoes both.
 */
public class UnpaidUpcomingAdapter$ViewHolder_ViewBinding implements Unbinder {
    public UnpaidUpcomingAdapter.ViewHolder target;
    public View rootView;

    public UnpaidUpcomingAdapter$ViewHolder_ViewBinding(final UnpaidUpcomingAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tv_name = c_2.d(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_amount = c_2.d(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
        target.tv_installment = c_2.d(source, R.id.tv_installment, "field 'tv_installment'", TextView.class);
        target.tv_date = c_2.d(source, R.id.tv_date, "field 'tv_date'", TextView.class);
        View view;
        // root_view is looked up once and serves as both the bound field and the click target. It
        // is kept in rootView so unbind can detach the listener.
        view = c_2.c(source, R.id.root_view, "field 'root_view' and method 'onRootViewClicked'");
        target.root_view = c_2.a(view, R.id.root_view, "field 'root_view'", LinearLayout.class);
        rootView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View clicked) {
                target.onRootViewClicked();
            }
        });
        target.v_divider = c_2.c(source, R.id.v_divider, "field 'v_divider'");
        target.common_layout_footer = c_2.c(source, R.id.common_layout_footer, "field 'common_layout_footer'");
        target.llEzCreditAvailable = c_2.d(source, R.id.llEzCreditAvailable, "field 'llEzCreditAvailable'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        UnpaidUpcomingAdapter.ViewHolder target = this.target;
        // A second unbind fails here, because target is set to null on the first one.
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

        // Detaching the listener drops the view's reference to the holder.
        rootView.setOnClickListener(null);
        rootView = null;
    }
}
