package co.valmera.app.data.model.chatV2;

/** A member of a conversation: user id and role (AppConstants.ROLE_TYPE's value). */
public class ChatUser {

    private int userId;
    private int userType;

    public int getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }
}
