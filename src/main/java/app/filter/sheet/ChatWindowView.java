/*
 * Declares the calls the chat presenter makes on the chat screen. They cover setup and readiness
 * signals, loaded messages, the conversation and its members, the results of conversation actions,
 * errors and the connectivity banner. All but three methods are void notifications. Only
 * generateMessageKey, getCurrentTime and getBaseActivity hand a value back, so the screen supplies
 * message keys, timestamps and its activity when asked.
 */
package app.filter.sheet;

import java.util.ArrayList;
import java.util.List;

import co.valmera.app.data.model.base.BaseResponseModel;
import co.valmera.app.data.model.chatV2.ChatUser;
import co.valmera.app.data.model.chatV2.Conversation;
import co.valmera.app.data.model.chatV2.MessageV2;
import co.valmera.app.data.model.chatV2.ReportChatModel;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.app.ui.base.MvpView;

/** What ChatWindowPresenter asks of the chat screen. */
public interface ChatWindowView extends MvpView {

    void onChatInitiated();

    void handleBack();

    String generateMessageKey();

    void sendAttachmentMessage(MessageV2 localMessage);

    void showConversation(Conversation conversation);

    void onGroupLeft();

    void showReportDialog(ReportChatModel dataModel);

    void onFilePathSelected(String editOrRemoveImagePath);

    void onSetupError();

    void onNoOp();

    void onRetryMessage(MessageV2 lastMessage);

    void onChatUsersLoaded(List<ChatUser> chatusers);

    /** actionType: 1 deleted, 2 messages deleted, 3 cleared, 4 mute, 5 replies; request: the new value. */
    void onConversationActionDone(int actionType, int request);

    void showRefreshing();

    void showResponseMessage(BaseResponseModel model);

    void onMessagesLoaded(boolean isRefresh, ArrayList<MessageV2> messages);

    void showNoInternetBanner(boolean hideAfterMoment);

    BaseActivity getBaseActivity();

    String getCurrentTime();

    void stopRefreshing();

    void onReadyToChat();
}
