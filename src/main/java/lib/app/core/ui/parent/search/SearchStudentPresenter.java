/*
 * Backs a parent's student search. fetchStudents and linkStudent run data-manager calls on the io
 * scheduler and report to the view on the ui scheduler, and each subscription is held in the
 * presenter's composite disposable. Results and errors reach the view only while it is attached.
 * The linked-student list and the current user are read and written straight through the data
 * manager.
 */
package lib.app.core.ui.parent.search;

import java.util.ArrayList;

import javax.inject.Inject;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.base.StudentBaseModel;
import co.valmera.app.data.model.base.UserBaseModel;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.utils.rx.SchedulerProvider;

/** Searches students for a parent and links one, after the parent verified the student's contact. */
public class SearchStudentPresenter<V extends SearchStudentView> extends BasePresenter<V> {

    @Inject
    public SearchStudentPresenter(AppDataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }

    /** The students this parent has linked, kept in the session. */
    public ArrayList<StudentBaseModel> getLinkedStudents() {
        return getDataManager().getLinkedStudents();
    }

    public void addLinkedStudent(StudentBaseModel student) {
        getDataManager().addLinkedStudent(student);
    }

    public UserBaseModel getCurrentUser() {
        return getDataManager().getCurrentUser();
    }

    /** A mobile as verification takes it: "+91" and the last 10 digits. */
    public String formatMobile(String mobile) {
        // Strips everything but digits, so "+91 98765-43210" becomes "919876543210".
        String digits = mobile.replaceAll("[^0-9]", "");
        // Keeps the last 10 digits, giving "+919876543210" for that example; with fewer than 10
        // digits the start index is negative and substring throws.
        return "+91" + digits.substring(digits.length() - 10);
    }

    public void fetchStudents(String query) {
        getCompositeDisposable().add(getDataManager().searchStudents(query)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(students -> {
                    // Copies the results into a new ArrayList, the type onStudentsFound takes.
                    if (isViewAttached()) getMvpView().onStudentsFound(new ArrayList<>(students));
                }, error -> {
                    if (isViewAttached()) getMvpView().onError(error.getMessage());
                }));
    }

    public void linkStudent(int studentId, String otpToken) {
        // Loading is shown at once; both callbacks below hide it, but only if the view is still
        // attached.
        getMvpView().showLoading();
        getCompositeDisposable().add(getDataManager().linkStudent(studentId, otpToken)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(() -> {
                    if (!isViewAttached()) return;
                    getMvpView().hideLoading();
                    getMvpView().onStudentLinked();
                }, error -> {
                    if (!isViewAttached()) return;
                    getMvpView().hideLoading();
                    getMvpView().onError(error.getMessage());
                }));
    }
}
