package co.valmera.app.ui.tutor.batchdetails.homework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import co.valmera.app.data.model.notices.history.Attachment;
import co.valmera.gravity.R;

/**
 * The files a tutor attaches (photos, documents or voice memos), one row each by name; where they
 * may be removed, each row's remove button tells the remove listener, which drops it from the list.
 */
public class HomeworkAttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnRemoveListener {
        void onRemove(Attachment attachment);
    }

    private final Context context;
    private final ArrayList<Attachment> attachments;
    private final boolean readOnly;
    private final boolean removable;
    private OnRemoveListener removeListener;

    /** presenter: the screen's, which the rows don't need. */
    public HomeworkAttachmentAdapter(Context context, ArrayList<Attachment> attachments, Object presenter,
                                     boolean readOnly, boolean removable) {
        this.context = context;
        this.attachments = attachments;
        this.readOnly = readOnly;
        this.removable = removable;
    }

    public void setOnRemoveListener(OnRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    public void updateItem(int position, Attachment attachment) {
        attachments.set(position, attachment);
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_homework_attachment, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Attachment attachment = attachments.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_attachment_name)).setText(attachment.getName());
        View remove = holder.itemView.findViewById(R.id.iv_remove);
        remove.setVisibility(removable && !readOnly ? View.VISIBLE : View.GONE);
        remove.setOnClickListener(v -> {
            if (removeListener != null) {
                removeListener.onRemove(attachment);
            }
        });
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }
}
