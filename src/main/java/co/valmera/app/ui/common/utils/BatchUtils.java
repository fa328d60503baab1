package co.valmera.app.ui.common.utils;

/** Small checks on the values the backend sends. */
public final class BatchUtils {

    private BatchUtils() {
    }

    /** Whether a flag is the server's yes (1, or "1"/"yes"). */
    public static boolean isYes(Integer flag) {
        return flag != null && flag == 1;
    }

    public static boolean isYes(String flag) {
        return "1".equals(flag) || "yes".equalsIgnoreCase(flag);
    }

    /** Whether an id is set (positive). */
    public static boolean isValidId(Integer id) {
        return id != null && id > 0;
    }

    public static boolean isNotEmpty(String text) {
        return text != null && !text.trim().isEmpty();
    }
}
