package co.valmera.app.ui.common.chat;

import co.valmera.app.data.model.chatV2.events.MessageSocketEvent;

/** Told the server's answer to a message sent over the chat socket. */
public interface MessageSendCallback {

    void onMessageEvent(MessageSocketEvent event);
}
