package co.valmera.app.analytics.tracking;

import android.content.Context;

import java.util.HashMap;

import logging.util.Logger;

/** The app's CleverTap events: each goes to the app's log. */
public final class CleverTapLogger {

    private CleverTapLogger() {
    }

    public static void logPaymentEvent(Context context, HashMap<String, ?> data) {
        Logger.debug("payment event " + data);
    }
}
