/*
 * Shows one row per section of a student's test attempt, with the section's name and, when
 * showMarks is on, the marks scored out of the maximum. A section whose scored marks are null
 * shows the absent string instead of numbers. Rows use a plain holder and look up their views by
 * id each time they are bound.
 */
package core.app.base.ui.student.tests;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import co.valmera.app.data.model.tests.student.StudentTestStats;
import co.valmera.gravity.R;

/** An attempt's sections: each section's name and, where shown, the student's marks in it. */
public class ChallengeSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The screen showing the sections. */
    public interface Listener {
    }

    private final Context context;
    private final List<StudentTestStats.Section> sections;
    /**
     * Fixed for the adapter's lifetime, and applied to every row as it binds.
     */
    private final boolean showMarks;

    public ChallengeSectionAdapter(Context context, List<StudentTestStats.Section> sections, boolean showHeading, boolean showMarks,
                                   Listener listener) {
        this.context = context;
        this.sections = sections;
        this.showMarks = showMarks;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An empty anonymous holder, because RecyclerView.ViewHolder is abstract. onBindViewHolder
        // finds the text views through itemView.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_test_section, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StudentTestStats.Section section = sections.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_section_name)).setText(section.getName());
        TextView marks = holder.itemView.findViewById(R.id.tv_section_marks);
        marks.setVisibility(showMarks ? View.VISIBLE : View.GONE);
        // Null scored marks shows the absent string. Otherwise both numbers get two decimals, so
        // 7.5 out of 10 reads "7.50 /10.00". Locale.US keeps the decimal point a dot whatever the
        // device's language.
        marks.setText(section.getScoredMarks() == null ? context.getString(R.string.absent)
                : String.format(Locale.US, "%.2f /%.2f", section.getScoredMarks(), section.getMaxMarks()));
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }
}
