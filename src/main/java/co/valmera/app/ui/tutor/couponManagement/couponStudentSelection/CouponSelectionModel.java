/*
 * A holder with getters only, so nothing here checks its values. Any field may be null when a
 * response leaves it out. StudentSelectionPresenter checks data, totalCount and students before
 * using them.
 */
package co.valmera.app.ui.tutor.couponManagement.couponStudentSelection;

import java.util.ArrayList;

/** One page of the students a coupon may go to, with the count of all that match. */
public class CouponSelectionModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * Count of all matching students across pages. The presenter compares its running total of
         * loaded rows against it.
         */
        private Integer totalCount;
        private ArrayList<Student> students;

        public Integer getTotalCount() {
            return totalCount;
        }

        public ArrayList<Student> getStudents() {
            return students;
        }
    }

    public static class Student {

        /**
         * The adapter stores this id in its checked set and reports it to its listener.
         */
        private String id;
        private String name;
        private ArrayList<String> courses;
        private ArrayList<String> batches;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public ArrayList<String> getCourses() {
            return courses;
        }

        public ArrayList<String> getBatches() {
            return batches;
        }
    }
}
