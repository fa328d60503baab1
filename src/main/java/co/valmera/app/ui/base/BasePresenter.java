package co.valmera.app.ui.base;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.utils.rx.SchedulerProvider;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * The base of the screens' presenters: the data manager, the schedulers and the calls under way,
 * which are disposed of when the view detaches.
 */
public class BasePresenter<V extends MvpView> implements MvpPresenter<V> {

    private final AppDataManager dataManager;
    private final SchedulerProvider schedulerProvider;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private V mvpView;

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
}
