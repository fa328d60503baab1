package co.valmera.app.data.model.base;

import android.os.Parcel;
import android.os.Parcelable;

/** A student of a batch, as the backend lists them. */
public class StudentBaseModel implements Parcelable {

    private int id;
    private String name;

    public StudentBaseModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    protected StudentBaseModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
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

    public static final Creator<StudentBaseModel> CREATOR = new Creator<StudentBaseModel>() {
        @Override
        public StudentBaseModel createFromParcel(Parcel in) {
            return new StudentBaseModel(in);
        }

        @Override
        public StudentBaseModel[] newArray(int size) {
            return new StudentBaseModel[size];
        }
    };
}
