/*
 * Holds the details of one taken test. The full constructor sets them all at once, while the empty
 * one leaves them null or zero, and afterwards they are only read.
 */
package co.valmera.app.data.model.student.dashboard;

/** A test the student took: name, batch, type (AppConstants.TEST_TYPE), marks and the solution page. */
public class StudentBatchTest {

    private Integer id;
    private String testName;
    private String batchName;
    /**
     * A primitive, so the empty constructor leaves it at 0.
     */
    private int testType;
    /**
     * Boxed Doubles, so a test without marks can carry null, and unboxing either one into a double
     * would then throw NullPointerException.
     */
    private Double scoredMarks;
    private Double maxMarks;
    private String solutionUrl;

    public StudentBatchTest() {
    }

    public StudentBatchTest(Integer id, String testName, String batchName, int testType, Double scoredMarks, Double maxMarks, String solutionUrl) {
        this.id = id;
        this.testName = testName;
        this.batchName = batchName;
        this.testType = testType;
        this.scoredMarks = scoredMarks;
        this.maxMarks = maxMarks;
        this.solutionUrl = solutionUrl;
    }

    public Integer getId() {
        return id;
    }

    public String getTestName() {
        return testName;
    }

    public String getBatchName() {
        return batchName;
    }

    public int getTestType() {
        return testType;
    }

    public Double getScoredMarks() {
        return scoredMarks;
    }

    public Double getMaxMarks() {
        return maxMarks;
    }

    public String getSolutionUrl() {
        return solutionUrl;
    }
}
