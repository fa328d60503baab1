/*
 * Lists what the performance tab's presenter calls on the screen: the performance response, an
 * empty state, the student's batches and courses, and the filter items built from batches.
 */
package app.performance.filter;

import java.util.ArrayList;
import java.util.List;

import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel;
import co.valmera.app.data.model.studentprofile.course.CourseModel;
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel;
import co.valmera.app.ui.base.MvpView;
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO;

/** The student profile's performance tab, as its presenter sees it. */
public interface PerformanceView extends MvpView {

    void showFilterItems(List<MyBottomSheetDTO> items);

    void onBatchesReceived(ArrayList<BatchProgressModel> batches);

    void showCourses(ArrayList<CourseModel> courses);

    void showEmptyState();

    void showPerformance(PerformanceResponseModel performanceResponseModel);
}
