/*
 * Models one reseller permission a course owner can toggle: key and label are fixed at
 * construction, and only status changes, through setStatus. The model can cross Android components
 * in a Parcel, and toString returns the label, so any view that prints items with toString shows
 * it.
 */
package co.valmera.app.data.model.videostore.overview;

import android.os.Parcel;
import android.os.Parcelable;

/** One thing the resellers of a course may or may not do: its key, its label and its status (1: allowed). */
public class ResellPermissionModel implements Parcelable {

    private String key;
    private int status;
    private String label;

    public ResellPermissionModel(String key, int status, String label) {
        this.key = key;
        this.status = status;
        this.label = label;
    }

    /**
     * Reads key, status and label in the exact order writeToParcel writes them; a status changed
     * with setStatus before writing is the one that comes back.
     */
    protected ResellPermissionModel(Parcel in) {
        key = in.readString();
        status = in.readInt();
        label = in.readString();
    }

    public String getKey() {
        return key;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLabel() {
        return label;
    }

    /** The label, as lists show it. */
    @Override
    public String toString() {
        return label;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeInt(status);
        dest.writeString(label);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResellPermissionModel> CREATOR = new Creator<ResellPermissionModel>() {
        @Override
        public ResellPermissionModel createFromParcel(Parcel in) {
            return new ResellPermissionModel(in);
        }

        @Override
        public ResellPermissionModel[] newArray(int size) {
            return new ResellPermissionModel[size];
        }
    };
}
