/*
 * Holds a name and an integer id for entries such as categories, courses and subjects, and moves
 * between screens as a Parcel written and read in the order name, id, selected. Equality and
 * hashing use the id alone, and toString gives the name, so string conversion shows just the
 * label.
 */
package co.valmera.app.data.model.base;

import android.os.Parcel;

import co.valmera.app.ui.base.Selectable;

/**
 * A named item with an id: a category, course or subject, an enquiry source or assignee. Shown by
 * its name; pickable in lists.
 */
public class NameId implements Selectable {

    private String name;
    private int id;
    private boolean selected;

    public NameId(String name, int id) {
        this.name = name;
        this.id = id;
    }

    protected NameId(Parcel in) {
        name = in.readString();
        id = in.readInt();
        selected = in.readByte() != 0;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getItemId() {
        return String.valueOf(id);
    }

    @Override
    public String getItemName() {
        return name;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        // Only the id counts: NameId("Maths", 3) equals NameId("Algebra", 3), and the selection
        // flag is ignored.
        return o instanceof NameId && ((NameId) o).id == id;
    }

    @Override
    public int hashCode() {
        // Returning the id keeps hashCode in step with equals, so equal items always give the same
        // hash.
        return id;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(id);
        // Stored as a byte 1 or 0, which the Parcel constructor turns back into a boolean with !=
        // 0.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NameId> CREATOR = new Creator<NameId>() {
        @Override
        public NameId createFromParcel(Parcel in) {
            return new NameId(in);
        }

        @Override
        public NameId[] newArray(int size) {
            return new NameId[size];
        }
    };
}
