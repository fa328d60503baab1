/*
 * Holds a conversation's id, name, image, type, source, reply-off status, unread count, content
 * and the signed-in user's permissions, read only through getters. The public constructor fills
 * just the name and permissions and leaves the rest null or 0. To cross an Intent or process,
 * writeToParcel turns the whole object into one JSON string with Gson, and CREATOR parses that
 * string back. Every instance field travels by its field name, nested Content and Permissions
 * included, so Permissions' own parcel code is not used on this path.
 */
package co.valmera.app.data.model.chatV2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A one-to-one or group conversation (AppConstants.CONVERSATION_TYPE): its name and what the
 * signed-in user may do in it.
 */
public class Conversation implements Parcelable {

    private String conversationId;
    private String conversationName;
    private String conversationImage;
    private int conversationType;
    private int conversationSource;
    private int turnOffReplyStatus;
    private int unreadMessageCount;
    private Content content;
    private Permissions permissions;

    public Conversation(String conversationName, Permissions permissions) {
        this.conversationName = conversationName;
        this.permissions = permissions;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getConversationName() {
        return conversationName;
    }

    public String getConversationImage() {
        return conversationImage;
    }

    public int getConversationType() {
        return conversationType;
    }

    public int getConversationSource() {
        return conversationSource;
    }

    public int getTurnOffReplyStatus() {
        return turnOffReplyStatus;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public Content getContent() {
        return content;
    }

    public Permissions getPermissions() {
        return permissions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson skips static fields, so CREATOR is not written, and a new instance field travels
        // without any extra parcel code.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            // Reads the one string that writeToParcel wrote; nothing else may be written to this
            // parcel in between, or the JSON read here would not be this object's.
            return new Gson().fromJson(in.readString(), Conversation.class);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };
}
