/*
 * Lists the four enquiry states as EnquiryOption values with icon 0, each with the value the
 * server knows and the label shown. getEnquiryStatuses builds new, unselected options on every
 * call, so a screen may mark its own copy as selected without touching another's. CREATOR restores
 * a status through EnquiryOption's parcel constructor.
 */
package co.valmera.app.data.model.enquiry;

import android.os.Parcel;

import java.util.ArrayList;

/** The state of an enquiry. */
public class EnquiryStatus extends EnquiryOption {

    public EnquiryStatus(String value, String name) {
        super(value, name, 0);
    }

    protected EnquiryStatus(Parcel in) {
        super(in);
    }

    public static ArrayList<EnquiryStatus> getEnquiryStatuses() {
        ArrayList<EnquiryStatus> statuses = new ArrayList<>();
        statuses.add(new EnquiryStatus("new", "New"));
        statuses.add(new EnquiryStatus("interested", "Interested"));
        statuses.add(new EnquiryStatus("converted", "Converted"));
        statuses.add(new EnquiryStatus("not_interested", "Not interested"));
        return statuses;
    }

    public static final Creator<EnquiryStatus> CREATOR = new Creator<EnquiryStatus>() {
        @Override
        public EnquiryStatus createFromParcel(Parcel in) {
            return new EnquiryStatus(in);
        }

        @Override
        public EnquiryStatus[] newArray(int size) {
            return new EnquiryStatus[size];
        }
    };
}
