package co.valmera.app.data.model.chatV2.events;

/** The other member of a conversation came online (1) or went offline (0). */
public class OnlineOfflineSocketEvent extends BaseSocketEvent {

    private String conversationId;
    private int isOnline;

    public String getConversationId() {
        return conversationId;
    }

    public int isOnline() {
        return isOnline;
    }
}
