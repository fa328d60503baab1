package co.valmera.app.data.model.chatV2;

/** What the signed-in user may do in a conversation: AppConstants.STATUS values (1 yes, 0 no). */
public class ConversationPermissions {

    private int isAdmin;
    private int isMute;
    private int canReply;
    private int canMute;
    private int canTurnOffReply;
    private int canDeleteChat;
    private int canClearChat;
    private int canDeleteMessage;
    private int canLeave;
    private int canAddMembers;
    private int canDeleteMembers;

    public int isAdmin() {
        return isAdmin;
    }

    public int isMute() {
        return isMute;
    }

    public int getCanReply() {
        return canReply;
    }

    public int getCanMute() {
        return canMute;
    }

    public int getCanTurnOffReply() {
        return canTurnOffReply;
    }

    public int getCanDeleteChat() {
        return canDeleteChat;
    }

    public int getCanClearChat() {
        return canClearChat;
    }

    public int getCanDeleteMessage() {
        return canDeleteMessage;
    }

    public int getCanLeave() {
        return canLeave;
    }

    public int getCanAddMembers() {
        return canAddMembers;
    }

    public int getCanDeleteMembers() {
        return canDeleteMembers;
    }
}
