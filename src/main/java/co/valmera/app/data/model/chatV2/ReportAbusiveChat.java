package co.valmera.app.data.model.chatV2;

import java.util.ArrayList;

/** A report of a conversation: the reasons' ids ticked and any other reason typed. */
public class ReportAbusiveChat {

    private final String conversationId;
    private final String otherReason;
    private final ArrayList<Integer> reasons;

    public ReportAbusiveChat(String conversationId, String otherReason, ArrayList<Integer> reasons) {
        this.conversationId = conversationId;
        this.otherReason = otherReason;
        this.reasons = reasons;
    }
}
