/*
 * Shows recipient-group names as Material chips in a RecyclerView and reports close-icon taps by
 * position. The constructor and updateItems copy the given list, so later changes to the caller's
 * list appear only after updateItems. The adapter never removes an item itself; a tap only tells
 * the listener the position. Every change redraws all chips through notifyDataSetChanged.
 */
package co.valmera.app.ui.common.recipients.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;

/** The chosen recipient groups as chips; a chip's close icon removes it while selection is enabled. */
public class RecipientAdapter extends RecyclerView.Adapter<RecipientAdapter.ChipHolder> {

    public interface Listener {
        void onRecipientRemoved(int position);
    }

    private final Context context;
    private final ArrayList<String> items = new ArrayList<>();
    private boolean selectionEnabled;
    private final Listener listener;

    public RecipientAdapter(Context context, ArrayList<String> items, boolean selectionEnabled, Listener listener) {
        this.context = context;
        this.items.addAll(items);
        this.selectionEnabled = selectionEnabled;
        this.listener = listener;
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
        notifyDataSetChanged();
    }

    public void updateItems(ArrayList<String> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ChipHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each chip is created in code with the adapter's context rather than inflated from a
        // layout.
        return new ChipHolder(new Chip(context));
    }

    @Override
    public void onBindViewHolder(@NonNull ChipHolder holder, int position) {
        Chip chip = (Chip) holder.itemView;
        chip.setText(items.get(position));
        // The close icon is hidden while selection is disabled, so no remove tap can happen then.
        // setSelectionEnabled rebinds every chip to apply a change.
        chip.setCloseIconVisible(selectionEnabled);
        // The position is read when the icon is tapped, not captured at bind time, so it stays
        // correct after other rows move. It can be RecyclerView.NO_POSITION (-1) if the holder is
        // no longer bound.
        chip.setOnCloseIconClickListener(v -> listener.onRecipientRemoved(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ChipHolder extends RecyclerView.ViewHolder {
        ChipHolder(Chip chip) {
            super(chip);
        }
    }
}
