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

    public static void addImageClicked(Context context, HashMap<String, ?> data) {
        Logger.debug("addImageClicked " + data);
    }

    public static void scheduleToggled(Context context, HashMap<String, ?> data) {
        Logger.debug("scheduleToggled " + data);
    }

    public static void landingScreenClicked(Context context, HashMap<String, ?> data) {
        Logger.debug("landingScreenClicked " + data);
    }

    public static void addRecipientClicked(Context context, HashMap<String, ?> data) {
        Logger.debug("addRecipientClicked " + data);
    }

    public static void smsCheckboxClicked(Context context, HashMap<String, ?> data) {
        Logger.debug("smsCheckboxClicked " + data);
    }

    public static void notificationSendClicked(Context context, HashMap<String, ?> data) {
        Logger.debug("notificationSendClicked " + data);
    }
}
