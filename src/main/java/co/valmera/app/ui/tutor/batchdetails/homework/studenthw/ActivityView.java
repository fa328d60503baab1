package co.valmera.app.ui.tutor.batchdetails.homework.studenthw;

import androidx.annotation.StringRes;

import co.valmera.app.data.model.homework.AssignmentStudentDetail;
import co.valmera.app.ui.base.MvpView;

/** The tutor's review of one student's homework, as its presenter sees it. */
public interface ActivityView extends MvpView {

    void showStudentDetail(AssignmentStudentDetail detail);

    void onSaveSuccess();

    void onBackRequested();

    void showMessage(@StringRes int message);
}
