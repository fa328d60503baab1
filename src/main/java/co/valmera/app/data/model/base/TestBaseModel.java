/*
 * Holds one test's fields as a mutable bean that can pass between Android components in a Parcel.
 * The no-argument constructor and the setters build a test field by field. writeToParcel flattens
 * all twenty-two fields in a fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order. Any field that is added, removed or retyped must change at
 * the same position in both methods, or every later field is read from the wrong bytes.
 */
package co.valmera.app.data.model.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A batch's test as the lists pass it on: its type, timing (R.string.valmera_date_format), attempts
 * left (-1: unlimited) and whether it is attempted; as the tutor composes it, also its batch,
 * subject, chapter, the online test chosen (testId) and the result settings.
 */
public class TestBaseModel implements Parcelable {

    private int batchTestId;
    /**
     * A long, unlike the int fields around it, so it is written with writeLong and read with
     * readLong. Changing either side to an int would shift every field after it.
     */
    private long numberOfAttempts;
    /**
     * An int flag, parceled as it stands. sendSMS, by contrast, is a boolean flattened to 1 or 0.
     */
    private int isAttempted;
    private int testType;
    private int onlineTestType;
    private String testName;
    private String tutorName;
    private String startTime;
    private String endTime;
    private String resultTime;
    private int testId;
    private int subjectId;
    private String subjectName;
    private int chapterId;
    private String chapterName;
    /**
     * The only boxed field here, so it can be null, unlike the int resultSMS beside it. Callers
     * that unbox it must check for null first.
     */
    private Integer resultCheck;
    private int resultSMS;
    private boolean sendSMS;
    private int userId;
    private String batchCode;
    private String batchName;
    private int batchId;

    /**
     * Used when a test is assembled through the setters. Every field starts at Java's default of
     * 0, false or null.
     */
    public TestBaseModel() {
    }

    /**
     * Protected so a subclass can rebuild through it before reading its own fields.
     */
    protected TestBaseModel(Parcel in) {
        batchTestId = in.readInt();
        numberOfAttempts = in.readLong();
        isAttempted = in.readInt();
        testType = in.readInt();
        onlineTestType = in.readInt();
        testName = in.readString();
        tutorName = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        resultTime = in.readString();
        testId = in.readInt();
        subjectId = in.readInt();
        subjectName = in.readString();
        chapterId = in.readInt();
        chapterName = in.readString();
        // readValue pairs with writeValue, which tags the value with its type. A null resultCheck
        // therefore comes back as null instead of failing on unboxing.
        resultCheck = (Integer) in.readValue(Integer.class.getClassLoader());
        resultSMS = in.readInt();
        // Only 1 reads as true; writeToParcel writes 1 for true and 0 for false.
        sendSMS = in.readInt() == 1;
        userId = in.readInt();
        batchCode = in.readString();
        batchName = in.readString();
        batchId = in.readInt();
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

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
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

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getResultTime() {
        return resultTime;
    }

    public void setResultTime(String resultTime) {
        this.resultTime = resultTime;
    }

    public int getTestId() {
        return testId;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public Integer getResultCheck() {
        return resultCheck;
    }

    public void setResultCheck(Integer resultCheck) {
        this.resultCheck = resultCheck;
    }

    public int getResultSMS() {
        return resultSMS;
    }

    public void setResultSMS(int resultSMS) {
        this.resultSMS = resultSMS;
    }

    public boolean getSendSMS() {
        return sendSMS;
    }

    public void setSendSMS(boolean sendSMS) {
        this.sendSMS = sendSMS;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getBatchCode() {
        return batchCode;
    }

    public void setBatchCode(String batchCode) {
        this.batchCode = batchCode;
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public int getBatchId() {
        return batchId;
    }

    public void setBatchId(int batchId) {
        this.batchId = batchId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the same twenty-two fields in the order the Parcel constructor reads them, from
        // batchTestId first to batchId last.
        dest.writeInt(batchTestId);
        dest.writeLong(numberOfAttempts);
        dest.writeInt(isAttempted);
        dest.writeInt(testType);
        dest.writeInt(onlineTestType);
        dest.writeString(testName);
        dest.writeString(tutorName);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(resultTime);
        dest.writeInt(testId);
        dest.writeInt(subjectId);
        dest.writeString(subjectName);
        dest.writeInt(chapterId);
        dest.writeString(chapterName);
        dest.writeValue(resultCheck);
        dest.writeInt(resultSMS);
        dest.writeInt(sendSMS ? 1 : 0);
        dest.writeInt(userId);
        dest.writeString(batchCode);
        dest.writeString(batchName);
        dest.writeInt(batchId);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets a Parcel rebuild a TestBaseModel through the protected constructor. newArray returns a
     * typed array of the requested size with every slot null.
     */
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
