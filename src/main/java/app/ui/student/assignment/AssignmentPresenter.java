/*
 * Fetches a student's assignments through the data manager and reports them to the view. It also
 * fetches the batches and courses used as filter options. Unfiltered and filtered fetches share
 * load. load shows the refresh indicator and hands the request to the inherited call with a
 * success handler and a failure handler. It then picks the view callback from the result and from
 * which fetch started it.
 */
package app.ui.student.assignment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.inject.Inject;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.utils.AppConstants;
import co.valmera.app.utils.rx.SchedulerProvider;
import io.reactivex.Single;

/** Loads a student's assignments (all, or narrowed by the tab's filters) and the filters' batches and courses. */
public class AssignmentPresenter<V extends AssignmentView> extends BasePresenter<V> {

    @Inject
    public AssignmentPresenter(AppDataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }

    public void fetchAssignments(int userId, Integer tabCategory) {
        // Passing null for every filter argument asks for the unfiltered list of this tab
        // category.
        load(getDataManager().getStudentAssignments(userId, tabCategory, null, null, null, null, null), false);
    }

    public void fetchFilteredAssignments(int userId, Integer tabCategory, HashSet<Integer> batchIds, HashSet<Integer> courseIds,
                                         String startDate, String endDate, HashSet<Integer> testTypes) {
        load(getDataManager().getStudentAssignments(userId, tabCategory, batchIds, courseIds, startDate, endDate, testTypes), true);
    }

    private void load(Single<List<AssignmentModel>> single, boolean filtered) {
        // Shown before the request; both the success path and the failure path hide it again.
        getMvpView().showRefreshing();
        call(single, assignments -> {
            getMvpView().hideRefreshing();
            // An empty result goes to onNoAssignments whether filtered or not. Otherwise, filtered
            // results go to onAssignmentsLoaded and unfiltered ones to showAssignments, each as a
            // new ArrayList, since the view takes that type.
            if (assignments.isEmpty()) {
                getMvpView().onNoAssignments();
            } else if (filtered) {
                getMvpView().onAssignmentsLoaded(new ArrayList<>(assignments));
            } else {
                getMvpView().showAssignments(new ArrayList<>(assignments));
            }
        }, this::onFailed);
    }

    /**
     * Unlike load, these lookups do not show the refresh indicator, yet on failure onFailed still
     * calls hideRefreshing.
     */
    public void fetchFilterBatches(int userId, int type) {
        call(getDataManager().getStudentBatches(userId, type), batches -> getMvpView().showBatches(new ArrayList<>(batches)),
                this::onFailed);
    }

    public void fetchFilterCourses(int userId, int type) {
        call(getDataManager().getStudentCourses(userId, type), courses -> getMvpView().showCourses(new ArrayList<>(courses)),
                this::onFailed);
    }

    /**
     * The error itself is dropped; the view gets onError with null.
     */
    private void onFailed(Throwable error) {
        getMvpView().hideRefreshing();
        getMvpView().onError(null);
    }

    public boolean isTutor() {
        // Compares the current user's type with the TUTOR role's value; isParent does the same for
        // PARENT.
        return getDataManager().getCurrentUser().getType() == AppConstants.ROLE_TYPE.TUTOR.getValue();
    }

    public boolean isParent() {
        return getDataManager().getCurrentUser().getType() == AppConstants.ROLE_TYPE.PARENT.getValue();
    }
}
