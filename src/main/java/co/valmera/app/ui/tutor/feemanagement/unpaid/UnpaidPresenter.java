/*
 * Fetches one type of instalment for all students, optionally matching a search text. It passes
 * the list and its total to the view and keeps the response's tax value for getTaxValue.
 */
package co.valmera.app.ui.tutor.feemanagement.unpaid;

import javax.inject.Inject;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.utils.rx.SchedulerProvider;

/** All students' unpaid or upcoming instalments, searched by name, and the tax now in force. */
public class UnpaidPresenter<V extends UnpaidView> extends BasePresenter<V> {

    /**
     * Comes from the last successful response; 0.0 before any, and not reset by a failed one.
     */
    private double taxValue;

    @Inject
    public UnpaidPresenter(AppDataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }

    /** type: AppConstants.FEE_TRANSACTION_TYPE UNPAID or UPCOMING; search may be null. */
    public void fetchTransactions(int type, String search) {
        // A null student id asks for every student's instalments, not one student's.
        getCompositeDisposable().add(getDataManager().getFeeTransactions(type, null, search)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(list -> {
                    if (isViewAttached()) {
                        taxValue = list.getTaxValue();
                        getMvpView().showTransactions(list.getTransactions(), list.getTotalAmount());
                    }
                }, error -> {
                    if (isViewAttached()) {
                        getMvpView().onError(error.getMessage());
                    }
                }));
    }

    @Override
    public double getTaxValue() {
        return taxValue;
    }
}
