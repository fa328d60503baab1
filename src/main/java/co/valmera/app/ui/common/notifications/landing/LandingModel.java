/*
 * Carries where a notification leads, a screen string and an optional picked item, across Android
 * parcels. writeToParcel writes the screen, then the item's name (null when there is no item),
 * then a 1 or 0 presence flag. The parcel constructor reads them back in that same order, so the
 * two methods must change together.
 */
package co.valmera.app.ui.common.notifications.landing;

import android.os.Parcel;
import android.os.Parcelable;

/** The screen a notification opens, and the item on it if one was picked. */
public class LandingModel implements Parcelable {

    /** The picked item (a batch, a course, ...). */
    public static class SelectedItem {
        private String name;

        public SelectedItem(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private String screen;
    private SelectedItem selectedItem;

    public LandingModel(String screen, SelectedItem selectedItem) {
        this.screen = screen;
        this.selectedItem = selectedItem;
    }

    protected LandingModel(Parcel in) {
        screen = in.readString();
        String name = in.readString();
        // The flag, not the name, decides whether an item is rebuilt, so an item whose name is
        // null still comes back as an item with a null name.
        selectedItem = in.readInt() == 1 ? new SelectedItem(name) : null;
    }

    public String getScreen() {
        return screen;
    }

    public SelectedItem getSelectedItem() {
        return selectedItem;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(screen);
        dest.writeString(selectedItem == null ? null : selectedItem.getName());
        dest.writeInt(selectedItem == null ? 0 : 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LandingModel> CREATOR = new Creator<LandingModel>() {
        @Override
        public LandingModel createFromParcel(Parcel in) {
            return new LandingModel(in);
        }

        @Override
        public LandingModel[] newArray(int size) {
            return new LandingModel[size];
        }
    };
}
