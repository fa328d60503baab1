package co.valmera.app.ui.base;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.utils.LogUtils;
import co.valmera.app.utils.rx.SchedulerProvider;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import javax.inject.Inject;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import retrofit2.HttpException;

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

    /**
     * Runs the call on the io scheduler and hands its answer, or its failure, over on the ui
     * scheduler, while the view is still attached.
     */
    protected <T> void call(Single<T> single, Consumer<T> onAnswer, Consumer<Throwable> onFailure) {
        compositeDisposable.add(single
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(answer -> {
                    if (isViewAttached()) {
                        onAnswer.accept(answer);
                    }
                }, error -> {
                    if (isViewAttached()) {
                        onFailure.accept(error);
                    }
                }));
    }

    /** The backend's message for a refused call; null when it gives none. */
    public static String errorMessage(Throwable error) {
        try {
            if (error instanceof HttpException) {
                JsonElement message = JsonParser.parseString(((HttpException) error).response().errorBody().string())
                        .getAsJsonObject().get("message");
                return message != null ? message.getAsString() : null;
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return null;
    }
}
