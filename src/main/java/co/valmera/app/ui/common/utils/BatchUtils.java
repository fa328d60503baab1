package co.valmera.app.ui.common.utils;

import android.view.View;

/** Small checks on the values the backend sends. */
public final class BatchUtils {

    private BatchUtils() {
    }

    public static boolean isNotEmpty(String text) {
        return text != null && !text.trim().isEmpty();
    }

    /** VISIBLE when shown, else GONE. */
    public static int getVisibility(boolean shown) {
        return shown ? View.VISIBLE : View.GONE;
    }
}
