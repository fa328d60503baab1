package co.valmera.app.ui.base;

import android.os.Parcelable;

/** An item the user can pick from a list: its id and the name shown. */
public interface Selectable extends Parcelable {

    String getItemId();

    String getItemName();
}
