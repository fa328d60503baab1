package co.valmera.app.data.analytics;

import android.content.Context;

import java.util.HashMap;

import logging.util.Logger;

/** Records the screens' analytics events in the app's log. */
public final class AnalyticsTracker {

    public static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    private AnalyticsTracker() {
    }

    public void trackEvent(HashMap<String, Object> properties, Context context) {
        Logger.debug("event " + properties);
    }
}
