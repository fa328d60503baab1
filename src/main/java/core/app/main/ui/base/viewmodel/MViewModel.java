/*
 * Loads the batch list and publishes its state through LiveData. fetchData first sets loading,
 * then success with the batches or error with the throwable. The call runs on the io scheduler and
 * its result is set on the main thread, which setValue requires. Every subscription goes into one
 * CompositeDisposable that is cleared with the view model.
 */
package core.app.main.ui.base.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import javax.inject.Inject;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.batch.list.BatchList;
import co.valmera.app.ui.base.ActivityComponent;
import co.valmera.app.ui.base.Resource;
import co.valmera.app.utils.rx.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

/** The view model of the MVVM test screen: loads the batches and hands on their state. */
public class MViewModel extends ViewModel {

    private final AppDataManager dataManager;
    private final SchedulerProvider schedulerProvider;
    private final ActivityComponent component;
    /**
     * Exposed as read-only LiveData by getDataState, so only this class sets its values.
     */
    private final MutableLiveData<Resource<List<BatchList>>> dataState = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Inject
    public MViewModel(AppDataManager dataManager, SchedulerProvider schedulerProvider, ActivityComponent component) {
        this.dataManager = dataManager;
        this.schedulerProvider = schedulerProvider;
        this.component = component;
    }

    public ActivityComponent getActivityComponent() {
        return component;
    }

    public LiveData<Resource<List<BatchList>>> getDataState() {
        return dataState;
    }

    /**
     * Must be called on the main thread, because the loading state is set with setValue before
     * subscribing. Each call adds a new subscription, and earlier ones are not cancelled by it.
     */
    public void fetchData() {
        dataState.setValue(Resource.loading());
        disposables.add(dataManager.getBatches()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(batches -> dataState.setValue(Resource.success(batches)),
                        error -> dataState.setValue(Resource.error(error))));
    }

    @Override
    protected void onCleared() {
        // Disposes every pending call, so no reply sets the state after the view model has been
        // cleared.
        disposables.clear();
    }
}
