/*
 * Carries a profile tab's category number, name and filter list across parcels, with the same
 * field order and list handling as SubTabs. The category goes as a tagged Integer value, the name
 * as a string, and the filters as a typed list rebuilt through SubTabFilter.CREATOR.
 */
package co.valmera.app.data.model.studentprofile;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** A tab of the student profile: its category and the filters it offers. */
public class Tab implements Parcelable {

    private Integer tabCategory;
    private String name;
    private ArrayList<SubTabFilter> filters;

    public Tab() {
    }

    protected Tab(Parcel in) {
        tabCategory = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        // Yields null, not an empty list, when null was written, so getFilters can return null.
        filters = in.createTypedArrayList(SubTabFilter.CREATOR);
    }

    public Integer getTabCategory() {
        return tabCategory;
    }

    public void setTabCategory(Integer tabCategory) {
        this.tabCategory = tabCategory;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<SubTabFilter> getFilters() {
        return filters;
    }

    /**
     * Stores the caller's list by reference, so later edits to that list show up in this tab and
     * in what it parcels.
     */
    public void setFilters(ArrayList<SubTabFilter> filters) {
        this.filters = filters;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(tabCategory);
        dest.writeString(name);
        dest.writeTypedList(filters);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Tab> CREATOR = new Creator<Tab>() {
        @Override
        public Tab createFromParcel(Parcel in) {
            return new Tab(in);
        }

        @Override
        public Tab[] newArray(int size) {
            return new Tab[size];
        }
    };
}
