package co.valmera.app.utils;

import logging.util.Logger;

/** Reports an error the app went on past, with where it happened. */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(String where, Exception e) {
        Logger.error(where + ": " + e);
    }
}
