// Stand-in for the doodling editor's (com.xprep.library.doodling, no registry serves it) picked-image model: a file's path and its original Uri.
package com.xprep.library.doodling.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class SelectedFile implements Parcelable {

    private final String path;
    private final Uri originalUri;

    public SelectedFile(String path, Uri originalUri) {
        this.path = path;
        this.originalUri = originalUri;
    }

    protected SelectedFile(Parcel in) {
        path = in.readString();
        originalUri = in.readParcelable(Uri.class.getClassLoader());
    }

    public Uri getOriginalUri() {
        return originalUri;
    }

    /** The (edited) image's file. */
    public Uri getUri() {
        return Uri.fromFile(new java.io.File(path));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeParcelable(originalUri, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SelectedFile> CREATOR = new Creator<SelectedFile>() {
        @Override
        public SelectedFile createFromParcel(Parcel in) {
            return new SelectedFile(in);
        }

        @Override
        public SelectedFile[] newArray(int size) {
            return new SelectedFile[size];
        }
    };

    /** The chat screen's name for the edited image's path. */
    public String getFilePath() {
        return path;
    }
}
