package co.valmera.app.data.model.chatV2;

import android.os.Parcel;
import android.os.Parcelable;

/** A chat: its name and what the signed-in user may do in it. */
public class Conversation implements Parcelable {

    private String conversationName;
    private Permissions permissions;

    public Conversation(String conversationName, Permissions permissions) {
        this.conversationName = conversationName;
        this.permissions = permissions;
    }

    public String getConversationName() {
        return conversationName;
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
        dest.writeString(conversationName);
        dest.writeParcelable(permissions, flags);
    }

    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            return new Conversation(in.readString(), in.readParcelable(Permissions.class.getClassLoader()));
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };
}
