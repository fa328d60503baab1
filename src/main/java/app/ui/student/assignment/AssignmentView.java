/*
 * Callbacks the assignments presenter drives: lists of assignments, batches and courses, a signal
 * for an empty result, and showing or hiding the refresh indicator.
 */
package app.ui.student.assignment;

import java.util.ArrayList;

import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel;
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel;
import co.valmera.app.data.model.studentprofile.course.CourseModel;
import co.valmera.app.ui.base.MvpView;

/** The student profile's assignments tab, as its presenter sees it. */
public interface AssignmentView extends MvpView {

    void showAssignments(ArrayList<AssignmentModel> assignments);

    void showBatches(ArrayList<BatchProgressModel> batches);

    void showCourses(ArrayList<CourseModel> courses);

    void refreshAssignments();

    /**
     * Called with filtered results; showAssignments receives unfiltered ones.
     */
    void onAssignmentsLoaded(ArrayList<AssignmentModel> assignments);

    void onNoAssignments();

    void showRefreshing();

    void hideRefreshing();
}
