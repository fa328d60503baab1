package app.core.main.ui.common.chat.group;

import java.util.ArrayList;

import co.valmera.app.data.model.chatV2.ChatUser;
import co.valmera.app.data.model.chatV2.ParticipantsResponseModel;
import co.valmera.app.ui.base.MvpView;

/** The screen that creates a group chat or shows and edits a group's details. */
public interface CreateGroupView extends MvpView {

    /** A participant was removed or their replies turned on or off. */
    void onParticipantsUpdated();

    void onGroupCreated(String conversationId);

    void onGroupNameUpdated(String name);

    void onParticipantsFetched(ParticipantsResponseModel data, boolean isRefresh, ArrayList<ChatUser> filteredParticipantsList);
}
