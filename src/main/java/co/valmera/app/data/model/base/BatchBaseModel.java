package co.valmera.app.data.model.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** A batch: its name, code and start date, and its category, course and subjects. */
public class BatchBaseModel implements co.valmera.app.ui.base.Selectable {

    @SerializedName("id")
    private int batchId;
    private String name;
    private String batchCode;
    private String createdDate;
    private ArrayList<NameId> subjects;
    private String categoryName;
    private int categoryId;
    private String courseName;
    private int courseId;
    /** Whether the batch is ticked in a selector; not sent. */
    private transient boolean selected;

    public BatchBaseModel() {
    }

    protected BatchBaseModel(Parcel in) {
        batchId = in.readInt();
        name = in.readString();
        batchCode = in.readString();
        createdDate = in.readString();
        subjects = in.createTypedArrayList(NameId.CREATOR);
        categoryName = in.readString();
        categoryId = in.readInt();
        courseName = in.readString();
        courseId = in.readInt();
        selected = in.readInt() == 1;
    }

    public int getBatchId() {
        return batchId;
    }

    @Override
    public String getItemId() {
        return String.valueOf(batchId);
    }

    @Override
    public String getItemName() {
        return name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBatchCode() {
        return batchCode;
    }

    public void setBatchCode(String batchCode) {
        this.batchCode = batchCode;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public ArrayList<NameId> getSubjects() {
        return subjects;
    }

    public void setSubjects(ArrayList<NameId> subjects) {
        this.subjects = subjects;
    }

    /** The batch's subjects' names, comma-separated. */
    public String getSubjectName() {
        StringBuilder names = new StringBuilder();
        for (NameId subject : subjects == null ? new ArrayList<NameId>() : subjects) {
            names.append(names.length() > 0 ? ", " : "").append(subject.getName());
        }
        return names.toString();
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(batchId);
        dest.writeString(name);
        dest.writeString(batchCode);
        dest.writeString(createdDate);
        dest.writeTypedList(subjects);
        dest.writeString(categoryName);
        dest.writeInt(categoryId);
        dest.writeString(courseName);
        dest.writeInt(courseId);
        dest.writeInt(selected ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BatchBaseModel> CREATOR = new Creator<BatchBaseModel>() {
        @Override
        public BatchBaseModel createFromParcel(Parcel in) {
            return new BatchBaseModel(in);
        }

        @Override
        public BatchBaseModel[] newArray(int size) {
            return new BatchBaseModel[size];
        }
    };
}
