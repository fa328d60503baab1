/*
 * Shows a list whose position 0 is always a filter row, followed by one row per assignment, so
 * adapter positions run one ahead of list indexes. The owner passes a filter-click callback to the
 * constructor and sets an item listener through setListener. addAssignments replaces the list,
 * clearAssignments empties it, and setFilterApplied redraws only the filter row. Tapping an
 * assignment row passes its model to the listener, if one is set.
 */
package app.ui.student.assignment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel;
import co.valmera.gravity.R;

/** A student's assignments under a filter row; tapping one opens it through its deep link. */
public class AssignmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface AssignmentAdapterListener {
        void onDeeplinkClick(AssignmentModel assignmentModel);
    }

    /**
     * View types: position 0 gets TYPE_FILTER, and every other position gets TYPE_ASSIGNMENT.
     */
    private static final int TYPE_FILTER = 0;
    private static final int TYPE_ASSIGNMENT = 1;

    private final Runnable onFilterClick;
    private final List<AssignmentModel> assignments = new ArrayList<>();
    private AssignmentAdapterListener listener;
    /**
     * Read when the filter row is bound; false until setFilterApplied changes it.
     */
    private boolean filterApplied;

    public AssignmentAdapter(Runnable onFilterClick) {
        this.onFilterClick = onFilterClick;
    }

    public void setListener(AssignmentAdapterListener listener) {
        this.listener = listener;
    }

    public void setFilterApplied(boolean filterApplied) {
        this.filterApplied = filterApplied;
        // Rebinds just the filter row, the only row that reads this flag.
        notifyItemChanged(0);
    }

    /** Shows these assignments in place of the ones shown before. */
    public void addAssignments(ArrayList<AssignmentModel> assignments) {
        // Clearing first makes this a replacement, not an append. The elements are copied into
        // this adapter's own list, so later changes to the caller's list are not seen.
        this.assignments.clear();
        this.assignments.addAll(assignments);
        notifyDataSetChanged();
    }

    /**
     * The filter row stays, because getItemCount always adds one.
     */
    public void clearAssignments() {
        assignments.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_FILTER : TYPE_ASSIGNMENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FILTER) {
            return new FilterHolder(inflater.inflate(R.layout.item_profile_filter_row, parent, false));
        }
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass serves for
        // assignment rows, whose views are found by id on each bind.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_profile_assignment, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FilterHolder) {
            ((FilterHolder) holder).bind(filterApplied, v -> onFilterClick.run());
            return;
        }
        // Subtracts one for the filter row. For example, position 1 shows assignments.get(0), and
        // position 3 shows index 2.
        AssignmentModel assignment = assignments.get(position - 1);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.tv_topic)).setText(assignment.getTopic());
        ((TextView) row.findViewById(R.id.tv_batch_name)).setText(assignment.getBatchName());
        ((TextView) row.findViewById(R.id.tv_due_date)).setText(assignment.getDueDate());
        ((TextView) row.findViewById(R.id.tv_status)).setText(assignment.getStatus());
        // The listener is read at click time, so one set after binding still gets the tap; with
        // none set, the tap does nothing.
        row.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeeplinkClick(assignment);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra for the filter row, which is shown even when the list is empty.
        return assignments.size() + 1;
    }

    /** The row above a profile tab's list: the filter button, marked while filters are applied. */
    public static class FilterHolder extends RecyclerView.ViewHolder {

        public FilterHolder(View itemView) {
            super(itemView);
        }

        /**
         * Both the label's selected state and the indicator's visibility follow filterApplied. The
         * click listener is set again on each bind, since a holder can be reused for another bind.
         */
        public void bind(boolean filterApplied, View.OnClickListener onClick) {
            TextView filter = itemView.findViewById(R.id.tv_filter);
            filter.setSelected(filterApplied);
            itemView.findViewById(R.id.v_filter_applied).setVisibility(filterApplied ? View.VISIBLE : View.GONE);
            filter.setOnClickListener(onClick);
        }
    }
}
