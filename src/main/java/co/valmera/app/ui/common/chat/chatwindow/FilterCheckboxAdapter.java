package co.valmera.app.ui.common.chat.chatwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import co.valmera.app.data.model.chatV2.filters.UserType;
import co.valmera.gravity.R;

/**
 * A list of filter options with checkboxes, ticked from the selection map. Without showAll only
 * the first few show (the rest through "view all"); while the section is disabled a tick is undone.
 */
public class FilterCheckboxAdapter extends RecyclerView.Adapter<FilterCheckboxAdapter.ViewHolder> {

    /** Told of each tick: the row, which list (0 recipients, 1 batches, 2 courses) and the new state. */
    public interface OnCheckChangeListener {
        void onItemCheckChanged(int position, int adapterType, boolean isChecked);
    }

    /** Whether the section may be ticked now. */
    public interface EnabledChecker {
        boolean isEnabled();
    }

    static final int COLLAPSED_COUNT = 5;

    public final EnabledChecker enabledChecker;
    private final LayoutInflater inflater;
    private final List<UserType> items;
    private final int adapterType;
    private final boolean showAll;
    private final OnCheckChangeListener listener;
    private HashMap<Integer, UserType> selectedItems = new HashMap<>();

    public FilterCheckboxAdapter(Context context, List<UserType> items, int adapterType, boolean showAll,
                                 OnCheckChangeListener listener, EnabledChecker enabledChecker) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.adapterType = adapterType;
        this.showAll = showAll;
        this.listener = listener;
        this.enabledChecker = enabledChecker;
    }

    public void setSelectedItems(HashMap<Integer, UserType> selectedItems) {
        this.selectedItems = selectedItems;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_filter_checkbox, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UserType item = items.get(position);
        holder.checkBox.setText(item.getName());
        holder.checkBox.setChecked(selectedItems.containsKey(item.getId()));
        holder.checkBox.setOnClickListener(v -> {
            if (!enabledChecker.isEnabled()) {
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                return;
            }
            listener.onItemCheckChanged(holder.getAdapterPosition(), adapterType, holder.checkBox.isChecked());
        });
    }

    @Override
    public int getItemCount() {
        return showAll ? items.size() : Math.min(items.size(), COLLAPSED_COUNT);
    }

    /** A row with one checkbox (item_filter_checkbox). */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_filter);
        }
    }
}
