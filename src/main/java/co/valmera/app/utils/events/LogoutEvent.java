package co.valmera.app.utils.events;

/** Sent on the application's bus when the user must be signed out. */
public class LogoutEvent {
}
