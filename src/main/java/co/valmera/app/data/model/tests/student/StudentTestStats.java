/*
 * Holds one attempt's results as the backend sends them, read only through getters with no setters
 * or logic, so values stay as parsed. The marks are boxed Double and may be null, while rank is a
 * plain int that reads 0 when never set. Sections repeat the marks for each part of the test.
 */
package co.valmera.app.data.model.tests.student;

import java.util.List;

/** One attempt of a test by the student: marks (null: absent), grade, times, rank, solution and sections. */
public class StudentTestStats {

    private Double scoredMarks;
    private Double maxMarks;
    private Double maxScoredMarks;
    private String studentObtainedGrade;
    private String avgGrade;
    private String studentTimeTaken;
    private String avgTimeTaken;
    private String solutionUrl;
    /**
     * May be null when the response has no sections; nothing here replaces it with an empty list.
     */
    private List<Section> sectionsList;
    private int rank;

    public Double getScoredMarks() {
        return scoredMarks;
    }

    public Double getMaxMarks() {
        return maxMarks;
    }

    public Double getMaxScoredMarks() {
        return maxScoredMarks;
    }

    public String getStudentObtainedGrade() {
        return studentObtainedGrade;
    }

    public String getAvgGrade() {
        return avgGrade;
    }

    public String getStudentTimeTaken() {
        return studentTimeTaken;
    }

    public String getAvgTimeTaken() {
        return avgTimeTaken;
    }

    public String getSolutionUrl() {
        return solutionUrl;
    }

    public List<Section> getSectionsList() {
        return sectionsList;
    }

    public int getRank() {
        return rank;
    }

    /** A section of the test and the student's marks in it. */
    public static class Section {

        private String name;
        /**
         * Boxed like the attempt's marks, so it can be null as well.
         */
        private Double scoredMarks;
        private Double maxMarks;

        public String getName() {
            return name;
        }

        public Double getScoredMarks() {
            return scoredMarks;
        }

        public Double getMaxMarks() {
            return maxMarks;
        }
    }
}
