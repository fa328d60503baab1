/*
 * Carries a sub-tab's id, name and list of SubTabFilter items across parcels. writeToParcel writes
 * the id as a tagged value, then the name, then the typed list. The protected constructor reads
 * them back in that order and rebuilds each filter through SubTabFilter.CREATOR.
 */
package co.valmera.app.data.model.studentprofile;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** A sub-tab of a profile tab (e.g. "Batch test"): its id, name and the filters it offers. */
public class SubTabs implements Parcelable {

    private Integer id;
    private String name;
    private ArrayList<SubTabFilter> filters;

    public SubTabs() {
    }

    protected SubTabs(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        // A null list written by writeTypedList is read back as null, not as an empty list, so
        // callers of getFilters must allow for null.
        filters = in.createTypedArrayList(SubTabFilter.CREATOR);
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this sub-tab.
     */
    public ArrayList<SubTabFilter> getFilters() {
        return filters;
    }

    public void setFilters(ArrayList<SubTabFilter> filters) {
        this.filters = filters;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeTypedList(filters);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SubTabs> CREATOR = new Creator<SubTabs>() {
        @Override
        public SubTabs createFromParcel(Parcel in) {
            return new SubTabs(in);
        }

        @Override
        public SubTabs[] newArray(int size) {
            return new SubTabs[size];
        }
    };
}
