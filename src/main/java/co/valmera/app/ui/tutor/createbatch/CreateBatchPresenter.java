/*
 * Sends one create request and reports the new batch's code and the duplicate flag to the view.
 * The stored code is passed as the source batch only when duplicate mode is on. The code and the
 * flag must be set before createBatch is called. The flag is read again when the reply arrives, so
 * changing it during the request changes what the view is told.
 */
package co.valmera.app.ui.tutor.createbatch;

import java.util.ArrayList;

import javax.inject.Inject;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.base.StudentBaseModel;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.utils.rx.SchedulerProvider;

/** Creates a batch, or a duplicate of the batch with the given code taking the students chosen. */
public class CreateBatchPresenter<V extends CreateBatchView> extends BasePresenter<V> {

    private String batchCode;
    private boolean isDuplicate;

    @Inject
    public CreateBatchPresenter(AppDataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }

    public void setBatchCode(String batchCode) {
        this.batchCode = batchCode;
    }

    public void setDuplicate(boolean duplicate) {
        isDuplicate = duplicate;
    }

    public boolean isTrackingEnabled() {
        return true;
    }

    public void createBatch(BatchBaseModel batch, ArrayList<StudentBaseModel> students) {
        getMvpView().showLoading();
        // A null code requests a plain new batch, even if setBatchCode was called.
        getCompositeDisposable().add(getDataManager()
                .createBatch(batch, isDuplicate ? batchCode : null, students)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(created -> {
                    // Loading is hidden on both outcomes before the view is told.
                    getMvpView().hideLoading();
                    getMvpView().onBatchCreated(created.getBatchCode(), isDuplicate);
                }, e -> {
                    getMvpView().hideLoading();
                    getMvpView().onError(e.getMessage());
                }));
    }
}
