package co.valmera.app.ui.tutor.feemanagement.unpaid;

import java.util.ArrayList;

import co.valmera.app.data.model.payments.transactions.FeeTransaction;
import co.valmera.app.ui.base.MvpView;

/** The unpaid/upcoming fee list, as its presenter calls it back. */
public interface UnpaidView extends MvpView {

    void showTransactions(ArrayList<FeeTransaction> transactions, double totalAmount);
}
