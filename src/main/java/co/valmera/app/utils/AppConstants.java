package co.valmera.app.utils;

import android.content.Context;

import logging.util.Logger;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import co.valmera.app.data.model.base.NameId;
import logging.util.Logger;

/** Constants shared by the screens. */
public final class AppConstants {

    private AppConstants() {
    }

    /** Records that a screen was shown, under its analytics name. */
    public static void logScreen(String screenName) {
        Logger.debug("screen: " + screenName);
    }

    /** Records an analytics event in the app's log. */
    public static void logEvent(String event) {
        Logger.debug("event " + event);
    }

    /** Records an analytics event with the screen it happened on. */
    public static void trackEvent(Context context, String event) {
        Logger.debug("event " + event + " on " + context.getClass().getSimpleName());
    }

    /** Records a student's action. */
    public static void trackStudentEvent(Context context, String event) {
        Logger.debug("student event " + event);
    }

    /** Records a tutor's action. */
    public static void trackTutorEvent(Context context, String event) {
        Logger.debug("tutor event " + event);
    }

    /** An online course's tabs after its overview, as the server names them. */
    public enum ONLINE_BATCH_TABS {
        CONTENT("CONTENT"),
        ANNOUNCEMENTS("ANNOUNCEMENTS"),
        STUDENTS("STUDENTS"),
        UPDATES("UPDATES"),
        LIVE("LIVE");

        private final String value;

