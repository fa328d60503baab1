/*
 * Holds the eleven permission flags of a chat member, or of the signed-in user in a conversation,
 * each an int read through a getter. The public constructor sets four flags and leaves the other
 * seven at 0, apart from field initialisers. writeToParcel writes all eleven ints in field order,
 * and CREATOR reads them back in that same order, passing the first four to the constructor and
 * assigning the rest directly, so both lists must change together. Nested in a Conversation, it
 * instead travels inside that class's Gson JSON.
 */
package co.valmera.app.data.model.chatV2;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** What a chat member (or the signed-in user in a conversation) may do (each a STATUS value: 1 yes, 0 no, -1 not given). */
public class Permissions implements Parcelable, Serializable {

    private int isAdmin;
    /**
     * Starts at -1 (not given) rather than 0, so when Gson builds this through the private
     * no-argument constructor and the JSON has no canReply, the value stays -1 and is not read as
     * a plain no.
     */
    private int canReply = -1;
    private int canDeleteMembers;
    private int canTurnOffReply;
    private int isMute;
    private int canMute;
    private int canDeleteChat;
    private int canClearChat;
    private int canDeleteMessage;
    private int canLeave;
    private int canAddMembers;

    private Permissions() {
    }

    public Permissions(int isAdmin, int canReply, int canDeleteMembers, int canTurnOffReply) {
        this.isAdmin = isAdmin;
        this.canReply = canReply;
        this.canDeleteMembers = canDeleteMembers;
        this.canTurnOffReply = canTurnOffReply;
    }

    public int isAdmin() {
        return isAdmin;
    }

    public int getCanReply() {
        return canReply;
    }

    public int getCanDeleteMembers() {
        return canDeleteMembers;
    }

    public int getCanTurnOffReply() {
        return canTurnOffReply;
    }

    public int isMute() {
        return isMute;
    }

    public int getCanMute() {
        return canMute;
    }

    public int getCanDeleteChat() {
        return canDeleteChat;
    }

    public int getCanClearChat() {
        return canClearChat;
    }

    public int getCanDeleteMessage() {
        return canDeleteMessage;
    }

    public int getCanLeave() {
        return canLeave;
    }

    public int getCanAddMembers() {
        return canAddMembers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isAdmin);
        dest.writeInt(canReply);
        dest.writeInt(canDeleteMembers);
        dest.writeInt(canTurnOffReply);
        dest.writeInt(isMute);
        dest.writeInt(canMute);
        dest.writeInt(canDeleteChat);
        dest.writeInt(canClearChat);
        dest.writeInt(canDeleteMessage);
        dest.writeInt(canLeave);
        dest.writeInt(canAddMembers);
    }

    public static final Creator<Permissions> CREATOR = new Creator<Permissions>() {
        @Override
        public Permissions createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these four reads land in isAdmin,
            // canReply, canDeleteMembers and canTurnOffReply, matching the first four writes.
            Permissions permissions = new Permissions(in.readInt(), in.readInt(), in.readInt(), in.readInt());
            permissions.isMute = in.readInt();
            permissions.canMute = in.readInt();
            permissions.canDeleteChat = in.readInt();
            permissions.canClearChat = in.readInt();
            permissions.canDeleteMessage = in.readInt();
            permissions.canLeave = in.readInt();
            permissions.canAddMembers = in.readInt();
            return permissions;
        }

        @Override
        public Permissions[] newArray(int size) {
            return new Permissions[size];
        }
    };
}
