package co.valmera.app.data.model.videostore.content;

import android.os.Parcel;
import android.os.Parcelable;

/** An item of a course's content: a video, a document or a test. */
public class ContentBaseModel implements Parcelable {

    public int id;
    public String name;

    public ContentBaseModel() {
    }

    protected ContentBaseModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContentBaseModel> CREATOR = new Creator<ContentBaseModel>() {
        @Override
        public ContentBaseModel createFromParcel(Parcel in) {
            return new ContentBaseModel(in);
        }

        @Override
        public ContentBaseModel[] newArray(int size) {
            return new ContentBaseModel[size];
        }
    };
}
