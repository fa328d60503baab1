/*
 * Requests a student's performance for one profile sub-tab and hands the response to the view
 * between showLoading and hideLoading. The first request leaves every filter null; later ones pass
 * the chosen batches, courses, date range and test types. It also fetches the student's batches
 * and courses for the filter choices, and turns batches into bottom sheet items. Every failure
 * goes through onFailed, and two role checks read the signed-in user's type.
 */
package app.performance.filter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.inject.Inject;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel;
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO;
import co.valmera.app.utils.AppConstants;
import co.valmera.app.utils.rx.SchedulerProvider;
import io.reactivex.Single;

/** Loads a student's tests in a profile sub-tab (all, or narrowed by the filters) and the filters' batches and courses. */
public class PerformancePresenter<V extends PerformanceView> extends BasePresenter<V> {

    @Inject
    public PerformancePresenter(AppDataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }

    /** The sub-tab's first load: all its tests, no filter applied. */
    public void loadFilters(Integer userId, Integer tabCategory, Integer subTabId) {
        // Without a user id no request is made, and the view shows its empty state with no loading
        // shown.
        if (userId == null) {
            getMvpView().showEmptyState();
            return;
        }
        // Null batches, courses, dates and test types ask for the unfiltered list.
        load(getDataManager().getStudentPerformance(userId, tabCategory, subTabId, null, null, null, null, null));
    }

    public void getPerformance(int userId, int tabCategory, int subTabId, HashSet<Integer> batchIds, HashSet<Integer> courseIds,
                               String startDate, String endDate, HashSet<Integer> testTypes) {
        load(getDataManager().getStudentPerformance(userId, tabCategory, subTabId, batchIds, courseIds, startDate, endDate, testTypes));
    }

    private void load(Single<PerformanceResponseModel> single) {
        getMvpView().showLoading();
        // Loading is hidden before the data is shown. On failure, onFailed hides it instead.
        call(single, performance -> {
            getMvpView().hideLoading();
            getMvpView().showPerformance(performance);
        }, this::onFailed);
    }

    public void getBatchPerformance(int userId, int type) {
        // The view takes an ArrayList, so the result is copied into one.
        call(getDataManager().getStudentBatches(userId, type), batches -> getMvpView().onBatchesReceived(new ArrayList<>(batches)),
                this::onFailed);
    }

    public void getCoursePerformance(int userId, int type) {
        call(getDataManager().getStudentCourses(userId, type), courses -> getMvpView().showCourses(new ArrayList<>(courses)),
                this::onFailed);
    }

    /** The batches as the filter sheet lists them. */
    public void onBatchesReceived(ArrayList<BatchProgressModel> batches) {
        List<MyBottomSheetDTO> items = new ArrayList<>(batches.size());
        for (BatchProgressModel batch : batches) {
            // One sheet item per batch, in the order received, carrying its name and batch id.
            items.add(new MyBottomSheetDTO(batch.getName(), null, batch.getBatchId()));
        }
        getMvpView().showFilterItems(items);
    }

    private void onFailed(Throwable error) {
        getMvpView().hideLoading();
        // hideLoading is also called after batch and course requests, which never showed loading;
        // the view gets a null message.
        getMvpView().onError(null);
    }

    /** A tutor looks at a student who has taken none of the tests. */
    public boolean isNoAttempts() {
        // Decided only by the signed-in user's role being tutor.
        return getDataManager().getCurrentUser().getType() == AppConstants.ROLE_TYPE.TUTOR.getValue();
    }

    /** A parent looks at their child's tests. */
    public boolean isWardView() {
        return getDataManager().getCurrentUser().getType() == AppConstants.ROLE_TYPE.PARENT.getValue();
    }
}
