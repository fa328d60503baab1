package co.valmera.app.ui.tutor.enquiry.details;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import javax.inject.Inject;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.utils.rx.SchedulerProvider;

/** The enquiry details screen's presenter: here, how its dates and times are shown. */
public class EnquiryDetailsPresenter<V extends EnquiryDetailsView> extends BasePresenter<V> {

    @Inject
    public EnquiryDetailsPresenter(AppDataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }

    /** The server's GMT date in the given pattern, as a local date such as "05 Mar 2024". */
    public String getFormattedDate(String date, String pattern) {
        return reformat(date, pattern, "dd MMM yyyy");
    }

    /** The server's GMT date in the given pattern, as a local time such as "04:30 PM". */
    public String getFormattedTime(String date, String pattern) {
        return reformat(date, pattern, "hh:mm a");
    }

    /** A date that doesn't fit the pattern is shown as it came. */
    private String reformat(String date, String pattern, String shownPattern) {
        SimpleDateFormat server = new SimpleDateFormat(pattern, Locale.ENGLISH);
        server.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return new SimpleDateFormat(shownPattern, Locale.ENGLISH).format(server.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
