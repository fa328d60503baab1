package co.valmera.app.data.model.base;

import android.os.Parcel;
import android.os.Parcelable;

/** A batch's test as the lists pass it on: its type, timing, attempts left (-1: unlimited) and whether it is attempted. */
public class TestBaseModel implements Parcelable {

    private int batchTestId;
    private long numberOfAttempts;
    private int isAttempted;
    private int testType;
    private int onlineTestType;
    private String testName;
    private String tutorName;
    private long startTime;
    private long endTime;

    public TestBaseModel() {
    }

    protected TestBaseModel(Parcel in) {
        batchTestId = in.readInt();
        numberOfAttempts = in.readLong();
        isAttempted = in.readInt();
        testType = in.readInt();
        onlineTestType = in.readInt();
        testName = in.readString();
        tutorName = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
    }

    public int getBatchTestId() {
        return batchTestId;
    }

    public long getNumberOfAttempts() {
        return numberOfAttempts;
    }

    public int getIsAttempted() {
        return isAttempted;
    }

    public int getTestType() {
        return testType;
    }

    public int getOnlineTestType() {
        return onlineTestType;
    }

    public String getTestName() {
        return testName;
    }

    public String getTutorName() {
        return tutorName;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setBatchTestId(int batchTestId) {
        this.batchTestId = batchTestId;
    }

    public void setNumberOfAttempts(long numberOfAttempts) {
        this.numberOfAttempts = numberOfAttempts;
    }

    public void setIsAttempted(int isAttempted) {
        this.isAttempted = isAttempted;
    }

    public void setTestType(int testType) {
        this.testType = testType;
    }

    public void setOnlineTestType(int onlineTestType) {
        this.onlineTestType = onlineTestType;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public void setTutorName(String tutorName) {
        this.tutorName = tutorName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(batchTestId);
        dest.writeLong(numberOfAttempts);
        dest.writeInt(isAttempted);
        dest.writeInt(testType);
        dest.writeInt(onlineTestType);
        dest.writeString(testName);
        dest.writeString(tutorName);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TestBaseModel> CREATOR = new Creator<TestBaseModel>() {
        @Override
        public TestBaseModel createFromParcel(Parcel in) {
            return new TestBaseModel(in);
        }

        @Override
        public TestBaseModel[] newArray(int size) {
            return new TestBaseModel[size];
        }
    };
}
