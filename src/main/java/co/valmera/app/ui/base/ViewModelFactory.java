/*
 * Serves ViewModelProvider's requests for view models by matching the asked class against four
 * injected providers and returning what that provider yields. The injection graph builds each view
 * model with its dependencies; create only chooses which provider to ask. ViewModelProvider calls
 * create only when its store holds no instance for that key yet.
 */
package co.valmera.app.ui.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import javax.inject.Inject;
import javax.inject.Provider;

import app.main.core.ui.common.videostore.batchdetail.overview.AddAddressViewModel;
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsViewModel;
import core.app.main.ui.base.BottomSheetBaseActivityViewModel;
import core.app.main.ui.base.viewmodel.MViewModel;

/** Creates the screens' view models from the graph; BaseActivity hands it on as vmFactory. */
public class ViewModelFactory implements ViewModelProvider.Factory {

    /**
     * One provider per supported view model. Adding a screen's view model needs a field here, a
     * constructor parameter and a branch in create.
     */
    private final Provider<MViewModel> mViewModel;
    private final Provider<BottomSheetBaseActivityViewModel> bottomSheetViewModel;
    private final Provider<BatchDetailsViewModel> batchDetailsViewModel;
    private final Provider<AddAddressViewModel> addAddressViewModel;

    @Inject
    public ViewModelFactory(Provider<MViewModel> mViewModel,
                            Provider<BottomSheetBaseActivityViewModel> bottomSheetViewModel,
                            Provider<BatchDetailsViewModel> batchDetailsViewModel,
                            Provider<AddAddressViewModel> addAddressViewModel) {
        this.mViewModel = mViewModel;
        this.bottomSheetViewModel = bottomSheetViewModel;
        this.batchDetailsViewModel = batchDetailsViewModel;
        this.addAddressViewModel = addAddressViewModel;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Matching is by exact class identity, so a subclass of a listed view model falls through
        // to the exception. cast checks the result against the asked type.
        if (modelClass == MViewModel.class) {
            return modelClass.cast(mViewModel.get());
        }
        if (modelClass == BottomSheetBaseActivityViewModel.class) {
            return modelClass.cast(bottomSheetViewModel.get());
        }
        if (modelClass == BatchDetailsViewModel.class) {
            return modelClass.cast(batchDetailsViewModel.get());
        }
        if (modelClass == AddAddressViewModel.class) {
            return modelClass.cast(addAddressViewModel.get());
        }
        // Any class without a branch, such as a newly added view model, fails here at runtime.
        throw new IllegalArgumentException("Unknown ViewModel " + modelClass.getName());
    }
}
