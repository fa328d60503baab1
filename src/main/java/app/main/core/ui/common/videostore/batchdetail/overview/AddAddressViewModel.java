/*
 * Sends a new or edited shipping address to the backend through the data manager and reports the
 * outcome through one LiveData of Resource values. Adding and updating both go through save. save
 * first posts loading, runs the request on the io scheduler, and posts success with the answer or
 * error with the throwable on the ui scheduler. Subscriptions are kept until the view model is
 * cleared.
 */
package app.main.core.ui.common.videostore.batchdetail.overview;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import javax.inject.Inject;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.ui.base.ActivityComponent;
import co.valmera.app.ui.base.Resource;
import co.valmera.app.ui.common.videostore.batchdetail.overview.AddShipmentAddressModel;
import co.valmera.app.utils.rx.SchedulerProvider;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

/** The address screen's view model: adds or updates the signed-in user's shipping address on the backend. */
public class AddAddressViewModel extends ViewModel {

    private final AppDataManager dataManager;
    private final SchedulerProvider schedulerProvider;
    private final ActivityComponent component;
    /**
     * Shared by add and update; if two saves overlap, observers are left with whichever answer
     * arrives last.
     */
    private final MutableLiveData<Resource<AddressResponse>> address = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Inject
    public AddAddressViewModel(AppDataManager dataManager, SchedulerProvider schedulerProvider, ActivityComponent component) {
        this.dataManager = dataManager;
        this.schedulerProvider = schedulerProvider;
        this.component = component;
    }

    public ActivityComponent getActivityComponent() {
        return component;
    }

    public LiveData<Resource<AddressResponse>> getAddressLiveData() {
        return address;
    }

    public void addAddress(AddShipmentAddressModel newAddress) {
        save(dataManager.addAddress(newAddress));
    }

    public void updateAddress(AddShipmentAddressModel newAddress, int addressId) {
        save(dataManager.updateAddress(addressId, newAddress));
    }

    private void save(Single<AddressResponse> call) {
        address.setValue(Resource.loading());
        disposables.add(call.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(answer -> address.setValue(Resource.success(answer)),
                        error -> address.setValue(Resource.error(error))));
    }

    @Override
    protected void onCleared() {
        // Disposing here drops answers still in flight, so no value is set after the view model is
        // gone.
        disposables.clear();
    }
}
