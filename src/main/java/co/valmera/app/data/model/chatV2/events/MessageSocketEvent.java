package co.valmera.app.data.model.chatV2.events;

import java.util.List;

import co.valmera.app.data.model.chatV2.MessageV2;

/**
 * A message event (AppConstants.MESSAGE_SOCKET_EVENT_TYPE): a message added, or messages seen or
 * deleted, with the sender's identifier key on the echo of an added message.
 */
public class MessageSocketEvent extends BaseSocketEvent {

    private String type;
    private MessageV2 message;
    private String messageIdentifierKey;
    private String conversationId;
    private String messageId;
    private List<String> messageIdList;

    public String getType() {
        return type;
    }

    public MessageV2 getMessage() {
        return message;
    }

    public String getMessageIdentifierKey() {
        return messageIdentifierKey;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getMessageId() {
        return messageId;
    }

    public List<String> getMessageIdList() {
        return messageIdList;
    }
}
