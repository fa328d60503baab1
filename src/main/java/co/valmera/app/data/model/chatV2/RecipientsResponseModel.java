package co.valmera.app.data.model.chatV2;

import java.util.List;

/**
 * A page of the users one may pick, how many match in all, the most a pick may hold (-1: no
 * limit) and whether a new group needs a minimum of participants.
 */
public class RecipientsResponseModel {

    private List<ChatUser> users;
    private int totalCount;
    private int maxRecipients = -1;
    private boolean minParticipantsRequired;

    public List<ChatUser> getUsers() {
        return users;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getMaxRecipients() {
        return maxRecipients;
    }

    public boolean isMinParticipantsRequired() {
        return minParticipantsRequired;
    }
}
