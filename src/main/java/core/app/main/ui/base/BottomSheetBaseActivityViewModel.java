/*
 * Holds the data manager, scheduler provider and activity component for the bottom-sheet host. All
 * three are set once in the constructor and only read back afterwards. BottomSheetPresenter builds
 * itself from getDataManager and getSchedulerProvider.
 */
package core.app.main.ui.base;

import androidx.lifecycle.ViewModel;

import javax.inject.Inject;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.ui.base.ActivityComponent;
import co.valmera.app.utils.rx.SchedulerProvider;

/** The view model of the bottom-sheet host: the graph, and what its presenter calls through. */
public class BottomSheetBaseActivityViewModel extends ViewModel {

    private final AppDataManager dataManager;
    private final SchedulerProvider schedulerProvider;
    private final ActivityComponent component;

    @Inject
    public BottomSheetBaseActivityViewModel(AppDataManager dataManager, SchedulerProvider schedulerProvider, ActivityComponent component) {
        this.dataManager = dataManager;
        this.schedulerProvider = schedulerProvider;
        this.component = component;
    }

    /**
     * The component the host can inject from. It is the same instance for as long as this view
     * model lives.
     */
    public ActivityComponent getActivityComponent() {
        return component;
    }

    public AppDataManager getDataManager() {
        return dataManager;
    }

    public SchedulerProvider getSchedulerProvider() {
        return schedulerProvider;
    }
}
