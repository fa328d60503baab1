/*
 * Loads and holds one student's fee data for its view. The student is set first; then fetchSummary
 * and fetchTransactions each run one data-manager call on the io scheduler and deliver the result
 * on the ui scheduler. fetchTransactions keeps the latest list and tax value in fields that are
 * read back through getters, since showTransactions carries no data. Every subscribe callback
 * checks that the view is still attached before touching it. The date helpers work only on their
 * arguments and touch none of the presenter's state.
 */
package co.valmera.app.ui.tutor.feemanagement.students.paymentdetails;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.inject.Inject;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.base.StudentBaseModel;
import co.valmera.app.data.model.payments.transactions.FeeTransaction;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.utils.DateUtils2;
import co.valmera.app.utils.rx.SchedulerProvider;
import co.valmera.gravity.R;
import retrofit2.HttpException;

/**
 * One student's fees: the summary, the transactions (filtered by type), reminders, and the tax
 * percentage now in force, which unpaid instalments are shown with.
 */
public class FeeTransactionPresenter<V extends FeeTransactionView> extends BasePresenter<V> {

    /**
     * getStudentId and getStudentState dereference this, so setStudent has to come first.
     */
    private StudentBaseModel student;
    /**
     * Replaced, not refilled, by each successful fetchTransactions, and empty until then.
     */
    private ArrayList<FeeTransaction> transactions = new ArrayList<>();
    /**
     * Tax value from the last transactions response; 0.0 until one arrives.
     */
    private double currentTaxValue;

    @Inject
    public FeeTransactionPresenter(AppDataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }

    public void setStudent(StudentBaseModel student) {
        this.student = student;
    }

    public StudentBaseModel getStudent() {
        return student;
    }

    public int getStudentId() {
        return student.getStudentId();
    }

    /** -1 for a student the backend doesn't know yet (no id): there are no fees to list. */
    public float getStudentState() {
        // An id of 0 or below counts as unknown: an id of 0 gives -1, and 12 gives 0.
        return student.getStudentId() > 0 ? 0f : -1f;
    }

    public ArrayList<FeeTransaction> getTransactions() {
        return transactions;
    }

    public double getCurrentTaxValue() {
        return currentTaxValue;
    }

    /** The summary; a student the backend no longer has closes the screen. */
    public void fetchSummary(int studentId) {
        getCompositeDisposable().add(getDataManager().getStudentFeeSummary(studentId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(summary -> {
                    if (isViewAttached()) {
                        getMvpView().showSummary(summary);
                    }
                }, error -> {
                    if (isViewAttached()) {
                        getMvpView().onError(error.getMessage());
                        // Only a 404 closes the screen, and only after the error has been shown;
                        // other failures leave it open.
                        if (error instanceof HttpException && ((HttpException) error).code() == 404) {
                            getMvpView().closeScreen();
                        }
                    }
                }));
    }

    /** The student's transactions of this type (AppConstants.FEE_TRANSACTION_TYPE), or all for null. */
    public void fetchTransactions(Integer type, int studentId) {
        getMvpView().showLoading();
        // The third argument is the search text, which is null here; UnpaidPresenter passes the
        // student id as null instead.
        getCompositeDisposable().add(getDataManager().getFeeTransactions(type, studentId, null)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(list -> {
                    if (isViewAttached()) {
                        // showTransactions carries no data, so both fields must be set before it
                        // is called.
                        transactions = list.getTransactions();
                        currentTaxValue = list.getTaxValue();
                        getMvpView().hideLoading();
                        getMvpView().showTransactions();
                    }
                }, error -> {
                    if (isViewAttached()) {
                        getMvpView().hideLoading();
                        getMvpView().onError(error.getMessage());
                    }
                }));
    }

    public void sendReminder(FeeTransaction transaction, int studentId) {
        getCompositeDisposable().add(getDataManager().sendFeeReminder(transaction.getId(), studentId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(() -> {
                    if (isViewAttached()) {
                        getMvpView().showToast(R.string.fee_reminder_sent);
                    }
                }, error -> {
                    if (isViewAttached()) {
                        getMvpView().onError(error.getMessage());
                    }
                }));
    }

    /** What BaseActivity.askPermissions takes to ask for this one permission. */
    public String[] buildPermissionRequest(String permission) {
        return new String[]{permission};
    }

    public String formatDate(String date, String fromPattern, String toPattern) {
        return DateUtils2.convertDateFormat(date, fromPattern, toPattern);
    }

    /** Whether the date (in GMT, in this pattern) is before now; a date that doesn't parse is not. */
    public boolean isDatePassed(String date, String pattern) {
        if (date == null) {
            return false;
        }
        // A new formatter on each call, fixed to English and GMT, so the result does not depend on
        // the device's locale or time zone.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            // Compared with the current instant, so a date equal to now or later counts as not
            // passed.
            return format.parse(date).before(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
