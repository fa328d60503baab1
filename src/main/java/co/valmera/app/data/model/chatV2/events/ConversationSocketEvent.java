/*
 * Carries a conversation change from the socket: type names the kind of change, conversation holds
 * the conversation's data, and conversationId identifies it by id.
 */
package co.valmera.app.data.model.chatV2.events;

import co.valmera.app.data.model.chatV2.Conversation;

/** A conversation changed ("edit", "permissions") or was deleted ("delete"). */
public class ConversationSocketEvent extends BaseSocketEvent {

    private String type;
    private Conversation conversation;
    private String conversationId;

    public String getType() {
        return type;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public String getConversationId() {
        return conversationId;
    }
}
