/*
 * Carries a course's faculty permission text: one heading line and two string lists, one of
 * allowed items and one of forbidden ones. It can be written to an Android Parcel and rebuilt, and
 * has no setters.
 */
package co.valmera.app.data.model.videostore.overview.faculty;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** What a course's faculty may and may not do: a line of text, then the "do" and "don't" items. */
public class FacultyPermissionModel implements Parcelable {

    private String line1;
    private List<String> doList;
    private List<String> dontList;

    /**
     * Keeps the given lists themselves, not copies, so later changes the caller makes to them show
     * through the getters.
     */
    public FacultyPermissionModel(String line1, List<String> doList, List<String> dontList) {
        this.line1 = line1;
        this.doList = doList;
        this.dontList = dontList;
    }

    /**
     * Reads back line1, then doList, then dontList, the order writeToParcel uses; each list comes
     * back as a new ArrayList, or null if null was written.
     */
    protected FacultyPermissionModel(Parcel in) {
        line1 = in.readString();
        doList = in.createStringArrayList();
        dontList = in.createStringArrayList();
    }

    public String getLine1() {
        return line1;
    }

    public List<String> getDoList() {
        return doList;
    }

    public List<String> getDontList() {
        return dontList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(line1);
        dest.writeStringList(doList);
        dest.writeStringList(dontList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FacultyPermissionModel> CREATOR = new Creator<FacultyPermissionModel>() {
        @Override
        public FacultyPermissionModel createFromParcel(Parcel in) {
            return new FacultyPermissionModel(in);
        }

        @Override
        public FacultyPermissionModel[] newArray(int size) {
            return new FacultyPermissionModel[size];
        }
    };
}
