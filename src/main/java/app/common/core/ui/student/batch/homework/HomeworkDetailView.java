package app.common.core.ui.student.batch.homework;

import co.valmera.app.data.model.homework.AssignmentStudentDetail;
import co.valmera.app.ui.base.MvpView;

/** A student's assignment screen, as its presenter sees it. */
public interface HomeworkDetailView extends MvpView {

    void showAssignmentDetail(AssignmentStudentDetail assignmentDetail);

    void showSubmittedDialog(boolean isResubmit);

    void unlockSubmitButton();
}
