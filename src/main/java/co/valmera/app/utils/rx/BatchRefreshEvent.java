package co.valmera.app.utils.rx;

/** Sent on the application's bus when a batch changed and its lists should reload. */
public class BatchRefreshEvent {
}
