package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The view binding of the header layout (included by video_templates_fragment), in generated style. */
public final class HeaderBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private HeaderBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HeaderBinding bind(@NonNull View rootView) {
        return new HeaderBinding((FrameLayout) rootView);
    }
}
