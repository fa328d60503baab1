/*
 * Adds and removes a batch's co-owners and the tutor's caretakers and assignees through the data
 * manager. Each action shows loading, subscribes on the io scheduler, observes on the ui scheduler
 * and keeps its subscription in the composite disposable. Success hides loading and calls the
 * matching view callback, and failure goes through onFailed. Every action except addCoOwner goes
 * through run, because those calls complete without a value.
 */
package co.valmera.app.ui.tutor.batchdetails.settings.coownerdetails;

import javax.inject.Inject;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.utils.rx.SchedulerProvider;
import io.reactivex.Completable;
import io.reactivex.functions.Action;
import co.valmera.app.ui.base.BasePresenter;

/**
 * Adds and removes a batch's co-owners and the tutor's caretakers (enquiry and payment) and
 * enquiry assignees, through the backend.
 */
public class CownerDetailsPresenter<V extends CownerDetailsView> extends BasePresenter<V> {

    /**
     * Role strings passed to the data manager's caretaker calls. One add and one remove call serve
     * enquiry caretakers, payment caretakers and assignees, told apart only by this value.
     */
    static final String ROLE_ENQUIRY = "enquiry";
    static final String ROLE_PAYMENT = "payment";
    static final String ROLE_ASSIGNEE = "assignee";

    @Inject
    public CownerDetailsPresenter(AppDataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }

    public void addCoOwner(String batchCode, String name, String mobile) {
        getMvpView().showLoading();
        getCompositeDisposable().add(getDataManager().addCoOwner(batchCode, name, mobile)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(added -> {
                    // The view may have detached while the call ran, and this check keeps
                    // callbacks off a detached view.
                    if (!isViewAttached()) return;
                    getMvpView().hideLoading();
                    getMvpView().onCoOwnerAdded();
                    // onCoOwnerAdded comes first, then onCoOwnerDetailsAdded with the NameId the
                    // backend returned for the new co-owner.
                    getMvpView().onCoOwnerDetailsAdded(added);
                }, this::onFailed));
    }

    public void removeCoOwner(int batchId, int tutorId) {
        run(getDataManager().removeCoOwner(batchId, tutorId), () -> getMvpView().onCoOwnerDeleted());
    }

    /** Adds an enquiry caretaker. */
    public void addCaretaker(String name, String mobile) {
        run(getDataManager().addCaretaker(ROLE_ENQUIRY, name, mobile), () -> getMvpView().onEnquiryCaretakerAdded());
    }

    /** Adds a payment caretaker. */
    public void addCareTicker(String name, String mobile) {
        run(getDataManager().addCaretaker(ROLE_PAYMENT, name, mobile), () -> getMvpView().onCaretakerAdded());
    }

    public void addAssignee(String name, String mobile) {
        run(getDataManager().addCaretaker(ROLE_ASSIGNEE, name, mobile), () -> getMvpView().onAssigneeAdded());
    }

    public void removeEnquiryCaretaker(int tutorId) {
        run(getDataManager().removeCaretaker(ROLE_ENQUIRY, tutorId), () -> getMvpView().onEnquiryCaretakerDeleted());
    }

    public void removePaymentCaretaker(int tutorId) {
        run(getDataManager().removeCaretaker(ROLE_PAYMENT, tutorId), () -> getMvpView().onPaymentCaretakerDeleted());
    }

    /** Runs the call with the loading shown, then tells the view. */
    private void run(Completable call, Action onDone) {
        // Loading is shown before subscribing, so it appears even if no answer ever reaches the
        // view.
        getMvpView().showLoading();
        getCompositeDisposable().add(call
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(() -> {
                    if (!isViewAttached()) return;
                    getMvpView().hideLoading();
                    onDone.run();
                }, this::onFailed));
    }

    private void onFailed(Throwable error) {
        // The view gets the throwable's own message, which can be null.
        if (!isViewAttached()) return;
        getMvpView().hideLoading();
        getMvpView().onError(error.getMessage());
    }
}
