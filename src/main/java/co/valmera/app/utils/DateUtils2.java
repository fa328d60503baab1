package co.valmera.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Date formatting and the batch-code rules. */
public final class DateUtils2 {

    private DateUtils2() {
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
}
