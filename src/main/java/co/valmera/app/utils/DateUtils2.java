package co.valmera.app.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Calendar;

/** Date and amount helpers shared by the screens. */
public final class DateUtils2 {

    private DateUtils2() {
    }

    /** Today's date in the device's date format. */
    /** Whether the text has something other than spaces. */
    public static boolean isTextNotEmpty(String text) {
        return text != null && !text.trim().isEmpty();
    }

    public static String getDateString(Context context) {
        return DateFormat.getDateFormat(context).format(new Date());
    }

    /** The amount the payer owes: tax is added on top only where the fee excludes it. */
    public static double getAmountWithTax(double amount, int taxType, double taxValue) {
        if (taxType == AppConstants.FEE_TAX.FEES_EXCLUDING_TAX.getValue()) {
            return amount + amount * taxValue / 100;
        }
        return amount;
    }

    /**
     * Rewrites a date given in GMT in fromPattern as toPattern, in this device's time zone; a date
     * that doesn't parse is returned as it is.
     */
    public static String convertDateFormat(String date, String fromPattern, String toPattern) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat from = new SimpleDateFormat(fromPattern, Locale.ENGLISH);
        from.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return new SimpleDateFormat(toPattern, Locale.ENGLISH).format(from.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    public static boolean isAlphaNumeric(String text) {
        return text.matches("[A-Za-z0-9]*");
    }

    /** A batch code from a batch name: its letters and digits, lower-cased, at most 10. */
    public static String generateBatchCode(String name) {
        String code = name.replaceAll("[^A-Za-z0-9]", "").toLowerCase(Locale.ENGLISH);
        return code.length() > 10 ? code.substring(0, 10) : code;
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    public static String formatDateToGmt(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }

    /** The date in the calendar; now where the text does not parse. */
    public static Calendar parseGmtDate(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(text));
        } catch (ParseException e) {
            LogUtils.logException(e);
        }
        return calendar;
    }

    /** "n courses selected" for a filter's count label. */
    public static String getCoursesCountText(Context context, int count) {
        return context.getString(co.valmera.gravity.R.string.x_courses_selected, count);
    }

    /** "n batches selected" for a filter's count label. */
    public static String getBatchesCountText(Context context, int count) {
        return context.getString(co.valmera.gravity.R.string.x_batches_selected, count);
    }

    /** Whether the text holds something to show. */
    public static boolean isValid(String text) {
        return text != null && !text.trim().isEmpty() && !"null".equals(text);
    }

    /** A time taken given in seconds, as "1h 2m 5s" (leading zero parts left out). */
    public static String formatTimeTaken(String seconds, Context context) {
        long total = (long) Double.parseDouble(seconds);
        long hours = total / 3600;
        long minutes = total % 3600 / 60;
        StringBuilder text = new StringBuilder();
        if (hours > 0) {
            text.append(hours).append("h ");
        }
        if (hours > 0 || minutes > 0) {
            text.append(minutes).append("m ");
        }
        return text.append(total % 60).append('s').toString();
    }

    /** A watch time given in milliseconds, as the course form's time picker shows it: "1 Hr :30 Min". */
    public static String formatDuration(long millis) {
        long minutes = millis / 60000;
        return String.format(Locale.ENGLISH, "%d Hr :%d Min", minutes / 60, minutes % 60);
    }

    public static String formatDate(Long millis, String pattern) {
        return millis == null ? "" : formatDate(new Date(millis), pattern);
    }

    /** Each word's first letter in capitals, the rest small; "" for no text. */
    public static String toTitleCase(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (String word : text.split(" ")) {
            if (out.length() > 0) {
                out.append(' ');
            }
            if (!word.isEmpty()) {
                out.append(word.substring(0, 1).toUpperCase(Locale.ENGLISH)).append(word.substring(1).toLowerCase(Locale.ENGLISH));
            }
        }
        return out.toString();
    }

    /** The date in the text (in GMT where the pattern names no zone); null where it does not parse. */
    public static Date parseDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(text);
        } catch (ParseException e) {
            LogUtils.logException(e);
            return null;
        }
    }

    /** The date in this device's time zone; "" for no date. */
    public static String formatLocalDate(Date date, String pattern) {
        return date == null ? "" : formatDate(date, pattern);
    }

    /** The date as the server keeps it (GMT); "" for no date. */
    public static String formatServerDate(Date date, String pattern) {
        return date == null ? "" : formatDateToGmt(date.getTime(), pattern);
    }
}
