/*
 * Holds a batch co-owner's seven permissions as nullable Integers that can be set one by one and
 * then passed between components in a Parcel. Each field is written with writeValue and read with
 * readValue in the same fixed order, from batchEditPermission to homeworkManagementPermission, so
 * a null permission stays null rather than turning into 0. A new permission must be added at the
 * same position in both writeToParcel and the Parcel constructor.
 */
package co.valmera.app.data.model.batch.list;

import android.os.Parcel;
import android.os.Parcelable;

/** What a co-owner may do in a batch: one AppConstants.STATUS value a permission. */
public class BatchCoownerSettings implements Parcelable {

    /**
     * Boxed so that an unset permission is null. Unboxing one into an int without a null check
     * throws NullPointerException.
     */
    private Integer batchEditPermission;
    private Integer studentManagementPermission;
    private Integer attendancePermission;
    private Integer resourceManagementPermission;
    private Integer announcementPermission;
    private Integer testPermission;
    private Integer homeworkManagementPermission;

    /**
     * Leaves every permission null until its setter is called.
     */
    public BatchCoownerSettings() {
    }

    protected BatchCoownerSettings(Parcel in) {
        // One class loader serves all seven reads, since each value was written as an Integer.
        ClassLoader loader = Integer.class.getClassLoader();
        // The reads must follow writeToParcel's order exactly. Swapping two lines would silently
        // swap those two permissions: both are Integers, so no error is raised.
        batchEditPermission = (Integer) in.readValue(loader);
        studentManagementPermission = (Integer) in.readValue(loader);
        attendancePermission = (Integer) in.readValue(loader);
        resourceManagementPermission = (Integer) in.readValue(loader);
        announcementPermission = (Integer) in.readValue(loader);
        testPermission = (Integer) in.readValue(loader);
        homeworkManagementPermission = (Integer) in.readValue(loader);
    }

    public Integer getBatchEditPermission() {
        return batchEditPermission;
    }

    public void setBatchEditPermission(Integer batchEditPermission) {
        this.batchEditPermission = batchEditPermission;
    }

    public Integer getStudentManagementPermission() {
        return studentManagementPermission;
    }

    public void setStudentManagementPermission(Integer studentManagementPermission) {
        this.studentManagementPermission = studentManagementPermission;
    }

    public Integer getAttendancePermission() {
        return attendancePermission;
    }

    public void setAttendancePermission(Integer attendancePermission) {
        this.attendancePermission = attendancePermission;
    }

    public Integer getResourceManagementPermission() {
        return resourceManagementPermission;
    }

    public void setResourceManagementPermission(Integer resourceManagementPermission) {
        this.resourceManagementPermission = resourceManagementPermission;
    }

    public Integer getAnnouncementPermission() {
        return announcementPermission;
    }

    public void setAnnouncementPermission(Integer announcementPermission) {
        this.announcementPermission = announcementPermission;
    }

    public Integer getTestPermission() {
        return testPermission;
    }

    public void setTestPermission(Integer testPermission) {
        this.testPermission = testPermission;
    }

    public Integer getHomeworkManagementPermission() {
        return homeworkManagementPermission;
    }

    public void setHomeworkManagementPermission(Integer homeworkManagementPermission) {
        this.homeworkManagementPermission = homeworkManagementPermission;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeValue records a type tag before the value, which is how a null permission is
        // told apart from 0 on the way back.
        dest.writeValue(batchEditPermission);
        dest.writeValue(studentManagementPermission);
        dest.writeValue(attendancePermission);
        dest.writeValue(resourceManagementPermission);
        dest.writeValue(announcementPermission);
        dest.writeValue(testPermission);
        dest.writeValue(homeworkManagementPermission);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * BatchList's readParcelable reaches this CREATOR when it unpacks its nested settings, and the
     * object is rebuilt through the protected constructor.
     */
    public static final Creator<BatchCoownerSettings> CREATOR = new Creator<BatchCoownerSettings>() {
        @Override
        public BatchCoownerSettings createFromParcel(Parcel in) {
            return new BatchCoownerSettings(in);
        }

        @Override
        public BatchCoownerSettings[] newArray(int size) {
            return new BatchCoownerSettings[size];
        }
    };
}
