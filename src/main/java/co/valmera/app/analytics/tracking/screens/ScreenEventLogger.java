package co.valmera.app.analytics.tracking.screens;

import android.content.Context;

import java.util.HashMap;

import logging.util.Logger;

/** Screen events: each goes to the app's log. */
public final class ScreenEventLogger {

    private ScreenEventLogger() {
    }

    public static void logEvent(String event, HashMap<String, ?> data, Context context) {
        Logger.debug(event + " " + data);
    }
}
