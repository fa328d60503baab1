package co.valmera.app.data.model.videostore.course;

import java.util.ArrayList;

/** One page of the store's courses, with the count of all that match. */
public class CourseListModel {

    private CourseList courseList = new CourseList();

    public CourseList getCourseList() {
        return courseList;
    }

    public static class CourseList {

        private ArrayList<CourseBaseModel> courses;
        private int totalCount;

        public ArrayList<CourseBaseModel> getCourses() {
            return courses;
        }

        public int getTotalCount() {
            return totalCount;
        }
    }
}
