/*
 * Carries, as read-only fields, the conversation's id and the name of the user typing in it.
 */
package co.valmera.app.data.model.chatV2.events;

/** Someone is typing in a conversation. */
public class TypingSocketEvent extends BaseSocketEvent {

    private String conversationId;
    private String userName;

    public String getConversationId() {
        return conversationId;
    }

    public String getUserName() {
        return userName;
    }
}
