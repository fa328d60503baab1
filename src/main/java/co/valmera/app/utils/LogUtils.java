package co.valmera.app.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import logging.util.Logger;

/** Logging and small view helpers shared by the screens. */
public final class LogUtils {

    private LogUtils() {
    }

    /** Logs an exception that was caught and let pass. */
    public static void logException(Exception e) {
        Logger.error(Log.getStackTraceString(e));
    }

    /** The drawable with this id, themed by the context. */
    @Nullable
    public static Drawable getDrawable(@DrawableRes int resId, Context context) {
        return ContextCompat.getDrawable(context, resId);
    }
}
