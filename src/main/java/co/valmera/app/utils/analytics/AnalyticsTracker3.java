package co.valmera.app.utils.analytics;

import android.content.Context;

import java.util.HashMap;

import logging.util.Logger;

/** The store screens' analytics: each event goes to the app's log. */
public final class AnalyticsTracker3 {

    private AnalyticsTracker3() {
    }

    public static void trackEvent(Context context, HashMap<String, Object> data) {
        Logger.debug("course event " + data);
    }

    public static void logStoreBaseEvent(Context context, HashMap<String, Object> data) {
        Logger.debug("store event " + data);
    }
}
