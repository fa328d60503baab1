/*
 * Carries one chat message: its ids, delivery status, text or attachment data (server URL, type
 * and local path), time, sender, identifier key and deletion flag. Each is a plain field; all but
 * the deletion flag have both a getter and a setter, so the app can build or update a message on
 * its own side as well as read one from the server. Parcelling works as in Conversation:
 * writeToParcel writes the whole object as one Gson JSON string, and CREATOR parses it back.
 */
package co.valmera.app.data.model.chatV2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A chat message: text (type 1) or attachment (type 2). messageIdentifierKey is the sender's own
 * key, which the server's echo carries back; messageStatus is a MessageStatus value.
 */
public class MessageV2 implements Parcelable {

    private String messageId;
    private String conversationId;
    /**
     * Stores MessageStatus.getStatus() numbers (0 not sent, 1 sent, 2 received, 3 seen) as a plain
     * int, so callers compare numbers rather than enum constants.
     */
    private int messageStatus;
    private String messageText;
    /**
     * Following the class comment, 1 means messageText holds the content and 2 means the
     * attachment fields do.
     */
    private int messageType;
    private String messageAttachmentUrl;
    private String messageAttachmentType;
    /**
     * A path on this device, kept apart from messageAttachmentUrl; being a plain field, it also
     * goes into the parcel's JSON.
     */
    private String messageAttachmentLocalPath;
    /**
     * Kept as a string, so any parsing into a time happens outside this class.
     */
    private String messageTime;
    private int userId;
    private String userName;
    private String userImageUrl;
    private String messageIdentifierKey;
    private int isDeleted;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public int getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getMessageAttachmentUrl() {
        return messageAttachmentUrl;
    }

    public void setMessageAttachmentUrl(String messageAttachmentUrl) {
        this.messageAttachmentUrl = messageAttachmentUrl;
    }

    public String getMessageAttachmentType() {
        return messageAttachmentType;
    }

    public void setMessageAttachmentType(String messageAttachmentType) {
        this.messageAttachmentType = messageAttachmentType;
    }

    public String getMessageAttachmentLocalPath() {
        return messageAttachmentLocalPath;
    }

    public void setMessageAttachmentLocalPath(String messageAttachmentLocalPath) {
        this.messageAttachmentLocalPath = messageAttachmentLocalPath;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    public String getMessageIdentifierKey() {
        return messageIdentifierKey;
    }

    /**
     * Set on a message sent from this device so that the server's echo, which carries the same key
     * back, can be told apart from other messages.
     */
    public void setMessageIdentifierKey(String messageIdentifierKey) {
        this.messageIdentifierKey = messageIdentifierKey;
    }

    /** 1 when the message was deleted. */
    public int isDeleted() {
        // Returns the raw int flag rather than a boolean, so callers compare it against 1.
        return isDeleted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson leaves null fields out of the JSON by default, so a message with no attachment
        // comes back from CREATOR with those fields still null.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<MessageV2> CREATOR = new Creator<MessageV2>() {
        @Override
        public MessageV2 createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), MessageV2.class);
        }

        @Override
        public MessageV2[] newArray(int size) {
            return new MessageV2[size];
        }
    };
}
