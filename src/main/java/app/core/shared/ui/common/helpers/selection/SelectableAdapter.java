/*
 * Shows the filtered subset of a fixed item list as check boxes. A toggle adds the item to, or
 * removes it from, an id-keyed selection map and reports the new count. filter always rebuilds the
 * shown list from the full list, so filters do not stack. setSelectedItems replaces the selection
 * without calling the listener.
 */
package app.core.shared.ui.common.helpers.selection;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import co.valmera.app.ui.base.Selectable;
import co.valmera.gravity.R;

/**
 * A list of Selectable items with a check box each. The selection is kept by item id, so it
 * survives filtering; {@link #filter(String)} shows the items whose name contains the query.
 */
public class SelectableAdapter extends RecyclerView.Adapter<SelectableAdapter.ViewHolder> {

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int selectedCount);
    }

    private final List<Selectable> items;
    /**
     * Starts as a copy of every item. The full list is never changed, which lets a later filter
     * bring back items that an earlier one hid.
     */
    private final List<Selectable> shown;
    /**
     * Insertion order is kept, and items that share an id count once. getSelectedItemsMap hands
     * out this live map.
     */
    private final Map<String, Selectable> selectedItems = new LinkedHashMap<>();
    private OnSelectionChangedListener listener;

    public SelectableAdapter(ArrayList<Selectable> items) {
        this.items = items;
        this.shown = new ArrayList<>(items);
    }

    public void setSelectedItems(ArrayList<Selectable> selected) {
        selectedItems.clear();
        for (Selectable item : selected) {
            selectedItems.put(item.getItemId(), item);
        }
        notifyDataSetChanged();
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    public Map<String, Selectable> getSelectedItemsMap() {
        return selectedItems;
    }

    public void filter(String query) {
        // Case-insensitive substring match in the default locale. "ma" matches "Mathematics" and
        // "Roman". An empty query keeps every item with a non-null name, while items with a null
        // name never pass a filter.
        String needle = query.toLowerCase(Locale.getDefault());
        shown.clear();
        for (Selectable item : items) {
            if (item.getItemName() != null && item.getItemName().toLowerCase(Locale.getDefault()).contains(needle)) {
                shown.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder((CheckBox) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_selectable, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Selectable item = shown.get(position);
        // The old listener is removed first, so setChecked on a recycled box cannot change the
        // selection of the item it showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(item.getItemName());
        holder.checkBox.setChecked(selectedItems.containsKey(item.getItemId()));
        holder.checkBox.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                selectedItems.put(item.getItemId(), item);
            } else {
                selectedItems.remove(item.getItemId());
            }
            if (listener != null) {
                // The count covers the whole selection, including items hidden by the filter.
                listener.onSelectionChanged(selectedItems.size());
            }
        });
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;

        ViewHolder(CheckBox checkBox) {
            super(checkBox);
            this.checkBox = checkBox;
        }
    }
}
