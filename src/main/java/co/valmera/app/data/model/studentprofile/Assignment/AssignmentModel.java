/*
 * Holds one assignment's fields, given together to the full constructor or left null by the empty
 * one. There are no setters, so the values are fixed once the object is built.
 */
package co.valmera.app.data.model.studentprofile.Assignment;

import co.valmera.app.data.model.common.deeplink.DeeplinkModel;

/** An assignment on a student's profile: its topic, batch, due date, status, and the deep link that opens it. */
public class AssignmentModel {

    private Integer id;
    private String topic;
    private String batchName;
    private String dueDate;
    /**
     * The status and due date are kept as the strings received, with no parsing or checking here.
     */
    private String status;
    /**
     * Stored by reference, so changes to the passed DeeplinkModel show through here.
     */
    private DeeplinkModel deeplink;

    public AssignmentModel() {
    }

    public AssignmentModel(Integer id, String topic, String batchName, String dueDate, String status, DeeplinkModel deeplink) {
        this.id = id;
        this.topic = topic;
        this.batchName = batchName;
        this.dueDate = dueDate;
        this.status = status;
        this.deeplink = deeplink;
    }

    public Integer getId() {
        return id;
    }

    public String getTopic() {
        return topic;
    }

    public String getBatchName() {
        return batchName;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getStatus() {
        return status;
    }

    public DeeplinkModel getDeeplink() {
        return deeplink;
    }
}
