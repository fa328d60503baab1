package app.core.main.utils.events;

/** Sent on the application's bus when a group chat has been created. */
public class GroupChatCreatedEvent {

    private final String conversationId;

    public GroupChatCreatedEvent(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getConversationId() {
        return conversationId;
    }
}
