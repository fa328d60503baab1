/*
 * Shows permission texts, one TextView per row. Each item's isDo flag picks both the format string
 * that wraps its text and the text colour. Rows are bound straight from the list passed in, which
 * the adapter keeps rather than copies. Changes the caller makes to that list show only after the
 * caller notifies the adapter.
 */
package app.main.core.ui.common.videostore.batchdetail.faculties.permissions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import co.valmera.app.data.model.videostore.overview.faculty.FacultyPermissionTextModel;
import co.valmera.gravity.R;

/** The faculty permission rows: a "do" row in the allowed colour, a "don't" row in the other. */
public class FacultyPermissionAdapter extends RecyclerView.Adapter<FacultyPermissionAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<FacultyPermissionTextModel> items;

    public FacultyPermissionAdapter(Context context, ArrayList<FacultyPermissionTextModel> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_faculty_permission, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FacultyPermissionTextModel item = items.get(position);
        // The item text is passed as the format argument of the chosen string resource, so it
        // appears wherever that resource places its argument.
        holder.text.setText(context.getString(item.isDo() ? R.string.faculty_permission_do : R.string.faculty_permission_dont, item.getText()));
        holder.text.setTextColor(ContextCompat.getColor(context, item.isDo() ? R.color.faculty_permission_do : R.color.faculty_permission_dont));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder and reused on every bind.
            text = itemView.findViewById(R.id.tv_faculty_permission_item);
        }
    }
}
