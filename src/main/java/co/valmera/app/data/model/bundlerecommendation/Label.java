package co.valmera.app.data.model.bundlerecommendation;

/** The label (e.g. a ribbon text) a recommended course carries. */
public class Label {

    private String text;

    public String getText() {
        return text;
    }
}
