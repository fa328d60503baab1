package co.valmera.app.utils;

import android.content.Context;

import java.io.File;

/** Where the app keeps the files it records or downloads (called as AudioFileHelper.INSTANCE). */
public final class AudioFileHelper {

    public static final AudioFileHelper INSTANCE = new AudioFileHelper();

    private AudioFileHelper() {
    }

    /** The file of this name in the app's own files folder (external where there is one). */
    public File getFileFromName(Context context, String fileName) {
        File folder = context.getExternalFilesDir(null);
        return new File(folder != null ? folder : context.getFilesDir(), fileName);
    }

    /** A new file for a voice memo recording; null when none can be made. */
    public File createAudioFile(Context context) {
        File file = getFileFromName(context, "voice_memo_" + System.currentTimeMillis() + ".m4a");
        File folder = file.getParentFile();
        return folder != null && (folder.exists() || folder.mkdirs()) ? file : null;
    }
}
