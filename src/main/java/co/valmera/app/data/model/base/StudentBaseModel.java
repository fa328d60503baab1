/*
 * Holds one student's id, name, mobile, email and image URL. There are no setters: the Parcel
 * constructor fills every field, and the no-argument constructor leaves the id 0 and the strings
 * null. It moves between screens as a Parcel, and through Selectable a picker shows it by name and
 * identifies it by its id as text.
 */
package co.valmera.app.data.model.base;

import android.os.Parcel;
import android.os.Parcelable;

/** A student as the backend lists one and screens pass one around: id, name, contact and photo. */
public class StudentBaseModel implements co.valmera.app.ui.base.Selectable {

    private int id;
    private String name;
    private String mobile;
    private String email;
    private String imageUrl;

    public StudentBaseModel() {
    }

    protected StudentBaseModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        mobile = in.readString();
        email = in.readString();
        imageUrl = in.readString();
    }

    public int getStudentId() {
        return id;
    }

    @Override
    public String getItemId() {
        // Same value as getStudentId, as a string: student 15 gives "15".
        return String.valueOf(id);
    }

    @Override
    public String getItemName() {
        return name;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the Parcel constructor reads them: id, name, mobile, email, image
        // URL. Changing one side alone garbles every later field.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(email);
        dest.writeString(imageUrl);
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
