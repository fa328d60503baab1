package co.valmera.app.data.model.chatV2;

import java.util.ArrayList;

/** A page of a conversation's messages, newest first, with the conversation and whether older ones remain. */
public class ChatMessagesPage {

    private Conversation conversation;
    private ArrayList<MessageV2> messages;
    private boolean hasMore;

    public Conversation getConversation() {
        return conversation;
    }

    public ArrayList<MessageV2> getMessages() {
        return messages;
    }

    public boolean hasMore() {
        return hasMore;
    }
}
