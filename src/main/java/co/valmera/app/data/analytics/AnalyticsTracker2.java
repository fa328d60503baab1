package co.valmera.app.data.analytics;

import android.content.Context;

import java.util.HashMap;

import logging.util.Logger;

/** Records the student profile's analytics events, with the student they concern, in the app's log. */
public final class AnalyticsTracker2 {

    private AnalyticsTracker2() {
    }

    public static void trackEvent(Context context, HashMap<String, Object> properties, int userId) {
        Logger.debug("event " + properties + " for user " + userId);
    }
}
