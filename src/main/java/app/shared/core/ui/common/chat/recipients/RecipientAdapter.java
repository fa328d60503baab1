/*
 * Keeps the selection of pickable chat users in one of two modes. Normally selectedMap holds the
 * ticked users by id; once allSelected is set, unselectedMap holds the exceptions instead. Each
 * tick, select-all and clear reports the new count to the listener. addUsers only rebinds, so a
 * page added under select-all shows ticked rows without a count callback.
 */
package app.shared.core.ui.common.chat.recipients;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import co.valmera.app.data.model.chatV2.ChatUser;
import co.valmera.gravity.R;

/**
 * The users one may pick. With multiSelect a tap ticks or unticks a row; otherwise it picks that
 * user. "Select all" works by exclusion: every user counts as picked except those unticked.
 */
public class RecipientAdapter extends RecyclerView.Adapter<RecipientAdapter.ViewHolder> {

    public interface Listener {
        void onSelectionCountChanged(int count);

        void onAllSelectedChanged(boolean allSelected);

        void onUserClicked(ChatUser user);
    }

    private final LayoutInflater inflater;
    private final boolean multiSelect;
    /**
     * Rows in load order, with pages appended by addUsers. The same user id loaded twice makes two
     * rows that share one selection state.
     */
    private final ArrayList<ChatUser> users = new ArrayList<>();
    /**
     * Keyed by user id. setSelectedMap and getSelectedMap hand over the map itself, so adapter and
     * caller change the same object until clearSelection swaps in a new one.
     */
    private HashMap<Integer, ChatUser> selectedMap = new HashMap<>();
    /**
     * Consulted only while allSelected is true.
     */
    private HashMap<Integer, ChatUser> unselectedMap = new HashMap<>();
    /**
     * Copied on set, so later changes to the caller's map don't change what clearSelection
     * restores.
     */
    private HashMap<Integer, ChatUser> selectedDefaults = new HashMap<>();
    private boolean allSelected;
    private boolean selectEnabled;
    private Listener listener;

    public RecipientAdapter(Context context, boolean multiSelect, String type) {
        this.inflater = LayoutInflater.from(context);
        this.multiSelect = multiSelect;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setInitialSelectedUsers(ArrayList<ChatUser> users) {
        // Adds to whatever is already selected, without clearing, rebinding or a count callback.
        for (ChatUser user : users) {
            selectedMap.put(user.getUserId(), user);
        }
    }

    public HashMap<Integer, ChatUser> getSelectedMap() {
        return selectedMap;
    }

    public void setSelectedMap(HashMap<Integer, ChatUser> selectedMap) {
        this.selectedMap = selectedMap;
    }

    public HashMap<Integer, ChatUser> getUnselectedMap() {
        return unselectedMap;
    }

    public void setUnselectedMap(HashMap<Integer, ChatUser> unselectedMap) {
        this.unselectedMap = unselectedMap;
    }

    /** The selection that clearing goes back to. */
    public void setSelectedDefaults(HashMap<Integer, ChatUser> defaults) {
        selectedDefaults = new HashMap<>(defaults);
    }

    /** The users picked: the ticked ones, or with all selected every loaded user not unticked. */
    public HashMap<Integer, ChatUser> getSelectedUsers() {
        // Without select-all the live map itself is returned, not a copy.
        if (!allSelected) {
            return selectedMap;
        }
        // With select-all only loaded users can be counted: 30 loaded with 2 unticked gives 28,
        // whatever the backend total.
        HashMap<Integer, ChatUser> picked = new HashMap<>();
        for (ChatUser user : users) {
            if (!unselectedMap.containsKey(user.getUserId())) {
                picked.put(user.getUserId(), user);
            }
        }
        return picked;
    }

    /** Whether the list shows a search's results. */
    public boolean getSelectEnabled() {
        return selectEnabled;
    }

    public void setSelectEnabled(boolean selectEnabled) {
        this.selectEnabled = selectEnabled;
    }

    /** Whether every loaded user is ticked. */
    public boolean isAllSelected() {
        // Asks isSelected of every loaded user, so the check holds in either mode. An empty list
        // never counts as all selected.
        for (ChatUser user : users) {
            if (!isSelected(user)) {
                return false;
            }
        }
        return !users.isEmpty();
    }

    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
        // The listener hears the flag every time it is set, even when it is unchanged.
        if (listener != null) {
            listener.onAllSelectedChanged(allSelected);
        }
    }

    /** Selects every user, or with false none. */
    public void selectAll(boolean selected) {
        // Both maps are emptied before the mode changes, so earlier ticks and unticks don't carry
        // over. A map given through setSelectedMap is emptied too.
        selectedMap.clear();
        unselectedMap.clear();
        setAllSelected(selected);
        notifyDataSetChanged();
        countChanged();
    }

    /** Goes back to the default selection. */
    public void clearSelection() {
        // A fresh copy of the defaults, so later ticks don't change them; allSelected is set
        // directly here rather than through setAllSelected.
        selectedMap = new HashMap<>(selectedDefaults);
        unselectedMap.clear();
        allSelected = false;
        notifyDataSetChanged();
        countChanged();
    }

    /** With reset the list starts again; else the page is added. */
    public void addUsers(boolean reset, ArrayList<ChatUser> page) {
        if (reset) {
            users.clear();
        }
        users.addAll(page);
        notifyDataSetChanged();
    }

    private boolean isSelected(ChatUser user) {
        return allSelected ? !unselectedMap.containsKey(user.getUserId()) : selectedMap.containsKey(user.getUserId());
    }

    private void toggle(ChatUser user) {
        // Flips the state isSelected reports, writing to whichever map the current mode reads.
        boolean select = !isSelected(user);
        if (allSelected) {
            if (select) unselectedMap.remove(user.getUserId());
            else unselectedMap.put(user.getUserId(), user);
        } else {
            if (select) selectedMap.put(user.getUserId(), user);
            else selectedMap.remove(user.getUserId());
        }
        countChanged();
    }

    private void countChanged() {
        if (listener != null) {
            listener.onSelectionCountChanged(getSelectedUsers().size());
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_recipient, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChatUser user = users.get(position);
        holder.name.setText(user.getName());
        holder.checkBox.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(isSelected(user));
        holder.itemView.setOnClickListener(v -> {
            if (multiSelect) {
                toggle(user);
                // Only this row's box is updated instead of rebinding the list.
                holder.checkBox.setChecked(isSelected(user));
            } else if (listener != null) {
                // Without multiSelect the box is hidden and a tap goes to the listener; with no
                // listener the tap does nothing.
                listener.onUserClicked(user);
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final CheckBox checkBox;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_recipient_name);
            checkBox = itemView.findViewById(R.id.cb_recipient);
        }
    }
}
