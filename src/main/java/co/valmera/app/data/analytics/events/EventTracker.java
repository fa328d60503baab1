package co.valmera.app.data.analytics.events;

import android.content.Context;

import java.util.HashMap;

import logging.util.Logger;

/** Named analytics events with their properties: each goes to the app's log. */
public final class EventTracker {

    private EventTracker() {
    }

    public static void logEvent(String eventName, HashMap<String, ?> properties, Context context) {
        Logger.debug("event " + eventName + " " + properties);
    }
}
