package co.valmera.app.data.model.notices.history;

/** A file attached to a message: where it is on the phone. */
public class Attachment {

    private String localPath;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