        ONLINE_BATCH_TABS(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** What a live class belongs to. */
    public enum ENTITY_TYPE {
        BATCH(1),
        MULTIPLE_COURSE(2);

        private final int value;

        ENTITY_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** The apps a course is shared to. */
    public enum SocialMediaType {
        WHATSAPP, FACEBOOK, TELEGRAM, LINKEDIN, TWITTER, MOREAPPS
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
        YES(1),
        INVALID(-1);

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

    /**
     * The home screen's dynamic card types, by the names the server gives them. valueOfType gives a
     * name's view type (-1 for a name that is not one of them, or null); getInstance turns a view
     * type back into its card type (null for -1).
     */
    public enum WelleNia {
        PAYMENT_CAROUSEL_CARDS(1),
        ACTION_CAROUSEL(2),
        BANNER_CAROUSEL(3),
        CAROUSEL_EVENTS(4),
        CONTENT_CAROUSEL(5),
        CONTINUE(6),
        EMPTY_RESOURCE(7),
        INFO_1(8),
        INFO_2(9),
        FOCUS_CONTENT(10),
        FEEDBACK_STAR(11),
        FIXED(12),
        TEXT_LIST(13),
        FEEDBACK_CONTENT_RATING(14),
        FEEDBACK_INPUT(15),
        FEEDBACK_OPTIONS(16),
        STATS(17),
        SHARE(18),
        CAROUSEL_CARDS_WITH_TEXT_1(19),
        EZ_CREDIT(20),
        JW_INLINE_LIST(21),
        ONBOARDING_PROGESS(22),
        SHARE_APP_NEW(23),
        GAMES_LISTING(24),
        SIMPLE_CTA_HEADING(25),
        LISTING_VIDEOS(26),
        UPCOMING_LIVE_CLASSES(27),
        LIVE(28),
        COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG(29),
        COURSE_LISTING_FILTER_SORT_1(30),
        CAROUSEL_CARDS_WITH_TEXT_2(31),
        CAROUSEL_CARDS_WITH_TEXT_3(32),
        STAGGERED_TEXT(33),
        IMAGE_CAROUSEL_TITLE_TAG(34),
        LISTING_WITHOUT_FILTER_SORT(35),
        WEB_VIEW(36),
        COURSE_IMAGE_CAROUSEL_NEW(37),
        STATS_TILES_CARD(38),
        PURCHASE_COURSE_DESIGN_CARD(39);

        private final int value;

        WelleNia(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static int valueOfType(String type) {
            for (WelleNia card : values()) {
                if (card.name().equals(type)) {
                    return card.value;
                }
            }
            return -1;
        }

        public static WelleNia getInstance(int value) {
            for (WelleNia card : values()) {
                if (card.value == value) {
                    return card;
                }
            }
            return null;
        }
    }

    /** The fee transactions a list asks for: due and unpaid, due later, or paid. */
    public enum FEE_TRANSACTION_TYPE {
        UNPAID(1),
        UPCOMING(2),
        PAID(3);

        private final int value;

        FEE_TRANSACTION_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** How an instalment's tax is charged: included in its amount, or added on top of it. */
    public enum FEE_TAX {
        FEES_INCLUDING_TAX(1),
        FEES_EXCLUDING_TAX(2);

        private final int value;

        FEE_TAX(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** How a fee was paid, as the server names it. */
    public enum FEE_PAYMENT_MODE {
        CASH("cash");

        private final String value;

        FEE_PAYMENT_MODE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** An instalment's state, by the name shown to the tutor. */
    public enum INSTALMENT_STATUS {
        INACTIVE("Inactive");

        private final String name;

        INSTALMENT_STATUS(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    // Batch creation, timetable and batch timings

    public static void logScreenName(String screenName) {
        Logger.debug("screen " + screenName);
    }

    public static void logScreenEvent(Context context, String eventName) {
        Logger.debug("screen event " + eventName);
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

    /** A test's type, as the server sends it. */
    public enum TEST_TYPE {
        Online(1),
        Offline(2),
        Practice(3),
        Subjective(4);

        private final int value;

        TEST_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** How a tutor stands to a batch, as the batch screen's toolbar shows it. */
    public enum TUTOR_OWNER_TYPE {
        OWNER,
        FACULTY
    }

    /** The tabs of a batch's screen, by the ids the server orders them with. */
    public enum OFFLINE_BATCH_TABS {
        ATTENDANCE(1), ANNOUNCEMENTS(2), STUDENTS(3), ASSIGNMENTS(4), TESTS(5), VIDEOS(6), STUDY_MATERIAL(7),
        LIVE_VIDEOS(8);

        private final int value;

        OFFLINE_BATCH_TABS(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Where an online test is given: the outside quiz site or the app's own test pages. */
    public enum ONLINE_TEST_TYPE {
        PRO_PROFS(1),
        CLP_CMS(2);

        private final int value;

        ONLINE_TEST_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Where the app's test pages (CMSWebviewActivity) say they ended, as PARAM_TEST_STATE. */
    public enum TEST_STATE {
        TEST_LISTING_SCREEN("TEST_LISTING_SCREEN");

        private final String value;

        TEST_STATE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** Records an analytics event with the screen it happened on. */
    public static void logEventWithContext(Context context, String event) {
        trackEvent(context, event);
    }

    /** A batch's students: those who asked to join, or those in it. */
    public enum BATCH_STUDENT_TYPE {
        REQUESTED(1),
        CURRENT(2);

        private final int value;

        BATCH_STUDENT_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    // Chat window

    /** Records an analytics event in the app's log. */
    public static void trackEvent(String event) {
        Logger.debug("event " + event);
    }

    /** A conversation between two people, or a group's. */
    public enum CONVERSATION_TYPE {
        ONE_2_ONE(1),
        GROUP(2);

        private final int value;

        CONVERSATION_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** What a group conversation was made for (any other source: a batch's group). */
    public enum CONVERSATION_SOURCE {
        INDIVIDUAL(2),
        ONLINE_COURSE(5),
        STUDY_GROUP(8);

        private final int value;

        CONVERSATION_SOURCE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** A message event's type, as the chat socket names it. */
    public enum MESSAGE_SOCKET_EVENT_TYPE {
        ADD("add"),
        SEEN("seen"),
        DELETE("delete");

        private final String value;

        MESSAGE_SOCKET_EVENT_TYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** The home screen's tabs, by the names PARAM_TAB_NAME takes. */
    public enum HOME_TABS {
        CHATS("chats");

        private final String value;

        HOME_TABS(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
