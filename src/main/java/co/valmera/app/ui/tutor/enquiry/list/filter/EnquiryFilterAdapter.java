/*
 * Shows one filter section as a list of checkboxes. Each checkbox reads and writes the selected
 * flag of a shared Selectable item. A tap updates the item, tells the OnFilterChangeListener
 * through the method that matches the section type, then redraws the whole list. The date section
 * behaves as a single choice; every other section toggles each item independently. A collapsed
 * section limits the row count, not the data.
 */
package co.valmera.app.ui.tutor.enquiry.list.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import co.valmera.app.data.model.enquiry.EnquiryDate;
import co.valmera.app.data.model.enquiry.EnquiryOption;
import co.valmera.app.ui.base.Selectable;
import co.valmera.gravity.R;

/**
 * One section of the enquiry filter: a checkbox a choice. The date section (type 18) takes one
 * choice at a time and reports it; the others toggle and report each change to their count. A
 * collapsed section shows its first five choices.
 */
public class EnquiryFilterAdapter extends RecyclerView.Adapter<EnquiryFilterAdapter.FilterViewHolder> {

    /**
     * These codes are compared with the filterType the caller passes; any type other than these
     * three reports through updateFilterCount along with its type.
     */
    private static final int TYPE_DATE = 18;
    private static final int TYPE_CLASS_SUBJECT = 22;
    private static final int TYPE_SOURCE = 24;
    private static final int COLLAPSED_SIZE = 5;

    private final Context context;
    private final int filterType;
    private final OnFilterChangeListener listener;
    /**
     * The list is stored as given, not copied, so selections are written into the caller's own
     * objects.
     */
    private ArrayList<? extends Selectable> items;
    private boolean collapsed;

    public EnquiryFilterAdapter(Context context, ArrayList<? extends Selectable> items, int filterType, OnFilterChangeListener listener) {
        this.context = context;
        this.items = items;
        this.filterType = filterType;
        this.listener = listener;
    }

    public void updateList(ArrayList<? extends Selectable> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        notifyDataSetChanged();
    }

    public ArrayList<? extends Selectable> getList() {
        return items;
    }

    /**
     * Clears selections without calling the listener, so any counts held by the screen are left as
     * they were.
     */
    public void clearSelection() {
        for (Selectable item : items) {
            item.setSelected(false);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_enquiry_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        Selectable item = items.get(position);
        holder.checkBox.setText(item.getItemName());
        // A checkbox toggles itself on click before onItemClicked runs. The later
        // notifyDataSetChanged rebinds it from the item, so a tap on an already-selected date,
        // which onItemClicked ignores, shows as checked again.
        holder.checkBox.setChecked(item.isSelected());
        // Items that are not EnquiryOption get 0, which means no drawable.
        int icon = item instanceof EnquiryOption ? ((EnquiryOption) item).getIconRes() : 0;
        holder.checkBox.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        // The click listener is set on each bind because holders are reused for other positions.
        holder.checkBox.setOnClickListener(v -> onItemClicked(item));
    }

    private void onItemClicked(Selectable item) {
        if (filterType == TYPE_DATE) {
            // For example, with date A selected, tapping B clears A, selects B and reports B;
            // tapping A again changes nothing and reports nothing.
            if (!item.isSelected()) {
                for (Selectable other : items) {
                    other.setSelected(other == item);
                }
                // The cast assumes the date section holds EnquiryDate items; any other item throws
                // ClassCastException here.
                listener.onDateSelected((EnquiryDate) item);
            }
        } else {
            // The item is toggled first, so the listener's increase flag is the new state: true
            // when the item has just been selected.
            item.setSelected(!item.isSelected());
            if (filterType == TYPE_SOURCE) {
                listener.updateSourceCount(item.isSelected(), item.getItemId());
            } else if (filterType == TYPE_CLASS_SUBJECT) {
                listener.updateClassSubCount(item.isSelected(), item.getItemId());
            } else {
                listener.updateFilterCount(item.isSelected(), filterType, item.getItemId());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, a collapsed section with 8 items shows 5, and one with 3 items shows all 3;
        // hidden items keep their selection.
        return collapsed ? Math.min(COLLAPSED_SIZE, items.size()) : items.size();
    }

    static class FilterViewHolder extends RecyclerView.ViewHolder {

        final CheckBox checkBox;

        FilterViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_filter);
        }
    }

    /** What the filter screen hears of the sections' changes. */
    public interface OnFilterChangeListener {

        void updateFilterCount(boolean increase, int filterType, String memberId);

        void updateSourceCount(boolean increase, String memberId);

        void updateClassSubCount(boolean increase, String memberId);

        void onDateSelected(EnquiryDate enquiryDate);
    }
}
