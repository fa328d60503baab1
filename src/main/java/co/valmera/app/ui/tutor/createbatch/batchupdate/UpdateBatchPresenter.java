/*
 * Runs the update on the io scheduler and hands the saved batch, or the error's message, to the
 * view on the ui scheduler.
 */
package co.valmera.app.ui.tutor.createbatch.batchupdate;

import javax.inject.Inject;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.utils.rx.SchedulerProvider;

/** Saves a batch's edited info over the batch with the given code. */
public class UpdateBatchPresenter<V extends UpdateBatchView> extends BasePresenter<V> {

    @Inject
    public UpdateBatchPresenter(AppDataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }

    /**
     * showLoading is called before subscribing. Both the success and error handlers call
     * hideLoading before notifying the view, so the loading state ends on either outcome.
     */
    public void updateBatch(String batchCode, BatchBaseModel batch) {
        getMvpView().showLoading();
        // The subscription is added to the presenter's composite disposable rather than held
        // alone.
        getCompositeDisposable().add(getDataManager().updateBatch(batchCode, batch)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(updated -> {
                    getMvpView().hideLoading();
                    getMvpView().onBatchUpdated(updated);
                }, e -> {
                    getMvpView().hideLoading();
                    getMvpView().onError(e.getMessage());
                }));
    }
}
