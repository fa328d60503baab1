/*
 * Wraps a Toolbar root as a view binding; bind casts whatever view it gets, so anything but a
 * Toolbar fails with ClassCastException.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/** The view binding of toolbar_layout (the footer of video_templates_fragment), in generated style. */
public final class ToolbarLayoutBinding implements ViewBinding {
    @NonNull
    private final Toolbar rootView;

    private ToolbarLayoutBinding(@NonNull Toolbar rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarLayoutBinding bind(@NonNull View rootView) {
        return new ToolbarLayoutBinding((Toolbar) rootView);
    }
}
