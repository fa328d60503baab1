/*
 * Holds the form's values for the view to read and set, including the start date, which defaults
 * to when the presenter is built. Each fetch replaces the course or subject list. A fetch can then
 * open the matching picker once its list is stored, so the picker sees the fresh list. The code
 * check reports progress and result through one view method, whose second argument is the inverse
 * of the availability answer.
 */
package co.valmera.app.ui.tutor.createbatch.batchinfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.base.NameId;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.utils.rx.SchedulerProvider;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;

/**
 * The batch-info step's state (the batch, its start date, the category's courses and subjects and
 * those chosen) and its calls: whether a batch code is free, and a category's courses and a
 * course's subjects.
 */
public class BatchInfoPresenter<V extends BatchInfoView> extends BasePresenter<V> {

    private BatchBaseModel batch;
    /**
     * Read through isEditMode. It is independent of isNewBatch, which checks the batch id instead.
     */
    private boolean updateMode;
    /**
     * Starts at the date and time of construction until setCreateDate replaces it.
     */
    private Calendar createDate = Calendar.getInstance();
    private ArrayList<NameId> categories;
    private ArrayList<NameId> courses;
    private ArrayList<NameId> subjects;
    private NameId selectedCourse;
    /**
     * The selected course and subjects are only stored here. fetchSubjects takes its course as an
     * argument, not from selectedCourse.
     */
    private ArrayList<NameId> selectedSubjects;

    @Inject
    public BatchInfoPresenter(AppDataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }

    public void checkBatchCode(String code) {
        // Called with true before the request, and with false after it on both outcomes.
        getMvpView().setBatchCodeStatus(true, false);
        getCompositeDisposable().add(getDataManager().isBatchCodeAvailable(code)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(available -> getMvpView().setBatchCodeStatus(false, !available), e -> {
                    getMvpView().setBatchCodeStatus(false, true);
                    getMvpView().onError(e.getMessage());
                }));
    }

    public void fetchCourses(NameId category, boolean openPicker) {
        // category must be non-null, since its id selects the courses.
        fetch(getDataManager().getCourses(category.getId()), list -> {
            courses = list;
            // The list is stored first, so the picker opened next sees it.
            if (openPicker) {
                getMvpView().openCourseSelection();
            }
        });
    }

    public void fetchSubjects(NameId course, boolean openPicker) {
        fetch(getDataManager().getSubjects(course.getId()), list -> {
            subjects = list;
            if (openPicker) {
                getMvpView().openSubjectSelection();
            }
        });
    }

    /**
     * Shared by both fetches. It shows progress, hands on a copy of the reply as an ArrayList for
     * the fields, and hides progress on either outcome.
     */
    private void fetch(Single<List<NameId>> call, Consumer<ArrayList<NameId>> then) {
        getMvpView().showProgress();
        getCompositeDisposable().add(call
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(list -> {
                    getMvpView().hideProgress();
                    // The new ArrayList is a copy, so the stored list is not the object the data
                    // layer returned.
                    then.accept(new ArrayList<>(list));
                }, e -> {
                    getMvpView().hideProgress();
                    getMvpView().onError(e.getMessage());
                }));
    }

    /** A batch not yet saved: the backend has given it no id. */
    public boolean isNewBatch() {
        return batch == null || batch.getBatchId() == 0;
    }

    public boolean isEditMode() {
        return updateMode;
    }

    public void setUpdateMode(boolean updateMode) {
        this.updateMode = updateMode;
    }

    public BatchBaseModel getBatch() {
        return batch;
    }

    public void setBatch(BatchBaseModel batch) {
        this.batch = batch;
    }

    public Calendar getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Calendar createDate) {
        this.createDate = createDate;
    }

    public ArrayList<NameId> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<NameId> categories) {
        this.categories = categories;
    }

    public ArrayList<NameId> getCourses() {
        return courses;
    }

    public void setCourses(ArrayList<NameId> courses) {
        this.courses = courses;
    }

    public ArrayList<NameId> getSubjects() {
        return subjects;
    }

    public void setSubjects(ArrayList<NameId> subjects) {
        this.subjects = subjects;
    }

    public NameId getSelectedCourse() {
        return selectedCourse;
    }

    public void setSelectedCourse(NameId selectedCourse) {
        this.selectedCourse = selectedCourse;
    }

    public ArrayList<NameId> getSelectedSubjects() {
        return selectedSubjects;
    }

    public void setSelectedSubjects(ArrayList<NameId> selectedSubjects) {
        this.selectedSubjects = selectedSubjects;
    }
}
