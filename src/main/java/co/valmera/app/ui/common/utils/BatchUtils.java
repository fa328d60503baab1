package co.valmera.app.ui.common.utils;

/** Small checks on the values the backend sends. */
public final class BatchUtils {

    private BatchUtils() {
    }

    public static boolean isNotEmpty(String text) {
        return text != null && !text.trim().isEmpty();
    }

    /** Whether the text is a web address (http or https) that can be opened. */
    public static boolean isValidUrl(String url) {
        return url != null && android.util.Patterns.WEB_URL.matcher(url).matches()
                && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static int getVisibility(boolean visible) {
        return visible ? android.view.View.VISIBLE : android.view.View.GONE;
    }
}
