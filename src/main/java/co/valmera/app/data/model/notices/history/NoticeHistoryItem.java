/*
 * Carries a notice's id, text and attachment list across Android parcels; the protected
 * constructor reads the fields in exactly the order writeToParcel writes them, and rebuilds each
 * attachment through Attachment.CREATOR.
 */
package co.valmera.app.data.model.notices.history;

import android.os.Parcel;
import android.os.Parcelable;

/** An announcement sent to a batch. */
public class NoticeHistoryItem implements Parcelable {

    private final int id;
    private final String description;
    /**
     * Not final, and the public constructor never assigns it, so it stays null for items built
     * that way; only the parcel constructor sets it.
     */
    private java.util.ArrayList<Attachment> attachments;

    public NoticeHistoryItem(int id, String description) {
        this.id = id;
        this.description = description;
    }

    protected NoticeHistoryItem(Parcel in) {
        id = in.readInt();
        description = in.readString();
        // A null list written by writeTypedList comes back as null here, and getAttachments hides
        // that null.
        attachments = in.createTypedArrayList(Attachment.CREATOR);
    }

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    /** Its files; none when it has none. */
    public java.util.List<Attachment> getAttachments() {
        // The fallback is a fresh list on each call, so adding to it stores nothing in the item.
        return attachments != null ? attachments : new java.util.ArrayList<>();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(description);
        dest.writeTypedList(attachments);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NoticeHistoryItem> CREATOR = new Creator<NoticeHistoryItem>() {
        @Override
        public NoticeHistoryItem createFromParcel(Parcel in) {
            return new NoticeHistoryItem(in);
        }

        @Override
        public NoticeHistoryItem[] newArray(int size) {
            return new NoticeHistoryItem[size];
        }
    };
}
