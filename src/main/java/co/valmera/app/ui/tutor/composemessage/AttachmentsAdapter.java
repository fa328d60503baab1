/*
 * Supplies attachment rows and their names to RemovableRowsAdapter, which it extends. The list
 * passed in is kept and returned from rows(). A removed row is reported to the remove listener
 * when one is set.
 */
package co.valmera.app.ui.tutor.composemessage;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import co.valmera.app.data.model.notices.history.Attachment;
import co.valmera.app.ui.tutor.compose.ComposeMessagePresenter;

/**
 * The files attached to a message: picked ones by their file's name, an announcement's own
 * (prefilled) ones by their name on the server; removable ones tell the remove listener.
 */
public class AttachmentsAdapter extends RemovableRowsAdapter<Attachment> {

    public interface OnRemoveListener {
        void onRemove(Attachment attachment);
    }

    private final ArrayList<Attachment> attachments;
    private boolean prefilled;
    private OnRemoveListener onRemoveListener;

    public AttachmentsAdapter(Context context, ArrayList<Attachment> attachments, ComposeMessagePresenter<?> presenter,
                              boolean prefilled, boolean removable) {
        super(context, removable);
        this.attachments = attachments;
        this.prefilled = prefilled;
    }

    public void setOnRemoveListener(OnRemoveListener onRemoveListener) {
        this.onRemoveListener = onRemoveListener;
    }

    public void setPrefilled(boolean prefilled) {
        // Rebinds every row so the names switch between local and server names.
        this.prefilled = prefilled;
        notifyDataSetChanged();
    }

    @Override
    protected List<Attachment> rows() {
        return attachments;
    }

    @Override
    String nameOf(Attachment attachment) {
        // Prefilled attachments, and those without a local path, use their server name; others use
        // their local file's name, so /a/b/photo.jpg shows as photo.jpg. A null name falls back to
        // the URL.
        String name = prefilled || attachment.getLocalPath() == null ? attachment.getName() : new File(attachment.getLocalPath()).getName();
        return name != null ? name : attachment.getUrl();
    }

    @Override
    void onRemoveClicked(Attachment attachment) {
        if (onRemoveListener != null) {
            onRemoveListener.onRemove(attachment);
        }
    }
}
