package co.valmera.app.data.model.studentprofile.batch;

/** A batch the student is in, as the profile's filters list it. */
public class BatchProgressModel {

    private Integer batchId;
    private String name;

    public BatchProgressModel() {
    }

    public BatchProgressModel(Integer batchId, String name) {
        this.batchId = batchId;
        this.name = name;
    }

    public Integer getBatchId() {
        return batchId;
    }

    public String getName() {
        return name;
    }
}
