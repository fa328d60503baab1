/*
 * Holds a user who can be chosen or listed in chats, with getItemId and getItemName serving
 * selection lists. It is flattened to a Parcel in the order userId, userType, name, imageUrl,
 * conversationId, isAdded, permissions, and CREATOR reads the fields back in the same order. The
 * class has no setters, so in its own code only the constructor and CREATOR assign fields.
 */
package co.valmera.app.data.model.chatV2;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** A user one can chat with: a recipient to pick or a group's participant. */
public class ChatUser implements co.valmera.app.ui.base.Selectable, Serializable {

    private int userId;
    private int userType;
    private String name;
    private String imageUrl;
    private String conversationId;
    private boolean isAdded;
    private Permissions permissions;

    public ChatUser(int userId, String name, int userType) {
        this.userId = userId;
        this.name = name;
        this.userType = userType;
    }

    public int getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    @Override
    public String getItemId() {
        // The user id as text; for example, 42 becomes "42".
        return String.valueOf(userId);
    }

    @Override
    public String getItemName() {
        return name;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** The conversation already held with this user, if any. */
    public String getConversationId() {
        return conversationId;
    }

    /** Already in the group being added to. */
    public boolean isAdded() {
        return isAdded;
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
        dest.writeInt(userId);
        dest.writeInt(userType);
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeString(conversationId);
        // isAdded goes out as 1 or 0, and only 1 reads back as true.
        dest.writeInt(isAdded ? 1 : 0);
        // Written with its class name so readParcelable can find its CREATOR. A null permissions
        // object is written as a null marker and reads back as null.
        dest.writeParcelable(permissions, flags);
    }

    public static final Creator<ChatUser> CREATOR = new Creator<ChatUser>() {
        @Override
        public ChatUser createFromParcel(Parcel in) {
            // The first readInt is evaluated as the constructor's argument, so it takes userId.
            // The null name and 0 type are overwritten by the next two reads.
            ChatUser user = new ChatUser(in.readInt(), null, 0);
            user.userType = in.readInt();
            user.name = in.readString();
            user.imageUrl = in.readString();
            user.conversationId = in.readString();
            user.isAdded = in.readInt() == 1;
            user.permissions = in.readParcelable(Permissions.class.getClassLoader());
            return user;
        }

        @Override
        public ChatUser[] newArray(int size) {
            return new ChatUser[size];
        }
    };
}
