package co.valmera.app.data.model.bundlerecommendation;

/** A recommended course of a bundle, as the backend gives it: name, label and description. */
public class Key {

    private String name;
    private Label label;
    private String courseDescription;

    public String getName() {
        return name;
    }

    public Label getLabel() {
        return label;
    }

    public String getCourseDescription() {
        return courseDescription;
    }
}
