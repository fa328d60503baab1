package co.valmera.app.data.model.enquiry;

/** A follow-up activity on an enquiry: its type (an EnquiryFollowup value) and when it ends. */
public class EnquiryActivity {

    private String type;
    private String endTime;

    public EnquiryActivity(String type, String endTime) {
        this.type = type;
        this.endTime = endTime;
    }

    public String getType() {
        return type;
    }

    public String getEndTime() {
        return endTime;
    }
}
