/*
 * Loads the enquiry filter choices. Each load runs on the io scheduler, delivers on the ui
 * scheduler and is kept in the presenter's composite disposable. fetchAllFilters fills all three
 * sections from one response, while each other fetch fills one section. After every load, whether
 * it succeeds or fails, the view is asked to hide its empty sections.
 */
package co.valmera.app.ui.tutor.enquiry.list.filter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.base.NameId;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.utils.rx.SchedulerProvider;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;

/**
 * Loads the filter choices that come from the server (sources, assignees, classes/subjects),
 * together or one list at a time. A section whose list comes back empty, or fails, is hidden.
 */
public class EnquiryFilterPresenter<V extends EnquiryFilterView> extends BasePresenter<V> {

    @Inject
    public EnquiryFilterPresenter(AppDataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }

    public void fetchAllFilters() {
        load(getDataManager().getEnquiryFilters(), filters -> {
            // The combined response's lists are passed as they are; the single-list fetches copy
            // theirs into new ArrayLists because the view takes ArrayList.
            getMvpView().showSources(filters.sources);
            getMvpView().showAssignees(filters.assignees);
            getMvpView().showClassSubjects(filters.classSubjects);
        });
    }

    public void fetchSources() {
        load(getDataManager().getEnquirySources(), sources -> getMvpView().showSources(new ArrayList<>(sources)));
    }

    public void fetchAssignees() {
        load(getDataManager().getEnquiryAssignees(), assignees -> getMvpView().showAssignees(new ArrayList<>(assignees)));
    }

    public void fetchClassSubjects() {
        load(getDataManager().getEnquiryClassSubjects(), classSubjects -> getMvpView().showClassSubjects(new ArrayList<>(classSubjects)));
    }

    private <T> void load(Single<T> request, Consumer<T> show) {
        getCompositeDisposable().add(request
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(result -> {
                    show.accept(result);
                    // Runs after the lists have been shown, so the view checks the data it has
                    // just received.
                    getMvpView().hideEmptySections();
                }, error -> {
                    // getMessage can be null for an exception without a message.
                    getMvpView().onError(error.getMessage());
                    getMvpView().hideEmptySections();
                }));
    }
}
