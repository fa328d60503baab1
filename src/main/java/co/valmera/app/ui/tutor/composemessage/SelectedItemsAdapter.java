/*
 * Shows chosen Selectable entries by getItemName and forwards remove taps to an optional listener.
 * The adapter never removes the item itself, so the listener's owner has to change the list and
 * call setItems.
 */
package co.valmera.app.ui.tutor.composemessage;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import co.valmera.app.ui.base.Selectable;

/** The recipients picked, by name; removable ones tell the listener when removed. */
public class SelectedItemsAdapter extends RemovableRowsAdapter<Selectable> {

    public interface OnItemRemovedListener {
        void onItemRemoved(Selectable selectable);
    }

    /**
     * Held by reference, not copied. Changes made to the caller's list show up only after a notify
     * call.
     */
    private ArrayList<Selectable> items;
    private OnItemRemovedListener onItemRemovedListener;

    public SelectedItemsAdapter(Context context, ArrayList<Selectable> items, boolean removable) {
        super(context, removable);
        this.items = items;
    }

    public void setItems(ArrayList<Selectable> items) {
        this.items = items;
        // Rebinds every row, since the whole list may differ.
        notifyDataSetChanged();
    }

    public void setOnItemRemovedListener(OnItemRemovedListener onItemRemovedListener) {
        this.onItemRemovedListener = onItemRemovedListener;
    }

    @Override
    List<Selectable> rows() {
        return items;
    }

    @Override
    String nameOf(Selectable item) {
        return item.getItemName();
    }

    @Override
    void onRemoveClicked(Selectable item) {
        // With no listener set, a remove tap does nothing.
        if (onItemRemovedListener != null) {
            onItemRemovedListener.onItemRemoved(item);
        }
    }
}
