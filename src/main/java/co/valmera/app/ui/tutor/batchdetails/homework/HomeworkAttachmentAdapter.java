package co.valmera.app.ui.tutor.batchdetails.homework;

import android.content.Context;

import java.util.ArrayList;

import co.valmera.app.data.model.notices.history.Attachment;
import co.valmera.app.ui.tutor.composemessage.AttachmentsAdapter;

/**
 * The files a tutor attaches to a review (photos, documents or voice memos): the message composer's
 * attachment rows, removable unless read-only; an uploaded file replaces its row.
 */
public class HomeworkAttachmentAdapter extends AttachmentsAdapter {

    /** presenter: the screen's, which the rows don't need. */
    public HomeworkAttachmentAdapter(Context context, ArrayList<Attachment> attachments, Object presenter,
                                     boolean readOnly, boolean removable) {
        super(context, attachments, null, false, removable && !readOnly);
    }

    public void updateItem(int position, Attachment attachment) {
        rows().set(position, attachment);
        notifyItemChanged(position);
    }
}
