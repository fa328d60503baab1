/*
 * Connects a PaidAdapter.ViewHolder's view fields to the matching children of its row view, and
 * routes taps on the root_view child to the holder's onRootViewClicked. The constructor does every
 * lookup and sets up the listener. unbind undoes both, and it can run only once, because it sets
 * target to null on the first call.
 */
package co.valmera.app.ui.tutor.feemanagement.paid;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.valmera.gravity.R;

public class PaidAdapter$ViewHolder_ViewBinding implements Unbinder {
    public PaidAdapter.ViewHolder target;
    public View rootView;

    public PaidAdapter$ViewHolder_ViewBinding(final PaidAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        // findRequiredViewAsType throws if the id is missing from the row layout or the view is
        // not of the given class. The quoted text names the field in that error message.
        viewHolder.tv_name = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tv_name'", TextView.class);
        viewHolder.iv_payment_mode = Utils.findRequiredViewAsType(view, R.id.iv_payment_mode, "field 'iv_payment_mode'", ImageView.class);
        viewHolder.tv_amount = Utils.findRequiredViewAsType(view, R.id.tv_amount, "field 'tv_amount'", TextView.class);
        viewHolder.tv_installment = Utils.findRequiredViewAsType(view, R.id.tv_installment, "field 'tv_installment'", TextView.class);
        viewHolder.tv_date = Utils.findRequiredViewAsType(view, R.id.tv_date, "field 'tv_date'", TextView.class);
        viewHolder.v_divider = Utils.findRequiredView(view, R.id.v_divider, "field 'v_divider'");
        viewHolder.common_layout_footer = Utils.findRequiredView(view, R.id.common_layout_footer, "field 'common_layout_footer'");
        // The view is kept in rootView so that unbind can detach the click listener later.
        View clickableView = Utils.findRequiredView(view, R.id.root_view, "method 'onRootViewClicked'");
        this.rootView = clickableView;
        // DebouncingOnClickListener drops a repeat click that arrives before the previous click
        // has been handled, so a fast double tap reports one transaction.
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                viewHolder.onRootViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        PaidAdapter.ViewHolder viewHolder = this.target;
        // A second call to unbind finds target already null and fails here.
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        viewHolder.tv_name = null;
        viewHolder.iv_payment_mode = null;
        viewHolder.tv_amount = null;
        viewHolder.tv_installment = null;
        viewHolder.tv_date = null;
        viewHolder.v_divider = null;
        viewHolder.common_layout_footer = null;
        // Removing the listener drops the anonymous listener's reference to the holder before the
        // fields are released.
        this.rootView.setOnClickListener(null);
        this.rootView = null;
    }
}
