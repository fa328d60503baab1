/*
 * Assigns the activity's annotated view fields from the inflated layout and routes clicks on the
 * filter row to onFilterClicked, then undoes both in unbind. Each lookup fails at once if a
 * required view is missing or has the wrong type, naming the field or method in the error.
 */
package co.valmera.app.ui.tutor.feemanagement.students.paymentdetails;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.valmera.gravity.R;

import com.github.siyamed.shapeimageview.CircularImageView;

public class StudentPaymentDetailsActivity_ViewBinding implements Unbinder {
  public StudentPaymentDetailsActivity target;

  /**
   * Kept so unbind can remove the click listener set on the filter row.
   */
  public View filterTypeView;

  public StudentPaymentDetailsActivity_ViewBinding(final StudentPaymentDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    target.civ_student_dp = Utils.findRequiredViewAsType(source, R.id.civ_student_dp, "field 'civ_student_dp'", CircularImageView.class);
    target.tv_student_name = Utils.findRequiredViewAsType(source, R.id.tv_student_name, "field 'tv_student_name'", TextView.class);
    target.tv_outstanding_amount = Utils.findRequiredViewAsType(source, R.id.tv_outstanding_amount, "field 'tv_outstanding_amount'", TextView.class);
    target.tv_paid_amount = Utils.findRequiredViewAsType(source, R.id.tv_paid_amount, "field 'tv_paid_amount'", TextView.class);
    target.rv_transactions = Utils.findRequiredViewAsType(source, R.id.rv_transactions, "field 'rv_transactions'", RecyclerView.class);
    target.tv_no_transactions = Utils.findRequiredViewAsType(source, R.id.tv_no_transactions, "field 'tv_no_transactions'", TextView.class);
    target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_filter_type, "method 'onFilterClicked'");
    filterTypeView = view;
    // The debouncing listener filters out rapid repeat clicks before calling onFilterClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterClicked();
      }
    });
  }

  @Override
  public void unbind() {
    StudentPaymentDetailsActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civ_student_dp = null;
    target.tv_student_name = null;
    target.tv_outstanding_amount = null;
    target.tv_paid_amount = null;
    target.rv_transactions = null;
    target.tv_no_transactions = null;
    target.swipe_refresh_layout = null;

    // Removing the listener drops the anonymous class's reference to the activity along with the
    // view fields cleared above.
    filterTypeView.setOnClickListener(null);
    filterTypeView = null;
  }
}
