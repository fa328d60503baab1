package co.valmera.app.ui.tutor.enquiry.create;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import javax.inject.Inject;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.enquiry.Enquiry;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.utils.rx.SchedulerProvider;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;

/** Adds enquiries, loads the tutors a lead can be assigned to and reassigns a lead. */
public class CreateEnquiryPresenter<V extends CreateEnquiryView> extends BasePresenter<V> {

    @Inject
    public CreateEnquiryPresenter(AppDataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }

    public int getUserId() {
        return getDataManager().getCurrentUser().getId();
    }

    /** The tutor a new enquiry goes to: the user. */
    public int getAssigneeId() {
        return getUserId();
    }

    public boolean hasEditPermission() {
        return getDataManager().hasEditPermission();
    }

    public void addEnquiry(Enquiry enquiry, int assigneeId) {
        call(getDataManager().addEnquiry(enquiry, assigneeId), saved -> getMvpView().finishWithResult());
    }

    public void updateEnquiry(JsonObject request) {
        call(getDataManager().updateEnquiry(request), saved -> getMvpView().finishWithResult());
    }

    public void fetchAssignees() {
        call(getDataManager().getEnquiryAssignees(), assignees -> getMvpView().onItemsLoaded(new ArrayList<>(assignees)));
    }

    /** Runs the call off the main thread, showing the loading and any error on the screen. */
    private <T> void call(Single<T> request, Consumer<T> onResult) {
        getMvpView().showLoading();
        getCompositeDisposable().add(request
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(result -> {
                    getMvpView().hideLoading();
                    onResult.accept(result);
                }, error -> {
                    getMvpView().hideLoading();
                    getMvpView().onError(error.getMessage());
                }));
    }
}
