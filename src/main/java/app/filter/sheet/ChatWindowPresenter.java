/*
 * Holds the open conversation, the chat partner, the loaded messages and the paging flags. Every
 * request goes through call(), which subscribes on io and delivers on ui only while a view is
 * attached. On error, call() clears loading, stops refreshing and reports a generic error. Opening
 * a conversation, whether found for a user or newly created, leads to a refreshing fetchMessages.
 * Some conversation actions also refresh the conversation afterwards.
 */
package app.filter.sheet;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.base.UserBaseModel;
import co.valmera.app.data.model.chat.DbParticipant;
import co.valmera.app.data.model.chatV2.Conversation;
import co.valmera.app.data.model.chatV2.MessageStatus;
import co.valmera.app.data.model.chatV2.MessageV2;
import co.valmera.app.data.model.chatV2.ReportAbusiveChat;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.utils.AppConstants;
import co.valmera.app.utils.rx.SchedulerProvider;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;

/**
 * The chat screen's presenter: loads a conversation and its messages page by page, creates
 * conversations, runs the conversation's actions (replies, mute, clear, delete, leave, report) and
 * prepares attachments, through the data manager; the socket side is ChatApiManager's.
 */
public class ChatWindowPresenter<V extends ChatWindowView> extends BasePresenter<V> {

    private Conversation conversation;
    private DbParticipant participant;
    /**
     * Replaced by initMessageList, so the presenter and whoever passed the list share one
     * instance. A refresh clears it and each page is appended.
     */
    private ArrayList<MessageV2> messages = new ArrayList<>();
    private boolean loading;
    /**
     * Starts true, and each loaded page overwrites it with that page's hasMore.
     */
    private boolean hasMore = true;
    /**
     * Filled from the data manager on first use and kept after that, so later changes to the
     * stored user are not picked up here.
     */
    private UserBaseModel currentUser;

    @Inject
    public ChatWindowPresenter(AppDataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }

    public UserBaseModel getCurrentUser() {
        if (currentUser == null) {
            currentUser = getDataManager().getCurrentUser();
        }
        return currentUser;
    }

    public int getCurrentUserId() {
        return getCurrentUser().getId();
    }

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public DbParticipant getParticipant() {
        return participant;
    }

    public void setParticipant(DbParticipant participant) {
        this.participant = participant;
    }

    public boolean isGroupConversation() {
        return conversation != null && conversation.getConversationType() == AppConstants.CONVERSATION_TYPE.GROUP.getValue();
    }

