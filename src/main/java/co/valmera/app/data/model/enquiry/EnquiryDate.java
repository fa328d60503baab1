/*
 * Defines the date-range choices of the enquiry filter on top of EnquiryOption, which keeps the
 * value, label, icon and picked state and writes the parcel. getEnquiryDates builds a list of five
 * new, unselected options on each call, so picking one in one list leaves other lists untouched.
 * setIsSelected only forwards to setSelected.
 */
package co.valmera.app.data.model.enquiry;

import android.os.Parcel;

import java.util.ArrayList;

/** A date choice of the enquiry filter (a range, or an activity state shown with an icon). */
public class EnquiryDate extends EnquiryOption {

    public EnquiryDate(String value, String label, int iconRes) {
        super(value, label, iconRes);
    }

    protected EnquiryDate(Parcel in) {
        super(in);
    }

    public static ArrayList<EnquiryDate> getEnquiryDates() {
        ArrayList<EnquiryDate> dates = new ArrayList<>();
        dates.add(new EnquiryDate("alldays", "All days", 0));
        dates.add(new EnquiryDate("last7days", "Last 7 days", 0));
        dates.add(new EnquiryDate("last14days", "Last 14 days", 0));
        dates.add(new EnquiryDate("lastmonth", "Last 30 days", 0));
        dates.add(new EnquiryDate("custom", "Custom range", 0));
        return dates;
    }

    public void setIsSelected(boolean selected) {
        setSelected(selected);
    }

    public static final Creator<EnquiryDate> CREATOR = new Creator<EnquiryDate>() {
        @Override
        public EnquiryDate createFromParcel(Parcel in) {
            return new EnquiryDate(in);
        }

        @Override
        public EnquiryDate[] newArray(int size) {
            return new EnquiryDate[size];
        }
    };
}
