/*
 * Shares a link as plain text through the system chooser. The first argument given to execute is
 * the link; when it is missing or null, message is shared instead. The chooser opens only if the
 * activity is not finishing.
 */
package co.valmera.app.ui.tutor.batchdetails;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

/** Offers the batch's link to the apps that share text, once the link is ready. */
public class ShareBatchTask extends AsyncTask<String, Void, String> {

    private final Activity activity;
    private final String message;

    public ShareBatchTask(String shortUrl, Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    protected String doInBackground(String... urls) {
        // For example, execute(null) or execute() shares message as it is.
        return urls.length > 0 && urls[0] != null ? urls[0] : message;
    }

    @Override
    protected void onPostExecute(String link) {
        if (activity.isFinishing()) {
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link);
        activity.startActivity(Intent.createChooser(share, null));
    }
}
