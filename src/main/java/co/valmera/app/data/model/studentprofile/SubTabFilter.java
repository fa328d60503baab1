/*
 * Wraps a single filter key string and carries it across parcels as the only string written.
 */
package co.valmera.app.data.model.studentprofile;

import android.os.Parcel;
import android.os.Parcelable;

/** A filter a profile tab offers, named by its key (e.g. dateRange, testType, batchIdColl, courses). */
public class SubTabFilter implements Parcelable {

    private String key;

    public SubTabFilter() {
    }

    protected SubTabFilter(Parcel in) {
        // Reads the one string that writeToParcel writes; a key written as null comes back as
        // null.
        key = in.readString();
    }

    public String getKey() {
        return key;
    }

    /**
     * Nothing checks the key against known values, so any string, or null, is stored.
     */
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SubTabFilter> CREATOR = new Creator<SubTabFilter>() {
        @Override
        public SubTabFilter createFromParcel(Parcel in) {
            return new SubTabFilter(in);
        }

        @Override
        public SubTabFilter[] newArray(int size) {
            return new SubTabFilter[size];
        }
    };
}
