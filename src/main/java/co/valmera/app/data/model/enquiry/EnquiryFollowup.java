/*
 * Lists the kinds of follow-up on an enquiry as EnquiryOption values with icon 0, and maps a value
 * string back to its option. getEnquiryFollowups returns three new, unselected options on each
 * call, and valueOfFollowupValue searches such a fresh list.
 */
package co.valmera.app.data.model.enquiry;

import android.os.Parcel;

import java.util.ArrayList;

/** A kind of follow-up activity on an enquiry: a call, a demo class or counselling. */
public class EnquiryFollowup extends EnquiryOption {

    public EnquiryFollowup(String value, String name) {
        super(value, name, 0);
    }

    protected EnquiryFollowup(Parcel in) {
        super(in);
    }

    public static ArrayList<EnquiryFollowup> getEnquiryFollowups() {
        ArrayList<EnquiryFollowup> followups = new ArrayList<>();
        followups.add(new EnquiryFollowup("call", "Call"));
        followups.add(new EnquiryFollowup("demo", "Demo class"));
        followups.add(new EnquiryFollowup("counselling", "Counselling"));
        return followups;
    }

    /** The follow-up with this value, or null for an unknown one. */
    public static EnquiryFollowup valueOfFollowupValue(String value) {
        for (EnquiryFollowup followup : getEnquiryFollowups()) {
            // Case is ignored, so "Demo" or "DEMO" finds the demo option. A null value matches
            // nothing because equalsIgnoreCase returns false for null, so the loop ends and null
            // is returned.
            if (followup.getValue().equalsIgnoreCase(value)) {
                return followup;
            }
        }
        return null;
    }

    public static final Creator<EnquiryFollowup> CREATOR = new Creator<EnquiryFollowup>() {
        @Override
        public EnquiryFollowup createFromParcel(Parcel in) {
            return new EnquiryFollowup(in);
        }

        @Override
        public EnquiryFollowup[] newArray(int size) {
            return new EnquiryFollowup[size];
        }
    };
}
