package co.valmera.app.data.model.notices.history;

import android.os.Parcel;
import android.os.Parcelable;

/** A file attached to a message: where it is on the phone; carried from screen to screen. */
public class Attachment implements Parcelable {

    private String localPath;

    public Attachment() {
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localPath);
    }

    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            Attachment attachment = new Attachment();
            attachment.localPath = in.readString();
            return attachment;
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
}
