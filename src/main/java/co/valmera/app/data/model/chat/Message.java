package co.valmera.app.data.model.chat;

/** A chat message to send: its text, its type and the URL of its one attachment, if any. */
public class Message {

    /** A text message, or one with a single attachment. */
    public enum MESSAGE_TYPE {
        TEXT("TEXT"),
        MULTIMEDIA("MULTIMEDIA");

        private final String name;

        MESSAGE_TYPE(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private String message;
    private String messageType;
    private String attachmentUrl;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }
}
