/*
 * Pages through the coupon's students and tracks the last page fetched, how many rows have arrived
 * and the server's total, so the screen can ask whether to load more. A refresh bumps a generation
 * number, and any reply tagged with an older number is dropped. This stops a slow page from an
 * earlier search from landing in the new list. The save helpers are static so any BasePresenter
 * can use them, and they turn a failed save into a null result for the view.
 */
package co.valmera.app.ui.tutor.couponManagement.couponStudentSelection;

import com.google.gson.JsonArray;

import java.util.HashMap;

import javax.inject.Inject;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.coupon.CouponCreateModel;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel;
import co.valmera.app.utils.rx.SchedulerProvider;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;

/**
 * Loads the students a coupon may go to a page at a time (search and filters go with each page),
 * the student filters, and saves the coupon or its student selection.
 */
public class StudentSelectionPresenter<V extends CouponStudentContract> extends BasePresenter<V> {

    /**
     * Last page received. It is zero before the first reply, so the next request asks for page 1.
     */
    private int page;
    /**
     * Rows received since the last refresh, summed over pages.
     */
    private int loaded;
    private int total;
    private boolean loading;
    /**
     * Incremented on each refresh. Each reply compares its captured value against it.
     */
    private int generation;

    @Inject
    public StudentSelectionPresenter(AppDataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }

    /** With refresh the list starts again from the first page; else the next page is added. */
    public void getStudents(boolean refresh, String search, HashMap<String, String> filters) {
        if (refresh) {
            page = 0;
            loaded = 0;
            generation++;
        }
        // Set for every request and cleared only by a reply of the current generation, so a stale
        // reply never clears it.
        loading = true;
        // page moves only when the reply arrives, so a failed request fetches the same page again
        // next time.
        int next = page + 1;
        int gen = generation;
        getCompositeDisposable().add(getDataManager().getCouponStudents(next, search, filters)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(model -> {
                    // Say a new search starts while page 2 of the old list is in flight.
                    // generation goes from 1 to 2, the old reply carries 1, and it is ignored.
                    if (gen != generation) {
                        return;
                    }
                    loading = false;
                    page = next;
                    if (model.getData() != null) {
                        // A missing total counts as zero, which makes isMoreAvailable false.
                        total = model.getData().getTotalCount() != null ? model.getData().getTotalCount() : 0;
                        loaded += model.getData().getStudents() != null ? model.getData().getStudents().size() : 0;
                    }
                    if (isViewAttached()) {
                        // next == 1 is passed as the refresh flag, so any first-page reply is
                        // reported as a refresh whether or not refresh was requested.
                        getMvpView().onStudentsLoaded(next == 1, model);
                    }
                }, error -> {
                    if (gen != generation) {
                        return;
                    }
                    loading = false;
                    if (isViewAttached()) {
                        getMvpView().onError(error.getMessage());
                    }
                }));
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isMoreAvailable() {
        // With a total of 45 and pages of 20, loaded is 40 after two pages and more is available.
        // After the third page it is 45 and no more is available.
        return loaded < total;
    }

    public void fetchFilters() {
        getCompositeDisposable().add(getDataManager().getCouponStudentFilters()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(filters -> {
                    if (isViewAttached()) {
                        getMvpView().onFiltersLoaded(filters);
                    }
                }, error -> {
                    if (isViewAttached()) {
                        getMvpView().onError(error.getMessage());
                    }
                }));
    }

    public void createCoupon(CouponCreateModel coupon, boolean edit) {
        // Saving and its result go through the shared static helpers, so the null-on-failure rule
        // holds here too.
        save(this, saveCoupon(getDataManager(), coupon, edit), model -> getMvpView().onCouponSaved(model));
    }

    public void updateCouponStudents(JsonArray eventLog, String code) {
        save(this, getDataManager().updateCouponStudents(eventLog, code), model -> getMvpView().onCouponUpdated(model));
    }

    /** Saves the coupon; with no coupon (the screen came without one) the save fails. */
    public static Single<CouponBaseModel> saveCoupon(AppDataManager dataManager, CouponCreateModel coupon, boolean edit) {
        // A null coupon becomes a failed Single instead of a call, so save reports it as null like
        // any other failure.
        return coupon == null ? Single.error(new IllegalStateException("No coupon"))
                : dataManager.saveCoupon(coupon, edit);
    }

    /** Hands the saved coupon to the presenter's view, or null when the save failed. */
    public static void save(BasePresenter<?> presenter, Single<CouponBaseModel> call, Consumer<CouponBaseModel> result) {
        presenter.getCompositeDisposable().add(call
                .subscribeOn(presenter.getSchedulerProvider().io())
                .observeOn(presenter.getSchedulerProvider().ui())
                .subscribe(model -> {
                    if (presenter.isViewAttached()) {
                        result.accept(model);
                    }
                }, error -> {
                    if (presenter.isViewAttached()) {
                        // The error itself is dropped; the view only learns that the save failed.
                        result.accept(null);
                    }
                }));
    }
}
