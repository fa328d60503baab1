package co.valmera.app.utils;

import android.content.Context;

import logging.util.Logger;

/** Constants shared by the screens. */
public final class AppConstants {

    private AppConstants() {
    }

    /** Records an analytics event in the app's log. */
    public static void logEvent(String event) {
        Logger.debug("event " + event);
    }

    /** Records an analytics event with the screen it happened on. */
    public static void trackEvent(Context context, String event) {
        Logger.debug("event " + event + " on " + context.getClass().getSimpleName());
    }

    /** The user's role, as the screens pass it in param_type. */
    public enum ROLE_TYPE {
        TUTOR(1),
        STUDENT(2),
        PARENT(3);

        private final int value;

        ROLE_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** A yes/no flag as the server sends it. */
    public enum STATUS {
        NO(0),
        YES(1);

        private final int value;

        STATUS(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** The type of a user-profile field; any other type is plain text. */
    public enum USER_INFO {
        NUMBER(2),
        EMAIL(3),
        MOBILE(4),
        DATE(5),
        DROP_DOWN(6),
        RADIO(7),
        PERCENT(8),
        DOCUMENT_UPLOAD(9);

        private final int value;

        USER_INFO(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
