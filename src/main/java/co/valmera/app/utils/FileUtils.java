package co.valmera.app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

/** File helpers shared by the screens. */
public final class FileUtils {

    /** The FileProvider (manifest) through which other apps may read the app's files. */
    public static final String FILE_PROVIDER_AUTHORITY = "co.valmera.gravity.fileprovider";

    private FileUtils() {
    }

    /** An intent that opens the file in a viewer app, or null when the file can't be shared. */
    public static Intent getViewFileIntent(Context context, File file) {
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
        } catch (IllegalArgumentException e) {
            return null;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type != null ? type : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** Whether the file is between 1 KB and 40 MB, the sizes the chat uploads. */
    public static boolean isFileSizeValid(File file) {
        return file.length() >= 1024 && file.length() <= 40L * 1024 * 1024;
    }

    /** The path on the phone of a file: or content: Uri string (a plain path as it is). */
    public static String getFilePath(Context context, String uri) {
        Uri parsed = Uri.parse(uri);
        return parsed.getPath() != null && !"content".equals(parsed.getScheme()) ? parsed.getPath() : uri;
    }

    /** The file path of a file: Uri (or the text itself where it is a path already). */
    public static String getPath(Context context, String uri) {
        return uri != null && uri.startsWith("file://") ? android.net.Uri.parse(uri).getPath() : uri;
    }
}