    public boolean isTutor() {
        return getCurrentUser().getType() == AppConstants.ROLE_TYPE.TUTOR.getValue();
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean hasMoreMessages() {
        return hasMore;
    }

    public void initMessageList(ArrayList<MessageV2> messages) {
        this.messages = messages;
    }

    /** A refresh loads the newest page (and the conversation); otherwise the page older than lastMessageId. */
    public void fetchMessages(boolean isRefresh, String conversationId, String lastMessageId) {
        if (conversationId == null) {
            // A null id returns before loading is set, so no request starts.
            return;
        }
        loading = true;
        if (isRefresh) {
            getMvpView().showRefreshing();
        }
        // A refresh passes no cursor and gets the newest page; otherwise lastMessageId marks where
        // the older page begins.
        call(getDataManager().getChatMessages(conversationId, getCurrentUserId(), isRefresh ? null : lastMessageId), page -> {
            loading = false;
            hasMore = page.hasMore();
            if (isRefresh && page.getConversation() != null) {
                getMvpView().showConversation(page.getConversation());
                getMvpView().onChatInitiated();
            }
            if (isRefresh) {
                // For example, a refresh returning 30 messages while 60 are held leaves 30; a
                // non-refresh page is appended after the ones already held.
                messages.clear();
            }
            messages.addAll(page.getMessages());
            getMvpView().onMessagesLoaded(isRefresh, page.getMessages());
            getMvpView().stopRefreshing();
        });
    }

    /** Opens the one-to-one conversation with the user, or gets ready to start one. */
    public void fetchConversationForUser(int userId) {
        call(getDataManager().getConversationWithUser(userId, getCurrentUserId()), found -> {
            // A null conversation id means no conversation exists yet, so the view is told it can
            // start one.
            if (found.getConversationId() != null) {
                getMvpView().showConversation(found);
                fetchMessages(true, found.getConversationId(), null);
            } else {
                getMvpView().onReadyToChat();
            }
        });
    }

    public void fetchConversationUsers(String conversationId) {
        call(getDataManager().getConversationUsers(conversationId), users -> getMvpView().onChatUsersLoaded(users));
    }

    public void refreshConversation(String conversationId) {
        call(getDataManager().getConversation(conversationId, getCurrentUserId()), found -> getMvpView().showConversation(found));
    }

    /** Starts a conversation with the participant, with the text or attachment as its first message. */
    public void createConversation(String text, String url, MessageV2 message, int source, int sourceId) {
        // A user id of -1 counts as no participant.
        if (participant == null || participant.getUserId() == -1) {
            getMvpView().onSetupError();
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("participantId", participant.getUserId());
        body.addProperty("text", text);
        body.addProperty("url", url);
        // attachmentType is null when there is no message. The created conversation is then shown
        // and its messages loaded with a refresh.
        body.addProperty("attachmentType", message != null ? message.getMessageAttachmentType() : null);
        body.addProperty("source", source);
        body.addProperty("sourceId", sourceId);
        call(getDataManager().createConversation(getCurrentUserId(), body), created -> {
            getMvpView().showConversation(created);
            fetchMessages(true, created.getConversationId(), null);
        });
    }

    public void updateConversation(String conversationId, int value, int action) {
        call(getDataManager().updateConversation(conversationId, getCurrentUserId(), value, action), response -> {
            getMvpView().onConversationActionDone(action, value);
            // Every action is reported, but only action 5 also reloads the conversation.
            if (action == 5) {
                refreshConversation(conversationId);
            }
        });
    }

    public void muteConversation(String conversationId, int value) {
        call(getDataManager().muteConversation(conversationId, getCurrentUserId(), value), response -> {
            // Muting is reported as action 4 and always reloads the conversation.
            getMvpView().onConversationActionDone(4, value);
            refreshConversation(conversationId);
        });
    }

    public void leaveConversation(String conversationId) {
        call(getDataManager().leaveConversation(conversationId, getCurrentUserId()), response -> getMvpView().onGroupLeft());
    }

    public void deleteMessages(String conversationId, List<String> messageIds) {
        // The ids are copied into an ArrayList, and the deletion is reported as action 2 with
        // value 0.
        call(getDataManager().deleteMessages(conversationId, getCurrentUserId(), new ArrayList<>(messageIds)),
                response -> getMvpView().onConversationActionDone(2, 0));
    }

    public void onReportChatClicked() {
        call(getDataManager().getReportReasons(), model -> getMvpView().showReportDialog(model));
    }

    public void reportChat(ReportAbusiveChat report) {
        call(getDataManager().reportChat(getCurrentUserId(), report), response -> getMvpView().showResponseMessage(response));
    }

    /**
     * Hands the screen a local attachment message for the file (code 1221 voice note, 4321
     * document, 1234 image) with the caption; SendChatMessageService uploads it.
     */
    public void uploadAttachment(File file, int code, String caption) {
        MessageV2 message = new MessageV2();
        // With no conversation yet, the message has a null conversation id.
        message.setConversationId(conversation != null ? conversation.getConversationId() : null);
        message.setMessageStatus(MessageStatus.NOT_SENT.getStatus());
        message.setMessageText(caption);
        message.setMessageType(2);
        // Any code other than 1221 or 4321 gives "image", not only 1234.
        message.setMessageAttachmentType(code == 1221 ? "audio" : code == 4321 ? "document" : "image");
        message.setMessageAttachmentLocalPath(file.getAbsolutePath());
        // The timestamp comes from the view, and the sender's id, name and photo from the cached
        // user.
        message.setMessageTime(getMvpView().getCurrentTime());
        message.setUserId(getCurrentUserId());
        message.setUserName(getCurrentUser().getName());
        message.setUserImageUrl(getCurrentUser().getImageUrl());
        getMvpView().sendAttachmentMessage(message);
    }

    public void saveAttachmentPath(String messageId, String path) {
        getDataManager().saveChatAttachmentPath(messageId, path);
    }

    public ArrayList<String> getPermissionList(String... permissions) {
        return new ArrayList<>(Arrays.asList(permissions));
    }

    public String[] getPermissionArray(String... permissions) {
        return permissions;
    }

    public String getSocketToken() {
        return getDataManager().getSessionToken();
    }

    public String getSocketQuery() {
        // For example, user 42 gives "userId=42".
        return "userId=" + getCurrentUserId();
    }

    /** Runs the call on io and hands its result to the screen, if still there; a failure shows the error. */
    private <T> void call(Single<T> single, Consumer<T> onResult) {
        getCompositeDisposable().add(single
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(result -> {
                    if (isViewAttached()) {
                        onResult.accept(result);
                    }
                }, error -> {
                    // loading is cleared even when no view is attached, so a later fetch is not
                    // blocked.
                    loading = false;
                    if (isViewAttached()) {
                        getMvpView().stopRefreshing();
                        getMvpView().onError(null);
                    }
                }));
    }
}
