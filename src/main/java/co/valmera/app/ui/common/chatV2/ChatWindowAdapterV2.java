/*
 * Backs a reversed chat list in which index 0 is the newest message. addMessage inserts at 0,
 * addMessages appends older pages at the end, and the update methods find rows by identifier key
 * or message id. Binding reads the current user id from the presenter to tell own messages from
 * others'. It uses the conversation type and the selected ids to decide the sender line and the
 * highlight.
 */
package co.valmera.app.ui.common.chatV2;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.filter.sheet.ChatWindowPresenter;
import co.valmera.app.data.model.chatV2.MessageStatus;
import co.valmera.app.data.model.chatV2.MessageV2;
import co.valmera.app.utils.AppConstants;
import co.valmera.gravity.R;

/**
 * A conversation's messages, newest first (the list is laid out reversed, so the newest shows at
 * the bottom): own messages on the right with their state, others' on the left with the sender's
 * name in groups; selected messages are highlighted.
 */
public class ChatWindowAdapterV2 extends RecyclerView.Adapter<ChatWindowAdapterV2.MessageViewHolder> {

    private final Context context;
    /**
     * The list passed in, kept as is rather than copied. Every change below is made on it
     * directly, so the caller sees it too, and is then announced to the RecyclerView.
     */
    private final ArrayList<MessageV2> messages;
    private final ChatWindowPresenter presenter;
    /**
     * Compared with GROUP's value to decide whether others' names are shown; changed through
     * setConversationType.
     */
    private int conversationType;
    /**
     * Ids of the messages shown highlighted. setSelectedIds replaces it with a copy, so the
     * caller's list can change freely.
     */
    private List<String> selectedIds = new ArrayList<>();
    private boolean sendingMessage;
    private boolean scrolledUp;

    public ChatWindowAdapterV2(Context context, ArrayList<MessageV2> messages, AppConstants.CONVERSATION_TYPE type,
                               ChatWindowPresenter presenter) {
        this.context = context;
        this.messages = messages;
        this.conversationType = type.getValue();
        this.presenter = presenter;
    }

    /** The message at that position; null outside the list. */
    public MessageV2 getItem(int position) {
        // With 3 messages, for example, positions 0 to 2 return messages while -1 or 3 return
        // null, so a stale adapter position does not throw.
        return position >= 0 && position < messages.size() ? messages.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /** Adds a new message at the newest end; source tells where it came from (sent, received, attachment). */
    public void addMessage(MessageV2 message, String source) {
        // Index 0 is the newest message and, in the reversed layout, the bottom row.
        messages.add(0, message);
        notifyItemInserted(0);
    }

    /** Adds an older page at the oldest end. */
    public void addMessages(ArrayList<MessageV2> older) {
        // With 20 messages and an older page of 10, for example, rows 20 to 29 are announced as
        // inserted, so the visible rows do not rebind.
        int start = messages.size();
        messages.addAll(older);
        notifyItemRangeInserted(start, older.size());
    }

    public void setMessages(ArrayList<MessageV2> newest, int unreadCount) {
        messages.clear();
        messages.addAll(newest);
        notifyDataSetChanged();
    }

    /** Replaces the local copy of a sent message (same identifier key) with the server's. */
    public void updateSentMessage(MessageV2 message) {
        // Stops at the first match. Messages with no key are skipped, and when no local copy
        // matches, nothing changes.
        for (int i = 0; i < messages.size(); i++) {
            String key = messages.get(i).getMessageIdentifierKey();
            if (key != null && key.equals(message.getMessageIdentifierKey())) {
                messages.set(i, message);
                notifyItemChanged(i);
                return;
            }
        }
    }

    public void removeMessages(List<String> messageIds) {
        // Walking from the end keeps a removal from shifting rows not yet checked; removing index
        // 5, for example, does not move index 4.
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messageIds.contains(messages.get(i).getMessageId())) {
                messages.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    public void clearMessages() {
        messages.clear();
        notifyDataSetChanged();
    }

    /**
     * Marks every message with that id, not only the first, and rebinds each one. messageId must
     * not be null.
     */
    public void markMessageSeen(String messageId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messageId.equals(messages.get(i).getMessageId())) {
                messages.get(i).setMessageStatus(MessageStatus.SEEN.getStatus());
                notifyItemChanged(i);
            }
        }
    }

    public void markMessagesSeen(List<String> messageIds) {
        for (String id : messageIds) {
            markMessageSeen(id);
        }
    }

    public void setSelectedIds(List<String> ids) {
        selectedIds = new ArrayList<>(ids);
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedIds.clear();
        notifyDataSetChanged();
    }

    public void setSendingMessage(boolean sendingMessage) {
        this.sendingMessage = sendingMessage;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
        notifyDataSetChanged();
    }

    public void setScrolledUp(boolean scrolledUp) {
        this.scrolledUp = scrolledUp;
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_message_v2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        MessageV2 message = messages.get(position);
        // Own messages are those whose user id matches the presenter's current user.
        boolean own = message.getUserId() == presenter.getCurrentUserId();
        holder.layout.setGravity(own ? Gravity.END : Gravity.START);
        boolean showSender = !own && conversationType == AppConstants.CONVERSATION_TYPE.GROUP.getValue();
        holder.sender.setVisibility(showSender ? View.VISIBLE : View.GONE);
        holder.sender.setText(message.getUserName());
        // A deleted message shows the deleted text whatever its type. Type 2 shows an attachment
        // label with the caption, or an empty caption when it is null; trim drops surrounding
        // whitespace, for example when the caption is empty.
        if (message.isDeleted() == 1) {
            holder.text.setText(R.string.msg_deleted);
        } else if (message.getMessageType() == 2) {
            String caption = message.getMessageText() == null ? "" : message.getMessageText();
            holder.text.setText(context.getString(R.string.chat_attachment_label, message.getMessageAttachmentType(), caption).trim());
        } else {
            holder.text.setText(message.getMessageText());
        }
        // Visibility and background are set on every bind because holders are recycled and would
        // otherwise keep another message's state.
        holder.status.setVisibility(own ? View.VISIBLE : View.GONE);
        holder.status.setText(statusText(message.getMessageStatus()));
        // A colour of 0 is fully transparent, which clears the highlight of an unselected row.
        holder.itemView.setBackgroundColor(selectedIds.contains(message.getMessageId())
                ? ContextCompat.getColor(context, R.color.chatSelectedMessage) : 0);
    }

    /**
     * Not sent reads as sending, seen reads as seen, and any other state reads as sent.
     */
    private int statusText(int status) {
        if (status == MessageStatus.NOT_SENT.getStatus()) {
            return R.string.chat_status_sending;
        }
        return status == MessageStatus.SEEN.getStatus() ? R.string.chat_status_seen : R.string.chat_status_sent;
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout layout;
        final TextView sender;
        final TextView text;
        final TextView status;

        MessageViewHolder(View itemView) {
            super(itemView);
            // The row layout's root must be a LinearLayout, because its gravity places the message
            // on the left or the right.
            layout = (LinearLayout) itemView;
            sender = itemView.findViewById(R.id.tv_chat_message_sender);
            text = itemView.findViewById(R.id.tv_chat_message_text);
            status = itemView.findViewById(R.id.tv_chat_message_status);
        }
    }
}
