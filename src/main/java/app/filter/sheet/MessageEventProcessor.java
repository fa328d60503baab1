package app.filter.sheet;

import java.util.Collections;

import co.valmera.app.data.model.chatV2.events.MessageSocketEvent;
import co.valmera.app.ui.common.chatV2.ChatWindowAdapterV2;
import co.valmera.app.utils.AppConstants;

/** Applies the message events the chat screen doesn't handle itself (deletions) to its list. */
public class MessageEventProcessor {

    /** Called as MessageEventProcessor.Companion.handleEvent(...). */
    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        /** A "delete" event removes its message (or messages) from the list. */
        public void handleEvent(MessageSocketEvent event, ChatWindowAdapterV2 adapter) {
            if (adapter == null || !AppConstants.MESSAGE_SOCKET_EVENT_TYPE.DELETE.getValue().equalsIgnoreCase(event.getType())) {
                return;
            }
            if (event.getMessageIdList() != null) {
                adapter.removeMessages(event.getMessageIdList());
            } else if (event.getMessageId() != null) {
                adapter.removeMessages(Collections.singletonList(event.getMessageId()));
            }
        }
    }
}
