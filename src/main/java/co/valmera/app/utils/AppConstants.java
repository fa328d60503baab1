package co.valmera.app.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import co.valmera.app.data.model.base.NameId;
import logging.util.Logger;

/** Constants shared by the screens. */
public final class AppConstants {

    private AppConstants() {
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

    // Batch creation, timetable and batch timings

    public static void logScreenName(String screenName) {
        Logger.debug("screen " + screenName);
    }

    public static void logScreenEvent(Context context, String eventName) {
        Logger.debug("screen event " + eventName);
    }

    public static void logEvent(String eventName) {
        Logger.debug("event " + eventName);
    }

    public static void sendEvent(Context context, String eventName) {
        Logger.debug("sent event " + eventName);
    }

    /** The batch categories a tutor picks from; a new list each call. */
    public static ArrayList<NameId> getCategoryList() {
        return new ArrayList<>(Arrays.asList(new NameId("School", 1), new NameId("College", 2),
                new NameId("Competitive exams", 3), new NameId("Languages", 4), new NameId("Hobbies", 5)));
    }

    /** What a SelectActivity picks. */
    public enum ADD_OPTION_TYPE {
        Course,
        Subject
    }

    /** The days' tab titles, Monday first. */
    public enum DAY_TEXT {
        MONDAY("Mon"), TUESDAY("Tue"), WEDNESDAY("Wed"), THURSDAY("Thu"), FRIDAY("Fri"), SATURDAY("Sat"), SUNDAY("Sun");

        private final String dayString;

        DAY_TEXT(String dayString) {
            this.dayString = dayString;
        }

        public String getDayString() {
            return dayString;
        }
    }

    /** The days' numbers as the backend keeps them, Monday 1 to Sunday 7. */
    public enum DAY_NUMBER {
        MONDAY(1), TUESDAY(2), WEDNESDAY(3), THURSDAY(4), FRIDAY(5), SATURDAY(6), SUNDAY(7);

        private final int dayNumber;

        DAY_NUMBER(int dayNumber) {
            this.dayNumber = dayNumber;
        }

        public int getDayNumber() {
            return dayNumber;
        }
    }
}
