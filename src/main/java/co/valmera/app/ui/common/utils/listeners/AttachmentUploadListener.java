package co.valmera.app.ui.common.utils.listeners;

import co.valmera.app.data.model.notices.history.Attachment;

/**
 * Told how an {@code AttachmentUploadTask} went: progress and success on the main thread; a
 * failure on the task's worker thread (callers post their UI work).
 */
public interface AttachmentUploadListener {
    void onProgress(Long progress);

    void onUploadSuccess(Attachment attachment);

    void onUploadFailed(Exception exception);
}
