/*
 * Writes debug and error messages to Android's log, all under one fixed tag, through static calls
 * only.
 */
package logging.util;

import android.util.Log;

/** The app's log, under one tag. */
public final class Logger {

    private static final String TAG = "Valmera";

    private Logger() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
