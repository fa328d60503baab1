/*
 * Checks that cancelling an upload dialog right after showing it reports only a cancellation to
 * its listener and never a completion. The dialog uploads a temporary file through the app's own
 * data manager, under a test backend rule.
 */
package app.common.core.ui.common.attachments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import co.valmera.app.BackendRule;
import co.valmera.app.ValmeraApplication;
import co.valmera.app.data.model.notices.history.Attachment;

@RunWith(RobolectricTestRunner.class)
public class AttachmentUploadDialogTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void backingOutOfACancelableUploadStopsItAndSaysSo() throws Exception {
        File file = File.createTempFile("notes", ".pdf");
        // Fills the file with 2048 zero bytes so the upload has content to send.
        Files.write(file.toPath(), new byte[2048]);
        // Records listener calls in the order they arrive.
        List<String> heard = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttachmentUploadDialog dialog = new AttachmentUploadDialog(activity, new ArrayList<>(Collections.singletonList(file.getPath())),
                ((ValmeraApplication) RuntimeEnvironment.getApplication()).getComponent().dataManager(),
                new AttachmentUploadDialog.AttachmentUploadListener() {
                    @Override
                    public void onUploadCancelled() {
                        heard.add("cancelled");
                    }

                    @Override
                    public void onUploadComplete(ArrayList<Attachment> attachments) {
                        heard.add("complete");
                    }
                }, true);
        dialog.show();
        // Cancelling straight after show means the upload can still be under way.
        dialog.cancel();
        // Gives background upload work a second, so a late completion would also have posted to
        // the main thread before the looper is drained.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one call, "cancelled", proves that no "complete" followed.
        assertEquals(Collections.singletonList("cancelled"), heard);
    }
}
