package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** The binding of video_top_menu_layout, the live video's top menu, included by VideoLiveBinding. */
public class VideoTopMenuBinding extends IncludedLayoutBinding {

    public VideoTopMenuBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
