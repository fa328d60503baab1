package co.valmera.app.data.analytics.logger;

import android.content.Context;
import android.os.Bundle;

import logging.util.Logger;

/** Analytics events with a Bundle of parameters: each goes to the app's log. */
public final class AnalyticsLogger {

    private AnalyticsLogger() {
    }

    public static void logEvent(Context context, String event, Bundle params) {
        Logger.debug("event " + event + " " + params);
    }
}
