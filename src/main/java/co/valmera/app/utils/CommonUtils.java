package co.valmera.app.utils;

/** Helpers shared by the screens. */
public final class CommonUtils {

    private CommonUtils() {
    }

    /** Logs an exception that the caller goes on past. */
    public static void logException(Exception e) {
        LogUtils.logException(e);
    }
}
