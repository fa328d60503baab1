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

    /** The attachments' files as Uris. */
    public static java.util.Collection<Uri> getUris(java.util.List<co.valmera.app.data.model.notices.history.Attachment> attachments) {
        java.util.List<Uri> uris = new java.util.ArrayList<>();
        for (co.valmera.app.data.model.notices.history.Attachment attachment : attachments) {
            uris.add(attachment.getPathUri());
        }
        return uris;
    }

    /**
     * The path of a file given by Uri: a file Uri's own path, else a copy in the app's cache. A
     * failed copy is deleted, so the path names no file and the callers' size checks refuse it.
     */
    public static String getPath(Context context, String uriText) {
        if (uriText == null) {
            return null;
        }
        Uri uri = Uri.parse(uriText);
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File copy = new File(context.getCacheDir(), getDisplayName(context, uri));
        try (java.io.InputStream in = context.getContentResolver().openInputStream(uri);
             java.io.OutputStream out = new java.io.FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
        } catch (java.io.IOException | RuntimeException e) {
            LogUtils.logException(e);
            copy.delete();
        }
        return copy.getPath();
    }

    /** The file's own name: the provider's display name, else the Uri's last segment after its last "/". */
    private static String getDisplayName(Context context, Uri uri) {
        try (android.database.Cursor cursor = context.getContentResolver().query(uri,
                new String[]{android.provider.OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                String name = cursor.getString(0);
                return name.substring(name.lastIndexOf('/') + 1);
            }
        }
        String segment = uri.getLastPathSegment();
        return segment == null ? "picked" : segment.substring(segment.lastIndexOf('/') + 1);
    }

    /** The file's type by its name's extension, or null. */
    public static String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type != null ? type : java.net.URLConnection.guessContentTypeFromName(path);
    }

    public static boolean isImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public static boolean isAudio(String mimeType) {
        return mimeType != null && mimeType.startsWith("audio/");
    }

    /** A document: any file that isn't an image, a sound or a video. */
    public static boolean isDocument(String mimeType) {
        return mimeType != null && !isImage(mimeType) && !isAudio(mimeType) && !mimeType.startsWith("video/");
    }

    /** A not-yet-uploaded attachment of the file at this Uri. */
    public static co.valmera.app.data.model.notices.history.Attachment createAttachment(String uriText, Context context) {
        co.valmera.app.data.model.notices.history.Attachment attachment = new co.valmera.app.data.model.notices.history.Attachment();
        String path = getPath(context, uriText);
        attachment.setLocalPath(path);
        attachment.setName(new File(path).getName());
        attachment.setMimeType(getMimeType(path));
        return attachment;
    }

}
