package co.valmera.app.utils;

import android.app.Activity;
import android.content.Context;

import logging.util.Logger;

/** Records which screens open, in the app's log. */
public final class Analytics {

    private static final Analytics INSTANCE = new Analytics();

    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void track(Activity activity) {
        Logger.debug("screen " + activity.getClass().getSimpleName());
    }

    /** Readies analytics for the screen's events. */
    public void init(Context context) {
        Logger.debug("analytics on " + context.getClass().getSimpleName());
    }

    /** The client that events go through: this one, which records them in the app's log. */
    public Analytics getClient(Context context) {
        return this;
    }

    /** The screen the next events come from. */
    public void setContext(android.content.Context context) {
    }
}
