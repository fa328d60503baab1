package co.valmera.app.data.model.enquiry;

/** An enquiry (a lead): who asked, how to reach them, and the tutor it is assigned to. */
public class Enquiry {

    private int id;
    private String name;
    private String mobile;
    private int assignedTo;

    public Enquiry(String name, String mobile) {
        this.name = name;
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
