package co.valmera.app.ui.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import javax.inject.Inject;
import javax.inject.Provider;

import co.valmera.app.ui.tutor.batchdetails.BatchDetailsViewModel;
import core.app.main.ui.base.BottomSheetBaseActivityViewModel;
import core.app.main.ui.base.viewmodel.MViewModel;

/** Creates the screens' view models from the graph; BaseActivity hands it on as vmFactory. */
public class ViewModelFactory implements ViewModelProvider.Factory {

    private final Provider<MViewModel> mViewModel;
    private final Provider<BottomSheetBaseActivityViewModel> bottomSheetViewModel;
    private final Provider<BatchDetailsViewModel> batchDetailsViewModel;

    @Inject
    public ViewModelFactory(Provider<MViewModel> mViewModel,
                            Provider<BottomSheetBaseActivityViewModel> bottomSheetViewModel,
                            Provider<BatchDetailsViewModel> batchDetailsViewModel) {
        this.mViewModel = mViewModel;
        this.bottomSheetViewModel = bottomSheetViewModel;
        this.batchDetailsViewModel = batchDetailsViewModel;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (modelClass == MViewModel.class) {
            return modelClass.cast(mViewModel.get());
        }
        if (modelClass == BottomSheetBaseActivityViewModel.class) {
            return modelClass.cast(bottomSheetViewModel.get());
        }
        if (modelClass == BatchDetailsViewModel.class) {
            return modelClass.cast(batchDetailsViewModel.get());
        }
        throw new IllegalArgumentException("Unknown ViewModel " + modelClass.getName());
    }
}
