package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** The binding of live_polling_layout, the live class's polling panel, included by VideoLiveBinding. */
public class LivePollingBinding extends IncludedLayoutBinding {

    public LivePollingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
