package co.valmera.app.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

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

    /** A new file for a voice note, named by the time; null when it can't be made. */
    public File createAudioFile(Context context) {
        File file = getFileFromName(context, "voice_" + System.currentTimeMillis() + ".m4a");
        try {
            return file.createNewFile() || file.exists() ? file : null;
        } catch (IOException e) {
            return null;
        }
    }
}
