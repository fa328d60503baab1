/*
 * The presenter for a student's assignment screen. fetchAssignmentDetail loads one homework and
 * shows it. Submitting and resubmitting both call submitHomework. They differ only in the
 * removed-answers list (null on a first submission) and in the flag passed to showSubmittedDialog.
 * Each request shows loading and hides it on both success and failure.
 */
package app.common.core.ui.student.batch.homework;

import java.util.ArrayList;

import javax.inject.Inject;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.notices.history.Attachment;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.utils.AppConstants;
import co.valmera.app.utils.FileUtils;
import co.valmera.app.utils.rx.SchedulerProvider;
import io.reactivex.Single;

/** A student's assignment: loads it and (re)submits the student's answers. */
public class MvpPresenter<V extends HomeworkDetailView> extends BasePresenter<V> {

    @Inject
    public MvpPresenter(AppDataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }

    public void fetchAssignmentDetail(int homeworkId) {
        getMvpView().showLoading();
        call(getDataManager().getStudentHomework(homeworkId), detail -> {
            getMvpView().hideLoading();
            getMvpView().showAssignmentDetail(detail);
        }, error -> {
            getMvpView().hideLoading();
            getMvpView().onError(null);
        });
    }

    public void submitAssignment(int homeworkId, ArrayList<Attachment> answers) {
        // Passing null for the removed answers, together with the false flag, marks this as the
        // first submission.
        submit(getDataManager().submitHomework(homeworkId, answers, null), false);
    }

    public void resubmitAssignment(int homeworkId, ArrayList<Attachment> answers, ArrayList<Attachment> removedAnswers) {
        // The answers the student took out are sent along, and the view is told that this was a
        // resubmission.
        submit(getDataManager().submitHomework(homeworkId, answers, removedAnswers), true);
    }

    private void submit(Single<?> call, boolean isResubmit) {
        getMvpView().showLoading();
        call(call, done -> {
            getMvpView().hideLoading();
            getMvpView().showSubmittedDialog(isResubmit);
        }, error -> {
            getMvpView().hideLoading();
            // Re-enables the submit button after a failure so the student can try again.
            getMvpView().unlockSubmitButton();
            getMvpView().onError(null);
        });
    }

    /** A parent, who only reads the child's answers. */
    public boolean isParentLogin() {
        // Compares the current user's role value with the PARENT role value.
        return getDataManager().getCurrentUser().getType() == AppConstants.ROLE_TYPE.PARENT.getValue();
    }

    public String[] getPermissionRequests(String... permissions) {
        // Returns the given array unchanged.
        return permissions;
    }

    /** Whether voice memos may be answered with (AppConstants.STATUS; the session says). */
    public int getVoiceMemoStatus() {
        return getDataManager().getVoiceMemoStatus();
    }

    public String getMimeType(String path) {
        return FileUtils.getMimeType(path);
    }
}
