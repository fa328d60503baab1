/*
 * An AlertDialog with an icon, title, message and confirm button, plus an optional cancel button.
 * It passes back the int tag it was built with, so one listener can tell several dialogs apart.
 * The two shorter constructors chain to the full one with defaults: cancel shown, its label from
 * the app's cancel string, and the dialog cancelable.
 */
package co.valmera.app.ui.common.utils.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;

/** Asks the user to confirm an action; tells the listener which button, with the dialog's tag. */
public class ConfirmationDialog extends AlertDialog {

    public interface ConfirmationDialogListener {
        void onConfirm(int tag);

        void onCancel(int tag);
    }

    /** With a cancel button. */
    public ConfirmationDialog(Context context, int tag, @DrawableRes int icon, String title, String message,
                              String confirmText, ConfirmationDialogListener listener) {
        this(context, tag, icon, title, message, confirmText, listener, true);
    }

    public ConfirmationDialog(Context context, int tag, @DrawableRes int icon, String title, String message,
                              String confirmText, ConfirmationDialogListener listener, boolean showCancel) {
        this(context, tag, icon, title, message, confirmText, listener, showCancel,
                context.getString(co.valmera.gravity.R.string.cancel), true);
    }

    public ConfirmationDialog(Context context, int tag, @DrawableRes int icon, String title, String message,
                              String confirmText, ConfirmationDialogListener listener, boolean showCancel,
                              String cancelText, boolean cancelable) {
        super(context);
        setIcon(icon);
        setTitle(title);
        setMessage(message);
        // Cancelable governs the back press and taps outside the dialog. Dismissing that way calls
        // neither onConfirm nor onCancel, because only the button handlers reach the listener.
        setCancelable(cancelable);
        setButton(DialogInterface.BUTTON_POSITIVE, confirmText, (dialog, which) -> listener.onConfirm(tag));
        if (showCancel) {
            // Without showCancel there is no negative button, so onCancel is never called for that
            // dialog.
            setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, (dialog, which) -> listener.onCancel(tag));
        }
    }
}
