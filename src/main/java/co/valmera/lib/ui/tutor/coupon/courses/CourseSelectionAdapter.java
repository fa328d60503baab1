/*
 * Lists the store's courses for a coupon, each row with a name, a price and a check box that shows
 * only while selection is on. Checks are kept as course ids in a set, so they follow the course
 * across row recycling and added pages. Each box tap goes to the listener with the id as a string,
 * and a row tap goes to onCourseClicked. A minimum cart value, when set, disables the box of every
 * cheaper course and keeps it out of selectAll.
 */
package co.valmera.lib.ui.tutor.coupon.courses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import co.valmera.app.data.model.videostore.course.CourseBaseModel;
import co.valmera.gravity.R;

/**
 * The store's courses with a check box each (when selection is on). A course priced under the
 * coupon's minimum cart value can't be checked.
 */
public class CourseSelectionAdapter extends RecyclerView.Adapter<CourseSelectionAdapter.CourseViewHolder> {

    public interface CourseSelectionListener {
        void onCourseClicked(CourseBaseModel course);

        void onCourseChecked(String id);

        void onCourseUnchecked(String id);
    }

    private final Context context;
    /**
     * The list passed in is the same one that setCourses and addCourses edit in place.
     */
    private final ArrayList<CourseBaseModel> courses;
    private final CourseSelectionListener listener;
    /**
     * Holds the ids of checked courses rather than row positions. Because of this, a check stays
     * with its course when rows are recycled or more pages are appended.
     */
    private final Set<Integer> checked = new HashSet<>();
    private boolean selectionEnabled;
    /**
     * Null means there is no minimum, so every course is eligible.
     */
    private Float minimumCartValue;
    /**
     * selectAll sets this to the size of the checked set, and each box tap moves it up or down by
     * one. The screen can also set it directly with setSelectedCount.
     */
    private int selectedCount;

    public CourseSelectionAdapter(Context context, ArrayList<CourseBaseModel> courses, CourseSelectionListener listener) {
        this.context = context;
        this.courses = courses;
        this.listener = listener;
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
        notifyDataSetChanged();
    }

    public void setMinimumCartValue(Float minimumCartValue) {
        this.minimumCartValue = minimumCartValue;
        notifyDataSetChanged();
    }

    public void setCourses(List<CourseBaseModel> list) {
        courses.clear();
        // A new list clears the checks too, while addCourses keeps them.
        checked.clear();
        courses.addAll(list);
        notifyDataSetChanged();
    }

    public void addCourses(List<CourseBaseModel> list) {
        if (list != null) {
            courses.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Only courses loaded so far are considered, and ineligible ones are skipped. Courses already
     * checked stay in the set, so the count becomes the size of the whole set.
     */
    public void selectAll() {
        for (CourseBaseModel course : courses) {
            if (isEligible(course)) {
                checked.add(course.getId());
            }
        }
        selectedCount = checked.size();
        notifyDataSetChanged();
    }

    public void deselectAll() {
        checked.clear();
        notifyDataSetChanged();
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    private boolean isEligible(CourseBaseModel course) {
        // For example, with a minimum of 500, a course priced 499 is not eligible and one priced
        // 500 is.
        return minimumCartValue == null || course.getPrice() >= minimumCartValue;
    }

    @NonNull
    @Override
    public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CourseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_coupon_course, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CourseViewHolder holder, int position) {
        CourseBaseModel course = courses.get(position);
        holder.name.setText(course.getName());
        holder.price.setText(context.getString(R.string.coupon_course_price, course.getPrice()));
        holder.itemView.setOnClickListener(v -> listener.onCourseClicked(course));
        // The old listener is removed first. Otherwise setChecked on a recycled row would call the
        // listener of the course the row showed before, changing the checked set and the count for
        // that course.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setVisibility(selectionEnabled ? View.VISIBLE : View.GONE);
        holder.check.setEnabled(isEligible(course));
        holder.check.setChecked(checked.contains(course.getId()));
        holder.check.setOnCheckedChangeListener((button, isChecked) -> {
            // The set stores the id itself, while the listener receives String.valueOf of it.
            String id = String.valueOf(course.getId());
            if (isChecked) {
                checked.add(course.getId());
                selectedCount++;
                listener.onCourseChecked(id);
            } else {
                checked.remove(course.getId());
                selectedCount--;
                listener.onCourseUnchecked(id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    static class CourseViewHolder extends RecyclerView.ViewHolder {

        final TextView name;
        final TextView price;
        final CheckBox check;

        CourseViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_course_name);
            price = view.findViewById(R.id.tv_course_price);
            check = view.findViewById(R.id.cb_course);
        }
    }
}
