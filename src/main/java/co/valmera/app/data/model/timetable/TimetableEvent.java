package co.valmera.app.data.model.timetable;

/** An event of a batch's timetable; its date in the pattern R.string.valmera_date_format. */
public class TimetableEvent {

    private int id;
    private String name;
    private String date;
    private boolean sendSms;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public boolean isSendSms() {
        return sendSms;
    }
}
