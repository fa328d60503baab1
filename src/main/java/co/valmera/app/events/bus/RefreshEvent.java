package co.valmera.app.events.bus;

/** Sent on the app bus when lists should load again. */
public class RefreshEvent {
}
