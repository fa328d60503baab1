package co.valmera.app.data.analytics;

import android.content.Context;

import java.util.HashMap;

import logging.util.Logger;

/** The app's Firebase Analytics events: each goes to the app's log. */
public final class FirebaseAnalyticsTracker {

    private FirebaseAnalyticsTracker() {
    }

    public static void track(Context context, HashMap<String, ?> data) {
        Logger.debug("firebase event " + data);
    }
}
