/*
 * Check boxes for app-download user types, bound into FilterCheckboxAdapter's holder. A box's
 * checked state comes from the listener's selection map, keyed by type id, on each bind. A tap is
 * passed on only when the listener reports no recipients selected; otherwise the box is flipped
 * back.
 */
package app.filter.sheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import co.valmera.app.data.model.chatV2.filters.UserType;
import co.valmera.app.ui.common.chat.chatwindow.FilterCheckboxAdapter;
import co.valmera.gravity.R;

/** The app-download options of the filter sheet; they can't be ticked while recipients are chosen. */
public class AppDownloadsAdapter extends RecyclerView.Adapter<FilterCheckboxAdapter.ViewHolder> {

    public interface AppDownloadsListener {
        HashMap<Integer, UserType> getSelectedAppDownloads();

        void onAppDownloadChecked(int position, boolean isChecked);

        boolean isNoRecipientsSelected();
    }

    private final LayoutInflater inflater;
    private final List<UserType> items;
    private final AppDownloadsListener listener;

    public AppDownloadsAdapter(Context context, List<UserType> items, AppDownloadsListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public FilterCheckboxAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterCheckboxAdapter.ViewHolder(inflater.inflate(R.layout.item_filter_checkbox, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FilterCheckboxAdapter.ViewHolder holder, int position) {
        UserType item = items.get(position);
        holder.checkBox.setText(item.getName());
        // The map is read on every bind, so the boxes follow the listener's current selection.
        holder.checkBox.setChecked(listener.getSelectedAppDownloads().containsKey(item.getId()));
        holder.checkBox.setOnClickListener(v -> {
            // A CheckBox toggles itself before its click listener runs, so flipping it back here
            // undoes the tap.
            if (!listener.isNoRecipientsSelected()) {
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                return;
            }
            // The adapter position is taken at click time and isChecked is the already toggled
            // value, so the listener gets the row's current index and new state.
            listener.onAppDownloadChecked(holder.getAdapterPosition(), holder.checkBox.isChecked());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
