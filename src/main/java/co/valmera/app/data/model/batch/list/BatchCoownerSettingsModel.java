/*
 * Holds one co-owner permission as an immutable pair of a type string and a nullable Integer
 * value. It can cross components in a Parcel, with the type written and read first and the value
 * second.
 */
package co.valmera.app.data.model.batch.list;

import android.os.Parcel;
import android.os.Parcelable;

/** One co-owner permission as the settings screen returns it: its type ("BATCH", "STUDENT", ...) and value. */
public class BatchCoownerSettingsModel implements Parcelable {

    private final String type;
    /**
     * Boxed, so it may be null; check it before unboxing.
     */
    private final Integer value;

    public BatchCoownerSettingsModel(String type, Integer value) {
        this.type = type;
        this.value = value;
    }

    protected BatchCoownerSettingsModel(Parcel in) {
        type = in.readString();
        // readValue matches writeValue, so a null value comes back as null.
        value = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public String getType() {
        return type;
    }

    public Integer getValue() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeValue(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BatchCoownerSettingsModel> CREATOR = new Creator<BatchCoownerSettingsModel>() {
        @Override
        public BatchCoownerSettingsModel createFromParcel(Parcel in) {
            return new BatchCoownerSettingsModel(in);
        }

        @Override
        public BatchCoownerSettingsModel[] newArray(int size) {
            return new BatchCoownerSettingsModel[size];
        }
    };
}
