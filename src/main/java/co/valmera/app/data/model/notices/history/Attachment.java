package co.valmera.app.data.model.notices.history;

import android.os.Parcel;
import android.os.Parcelable;

/** A file attached to a message; here only carried from screen to screen. */
public class Attachment implements Parcelable {

    public Attachment() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment();
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
}
