/*
 * Keeps the batch screen's backend state. Four fetch methods each send one request through load,
 * which publishes loading and then success or error into that request's LiveData; the screen
 * observes the matching getters. The other methods answer synchronously from dataManager's session
 * and settings, from runtime permission checks, or from simple formatting of their arguments.
 * Every subscription goes into disposables, which are cleared when the view model is cleared.
 */
package co.valmera.app.ui.tutor.batchdetails;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Patterns;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.base.UserBaseModel;
import co.valmera.app.data.model.batch.list.BatchList;
import co.valmera.app.data.model.batch.list.ResourceStatusResponseModel;
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings;
import co.valmera.app.data.model.days.Day;
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails;
import co.valmera.app.ui.base.ActivityComponent;
import co.valmera.app.ui.base.Resource;
import co.valmera.app.utils.AppConstants;
import co.valmera.app.utils.rx.SchedulerProvider;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import rebus.permissionutils.PermissionEnum;

/**
 * The batch screen's view model: loads a batch's details, its tabs' order, its share link and a
 * video's status from the backend and hands on their state; answers from the session who the user
 * is.
 */
public class BatchDetailsViewModel extends ViewModel {

    private final Context context;
    private final AppDataManager dataManager;
    private final SchedulerProvider schedulerProvider;
    private final ActivityComponent component;
    /**
     * Each of these holds the latest state of one request; a new fetch of the same kind replaces
     * it.
     */
    private final MutableLiveData<Resource<BatchList>> batchDetails = new MutableLiveData<>();
    private final MutableLiveData<Resource<BatchTabsOrderSettings>> tabsOrder = new MutableLiveData<>();
    private final MutableLiveData<Resource<String>> shareLink = new MutableLiveData<>();
    private final MutableLiveData<Resource<ResourceStatusResponseModel>> resourceStatus = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Inject
    public BatchDetailsViewModel(Context context, AppDataManager dataManager, SchedulerProvider schedulerProvider,
                                 ActivityComponent component) {
        this.context = context;
        this.dataManager = dataManager;
        this.schedulerProvider = schedulerProvider;
        this.component = component;
    }

    public void fetchBatchDetails(String batchCode) {
        load(batchDetails, dataManager.getBatchDetails(batchCode));
    }

    public void fetchTabsOrder(String batchCode) {
        load(tabsOrder, dataManager.getBatchTabsOrder(batchCode));
    }

    public void fetchShareLink(String batchCode) {
        load(shareLink, dataManager.getBatchShareLink(batchCode));
    }

    public void fetchResourceStatus(String resourceId, String batchCode) {
        load(resourceStatus, dataManager.getResourceStatus(resourceId, batchCode));
    }

    /**
     * Loading is published at once, and the result is delivered on the ui scheduler, since
     * setValue must run on the main thread. A repeated fetch does not cancel the earlier one, so
     * whichever response arrives last is what the LiveData keeps.
     */
    private <T> void load(MutableLiveData<Resource<T>> state, Single<T> call) {
        state.setValue(Resource.loading());
        disposables.add(call.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(data -> state.setValue(Resource.success(data)),
                        error -> state.setValue(Resource.error(error))));
    }

    public LiveData<Resource<BatchList>> getBatchDetailsLiveData() {
        return batchDetails;
    }

    public LiveData<Resource<BatchTabsOrderSettings>> getTabsOrderLiveData() {
        return tabsOrder;
    }

    public LiveData<Resource<String>> getShareLinkLiveData() {
        return shareLink;
    }

    public LiveData<Resource<ResourceStatusResponseModel>> getResourceStatusLiveData() {
        return resourceStatus;
    }

    /** Whether the signed-in tutor owns the batch of this owner id. */
    public boolean isBatchOwner(Integer ownerId) {
        // A null owner id always gives false.
        return ownerId != null && ownerId == dataManager.getTutorId();
    }

    public boolean isResourcesEnabled() {
        return dataManager.isResourcesEnabled();
    }

    public boolean isTutor() {
        // Compares the current user's type code with the tutor role's value.
        return dataManager.getCurrentUser().getType() == AppConstants.ROLE_TYPE.TUTOR.getValue();
    }

    public boolean isTutorPremium() {
        return dataManager.isTutorPremium();
    }

    /** The permissions of these not yet granted. */
    public PermissionEnum[] checkPermissions(String... permissions) {
        // For example, if camera access is granted and storage is not, the result holds only
        // storage's enum; with no arguments the result is an empty array.
        List<PermissionEnum> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(PermissionEnum.fromManifestPermission(permission));
            }
        }
        return missing.toArray(new PermissionEnum[0]);
    }

    public ActivityComponent getActivityComponent() {
        return component;
    }

    /** The selected days' names, e.g. "Mon, Wed, Fri". */
    public String formatDays(ArrayList<Day> days) {
        // Unselected days are skipped; if none are selected the result is the empty string.
        List<String> names = new ArrayList<>();
        for (Day day : days) {
            if (day.isSelected()) {
                names.add(day.getDayText());
            }
        }
        return String.join(", ", names);
    }

    public boolean isShareLinkValid(String link) {
        // Surrounding whitespace is ignored before the whole link is matched against Android's web
        // URL pattern.
        return Patterns.WEB_URL.matcher(link.trim()).matches();
    }

    public OrganizationDetails getOrganizationDetails() {
        return dataManager.getOrganizationDetails();
    }

    public UserBaseModel getCurrentUser() {
        return dataManager.getCurrentUser();
    }

    @Override
    protected void onCleared() {
        // Disposing the pending requests stops them from writing into LiveData after the screen is
        // gone.
        disposables.clear();
    }
}
