/*
 * Wraps an already inflated no-connection view whose root is a LinearLayout. There is no
 * inflate(), so callers pass that view to bind(), which looks up the message TextView inside it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import co.valmera.gravity.R;

public final class NoConnectionBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout llNoConnection;

    @NonNull
    public final TextView tvNoConnectionMsg;

    public NoConnectionBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llNoConnection, @NonNull TextView tvNoConnectionMsg) {
        this.rootView = rootView;
        this.llNoConnection = llNoConnection;
        this.tvNoConnectionMsg = tvNoConnectionMsg;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NoConnectionBinding bind(@NonNull View rootView) {
        // llNoConnection is the root view itself, so rootView and llNoConnection end up as the
        // same object; the cast throws ClassCastException if the root is not a LinearLayout.
        LinearLayout llNoConnection = (LinearLayout) rootView;

        int id = R.id.tv_no_connection_msg;
        TextView tvNoConnectionMsg = (TextView) rootView.findViewById(id);
        if (tvNoConnectionMsg == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new NoConnectionBinding((LinearLayout) rootView, llNoConnection, tvNoConnectionMsg);
    }
}
