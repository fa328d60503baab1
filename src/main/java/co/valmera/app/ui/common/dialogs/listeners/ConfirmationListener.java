package co.valmera.app.ui.common.dialogs.listeners;

/** The answer to a ConfirmationDialog. */
public interface ConfirmationListener {

    void onPositiveClick();

    void onNegativeClick();
}
