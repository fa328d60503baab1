package core.app.main.data.analytics;

import android.content.Context;

import java.util.Map;

import logging.util.Logger;

/** Records the screens' analytics events in the app's log. */
public final class AnalyticsHelper {

    private AnalyticsHelper() {
    }

    public static void trackEvent(Map<String, ?> attributes, Context context) {
        Logger.debug("Analytics event " + attributes + " from " + context.getClass().getSimpleName());
    }
}
