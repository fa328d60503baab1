package co.valmera.app.ui.common.utils;

/** Small checks on the values the backend sends. */
public final class BatchUtils {

    private BatchUtils() {
    }

    public static boolean isNotEmpty(String text) {
        return text != null && !text.trim().isEmpty();
    }
}
