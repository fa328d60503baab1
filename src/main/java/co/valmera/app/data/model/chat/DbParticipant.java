/*
 * Holds a chat participant's name, user id, image URL and conversation id as a mutable bean that
 * can be passed in a Parcel. writeToParcel writes the four fields in that order. CREATOR rebuilds
 * the object from the no-argument constructor by reading them back in the same order.
 */
package co.valmera.app.data.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

/** The other side of a one-to-one chat, as the chat screen is opened with it, and the conversation with them. */
public class DbParticipant implements Parcelable {

    private String name;
    private int userId;
    private String imageUrl;
    private String conversationId;

    /**
     * The strings start as null and userId as 0 until the setters or CREATOR fill them.
     */
    public DbParticipant() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(userId);
        dest.writeString(imageUrl);
        dest.writeString(conversationId);
    }

    public static final Creator<DbParticipant> CREATOR = new Creator<DbParticipant>() {
        @Override
        public DbParticipant createFromParcel(Parcel in) {
            // Assigns the private fields directly, which the anonymous class may do because it is
            // nested in DbParticipant. The four reads must keep writeToParcel's order.
            DbParticipant participant = new DbParticipant();
            participant.name = in.readString();
            participant.userId = in.readInt();
            participant.imageUrl = in.readString();
            participant.conversationId = in.readString();
            return participant;
        }

        @Override
        public DbParticipant[] newArray(int size) {
            return new DbParticipant[size];
        }
    };
}
