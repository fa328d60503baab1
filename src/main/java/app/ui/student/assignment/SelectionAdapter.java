/*
 * Keeps a list of sheet options and the set of their action ids the user has ticked, and shows
 * each option as a checkbox row. Ticks made in a row, or by selectAll, deselectAll and
 * setSelectedIds, all end in selectionChanged, which redraws the rows and, if a listener is set,
 * reports the tick count and whether all are ticked. Only the first COLLAPSED_COUNT rows are shown
 * until toggleViewMore expands the list.
 */
package app.ui.student.assignment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO;
import co.valmera.gravity.R;

/**
 * A filter sheet's list of batches or courses to tick: the first five until expanded, the ids
 * ticked, and a listener told the count and whether all are ticked.
 */
public class SelectionAdapter extends RecyclerView.Adapter<SelectionAdapter.ItemHolder> {

    static final int COLLAPSED_COUNT = 5;

    public interface SelectionListener {
        void onAllSelectedChanged(boolean allSelected);

        void onSelectionCountChanged(int count);
    }

    private final List<MyBottomSheetDTO> items = new ArrayList<>();
    /**
     * Ordered by when each id was first ticked, with no duplicates; getSelectedIds hands out a
     * copy in that order.
     */
    private final Set<Integer> selectedIds = new LinkedHashSet<>();
    private boolean expanded;
    private SelectionListener selectionListener;

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setItems(List<MyBottomSheetDTO> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void selectAll() {
        for (MyBottomSheetDTO item : items) {
            selectedIds.add(item.getActionId());
        }
        selectionChanged();
    }

    public void deselectAll() {
        selectedIds.clear();
        selectionChanged();
    }

    public void resetSelection() {
        deselectAll();
    }

    /**
     * Adds to the ticks already held rather than replacing them; call deselectAll first to keep
     * only these ids.
     */
    public void setSelectedIds(Collection<Integer> ids) {
        selectedIds.addAll(ids);
        selectionChanged();
    }

    public Collection<Integer> getSelectedIds() {
        return new ArrayList<>(selectedIds);
    }

    /**
     * Compares counts only: with 4 items and 4 ticked ids it is true, and an empty list is never
     * all selected.
     */
    public boolean isAllSelected() {
        return !items.isEmpty() && selectedIds.size() == items.size();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggleViewMore() {
        expanded = !expanded;
        notifyDataSetChanged();
    }

    private void selectionChanged() {
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onSelectionCountChanged(selectedIds.size());
            selectionListener.onAllSelectedChanged(isAllSelected());
        }
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_selection, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        MyBottomSheetDTO item = items.get(position);
        // The recycled checkbox may still carry the previous row's listener, so it is removed
        // before setChecked, which would otherwise fire it for the wrong item.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(item.getTitle());
        holder.checkBox.setChecked(selectedIds.contains(item.getActionId()));
        holder.checkBox.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                selectedIds.add(item.getActionId());
            } else {
                selectedIds.remove(item.getActionId());
            }
            // Posting moves the redraw out of the checkbox callback, so notifyDataSetChanged does
            // not run while RecyclerView may be binding or laying out.
            button.post(this::selectionChanged);
        });
    }

    @Override
    public int getItemCount() {
        // Collapsed, 8 items give 5 rows; 3 items give 3 rows either way.
        return expanded ? items.size() : Math.min(items.size(), COLLAPSED_COUNT);
    }

    static class ItemHolder extends RecyclerView.ViewHolder {

        final CheckBox checkBox;

        ItemHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_item);
        }
    }
}
