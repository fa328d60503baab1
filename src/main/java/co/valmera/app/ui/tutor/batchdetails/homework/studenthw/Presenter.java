/*
 * Drives the tutor's review of one student's homework. Each action starts a backend call through
 * the base presenter's call helper and passes the result to the view. A failure from any of them
 * goes through fail, which hides loading and shows the error message. The remaining methods are
 * small lookups for attaching files.
 */
package co.valmera.app.ui.tutor.batchdetails.homework.studenthw;

import com.google.gson.JsonObject;

import javax.inject.Inject;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.utils.FileUtils;
import co.valmera.app.utils.rx.SchedulerProvider;
import co.valmera.gravity.R;

/** A tutor reviews one student's homework: loads the submission, saves the grade, reminds the student. */
public class Presenter<V extends ActivityView> extends BasePresenter<V> {

    private String batchId;

    @Inject
    public Presenter(AppDataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void fetchStudentDetail(int hwId, int studentHwId) {
        getMvpView().showLoading();
        call(getDataManager().getStudentSubmission(hwId, studentHwId), detail -> {
            getMvpView().hideLoading();
            getMvpView().showStudentDetail(detail);
        }, this::fail);
    }

    public void updateStudentHomework(int hwId, int studentHwId, JsonObject review) {
        getMvpView().showLoading();
        // The save returns only completion, so toSingleDefault(true) turns it into a single value
        // that call's success callback can take.
        call(getDataManager().updateStudentHomework(hwId, studentHwId, review).toSingleDefault(true), done -> {
            getMvpView().hideLoading();
            getMvpView().onSaveSuccess();
        }, this::fail);
    }

    public void remindToSubmit(int hwId, int studentHwId) {
        // No loading is shown for a reminder, but a failure still calls hideLoading through fail.
        call(getDataManager().remindToSubmit(hwId, studentHwId).toSingleDefault(true),
                done -> getMvpView().showMessage(R.string.reminder_sent),
                this::fail);
    }

    private void fail(Throwable error) {
        getMvpView().hideLoading();
        getMvpView().onError(errorMessage(error));
    }

    /** The file's MIME type by its name, empty when unknown. */
    public String getFileType(String path) {
        // A null path, or a name with no known type, gives the empty string rather than null.
        String type = path != null ? FileUtils.getMimeType(path) : null;
        return type != null ? type : "";
    }

    public String[] getPermissions(String... permissions) {
        return permissions;
    }

    /** Whether voice memos may be attached (AppConstants.STATUS; the session says). */
    public int getVoiceNoteStatus() {
        return getDataManager().getVoiceMemoStatus();
    }
}
