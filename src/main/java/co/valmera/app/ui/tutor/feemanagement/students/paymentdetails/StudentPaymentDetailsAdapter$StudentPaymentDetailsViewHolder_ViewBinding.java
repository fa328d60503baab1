/*
 * Connects a payment-details row's views to its view holder. The constructor looks up each
 * required view in the inflated row by id, casts it to the type of the holder field and assigns
 * it. It also puts click listeners on the instalment card and the edit icon, which call the
 * holder's two click methods. unbind() undoes all of this once: it clears the holder's fields and
 * both listeners, and a second call throws because target is already null.
 */
package co.valmera.app.ui.tutor.feemanagement.students.paymentdetails;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.valmera.gravity.R;

public class StudentPaymentDetailsAdapter$StudentPaymentDetailsViewHolder_ViewBinding implements Unbinder {
  public StudentPaymentDetailsAdapter.StudentPaymentDetailsViewHolder target;

  /**
   * Same view object as target.cv_instalment, kept here so unbind() can still detach its click
   * listener after the holder field has been nulled.
   */
  public View instalmentView;

  public View optionsView;

  public StudentPaymentDetailsAdapter$StudentPaymentDetailsViewHolder_ViewBinding(
      final StudentPaymentDetailsAdapter.StudentPaymentDetailsViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the row layout lacks this id; the description string names the
    // field and method in that failure message.
    view = Utils.findRequiredView(source, R.id.cv_instalment, "field 'cv_instalment' and method 'onInstalmentClicked'");
    target.cv_instalment = Utils.castView(view, R.id.cv_instalment, "field 'cv_instalment'", CardView.class);
    this.instalmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The click only forwards to the holder, which works out the row position and looks up the
        // transaction itself.
        target.onInstalmentClicked();
      }
    });

    target.tv_installment_name = Utils.findRequiredViewAsType(source, R.id.tv_installment_name, "field 'tv_installment_name'", TextView.class);

    // Same find, cast and listen sequence as the card, here for the edit icon, which routes to
    // onOptionsInstalmentClicked.
    view = Utils.findRequiredView(source, R.id.iv_edit_installment, "field 'iv_edit_installment' and method 'onOptionsInstalmentClicked'");
    target.iv_edit_installment = Utils.castView(view, R.id.iv_edit_installment, "field 'iv_edit_installment'", ImageView.class);
    this.optionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOptionsInstalmentClicked();
      }
    });

    target.tv_instalment_status = Utils.findRequiredViewAsType(source, R.id.tv_instalment_status, "field 'tv_instalment_status'", TextView.class);

    target.tv_total_amount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tv_total_amount'", TextView.class);

    target.tv_date_heading = Utils.findRequiredViewAsType(source, R.id.tv_date_heading, "field 'tv_date_heading'", TextView.class);

    target.tv_receipt_date = Utils.findRequiredViewAsType(source, R.id.tv_receipt_date, "field 'tv_receipt_date'", TextView.class);
  }

  @Override
  public void unbind() {
    StudentPaymentDetailsAdapter.StudentPaymentDetailsViewHolder target = this.target;
    // target is set to null just below, so a repeated unbind() ends here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cv_instalment = null;
    target.tv_installment_name = null;
    target.iv_edit_installment = null;
    target.tv_instalment_status = null;
    target.tv_total_amount = null;
    target.tv_date_heading = null;
    target.tv_receipt_date = null;

    // Listeners are removed through the views kept in this binding, because the holder's matching
    // fields were already set to null above.
    this.instalmentView.setOnClickListener(null);
    this.instalmentView = null;
    this.optionsView.setOnClickListener(null);
    this.optionsView = null;
  }
}
