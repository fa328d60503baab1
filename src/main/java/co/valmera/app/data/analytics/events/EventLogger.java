package co.valmera.app.data.analytics.events;

import android.content.Context;

import java.util.HashMap;

import logging.util.Logger;

/** Records a screen's analytics event, with the screen it happened on, in the app's log. */
public final class EventLogger {

    private EventLogger() {
    }

    public static void logEvent(HashMap<String, Object> attributes, Context context) {
        Logger.debug("event " + attributes + " on " + context.getClass().getSimpleName());
    }
}
