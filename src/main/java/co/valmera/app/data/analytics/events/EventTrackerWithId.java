package co.valmera.app.data.analytics.events;

import android.content.Context;

import java.util.HashMap;

import logging.util.Logger;

/** Records a named analytics event with its properties in the app's log. */
public final class EventTrackerWithId {

    public static final EventTrackerWithId INSTANCE = new EventTrackerWithId();

    private EventTrackerWithId() {
    }

    public void trackEvent(String eventName, HashMap<String, Object> properties, Context context) {
        Logger.debug("event " + eventName + " " + properties);
    }
}
