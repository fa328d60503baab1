package co.valmera.app.data.model.videostore.overview.faculty;

/** One row of the faculty permission list: an item and whether it is a "do" (true) or a "don't". */
public class FacultyPermissionTextModel {

    private final String text;
    private final boolean isDo;

    public FacultyPermissionTextModel(String text, boolean isDo) {
        this.text = text;
        this.isDo = isDo;
    }

    public String getText() {
        return text;
    }

    public boolean isDo() {
        return isDo;
    }
}
