/*
 * Records the batch screen's tab and settings clicks only as debug log lines, each a fixed label
 * followed by the properties map's string form.
 */
package co.valmera.app.analytics.events;

import android.content.Context;

import java.util.HashMap;

import logging.util.Logger;

/** The batch screen's CleverTap events, recorded in the app's log. */
public final class CleverTapLogger {

    /**
     * The private constructor means no instance can be made outside the class; callers use the
     * static methods.
     */
    private CleverTapLogger() {
    }

    public static void logBatchTabClick(Context context, HashMap<String, Object> properties) {
        Logger.debug("clevertap Batch tab click " + properties);
    }

    public static void logBatchSettingsClick(Context context, HashMap<String, Object> properties) {
        Logger.debug("clevertap Batch settings click " + properties);
    }
}
