package co.valmera.app.data.model.notices.history;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * A file attached to a notice, message, homework or answer: on the server (an id and url) or still on the
 * device (id -1 and a local path), with its upload state (0 not yet, 1 uploaded, 2 failed).
 */
public class Attachment implements Parcelable {

    public static final int UPLOAD_FAILED = 2;

    private int id = -1;
    private String name;
    private String url;
    private String mimeType;
    private String localPath;
    private int isUploaded;
    /** The Uri the file was picked by, if it was picked; kept on this device only. */
    private transient Uri pathUri;

    public Attachment() {
    }

    protected Attachment(Parcel in) {
        id = in.readInt();
        name = in.readString();
        url = in.readString();
        mimeType = in.readString();
        localPath = in.readString();
        isUploaded = in.readInt();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The file's address on the server; empty until it is uploaded. */
    public String getUrl() {
        return url != null ? url : "";
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /** The local file's Uri (a content Uri as picked, or the file's), else the server's. */
    public Uri getPathUri() {
        if (pathUri != null) {
            return pathUri;
        }
        if (localPath == null) {
            return Uri.parse(getUrl());
        }
        return localPath.startsWith("content:") ? Uri.parse(localPath) : Uri.fromFile(new File(localPath));
    }

    public void setPathUri(Uri pathUri) {
        this.pathUri = pathUri;
    }

    public int getIsUploaded() {
        return isUploaded;
    }

    public void setIsUploaded(int isUploaded) {
        this.isUploaded = isUploaded;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(mimeType);
        dest.writeString(localPath);
        dest.writeInt(isUploaded);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
}
