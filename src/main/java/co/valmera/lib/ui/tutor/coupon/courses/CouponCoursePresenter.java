/*
 * Pages through the coupon's course list, loads the course filters, and passes coupon saves on to
 * StudentSelectionPresenter.save. fetchCourses keeps page, loaded, total and a generation counter
 * between calls, and a clear call bumps the generation so that replies for an earlier list are
 * dropped. The screen reads isLoading and isMoreAvailable to decide whether to ask for the next
 * page. Replies are observed on the main thread and reach the view only while it is attached.
 */
package co.valmera.lib.ui.tutor.coupon.courses;

import com.google.gson.JsonArray;

import java.util.HashMap;

import javax.inject.Inject;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.coupon.CouponCreateModel;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.ui.tutor.couponManagement.couponStudentSelection.StudentSelectionPresenter;
import co.valmera.app.utils.rx.SchedulerProvider;

/**
 * Loads the store's courses a page at a time (search, query parameters and filters go with each
 * page), the course filters, and saves the coupon or its course selection.
 */
public class CouponCoursePresenter<V extends CouponCourseView> extends BasePresenter<V> {

    /**
     * The last page that came back. The next request asks for page + 1, so 0 means nothing of the
     * current list has loaded yet.
     */
    private int page;
    /**
     * The number of courses received so far for the current list. It is compared with total, the
     * backend's count, which is refreshed on every page.
     */
    private int loaded;
    private int total;
    private boolean loading;
    /**
     * Bumped by each clear. Every request captures the value it started with, and a reply whose
     * value no longer matches is ignored. For example, page 3 of one search is in flight when the
     * user searches again (generation 4 becomes 5), so the late reply neither adds to loaded nor
     * reaches the view.
     */
    private int generation;

    @Inject
    public CouponCoursePresenter(AppDataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }

    /** With clear the list starts again from the first page; else the next page is added. */
    public void fetchCourses(boolean clear, String searchTerm, HashMap<String, String> queryParams,
                             HashMap<String, String> appliedFilters, Object tag) {
        if (clear) {
            page = 0;
            loaded = 0;
            generation++;
        }
        int request = generation;
        // A copy, so that merging the filters leaves the caller's queryParams map unchanged. On a
        // key present in both maps the applied filter wins, because putAll runs last.
        HashMap<String, String> params = new HashMap<>(queryParams);
        params.putAll(appliedFilters);
        loading = true;
        // next is worked out before the call, and the success handler commits it as page only when
        // that reply arrives. A failed request leaves page as it was, so the same page is asked
        // for again.
        int next = page + 1;
        getCompositeDisposable().add(getDataManager().getCouponCourses(next, searchTerm, params)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(model -> {
                    if (request != generation) {
                        return;
                    }
                    loading = false;
                    page = next;
                    // A page whose course list is null still updates total but adds nothing to
                    // loaded.
                    total = model.getCourseList().getTotalCount();
                    if (model.getCourseList().getCourses() != null) {
                        loaded += model.getCourseList().getCourses().size();
                    }
                    if (isViewAttached()) {
                        // next == 1 tells the view to replace its list rather than append to it.
                        getMvpView().onCoursesLoaded(next == 1, model);
                    }
                }, error -> {
                    if (request != generation) {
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

    /**
     * For example, with a total of 45 and pages of 20, loaded is 40 after two pages, so this is
     * true. After the third page loaded is 45 and this is false.
     */
    public boolean isMoreAvailable() {
        return loaded < total;
    }

    public void fetchFilters(int tabCategoryId) {
        getCompositeDisposable().add(getDataManager().getCouponCourseFilters(tabCategoryId)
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
        StudentSelectionPresenter.save(this, StudentSelectionPresenter.saveCoupon(getDataManager(), coupon, edit),
                model -> getMvpView().onCouponCreated(model));
    }

    public void updateCouponCourses(JsonArray eventLog, String code) {
        StudentSelectionPresenter.save(this, getDataManager().updateCouponCourses(eventLog, code),
                model -> getMvpView().onCouponUpdated(model));
    }
}
