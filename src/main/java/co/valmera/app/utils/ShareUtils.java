/*
 * Writes the content's bitmap as a PNG into the app's files folder and turns that file into a
 * content Uri through the FileProvider. It then sends the picture and its text to WhatsApp, or
 * through a chooser where no WhatsApp app takes the intent.
 */
package co.valmera.app.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import co.valmera.app.data.model.leaderboard.WhatsAppSharingContent;

/** Shares a picture with its text on WhatsApp (or any app that takes it, where WhatsApp is missing). */
public final class ShareUtils {

    public static final ShareUtils INSTANCE = new ShareUtils();

    private ShareUtils() {
    }

    public void shareOnWhatsApp(Activity activity, WhatsAppSharingContent content) {
        // The name is fixed, so each share overwrites the last card.
        File file = new File(activity.getFilesDir(), "share_card.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            content.getImage().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtils.logException(e);
            // If the picture can't be written, nothing is shared.
            return;
        }
        Uri uri = FileProvider.getUriForFile(activity, FileUtils.FILE_PROVIDER_AUTHORITY, file);
        Intent share = new Intent(Intent.ACTION_SEND)
                .setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .putExtra(Intent.EXTRA_TEXT, content.getText())
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The copy is pinned to WhatsApp's package; without that app it throws, and the unpinned
        // original opens a chooser.
        try {
            activity.startActivity(new Intent(share).setPackage("com.whatsapp"));
        } catch (ActivityNotFoundException noWhatsApp) {
            activity.startActivity(Intent.createChooser(share, null));
        }
    }

    /**
     * For example, 10 dp at density 2.75 gives 27.5, which rounds to 28.
     */
    public int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
