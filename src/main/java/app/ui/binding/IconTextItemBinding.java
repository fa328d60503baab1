/*
 * Holds typed references to an icon image and a text view under a ConstraintLayout root. It builds
 * them from a view that is already inflated, by looking each child up by id; with no inflate
 * method here, the caller inflates the layout first.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.visa.R;

public final class IconTextItemBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final ImageView icon;
    public final TextView itemText;

    public IconTextItemBinding(ConstraintLayout root, ImageView icon, TextView itemText) {
        this.root = root;
        this.icon = icon;
        this.itemText = itemText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static IconTextItemBinding bind(@NonNull View view) {
        int id;
        id = R.id.icon;
        ImageView icon = (ImageView) view.findViewById(id);
        if (icon != null) {
            id = co.valmera.gravity.R.id.item_text;
            TextView itemText = (TextView) view.findViewById(id);
            if (itemText != null) {
                // The cast throws ClassCastException, not the missing-view error, if the given
                // view is not a ConstraintLayout.
                return new IconTextItemBinding((ConstraintLayout) view, icon, itemText);
            }
        }
        // Reached only after a lookup returned null; id still holds the id that failed, so the
        // message names that view.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
