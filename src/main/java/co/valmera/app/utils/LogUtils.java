package co.valmera.app.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.text.NumberFormat;
import java.util.Locale;

import logging.util.Logger;
import android.util.Log;

/** Logging and small view helpers shared by the screens. */
public final class LogUtils {

    private LogUtils() {
    }

    /** The drawable with this id, themed by the context. */
    @Nullable
    public static Drawable getDrawable(@DrawableRes int resId, Context context) {
        return ContextCompat.getDrawable(context, resId);
    }

    /** Formats rupee amounts, e.g. 1499 as ₹1,499. */
    public static NumberFormat getCurrencyFormatter() {
        NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        formatter.setMaximumFractionDigits(0);
        return formatter;
    }

    /** Puts the text on the clipboard. */
    public static void copyToClipboard(Context context, @Nullable String text) {
        android.content.ClipboardManager clipboard =
                (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("link", text));
    }

    /** Logs an exception that the caller goes on past. */
    public static void logException(Exception e) {
        Logger.error(String.valueOf(e));
    }
}
