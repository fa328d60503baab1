/*
 * Carries only a fee record's integer id, written as the parcel's single int and read back by the
 * protected constructor.
 */
package co.valmera.app.data.model.payments.feerecord;

import android.os.Parcel;
import android.os.Parcelable;

/** A student's fee record (the fee a student was assigned), known here by its id. */
public class FeeRecord implements Parcelable {

    /**
     * A primitive, so a record made with the no-argument constructor and never given an id has id
     * 0.
     */
    private int id;

    public FeeRecord() {
    }

    protected FeeRecord(Parcel in) {
        id = in.readInt();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
    }

    @Override
    public int describeContents() {
        // Zero, because nothing written here is a file descriptor.
        return 0;
    }

    public static final Creator<FeeRecord> CREATOR = new Creator<FeeRecord>() {
        @Override
        public FeeRecord createFromParcel(Parcel in) {
            return new FeeRecord(in);
        }

        @Override
        public FeeRecord[] newArray(int size) {
            return new FeeRecord[size];
        }
    };
}
