package co.valmera.app.ui.tutor.feemanagement.students.paymentdetails;

import androidx.annotation.StringRes;

import co.valmera.app.data.model.payments.studentpayments.StudentSummary;
import co.valmera.app.ui.base.MvpView;

/** A student's fee screen, as its presenter calls it back. */
public interface FeeTransactionView extends MvpView {

    void setupTransactionList();

    void showTransactions();

    void showSummary(StudentSummary summary);

    void closeScreen();

    void showToast(@StringRes int message);
}
