package co.valmera.app.data.model.chatV2;

/** A message's delivery state, as the server numbers it. */
public enum MessageStatus {
    NOT_SENT(0),
    SENT(1),
    RECEIVED(2),
    SEEN(3);

    private final int status;

    MessageStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
