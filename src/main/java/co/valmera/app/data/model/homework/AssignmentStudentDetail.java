package co.valmera.app.data.model.homework;

import java.util.ArrayList;

import co.valmera.app.data.model.notices.history.Attachment;

/**
 * One assignment as its student sees it: topic, tutor, due date, status (text and colour), notes,
 * the tutor's remarks, the question and remark files, the student's answers, and whether the
 * student may (re)submit; for the tutor, the student it is.
 */
public class AssignmentStudentDetail {

    private String topic;
    private String tutorName;
    private Long submissionDate;
    private Long submittedOn;
    private String statusValue;
    private String statusColor;
    private String notes;
    private String tutorRemarks;
    private ArrayList<Attachment> attachments;
    private ArrayList<Attachment> remarksAttachments;
    private ArrayList<Attachment> answers;
    private String status;
    private boolean canSubmit;
    private int tutorUserId;
    private String tutorImageUrl;
    private String conversationId;
    private String imageUrl;
    private String studentName;
    private Integer showOnPendingState;

    public String getTopic() {
        return topic;
    }

    public String getTutorName() {
        return tutorName;
    }

    public Long getSubmissionDate() {
        return submissionDate;
    }

    public Long getSubmittedOn() {
        return submittedOn;
    }

    public String getStatusValue() {
        return statusValue;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public String getNotes() {
        return notes;
    }

    public String getTutorRemarks() {
        return tutorRemarks;
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    public ArrayList<Attachment> getRemarksAttachments() {
        return remarksAttachments;
    }

    public ArrayList<Attachment> getAnswers() {
        return answers;
    }

    public String getStatus() {
        return status;
    }

    public boolean getCanSubmit() {
        return canSubmit;
    }

    public int getTutorUserId() {
        return tutorUserId;
    }

    public String getTutorImageUrl() {
        return tutorImageUrl;
    }

    public String getConversationId() {
        return conversationId;
    }

    /** The student's photo and name, as the tutor reviewing the submission sees them. */
    public String getImageUrl() {
        return imageUrl;
    }

    public String getStudentName() {
        return studentName;
    }

    /** 1: the submission's details show while it is still pending. */
    public Integer getShowOnPendingState() {
        return showOnPendingState;
    }
}
