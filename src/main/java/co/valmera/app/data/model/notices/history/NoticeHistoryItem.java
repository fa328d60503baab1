package co.valmera.app.data.model.notices.history;

import android.os.Parcel;
import android.os.Parcelable;

/** An announcement sent to a batch or course. */
public class NoticeHistoryItem implements Parcelable {

    public int id;
    public String title;

    public NoticeHistoryItem() {
    }

    protected NoticeHistoryItem(Parcel in) {
        id = in.readInt();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NoticeHistoryItem> CREATOR = new Creator<NoticeHistoryItem>() {
        @Override
        public NoticeHistoryItem createFromParcel(Parcel in) {
            return new NoticeHistoryItem(in);
        }

        @Override
        public NoticeHistoryItem[] newArray(int size) {
            return new NoticeHistoryItem[size];
        }
    };
}
