package co.valmera.app.data.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

/** The other side of a chat, as the chat screen is opened with it or its header shows it; userId is -1 until known. */
public class DbParticipant implements Parcelable {

    private String name;
    private int userId = -1;
    private String imageUrl;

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(userId);
        dest.writeString(imageUrl);
    }

    public static final Creator<DbParticipant> CREATOR = new Creator<DbParticipant>() {
        @Override
        public DbParticipant createFromParcel(Parcel in) {
            DbParticipant participant = new DbParticipant();
            participant.name = in.readString();
            participant.userId = in.readInt();
            participant.imageUrl = in.readString();
            return participant;
        }

        @Override
        public DbParticipant[] newArray(int size) {
            return new DbParticipant[size];
        }
    };
}
