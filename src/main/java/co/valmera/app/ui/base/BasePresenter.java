package co.valmera.app.ui.base;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.utils.rx.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

import co.valmera.app.data.model.base.OrganizationModel;
import co.valmera.app.data.model.base.UserBaseModel;

/**
 * The base of the screens' presenters: the data manager, the schedulers and the calls under way,
 * which are disposed of when the view detaches.
 */
public class BasePresenter<V extends MvpView> implements MvpPresenter<V> {

    private final AppDataManager dataManager;
    private final SchedulerProvider schedulerProvider;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private V mvpView;

    @Inject
    public BasePresenter(AppDataManager dataManager, SchedulerProvider schedulerProvider) {
        this.dataManager = dataManager;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public void onAttach(V mvpView) {
        this.mvpView = mvpView;
    }

    @Override
    public void onDetach() {
        compositeDisposable.clear();
        mvpView = null;
    }

    public boolean isViewAttached() {
        return mvpView != null;
    }

    public V getMvpView() {
        return mvpView;
    }

    public AppDataManager getDataManager() {
        return dataManager;
    }

    public SchedulerProvider getSchedulerProvider() {
        return schedulerProvider;
    }

    /** The signed-in user. */
    public UserBaseModel getLoggedInUser() {
        return dataManager.getCurrentUser();
    }

    /** The signed-in user's institute; null when none. */
    public OrganizationModel getOrganizationVersion() {
        return dataManager.getOrganization();
    }

    public String getUserEmail() {
        return dataManager.getUserWithContacts().getEmail();
    }

    public String getUserMobile() {
        return dataManager.getUserWithContacts().getMobile();
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }
}
