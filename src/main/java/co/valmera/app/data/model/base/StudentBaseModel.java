package co.valmera.app.data.model.base;

/** A student as the backend lists one: id, name, contact and photo. */
public class StudentBaseModel {

    private int id;
    private String name;
    private String mobile;
    private String email;
    private String imageUrl;

    public StudentBaseModel() {
    }

    public int getStudentId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
