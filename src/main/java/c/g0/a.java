package c.g0;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * The view-binding type that 22 binding classes implement under this shortened name: {@link #a()}
 * gives the binding's root view, as androidx.viewbinding.ViewBinding's getRoot() does.
 */
public interface a {

    @NonNull
    View a();
}
