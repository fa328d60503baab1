/*
 * Describes one store content entry by id, name and folder flag, and lets it pass between Android
 * components through a Parcel.
 */
package co.valmera.app.data.model.videostore.content;

import android.os.Parcel;
import android.os.Parcelable;

/** An item of a course's content: a video, a document or a test. */
public class ContentBaseModel implements Parcelable {

    public int id;
    public String name;
    /** 1 for a folder of items. */
    public int isFolder;

    public ContentBaseModel() {
    }

    /**
     * Must read id, name and isFolder in the order writeToParcel writes them; a null name survives
     * the round trip as null.
     */
    protected ContentBaseModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        isFolder = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(isFolder);
    }

    @Override
    public int describeContents() {
        // 0, since the parcel holds no file descriptors.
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
