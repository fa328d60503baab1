package co.valmera.app.data.model.videostore.course;

/** An online course of the tutor's store. */
public class CourseBaseModel {

    private int id;
    private String name;
    private float price;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }
}
