package co.valmera.app.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Date and amount helpers shared by the screens. */
public final class DateUtils2 {

    private DateUtils2() {
    }

    /** Today's date in the device's date format. */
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
}
