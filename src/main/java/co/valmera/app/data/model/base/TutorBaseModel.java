/*
 * Holds a tutor's id, name and mobile, fixed at construction because there are no setters, and
 * flattens them into a Parcel for passing between components. writeToParcel and the Parcel
 * constructor handle tutorId, name and mobile in that order, and subclasses reuse both.
 */
package co.valmera.app.data.model.base;

import android.os.Parcel;
import android.os.Parcelable;

/** A tutor (a caretaker or an assignee) as the backend returns one: id, name and mobile. */
public class TutorBaseModel implements Parcelable {

    private int tutorId;
    private String name;
    private String mobile;

    public TutorBaseModel(int tutorId, String name, String mobile) {
        this.tutorId = tutorId;
        this.name = name;
        this.mobile = mobile;
    }

    /**
     * Protected so subclasses can rebuild through it. It must read tutorId, name and mobile in the
     * order writeToParcel writes them.
     */
    protected TutorBaseModel(Parcel in) {
        tutorId = in.readInt();
        name = in.readString();
        mobile = in.readString();
    }

    public int getTutorId() {
        return tutorId;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tutorId);
        dest.writeString(name);
        dest.writeString(mobile);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TutorBaseModel> CREATOR = new Creator<TutorBaseModel>() {
        @Override
        public TutorBaseModel createFromParcel(Parcel in) {
            return new TutorBaseModel(in);
        }

        @Override
        public TutorBaseModel[] newArray(int size) {
            return new TutorBaseModel[size];
        }
    };
}
