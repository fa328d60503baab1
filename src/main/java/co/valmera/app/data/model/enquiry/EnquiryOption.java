package co.valmera.app.data.model.enquiry;

import android.os.Parcel;

import co.valmera.app.ui.base.Selectable;

/**
 * One of the fixed choices of the enquiry screens (a status, a follow-up type, a date range): the
 * value the server knows it by, the label shown, an optional icon, and whether it is picked.
 */
public abstract class EnquiryOption implements Selectable {

    private final String value;
    private final String name;
    private final int iconRes;
    private boolean selected;

    protected EnquiryOption(String value, String name, int iconRes) {
        this.value = value;
        this.name = name;
        this.iconRes = iconRes;
    }

    protected EnquiryOption(Parcel in) {
        value = in.readString();
        name = in.readString();
        iconRes = in.readInt();
        selected = in.readByte() != 0;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    @Override
    public String getItemId() {
        return value;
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
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(name);
        dest.writeInt(iconRes);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
