/*
 * Binds the layout_options_item row, a LinearLayout whose single required child is the name
 * TextView. inflate() creates the row and passes its root to bind(), which checks that tvName
 * exists and returns the binding or throws naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.valmera.gravity.R;

public final class OptionsItemBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout llContainer;

    @NonNull
    public final TextView tvName;

    public OptionsItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llContainer,
            @NonNull TextView tvName) {
        this.rootView = rootView;
        this.llContainer = llContainer;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OptionsItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_options_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OptionsItemBinding bind(@NonNull View rootView) {
        // llContainer is not searched for: it is the root cast to LinearLayout, so getRoot() and
        // llContainer return the same view.
        LinearLayout llContainer = (LinearLayout) rootView;

        // Only tvName is required here; if it is absent, the NullPointerException carries the
        // resource name of R.id.tvName.
        int id = R.id.tvName;
        TextView tvName = (TextView) rootView.findViewById(id);
        if (tvName == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new OptionsItemBinding((LinearLayout) rootView, llContainer, tvName);
    }
}
