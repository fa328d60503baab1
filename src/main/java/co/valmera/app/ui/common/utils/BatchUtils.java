package co.valmera.app.ui.common.utils;

import android.view.View;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import co.valmera.app.utils.AppConstants;

import android.view.View;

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

    /** Whether a server flag is AppConstants.STATUS.YES; null is not. */
    public static boolean isStatusYes(Integer status) {
        return status != null && status == AppConstants.STATUS.YES.getValue();
    }

    public static boolean isNotNullOrEmpty(String text) {
        return text != null && !text.isEmpty();
    }

    /** Whether a deep-link value is URL-encoded. */
    public static boolean needsDecoding(String value) {
        return value.contains("%");
    }

    /** The URL-decoded value; the value itself if it can't be decoded. */
    public static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    public static int toVisibility(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }

    /** VISIBLE when shown, else GONE. */
    public static int getVisibility(boolean shown) {
        return shown ? View.VISIBLE : View.GONE;
    }
}
