/*
 * Shared base for simple name lists. Subclasses supply the list, each row's label and what a
 * removal does. This class inflates the attachment row layout, fills in the name and shows or
 * hides the remove icon. rows() is read on every bind and count, so a subclass can swap its list
 * and then just notify.
 */
package co.valmera.app.ui.tutor.composemessage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import co.valmera.gravity.R;

/** Rows of a name and, when removable, a remove button that tells {@link #onRemoveClicked}. */
abstract class RemovableRowsAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private final Context context;
    private final boolean removable;

    RemovableRowsAdapter(Context context, boolean removable) {
        this.context = context;
        this.removable = removable;
    }

    abstract List<T> rows();

    abstract String nameOf(T item);

    abstract void onRemoveClicked(T item);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An anonymous holder is enough because each bind looks up the row's views by id again.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_homework_attachment, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        T item = rows().get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_attachment_name)).setText(nameOf(item));
        View remove = holder.itemView.findViewById(R.id.iv_remove);
        remove.setVisibility(removable ? View.VISIBLE : View.GONE);
        // The listener is reset on every bind, so a recycled row removes the item it now shows,
        // not the one it showed before.
        remove.setOnClickListener(v -> onRemoveClicked(item));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called.
        return rows() == null ? 0 : rows().size();
    }
}
