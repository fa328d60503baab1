package co.valmera.app.data.model.chatV2;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** What a chat member may do (each a STATUS value: 1 yes, 0 no, -1 not given). */
public class Permissions implements Parcelable, Serializable {

    private int isAdmin;
    private int canReply = -1;
    private int canDeleteMembers;
    private int canTurnOffReply;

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
    }

    public static final Creator<Permissions> CREATOR = new Creator<Permissions>() {
        @Override
        public Permissions createFromParcel(Parcel in) {
            return new Permissions(in.readInt(), in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public Permissions[] newArray(int size) {
            return new Permissions[size];
        }
    };
}
