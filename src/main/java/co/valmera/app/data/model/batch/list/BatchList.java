/*
 * Extends the base batch with owner details, counts, co-owner permissions and a student list, and
 * carries all of it through a Parcel. Parceling is layered: writeToParcel lets BatchBaseModel
 * write its fields first and then appends nine fields of its own. The Parcel constructor calls
 * super(in) before reading those nine in the same order. getStudents shields callers from a
 * missing list by returning an empty one.
 */
package co.valmera.app.data.model.batch.list;

import android.os.Parcel;

import co.valmera.app.data.model.base.BatchBaseModel;

/**
 * A batch as the backend lists it, and with its details: the owner, the owner's premium status
 * (AppConstants.STATUS), the share message, the student count and the co-owner's permissions.
 */
public class BatchList extends BatchBaseModel {

    private int ownerId;
    private Integer ownerUserId;
    private String ownerName;
    private String shareMessage;
    private int ownerPremiumStatus;
    private String subjectName;
    private Integer currentStudentsCount;
    private BatchCoownerSettings batchCoownerSettings;
    private java.util.ArrayList<co.valmera.app.data.model.base.StudentBaseModel> students;

    public BatchList() {
    }

    protected BatchList(Parcel in) {
        // Must come first, because super.writeToParcel writes the base fields ahead of these.
        // Reading them in any other position would misalign every value.
        super(in);
        ownerId = in.readInt();
        // ownerUserId and currentStudentsCount are boxed and go through readValue, so a null
        // survives. ownerId and ownerPremiumStatus are plain ints.
        ownerUserId = (Integer) in.readValue(Integer.class.getClassLoader());
        ownerName = in.readString();
        shareMessage = in.readString();
        ownerPremiumStatus = in.readInt();
        subjectName = in.readString();
        currentStudentsCount = (Integer) in.readValue(Integer.class.getClassLoader());
        // writeParcelable writes the object's class name before its fields, and readParcelable
        // uses this loader to find that class's CREATOR. A null settings object is written as a
        // null marker and read back as null.
        batchCoownerSettings = in.readParcelable(BatchCoownerSettings.class.getClassLoader());
        // Pairs with writeTypedList. A null list is written as a length of -1 and comes back as
        // null, which getStudents then covers.
        students = in.createTypedArrayList(co.valmera.app.data.model.base.StudentBaseModel.CREATOR);
    }

    /**
     * Returns the same id as getBatchId, typed as long.
     */
    public long getId() {
        return getBatchId();
    }

    public int getOwnerId() {
        return ownerId;
    }

    public Integer getOwnerUserId() {
        return ownerUserId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getShareMessage() {
        return shareMessage;
    }

    public int getOwnerPremiumStatus() {
        return ownerPremiumStatus;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public Integer getCurrentStudentsCount() {
        return currentStudentsCount;
    }

    public BatchCoownerSettings getBatchCoownerSettings() {
        return batchCoownerSettings;
    }

    /** The batch's students; none when the list came without them. */
    public java.util.List<co.valmera.app.data.model.base.StudentBaseModel> getStudents() {
        // When students is null, each call returns a fresh empty list, so anything added to that
        // list is not kept in the model.
        return students != null ? students : new java.util.ArrayList<>();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(ownerId);
        dest.writeValue(ownerUserId);
        dest.writeString(ownerName);
        dest.writeString(shareMessage);
        dest.writeInt(ownerPremiumStatus);
        dest.writeString(subjectName);
        dest.writeValue(currentStudentsCount);
        dest.writeParcelable(batchCoownerSettings, flags);
        dest.writeTypedList(students);
    }

    @Override
    public String toString() {
        // Shows only the id and name, for example BatchList{id=12, name=Physics}.
        return "BatchList{id=" + getBatchId() + ", name=" + getName() + "}";
    }

    public static final Creator<BatchList> CREATOR = new Creator<BatchList>() {
        @Override
        public BatchList createFromParcel(Parcel in) {
            return new BatchList(in);
        }

        @Override
        public BatchList[] newArray(int size) {
            return new BatchList[size];
        }
    };
}
