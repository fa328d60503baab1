/*
 * Lists states as radio buttons, with the ticked row decided by one stored key. Binding ticks the
 * row whose key equals selectedKey. A tap stores that row's key, rebinds every row so the earlier
 * tick clears, and then reports the state to the listener.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import co.valmera.app.data.model.videostore.overview.GetOverviewModel;
import co.valmera.gravity.R;

/** The buyer's state to pick, one ticked. */
public class StateAdapter extends RecyclerView.Adapter<StateAdapter.StateHolder> {

    public interface StatePickerListener {
        void onStateSelected(GetOverviewModel.States state);
    }

    private final ArrayList<GetOverviewModel.States> states;
    private final StatePickerListener listener;
    /**
     * The key of the ticked state, or null when none was passed in. A state whose key is null is
     * never shown ticked.
     */
    private String selectedKey;

    public StateAdapter(ArrayList<GetOverviewModel.States> states, ArrayList<GetOverviewModel.States> allStates,
                        GetOverviewModel.States selected, StatePickerListener listener) {
        // The caller's list is held rather than copied, so changes to it need a notify call before
        // they show.
        this.states = states;
        this.listener = listener;
        this.selectedKey = selected != null ? selected.key : null;
    }

    @NonNull
    @Override
    public StateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_state, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StateHolder holder, int position) {
        GetOverviewModel.States state = states.get(position);
        holder.radio.setText(state.name);
        holder.radio.setChecked(state.key != null && state.key.equals(selectedKey));
        holder.radio.setOnClickListener(v -> {
            selectedKey = state.key;
            // The buttons belong to no radio group, so the earlier row unticks only when it is
            // rebound against the new key.
            notifyDataSetChanged();
            listener.onStateSelected(state);
        });
    }

    @Override
    public int getItemCount() {
        return states.size();
    }

    static class StateHolder extends RecyclerView.ViewHolder {
        final RadioButton radio;

        StateHolder(View view) {
            super(view);
            radio = view.findViewById(R.id.rb_state);
        }
    }
}
