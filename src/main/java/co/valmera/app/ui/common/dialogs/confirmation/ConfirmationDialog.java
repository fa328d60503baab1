/*
 * Shows a two-button confirmation alert built from the four strings that newInstance stores in the
 * fragment's arguments, and tells the listener given to setListener which button was tapped. The
 * arguments are kept when the system recreates the fragment, but the listener is a plain field, so
 * it is null on a recreated instance until the caller sets it again.
 */
package co.valmera.app.ui.common.dialogs.confirmation;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import co.valmera.app.ui.common.dialogs.listeners.ConfirmationListener;

/** Asks the user to confirm: a title, an optional message, a negative and a positive button. */
public class ConfirmationDialog extends DialogFragment {

    public static final String TAG = "ConfirmationDialog";

    private ConfirmationListener listener;

    /**
     * The message may be null; the title and both button labels are stored as given, null
     * included.
     */
    public static ConfirmationDialog newInstance(String negative, String positive, String title,
                                                 @Nullable String message) {
        Bundle args = new Bundle();
        args.putString("negative", negative);
        args.putString("positive", positive);
        args.putString("title", title);
        args.putString("message", message);
        ConfirmationDialog dialog = new ConfirmationDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(ConfirmationListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setNegativeButton(args.getString("negative"), (dialog, which) -> {
                    // The listener is optional: with none set, tapping either button only closes
                    // the dialog.
                    if (listener != null) listener.onNegativeClick();
                })
                .setPositiveButton(args.getString("positive"), (dialog, which) -> {
                    if (listener != null) listener.onPositiveClick();
                })
                .create();
    }
}
