/*
 * Downloads a receipt file for a service. doInBackground runs on a worker thread and copies the
 * response body into the file the callback names, in 8 KB chunks. onProgressUpdate and
 * onPostExecute run on the main thread and pass state, receipt id, file and byte counts to the
 * callback. The callback must be set before execute, because every step calls it without a null
 * check. Any failure ends as a null result, so the error state is always followed by
 * onDownloadFinished.
 */
package co.valmera.app.ui.tutor.feemanagement.downloadreceipt;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one receipt: the Message's data holds "param_download_url", its arg1 the service's
 * start id. Progress (state 1), the file downloaded (2) or an error (3) go to the callback on the
 * main thread, keyed by a receipt id made from the URL; then the callback hears it finished.
 */
public class DownloadReceiptTask extends AsyncTask<Message, Long, File> {

    public interface Callback {
        void onDownloadFinished(int startId);

        File getDownloadFile(String fileName);

        void showDownloadNotification(int state, int receiptId, File file, long received, long total);
    }

    private Callback callback;
    private int startId;
    private int receiptId;
    private File file;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected File doInBackground(Message... messages) {
        // Only the first message is read.
        startId = messages[0].arg1;
        String url = messages[0].getData().getString("param_download_url");
        // The same URL always gives the same id, so a repeated download of one receipt reuses its
        // notification. A null URL gives 0, after which Uri.parse throws NullPointerException,
        // which is caught below and ends in the error state.
        receiptId = url != null ? url.hashCode() : 0;
        try {
            file = callback.getDownloadFile(Uri.parse(url).getLastPathSegment());
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // A non-200 response returns null, so the final state is 3, although file may
                // already be set.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                // getContentLengthLong gives -1 when the server sends no length.
                long total = connection.getContentLengthLong();
                long received = 0;
                // Reports 0 bytes received before the first read, so progress shows at once.
                publishProgress(received, total);
                // try-with-resources closes both streams, even when a read or write fails partway.
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                        received += read;
                        // Reports after every chunk; for example, a 1 MB body read in full
                        // 8192-byte chunks gives 128 updates after the first.
                        publishProgress(received, total);
                    }
                }
                return file;
            } finally {
                // disconnect runs on every path, including the early null return and after the
                // file is returned.
                connection.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        callback.showDownloadNotification(1, receiptId, file, values[0], values[1]);
    }

    @Override
    protected void onPostExecute(File downloaded) {
        // -1 and -1 stand for no byte counts in the final notification; 2 marks a file downloaded
        // and 3 an error.
        callback.showDownloadNotification(downloaded != null ? 2 : 3, receiptId, file, -1, -1);
        callback.onDownloadFinished(startId);
    }
}
