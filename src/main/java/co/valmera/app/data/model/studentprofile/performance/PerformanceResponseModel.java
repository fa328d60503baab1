package co.valmera.app.data.model.studentprofile.performance;

import java.util.ArrayList;

import co.valmera.app.data.model.student.dashboard.StudentBatchTest;

/** A student's test performance, as the backend answers it: the tests in {@code data.performanceData}. */
public class PerformanceResponseModel {

    private Data data = new Data();

    public Data getData() {
        return data;
    }

    public static class Data {

        private ArrayList<StudentBatchTest> performanceData = new ArrayList<>();

        public ArrayList<StudentBatchTest> getPerformanceData() {
            return performanceData;
        }
    }
}
