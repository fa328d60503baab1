/*
 * Shows a homework's attachments, one row per file, from the list the caller passes in. The
 * adapter keeps using that same list: clear, addAttachments and the remove button change it, and
 * getAttachments returns it. When collapsed, rows past the first COLLAPSED_COUNT are still bound
 * but set GONE, and setShowAll or setEditMode expands the list. In edit mode a row's remove button
 * first calls the remove listener, then drops the attachment and rebinds every row.
 */
package co.valmera.app.ui.tutor.batchdetails.homework.detail;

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
 * A homework's files (questions, remarks or answers): the first two showing until all are; edit
 * mode shows all, each with a remove button, which tells the remove listener, then drops the row.
 */
public class AttachmentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * With 5 files and showAll false, positions 0 and 1 are VISIBLE and 2 to 4 are GONE, while
     * getItemCount still returns 5.
     */
    static final int COLLAPSED_COUNT = 2;

    public interface AttachmentActionListener {
        void onAttachmentRemoved(Attachment attachment);
    }

    private final Context context;
    /**
     * The caller's list itself is kept, so every change made here also shows in the caller's list.
     */
    private final ArrayList<Attachment> attachments;
    private AttachmentActionListener removeListener;
    private boolean showAll;
    private boolean editMode;

    public AttachmentsAdapter(Context context, ArrayList<Attachment> attachments, String batchId, AttachmentActionListener listener) {
        this.context = context;
        this.attachments = attachments;
        this.removeListener = listener;
    }

    /** The assignment (and the student's submission, where there is one) the files belong to. */
    public void setAssignmentId(String assignmentId, String submissionId) {
        // The rows show the files themselves, which need neither id.
    }

    public void setRemoveListener(AttachmentActionListener removeListener) {
        this.removeListener = removeListener;
    }

    public void clear() {
        attachments.clear();
        notifyDataSetChanged();
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        notifyDataSetChanged();
    }

    public void addAttachments(ArrayList<Attachment> more) {
        attachments.addAll(more);
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Entering edit mode also expands the list so every file can be removed. Leaving edit mode
        // does not reset showAll, so the list stays expanded.
        showAll |= editMode;
        notifyDataSetChanged();
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    public void updateAttachment(int position, Attachment attachment) {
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
        // Visibility is set on every bind because holders are recycled. The name falls back to the
        // local path's file name only when the attachment has no name of its own.
        holder.itemView.setVisibility(showAll || position < COLLAPSED_COUNT ? View.VISIBLE : View.GONE);
        ((TextView) holder.itemView.findViewById(R.id.tv_attachment_name)).setText(attachment.getName() == null && attachment.getLocalPath() != null
                ? new java.io.File(attachment.getLocalPath()).getName() : attachment.getName());
        View remove = holder.itemView.findViewById(R.id.iv_remove);
        remove.setVisibility(editMode ? View.VISIBLE : View.GONE);
        remove.setOnClickListener(v -> {
            // The listener is told first, while the row still counts.
            if (removeListener != null) {
                removeListener.onAttachmentRemoved(attachment);
            }
            // List.remove(Object) drops the first element equal to this attachment.
            // notifyDataSetChanged then rebinds all rows, so later rows move up past the collapsed
            // cutoff.
            attachments.remove(attachment);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }
}
