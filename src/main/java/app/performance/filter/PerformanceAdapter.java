/*
 * Lays out a list whose first row is always a filter row, followed by the tests. Adapter position
 * p shows test p - 1, and the item count is the number of tests plus one. The filter row is bound
 * through the assignment screen's FilterHolder with the filterApplied flag and reports taps to the
 * FilterClickListener. Each test row shows name, batch and marks, and reports taps to the item
 * listener. The tests are copied on construction, so afterwards only clear changes them.
 */
package app.performance.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.ui.student.assignment.AssignmentAdapter;
import co.valmera.app.data.model.student.dashboard.StudentBatchTest;
import co.valmera.gravity.R;

/** A student's tests under a filter row: name, batch (on the batch sub-tab) and marks; a tap is told to the item listener. */
public class PerformanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface PerformanceClickListener {
    }

    public interface PerformanceItemListener {
        void onItemClick(StudentBatchTest test);
    }

    /** Told the filter row was tapped, with its position. */
    public interface FilterClickListener {
        void onFilterClick(int position);
    }

    private static final int TYPE_FILTER = 0;
    private static final int TYPE_TEST = 1;

    private final Context context;
    private final List<StudentBatchTest> tests;
    private final boolean showBatch;
    private final FilterClickListener onFilterClick;
    private PerformanceClickListener clickListener;
    private PerformanceItemListener itemListener;
    private boolean filterApplied;

    public PerformanceAdapter(Context context, List<StudentBatchTest> tests, boolean showBatch, FilterClickListener onFilterClick) {
        this.context = context;
        this.tests = new ArrayList<>(tests);
        this.showBatch = showBatch;
        this.onFilterClick = onFilterClick;
    }

    public void setClickListener(PerformanceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setItemListener(PerformanceItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setFilterApplied(boolean filterApplied) {
        this.filterApplied = filterApplied;
        // Only the filter row depends on this flag, so only position 0 is rebound.
        notifyItemChanged(0);
    }

    public void clear() {
        tests.clear();
        // The filter row stays, so an emptied adapter still shows one row.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_FILTER : TYPE_TEST;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_FILTER) {
            return new AssignmentAdapter.FilterHolder(inflater.inflate(R.layout.item_profile_filter_row, parent, false));
        }
        // Test rows keep no holder fields; their views are looked up on each bind.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_profile_test, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AssignmentAdapter.FilterHolder) {
            ((AssignmentAdapter.FilterHolder) holder).bind(filterApplied,
                    v -> onFilterClick.onFilterClick(holder.getAdapterPosition()));
            return;
        }
        // Shift by one past the filter row: position 1 shows tests.get(0).
        StudentBatchTest test = tests.get(position - 1);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.tv_test_name)).setText(test.getTestName());
        TextView batch = row.findViewById(R.id.tv_batch_name);
        batch.setText(test.getBatchName());
        batch.setVisibility(showBatch ? View.VISIBLE : View.GONE);
        ((TextView) row.findViewById(R.id.tv_marks)).setText(test.getScoredMarks() == null ? context.getString(R.string.absent)
                : String.format(Locale.ENGLISH, "%.2f/%.2f", test.getScoredMarks(), test.getMaxMarks()));
        // The item listener is read when the row is tapped, so a listener set after binding is
        // still used.
        row.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onItemClick(test);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tests.size() + 1;
    }
}
