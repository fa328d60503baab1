/*
 * Carries a student's user id and name across Android parcels, writing and reading them in the
 * same order: id first, then name.
 */
package co.valmera.app.data.model.studentprofile;

import android.os.Parcel;
import android.os.Parcelable;

/** The student a profile shows: id and name. */
public class MetaData implements Parcelable {

    /**
     * Boxed so it can be null; the parcel methods use writeValue and readValue, which keep a null
     * as null.
     */
    private Integer userId;
    private String name;

    public MetaData() {
    }

    protected MetaData(Parcel in) {
        userId = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
    }

    public Integer getUserId() {
        return userId;
    }

    /**
     * The setters let callers fill in a MetaData that was built empty before it is parcelled.
     */
    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(userId);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MetaData> CREATOR = new Creator<MetaData>() {
        @Override
        public MetaData createFromParcel(Parcel in) {
            return new MetaData(in);
        }

        @Override
        public MetaData[] newArray(int size) {
            return new MetaData[size];
        }
    };
}
