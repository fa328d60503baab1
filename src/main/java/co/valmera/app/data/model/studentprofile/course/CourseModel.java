package co.valmera.app.data.model.studentprofile.course;

/** A course the student has, as the profile's filters list it. */
public class CourseModel {

    private Integer id;
    private String name;

    public CourseModel() {
    }

    public CourseModel(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
