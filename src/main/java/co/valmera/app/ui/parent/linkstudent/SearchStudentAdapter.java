/*
 * RecyclerView adapter over a mutable list of students. Each row shows a photo, name, masked
 * mobile number and an optional email. Tapping a row sends the student at that position to the
 * StudentClickListener. updateStudents replaces the list's contents in place and redraws every
 * row.
 */
package co.valmera.app.ui.parent.linkstudent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.valmera.app.data.model.base.StudentBaseModel;
import co.valmera.gravity.R;

import com.github.siyamed.shapeimageview.CircularImageView;

import co.valmera.app.ui.common.utils.BatchUtils;
import lib.app.core.ui.search.student.callbacks.StudentClickListener;
import co.valmera.app.utils.ImageLoader;

import java.util.ArrayList;

public class SearchStudentAdapter extends RecyclerView.Adapter<SearchStudentAdapter.SearchStudentViewHolder> {

    /**
     * The caller's list is held directly and mutated by updateStudents.
     */
    public ArrayList<StudentBaseModel> students;
    public LayoutInflater inflater;
    public StudentClickListener listener;

    public SearchStudentAdapter(ArrayList<StudentBaseModel> students, Context context, StudentClickListener listener) {
        this.students = students;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    @Override
    public SearchStudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell = inflater.inflate(R.layout.item_add_from_contacts, parent, false);
        return new SearchStudentViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(SearchStudentViewHolder holder, int position) {
        StudentBaseModel student = students.get(position);
        ImageLoader.loadImage(holder.iv_contact_image, student.getImageUrl(), student.getName());
        holder.tv_contact_name.setText(student.getName());
        // Shows only the last four digits: "9876543210" becomes "XXXXXX3210". This requires a
        // non-null mobile of at least four characters.
        String mobileSecure = student.getMobile().substring(student.getMobile().length() - 4);
        holder.tv_contact_number.setText("XXXXXX".concat(mobileSecure));
        // Visibility is set in both branches because recycled holders may carry the previous row's
        // state.
        if (BatchUtils.isNotEmpty(student.getEmail())) {
            holder.tv_email.setText(student.getEmail());
            holder.tv_email.setVisibility(View.VISIBLE);
        } else {
            holder.tv_email.setVisibility(View.GONE);
        }
    }

    public void updateStudents(ArrayList<StudentBaseModel> studentList) {
        // Clearing before adding means passing the adapter's own list would leave it empty.
        students.clear();
        students.addAll(studentList);
        notifyDataSetChanged();
    }

    /**
     * Non-static, so clicks can read the adapter's students and listener.
     */
    public class SearchStudentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_contact_image)
        public CircularImageView iv_contact_image;

        @BindView(R.id.tv_contact_name)
        public TextView tv_contact_name;

        @BindView(R.id.tv_contact_number)
        public TextView tv_contact_number;

        @BindView(R.id.tv_email)
        public TextView tv_email;

        @BindView(R.id.cb_contact_select)
        public CheckBox cb_contact_select;

        @BindView(R.id.common_layout_footer)
        public View common_layout_footer;

        public SearchStudentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The shared row layout's checkbox and footer are hidden here; selection happens by
            // tapping the row.
            cb_contact_select.setVisibility(View.GONE);
            common_layout_footer.setVisibility(View.GONE);
        }

        @OnClick(R.id.layout_add_from_contacts)
        public void onClick() {
            // NO_POSITION means the holder no longer maps to an item, and checking it avoids
            // students.get(-1).
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onStudentClicked(students.get(getAdapterPosition()));
            }
        }
    }
}
