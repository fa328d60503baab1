/*
 * Uploads one file on a background thread through the data manager and tells an optional listener
 * how it went. The upload blocks until the server answers, and then the file's full length is
 * published as progress. The returned attachment goes to onUploadSuccess on the main thread. A
 * failure goes to onUploadFailed from the worker thread itself, unless the task was cancelled.
 */
package co.valmera.app.utils;

import android.os.AsyncTask;

import java.io.File;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.notices.history.Attachment;
import co.valmera.app.ui.common.utils.listeners.AttachmentUploadListener;

/**
 * Uploads one file through the data manager's attachment upload. The listener hears the bytes
 * sent and the attachment on the server, or the failure (unless the task was cancelled).
 */
public class AttachmentUploadTask extends AsyncTask<Void, Long, Attachment> {

    private final File file;
    private final AppDataManager dataManager;
    /**
     * May stay null; every callback checks it first.
     */
    private AttachmentUploadListener listener;

    public AttachmentUploadTask(File file, AppDataManager dataManager) {
        this.file = file;
        this.dataManager = dataManager;
    }

    public void setUploadListener(AttachmentUploadListener listener) {
        this.listener = listener;
    }

    @Override
    protected Attachment doInBackground(Void... voids) {
        try {
            // blockingGet waits on this worker thread, and any exception it throws goes to the
            // catch.
            Attachment attachment = dataManager.uploadAttachment(file, FileUtils.getMimeType(file.getPath())).blockingGet();
            attachment.setLocalPath(file.getPath());
            // Progress is published once, as the whole length, after the upload finishes.
            publishProgress(file.length());
            return attachment;
        } catch (Exception e) {
            if (!isCancelled() && listener != null) {
                listener.onUploadFailed(e);
            }
            // Returning null makes onPostExecute skip onUploadSuccess.
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        if (listener != null) {
            listener.onProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Attachment attachment) {
        if (attachment != null && listener != null) {
            listener.onUploadSuccess(attachment);
        }
    }
}
