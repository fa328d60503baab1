/*
 * Pairs a numeric value with a display name and carries both across Android parcels, value first
 * and then name, in the same order on write and on read.
 */
package co.valmera.app.data.model.notifications;

import android.os.Parcel;
import android.os.Parcelable;

/** A batch, course or app-download group a notification goes to. */
public class RecipientModel implements Parcelable {

    private Integer value;
    private String name;

    /**
     * Neither argument is checked, so both may be null.
     */
    public RecipientModel(Integer value, String name) {
        this.value = value;
        this.name = name;
    }

    protected RecipientModel(Parcel in) {
        // Read with readValue to match writeValue, which tags the Integer so that a null value is
        // restored as null.
        value = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
    }

    public Integer getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(value);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecipientModel> CREATOR = new Creator<RecipientModel>() {
        @Override
        public RecipientModel createFromParcel(Parcel in) {
            return new RecipientModel(in);
        }

        @Override
        public RecipientModel[] newArray(int size) {
            return new RecipientModel[size];
        }
    };
}
