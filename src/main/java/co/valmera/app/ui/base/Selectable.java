package co.valmera.app.ui.base;

import android.os.Parcelable;

/** An item the user can pick from a list: its id, the name shown and whether it is picked. */
public interface Selectable extends Parcelable {

    String getItemId();

    String getItemName();

    /** Whether the item is picked; an item that keeps no pick of its own never is. */
    default boolean isSelected() {
        return false;
    }

    /** Picks or unpicks the item; one that keeps no pick of its own ignores it. */
    default void setSelected(boolean selected) {
    }
}
