package co.valmera.app.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

/** Date formatting. */
public final class DateUtils2 {

    private DateUtils2() {
    }

    /** Today's date in the device's date format. */
    public static String getDateString(Context context) {
        return DateFormat.getDateFormat(context).format(new Date());
    }
}
