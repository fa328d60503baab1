/*
 * Runs one chat conversation screen. It loads a conversation by id, or looks one up for a
 * participant, lists its messages in a reversed RecyclerView, and sends text, images, documents
 * and recorded voice notes. The presenter holds the current Conversation and participant, does the
 * network work, and calls back into the ChatWindowView methods here, such as showConversation,
 * onMessagesLoaded and onConversationActionDone. Live updates come from the application's socket
 * event bus and are routed by event class to the four process*Event methods. onCreate must inject
 * and bind before anything touches the presenter or views, and onResume must fetch chatApiManager
 * before any send, typing or status call uses it.
 */
package co.valmera.app.ui.common.chat.chatwindow;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.valmera.app.ValmeraApplication;
import co.valmera.app.data.model.base.BaseResponseModel;
import co.valmera.app.data.model.chat.DbParticipant;
import co.valmera.app.data.model.chatV2.ChatUser;
import co.valmera.app.data.model.chatV2.Content;
import co.valmera.app.data.model.chatV2.Conversation;
import co.valmera.app.data.model.chatV2.MessageStatus;
import co.valmera.app.data.model.chatV2.MessageV2;
import co.valmera.app.data.model.chatV2.ReportAbusiveChat;
import co.valmera.app.data.model.chatV2.ReportChatModel;
import co.valmera.app.data.model.chatV2.events.BaseSocketEvent;
import co.valmera.app.data.model.chatV2.events.ConversationSocketEvent;
import co.valmera.app.data.model.chatV2.events.MessageSocketEvent;
import co.valmera.app.data.model.chatV2.events.OnlineOfflineSocketEvent;
import co.valmera.app.data.model.chatV2.events.TypingSocketEvent;
import co.valmera.app.data.model.notices.history.Attachment;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.app.ui.common.chat.SendChatMessageService;
import co.valmera.app.ui.common.chatV2.ChatWindowAdapterV2;
import co.valmera.app.ui.common.chatV2.createGroup.CreateGroupActivity;
import co.valmera.app.ui.common.loginV2.LoginLandingActivity;
import co.valmera.app.ui.common.userprofile.UserProfileActivity;
import co.valmera.app.utils.AppConstants;
import co.valmera.gravity.R;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.xprep.library.doodling.DoodleActivity;
import com.xprep.library.doodling.models.SelectedFile;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.models.sort.SortingTypes;

import co.valmera.app.data.analytics.logger.AnalyticsLogger;
import co.valmera.app.ui.base.ActivityComponent;
import co.valmera.app.ui.common.chat.ChatApiManager;
import co.valmera.app.ui.common.chat.MessageSendCallback;
import app.filter.sheet.ChatWindowPresenter;
import app.filter.sheet.ChatWindowView;
import app.filter.sheet.MessageEventProcessor;
import app.filter.sheet.RecyclerItemClickListener;
import co.valmera.app.ui.common.utils.dialogs.ConfirmationDialog;
import co.valmera.app.ui.common.report.dialog.ReportChatDialog;
import co.valmera.app.utils.Analytics;
import co.valmera.app.utils.AudioFileHelper;
import co.valmera.app.utils.DeepLinkHelper;
import co.valmera.app.utils.FileUtils;
import co.valmera.app.utils.ImageLoader;
import co.valmera.app.utils.LogUtils;
import co.valmera.app.utils.PermissionResult;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

/**
 * Implements ChatWindowView so the presenter can push results here. It also implements
 * ReportChatDialog.ReportChatListener, so the report dialog returns the chosen reasons through
 * onReportSubmitted. State is kept in mutable fields that lifecycle methods, view listeners,
 * Handler runnables and socket callbacks all share. Socket bus events are observed on the main
 * thread, and most other background results are posted through uiHandler before they touch views
 * or these fields.
 */
public class ChatWindowActivity  extends BaseActivity implements ChatWindowView , ReportChatDialog.ReportChatListener {

    public static final String TAG = ChatWindowActivity.class.getSimpleName();
    public ConnectivityReceiver connectivityReceiver;
    @Inject
    public ChatWindowPresenter<ChatWindowView> presenter;
    public ChatWindowAdapterV2 chatAdapter;
    public BottomSheetDialog optionsDialog, selectionDialog;
    /**
     * isSelectionMode is true while a long-press selection is active. isHeaderHidden records
     * whether the content header was last animated away. isScrollIdle is recomputed on every
     * onScrolled call as dy == 0, and it gates the drag-driven header animation in
     * onScrollStateChanged.
     */
    public boolean isSelectionMode = false, isHeaderHidden = false, isScrollIdle = true;
    /**
     * selectedMessages and selectedMessageIds are kept in step by toggleMessageSelectionAt. The id
     * list is what the adapter highlights and what deleteMessages receives. The message list is
     * read for copy text and for message-type checks. onItemLongClick replaces both with new empty
     * lists each time a selection starts.
     */
    public List<MessageV2> selectedMessages = new ArrayList<>();
    public List<String> selectedMessageIds = new ArrayList<>();
    /**
     * canSendMessage is recalculated in showConversation from the admin flag, the reply permission
     * and the reply-off status. It gates text sending, the attach sheet and voice recording, and
     * updateMessageSendState uses it to show or hide the send bar.
     */
    public boolean canSendMessage = true;
    /**
     * lastMessageId is the id of the last element of the most recently loaded page, and
     * fetchMessages uses it as the cursor for older messages. conversationId stays null until an
     * intent extra, showConversation or onRetryMessage supplies one.
     */
    public String lastMessageId = null, conversationId = null;
    @BindView(R.id.recycler_view_messages_chat)
    public RecyclerView recyclerViewMessagesChat;
    @BindView(R.id.image_view_profile)
    public CircularImageView imageViewProfile;
    @BindView(R.id.text_view_chats_title)
    public TextView textViewChatsTitle;
    @BindView(R.id.text_view_chats_sub_title)
    public TextView textViewChatsSubTitle;
    @BindView(R.id.edit_text_chat_window)
    public EditText editTextChatWindow;
    @BindView(R.id.image_view_info)
    public ImageView imageViewInfo;
    @BindView(R.id.text_view_internet_banner)
    public TextView textViewInternetBanner;
    @BindView(R.id.iv_onlinegreen)
    public ImageView ivOnlineStatus;
    @BindView(R.id.swipe_refresh_layout_chat_window)
    public SwipeRefreshLayout swipeRefreshLayoutChatWindow;
    @BindView(R.id.rl_no_messages)
    public RelativeLayout rlNoMessages;
    public PublishSubject<String> messageSubject;
    /**
     * Holds the typing-subject subscription and the socket-bus subscription created in
     * setupRecyclerAndListeners. onDestroy disposes both together.
     */
    public CompositeDisposable disposables;
    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;
    @BindView(R.id.ll_messages_editor)
    public LinearLayout ll_message_editor;
    @BindView(R.id.ll_message_send)
    public LinearLayout llMessageSend;
    @BindView(R.id.layout_attach)
    public LinearLayout layoutBackImage;
    @BindView(R.id.layout_replies_toggler)
    public LinearLayout layoutRepliesToggler;
    @BindView(R.id.layout_send_chat_message)
    public LinearLayout layoutSendChatMessage;
    @BindView(R.id.iv_send_chat_message)
    public ImageView ivSendMessage;
    public BottomSheetDialog attachDialog;
    public String defaultText;
    /**
     * uiType is -1 until showConversation sets it: 4 for one-to-one, and 2, 5, 8 or 3 for groups
     * depending on the conversation source. showGroupOptions switches on it to pick the info
     * label, and updateMessageSendState checks for 4.
     */
    public int uiType = -1;
    /**
     * defaultTextApplied makes the intent's default text fill the editor at most once.
     * conversationChanged makes onBackPressed return a refresh flag and makes showConversation
     * rebuild the header participant. isVideoContent enables the header hide and show animations
     * while scrolling.
     */
    public boolean isRecording = false, defaultTextApplied = false, conversationChanged = false, isVideoContent = false;
    /**
     * Both stay -1 unless the participant branch of onCreate reads them from the intent. They are
     * passed to every createConversation call and to voice-note analytics.
     */
    public int conversationSource = -1, conversationSourceId = -1;

    /**
     * Set only when MediaRecorder.start succeeds. stopRecording subtracts it from the current time
     * and discards clips of 1000 ms or less.
     */
    public long recordingStartTime = 0L;
    /**
     * Holds the local path of the clip being recorded. stopRecording sets it to null when stopping
     * fails or the clip is too short, and a null value skips the upload.
     */
    public Attachment audioAttachment;
    public MediaRecorder mediaRecorder;
    public LottieAnimationView recordingAnimation;
    @BindView(R.id.llContent)
    public LinearLayout llContent;
    @BindView(R.id.tvDisappearingGroupExpiresAtText)
    public TextView tvDisappearingGroupExpiresAtText;
    @BindView(R.id.llHeaderContainer)
    public LinearLayout llHeaderContainer;
    public ChatApiManager chatApiManager;
    public Animation hideAnimation, showAnimation;
    /**
     * hasPendingAttachment and pendingAttachmentPath are set by onRetryMessage and consumed once
     * by the next non-empty onMessagesLoaded, which saves the path against the first loaded
     * message id.
     */
    public boolean hasPendingAttachment = false;
    /**
     * The adapter position of the first visible row. With the reversed layout, 0 is the newest
     * message at the bottom. processMessageEvent auto-scrolls only when this is 0.
     */
    public int firstVisiblePosition = 0;
    /**
     * Created as the last step of onCreate. onDestroy removes every callback queued on it,
     * including the delayed banner, typing and refresh runnables.
     */
    public Handler uiHandler;
    /**
     * Blanks the subtitle that processTypingEvent fills. That method removes and reposts this
     * runnable with a 3000 ms delay on every typing event, so the indicator clears three seconds
     * after the last event.
     */
    public Runnable clearTypingRunnable = new Runnable() {
        @Override
        public void run() {
            if (textViewChatsSubTitle != null) {
                textViewChatsSubTitle.setText("");
            }
        }
    };

    public String pendingAttachmentPath = null;
    /**
     * Kept in a field so that the show animation can restore the content box click after the hide
     * animation removed it.
     */
    public View.OnClickListener attachClickListener;
    /**
     * The user type of the other participant, read in onChatUsersLoaded. While it is -1 the
     * profile-image click guard treats the other participant as not being a tutor.
     */
    public int userType = -1;

    /**
     * Routes to the content's deeplink and passes the current user's type to the router. Nothing
     * happens when the content has no deeplink.
     */
    private void openContentDeeplink(Content content, View view) {
        if (content.getDeeplink() != null) {
            DeepLinkHelper.DeeplinkRouterCompanion.openDeeplink(this, content.getDeeplink(), presenter.getCurrentUser().getType());
        }
    }

    /**
     * Closes the attach sheet, then checkDocumentPermission either opens the picker at once or
     * requests permissions. onPermissionResult resumes with pickDocuments when the request is
     * granted.
     */
    private void onDocumentOptionClicked(View v) {
        attachDialog.dismiss();
        checkDocumentPermission();
    }

    /**
     * Same flow as the document option, but for the image picker, through checkImagePermission and
     * pickImages.
     */
    private void onImageOptionClicked(View v) {
        attachDialog.dismiss();
        checkImagePermission();
    }

    private void onDialogCancelClicked(View v) {
        attachDialog.dismiss();
    }

    /**
     * Deletes only after the user confirms. onConfirm passes the conversation id with arguments 1
     * and 1 to updateConversation, and cancelling does nothing. Any screen change after the call
     * comes through onConversationActionDone.
     */
    private void onDeleteConversationClicked(View v) {
        optionsDialog.dismiss();
        new ConfirmationDialog(this, 3, R.drawable.ic_delete_dialog, getString(R.string.delete_confirmation), getString(R.string.are_you_sure_want_to_delete_this_conversation), getString(R.string.delete_caps), new ConfirmationDialog.ConfirmationDialogListener() {
            @Override
            public void onConfirm(int actionType) {
                presenter.updateConversation(conversationId, 1, 1);
            }

            @Override
            public void onCancel(int actionType) {

            }
        }, false, "", true).show();
    }

    private void onCancelClicked(View v) {
        optionsDialog.dismiss();
    }

    /**
     * Runs each time the one-to-one sheet is shown, because showOneToOneOptions builds that sheet
     * with fixed turn-off and mute labels. It rewrites the first two rows from the current
     * conversation state. With replies off it offers turning them on, and with the conversation
     * muted it offers unmuting, and the other way round.
     */
    private void refreshBottomSheetOptions(TextView tvTurnOnReply, TextView tvUnMute, DialogInterface dialogInterface) {
        int status = presenter.getConversation().getTurnOffReplyStatus();
        if (status == AppConstants.STATUS.YES.getValue()) {
            tvTurnOnReply.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_turn_on_replies, 0, 0, 0);
            tvTurnOnReply.setText(R.string.label_turn_on_reply);
        } else {
            tvTurnOnReply.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_turn_off_replies, 0, 0, 0);
            tvTurnOnReply.setText(R.string.label_turn_off_reply);
        }

        if (presenter.getConversation().getPermissions().isMute() == AppConstants.STATUS.YES.getValue()) {
            tvUnMute.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_unmute_new, 0, 0, 0);
            tvUnMute.setText(R.string.label_unmute_conversation);
        } else {
            tvUnMute.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mute, 0, 0, 0);
            tvUnMute.setText(R.string.label_mute_conversation);
        }
    }

    /**
     * Hands reporting to the presenter, which is expected to answer through showReportDialog, then
     * closes the sheet.
     */
    private void onReportConversationClicked(View v) {
        presenter.onReportChatClicked();
        optionsDialog.dismiss();
    }

    /**
     * 1 minus the current status flips a 0/1 flag: a status of 1 sends 0 and a status of 0 sends
     * 1. The trailing 5 is the same value onConversationActionDone uses for its reply toasts.
     */
    private void onToggleRepliesClicked(View v) {
        presenter.updateConversation(conversationId, 1 - presenter.getConversation().getTurnOffReplyStatus(), 5);
        optionsDialog.dismiss();
    }

    /**
     * Flips the mute flag the same way, where a current value of 1 requests 0. The presenter's
     * result toast is shown from case 4 of onConversationActionDone.
     */
    private void onMuteClicked(View v) {
        presenter.muteConversation(conversationId, 1 - presenter.getConversation().getPermissions().isMute());
        optionsDialog.dismiss();
    }

    /**
     * Clears the chat without a confirmation dialog. The visible list is emptied only in
     * onConversationActionDone, not here.
     */
    private void onClearChatClicked(View v) {
        presenter.updateConversation(conversationId, 1, 3);
        optionsDialog.dismiss();
    }

    /**
     * Joins the selected texts in selection order, each followed by a newline. For example, "hi"
     * then "ok" copies "hi\nok\n". It then leaves selection mode, removes the adapter highlight
     * and empties both selection lists so the next long press starts clean.
     */
    private void onCopyMessagesClicked(View v) {
        StringBuilder copyBuilder = new StringBuilder();
        for (MessageV2 item : selectedMessages) {
            copyBuilder.append(item.getMessageText()).append("\n");
        }
        LogUtils.copyToClipboard(this, String.valueOf(copyBuilder));
        isSelectionMode = false;
        chatAdapter.clearSelection();
        selectedMessageIds.clear();
        selectedMessages.clear();
        selectionDialog.dismiss();
    }

    /**
     * The ids go to the presenter and are removed from the adapter before
     * selectedMessageIds.clear() empties that same list object. The local rows disappear at once,
     * without waiting for the server result. When the adapter is null, the lists are not cleared
     * here.
     */
    private void onDeleteMessagesClicked(View v) {

        presenter.deleteMessages(conversationId, selectedMessageIds);
        isSelectionMode = false;
        if (chatAdapter != null) {
            chatAdapter.removeMessages(selectedMessageIds);
            selectedMessageIds.clear();
            selectedMessages.clear();
        }
        selectionDialog.dismiss();
    }

    /**
     * Only closes the sheet and leaves selection mode. The selection lists and adapter highlight
     * remain until the next long press replaces the lists, or until a tap finds the id list empty.
     */
    private void onCancelSelectionClicked(View v) {
        selectionDialog.dismiss();
        isSelectionMode = false;
    }

    /**
     * Runs on each show of the selection sheet. With three ids selected, the header reads the
     * "selected" string followed by " (3)". With none selected, no count is shown. The copy row is
     * shown again first and then hidden if any selected message has type 2, the type
     * buildLocalMessage gives to messages carrying an attachment URL.
     */
    private void updateSelectionCount(TextView tvNumber, TextView tvCopy, DialogInterface dialogInterface) {
        tvNumber.setVisibility(View.VISIBLE);
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.selected));
        if (selectedMessageIds.size() > 0) {
            sb.append(" (");
            sb.append(selectedMessageIds.size());
            sb.append(")");
        }
        tvNumber.setText(sb.toString());
        tvCopy.setVisibility(View.VISIBLE);

        // Attachment messages can't be copied
        for (MessageV2 item : selectedMessages) {
            if (item.getMessageType() == 2) {
                tvCopy.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * The analytics call sits in its own try block, so a tracking failure is only logged and the
     * confirmation still appears. Leaving happens only after the user confirms, through
     * presenter.leaveConversation. onGroupLeft is the view callback that then shows a toast and
     * finishes the screen.
     */
    private void onLeaveGroupClicked(View v) {

        try {
            if (presenter.getConversation().getConversationSource() == 8) {
                AnalyticsLogger.INSTANCE.trackChatEvent(this, AnalyticsLogger.INSTANCE.getLeaveGroupClickEvent(), presenter.getConversation().getConversationSource(), presenter.getConversation().getConversationId());
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }

        optionsDialog.dismiss();
        new ConfirmationDialog(this, 3, R.drawable.ic_delete_dialog, getString(R.string.leave_confirmation), getString(R.string.are_you_sure_want_leave_this_chat_gp), getString(R.string.leave_group_caps), new ConfirmationDialog.ConfirmationDialogListener() {
            @Override
            public void onConfirm(int actionType) {
                presenter.leaveConversation(conversationId);
            }

            @Override
            public void onCancel(int actionType) {

            }
        }, false, "", true).show();
    }

    /**
     * These group handlers behave like their one-to-one counterparts: replies and mute flip the
     * current 0/1 flag, and clear sends action 3 with no confirmation.
     */
    private void onToggleGroupRepliesClicked(View v) {
        presenter.updateConversation(conversationId, 1 - presenter.getConversation().getTurnOffReplyStatus(), 5);
        optionsDialog.dismiss();
    }

    private void onGroupMuteClicked(View v) {
        presenter.muteConversation(conversationId, 1 - presenter.getConversation().getPermissions().isMute());
        optionsDialog.dismiss();
    }

    private void onGroupClearChatClicked(View v) {
        presenter.updateConversation(conversationId, 1, 3);
        optionsDialog.dismiss();
    }

    /**
     * Same shape as leaving a group: source-8 analytics guarded by try/catch, then a confirmation.
     * On confirm it sends updateConversation(conversationId, 1, 1), the same call the one-to-one
     * delete uses.
     */
    private void onDeleteGroupClicked(View v) {
        try {
            if (presenter.getConversation().getConversationSource() == 8) {
                AnalyticsLogger.INSTANCE.trackChatEvent(this, AnalyticsLogger.INSTANCE.getDeleteGroupClickEvent(), presenter.getConversation().getConversationSource(), presenter.getConversation().getConversationId());
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }

        optionsDialog.dismiss();
        new ConfirmationDialog(this, 3, R.drawable.ic_delete_dialog, getString(R.string.delete_confirmation), getString(R.string.are_you_sure_wanna_delete_chat_gp_this_will_removed_from_gp_participant), getString(R.string.delete_group_caps), new ConfirmationDialog.ConfirmationDialogListener() {
            @Override
            public void onConfirm(int actionType) {
                presenter.updateConversation(conversationId, 1, 1);
            }

            @Override
            public void onCancel(int actionType) {

            }
        }, false, "", true).show();
    }

    /**
     * Opens the group screen with request code 1234 and passes admin and member-edit permissions
     * plus the full conversation object. onActivityResult case 1234 refreshes the conversation
     * when the returned intent carries EXT_TO_UPDATE_CONVERSTAION.
     */
    private void onGroupInfoClicked(View v) {
        optionsDialog.dismiss();
        Intent intent = new Intent(this, CreateGroupActivity.class);
        intent.putExtra("PARAM_CONVERSATION_ID", conversationId);
        intent.putExtra("PARAM_UI_TYPE", uiType);
        intent.putExtra("PARAM_IS_ADMIN", presenter.getConversation().getPermissions().isAdmin());
        intent.putExtra("PARAM_CAN_ADD_MEMBERS", presenter.getConversation().getPermissions().getCanAddMembers());
        intent.putExtra("PARAM_CAN_DELETE_MEMBERS", presenter.getConversation().getPermissions().getCanDeleteMembers());
        intent.putExtra("PARAM_CONVERSATION", presenter.getConversation());
        startActivityForResult(intent, 1234);
    }

    private void onGroupCancelClicked(View v) {
        optionsDialog.dismiss();
    }

    /**
     * The show-time relabelling for the group sheet. It works the same way as
     * refreshBottomSheetOptions and reads the current reply-off status and mute flag.
     */
    private void refreshGroupOptions(TextView tvTurnOnReply, TextView tvUnMute, DialogInterface dialogInterface) {
        int status = presenter.getConversation().getTurnOffReplyStatus();
        if (status == AppConstants.STATUS.YES.getValue()) {
            tvTurnOnReply.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_turn_on_replies, 0, 0, 0);
            tvTurnOnReply.setText(R.string.label_turn_on_reply);
        } else {
            tvTurnOnReply.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_turn_off_replies, 0, 0, 0);
            tvTurnOnReply.setText(R.string.label_turn_off_reply);
        }

        if (presenter.getConversation().getPermissions().isMute() == AppConstants.STATUS.YES.getValue()) {
            tvUnMute.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_unmute_new, 0, 0, 0);
            tvUnMute.setText(R.string.label_unmute_conversation);
        } else {
            tvUnMute.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mute, 0, 0, 0);
            tvUnMute.setText(R.string.label_mute_conversation);
        }
    }

    private void onReportGroupClicked(View v) {
        presenter.onReportChatClicked();
        optionsDialog.dismiss();
    }


    @Override
    public void onChatInitiated() {
        Analytics.getInstance().init(this);
        AppConstants.trackEvent("Chat Initiate");
    }

    /**
     * Watches connectivity broadcasts after the first one. On reconnect it fetches messages newer
     * than the cursor and shows a green banner. On loss it shows the no-internet banner without
     * auto-hiding it.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {
        public boolean isFirstEvent = true;

        public ConnectivityReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The sticky broadcast delivered on registration is skipped
            if (isFirstEvent) {
                isFirstEvent = false;
                return;
            }

            // On reconnect, the banner is posted with a 1000 ms delay, but fetchMessages starts at
            // once with isRefresh false, so results are appended through addMessages.
            // showConnectedBanner(true) hides itself 3000 ms later, about 4 s after the broadcast,
            // and then restores any reply-status banner.
            if (isNetworkConnected()) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showConnectedBanner(true);
                    }
                }, 1000);
                presenter.fetchMessages(false, conversationId, lastMessageId);

            } else {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showNoInternetBanner(false);
                    }
                }, 1000);
            }
        }
    }

    /**
     * Returns RESULT_OK with an empty intent. Unlike onBackPressed, it does not add
     * EXT_TO_UPDATE_CONVERSTAION or the conversation id.
     */
    public void finishWithResult() {
        Intent resultIntent = new Intent();
        setResult(RESULT_OK, resultIntent);
        finish();

    }

    /**
     * Toggles one row by message id. For example, ids [a, b] with a tap on b become [a]. A tap on
     * a then empties the list and ends selection mode. The message object is removed by
     * List.remove, which depends on MessageV2 equality. The adapter always receives the whole id
     * list so it can redraw every highlight.
     */
    public final void toggleMessageSelectionAt(int position) {

        MessageV2 selectedItem = chatAdapter.getItem(position);
        Log.d(TAG, String.valueOf(selectedItem.getMessageId()));
        if (selectedMessageIds.contains(selectedItem.getMessageId())) {
            selectedMessageIds.remove(selectedItem.getMessageId());
            selectedMessages.remove(selectedItem);
            if (selectedMessageIds.isEmpty()) {
                isSelectionMode = false;
            }
        } else {
            selectedMessageIds.add(selectedItem.getMessageId());
            selectedMessages.add(selectedItem);
        }
        chatAdapter.setSelectedIds(selectedMessageIds);

    }

    @Override
    public void handleBack() {
        onBackClicked();
    }

    /**
     * Builds a client-side identifier from a random int in 0 to Integer.MAX_VALUE - 1 with a
     * literal "1" appended. For example, a random value of 42 gives "android:421".
     * processMessageEvent copies the server echo's key onto the message so the adapter can match
     * it to the optimistic copy.
     */
    @Override
    public String generateMessageKey() {
        int randomNum = new Random().nextInt((Integer.MAX_VALUE));
        return "android:" + randomNum + "1";
    }

    /**
     * Builds the optimistic message shown before the server confirms it. Status starts as
     * NOT_SENT. Type is 1 for text, or 2 when an image URL is given, in which case imageName is
     * stored through setMessageAttachmentType. The timestamp comes from getCurrentTime, and the
     * sender fields come from the presenter's current user.
     */
    public final MessageV2 buildLocalMessage(String conversationId, String text, String imageUrl, String imageName) {
        MessageV2 message = new MessageV2();
        message.setConversationId(conversationId);
        message.setMessageStatus(MessageStatus.NOT_SENT.getStatus());
        message.setMessageText(text);
        if (TextUtils.isEmpty(imageUrl)) {
            message.setMessageType(1);
        } else {
            message.setMessageType(2);
            message.setMessageAttachmentUrl(imageUrl);
            message.setMessageAttachmentType(imageName);
        }

        message.setMessageTime(getCurrentTime());
        message.setUserId(presenter.getCurrentUser().getId());
        message.setUserName(presenter.getCurrentUser().getName());
        message.setUserImageUrl(presenter.getCurrentUser().getImageUrl());
        message.setMessageIdentifierKey(generateMessageKey());
        return message;
    }

    /**
     * The analytics event is sent on every attempt, before the permission check. Recording needs
     * both RECORD_AUDIO and WRITE_EXTERNAL_STORAGE. Otherwise request 1003 is raised, and
     * onPermissionResult opens the recorder if the user grants it.
     */
    public final void checkAudioPermission() {
        Analytics.getInstance().init(this);
        AppConstants.trackEvent("Voice Note Announcement");
        if (hasPermission(Manifest.permission.RECORD_AUDIO) && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showAudioRecordDialog();
        } else {
            requestPermissionsFor(new PermissionResult.AudioPermissionResult(1003, presenter.getPermissionList(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        }

    }

    /**
     * Requires CAMERA and WRITE_EXTERNAL_STORAGE. A missing permission raises request 1002 as a
     * DocumentPermissionResult, and onPermissionResult picks documents when it is granted.
     */
    public final void checkDocumentPermission() {
        if (hasPermission(Manifest.permission.CAMERA) && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pickDocuments();
        } else {
            requestPermissionsFor(new PermissionResult.DocumentPermissionResult(1002, presenter.getPermissionList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)));
        }
    }

    /**
     * Same check for images, with request 1001 as an ImagePermissionResult, which
     * onPermissionResult resolves to pickImages.
     */
    public final void checkImagePermission() {
        if (hasPermission(Manifest.permission.CAMERA) && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pickImages();
        } else {
            requestPermissionsFor(new PermissionResult.ImagePermissionResult(1001, presenter.getPermissionList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)));
        }
    }

    /**
     * Three independent type checks, each case-insensitive. "permissions" and "edit" both
     * re-render through showConversation, and only when the event's conversation id matches.
     * "delete" compares the event's top-level conversation id instead. Each branch posts to
     * uiHandler, and the id comparison runs inside the runnable against whatever conversationId
     * holds when it executes.
     */
    public final void processConversationEvent(ConversationSocketEvent event) {

        if (!TextUtils.isEmpty(event.getType()) && event.getType().equalsIgnoreCase("permissions") && event.getConversation() != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (event.getConversation() != null && conversationId != null && conversationId.equals(event.getConversation().getConversationId())) {
                        showConversation(event.getConversation());
                    }
                }
            });

        }

        if (!TextUtils.isEmpty(event.getType()) && event.getType().equalsIgnoreCase("edit") && event.getConversation() != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (event.getConversation() != null && conversationId != null && conversationId.equals(event.getConversation().getConversationId())) {
                        showConversation(event.getConversation());
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(event.getType()) && event.getType().equalsIgnoreCase("delete")) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (conversationId != null && conversationId.equals(event.getConversationId())) {
                        // On a matching delete, the dialog's confirm button finishes the screen.
                        // Cancel does nothing and leaves the user on the deleted conversation.
                        new ConfirmationDialog(ChatWindowActivity.this, 3, R.drawable.ic_delete_dialog, getString(R.string.conversation_deleted), getString(R.string.this_conversation_has_been_deleted), getString(R.string.okay), new ConfirmationDialog.ConfirmationDialogListener() {
                            @Override
                            public void onConfirm(int actionType) {
                                finish();
                            }

                            @Override
                            public void onCancel(int actionType) {

                            }
                        }, false, "", false).show();
                    }
                }
            });
        }
    }

    /**
     * Optimistic attachment send. The local copy is added and shown at once, then
     * SendChatMessageService uploads it and reports through a ResultReceiver. Result code 1
     * carries the uploaded message, which is sent over the socket when a conversation exists, or
     * used to create one otherwise. Code 2 shows an upload-failure toast. Any other code, or a
     * missing message, does nothing.
     */
    @Override
    public void sendAttachmentMessage(MessageV2 localMessage) {


        if (presenter.getConversation() != null && presenter.getConversation().getConversationId() != null) {
            localMessage.setConversationId(presenter.getConversation().getConversationId());
        }

        localMessage.setMessageIdentifierKey(generateMessageKey());
        chatAdapter.addMessage(localMessage, "SOURCE_ATTACHMENT");
        chatAdapter.setSendingMessage(true);
        if (chatAdapter.getItemCount() == 0) {
            rlNoMessages.setVisibility(View.VISIBLE);
        } else {
            rlNoMessages.setVisibility(View.GONE);
        }
        scrollToLatestMessage();

        // The receiver's Handler is bound to the looper of the thread calling this method, so
        // onReceiveResult runs there. Exceptions inside it are printed and swallowed, so a bad
        // result leaves the optimistic row in place.
        ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                try {
                    if (resultCode == 1) {

                        MessageV2 message = (MessageV2) resultData.get("message");

                        if (message != null) {
                            if (presenter.getConversation() != null && presenter.getConversation().getConversationId() != null) {
                                chatApiManager.sendMessage(message, new MessageSendCallback() {
                                    @Override
                                    public void onMessageEvent(MessageSocketEvent event) {
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                processMessageEvent(event);
                                            }
                                        });
                                    }
                                });
                            } else {
                                presenter.createConversation(message.getMessageText(), message.getMessageAttachmentUrl(), message, conversationSource, conversationSourceId);
                            }
                        }
                    } else if (resultCode == 2) {
                        showToast(getString(R.string.attachment_upload_failed));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        Intent intent = new Intent(this, SendChatMessageService.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("param_result_receiver", resultReceiver);
        bundle.putParcelable("param_message", localMessage);
        intent.putExtra("param_bundle", bundle);
        startService(intent);
    }


    /**
     * ADD events for this conversation are handled in two ways. Own messages, matched by user id,
     * replace the optimistic copy through updateSentMessage using the identifier key. Other users'
     * messages are appended, acknowledged as "receive" at once, and marked "seen" 250 ms later.
     * Every event then goes through MessageEventProcessor. SEEN events mark a single id and, when
     * a message is present, a list of ids.
     */
    public final void processMessageEvent(MessageSocketEvent event) {
        try {

            if (event.getType() != null && event.getType().equalsIgnoreCase(AppConstants.MESSAGE_SOCKET_EVENT_TYPE.ADD.getValue()) && event.getMessage() != null && event.getMessage().getConversationId().equals(conversationId)) {

                if (event.getMessage().getUserId() == presenter.getCurrentUser().getId()) {
                    event.getMessage().setMessageIdentifierKey(event.getMessageIdentifierKey());
                    chatAdapter.updateSentMessage(event.getMessage());

                } else {
                    chatAdapter.addMessage(event.getMessage(), "SOURCE_MESSAGE_RECIEVED");
                    chatAdapter.setSendingMessage(false);
                    if (chatAdapter.getItemCount() == 0) {
                        rlNoMessages.setVisibility(View.VISIBLE);
                    } else {
                        rlNoMessages.setVisibility(View.GONE);
                    }
                    chatApiManager.updateMessageStatus(event.getMessage().getConversationId(), event.getMessage().getMessageId(), "receive");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            chatApiManager.updateMessageStatus(event.getMessage().getConversationId(), event.getMessage().getMessageId(), "seen");
                        }
                    }, 250);
                }
            }

            MessageEventProcessor.Companion.handleEvent(event, chatAdapter);

            if (event.getType() != null && event.getType().equalsIgnoreCase(AppConstants.MESSAGE_SOCKET_EVENT_TYPE.SEEN.getValue())) {
                if (event.getConversationId() != null && conversationId.equals(event.getConversationId()) && event.getMessageId() != null) {
                    chatAdapter.markMessageSeen(event.getMessageId());
                }
                if (event.getMessage() != null && event.getMessageIdList() != null && event.getMessageIdList().size() > 0) {
                    chatAdapter.markMessagesSeen(event.getMessageIdList());
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        // Runs even when the block above threw, because the exception is only logged. With
        // firstVisiblePosition at 0 the user is already at the newest row, so the view follows new
        // messages. A user reading older history is not moved.
        if (firstVisiblePosition == 0) { // Scroll to the newest message only when already at the bottom
            scrollToLatestMessage();
        }
    }

    /**
     * Posts to uiHandler and ignores events for other conversations. Offline uses INVISIBLE rather
     * than GONE, so the header layout keeps the dot's space and does not shift.
     */
    public final void processOnlineEvent(OnlineOfflineSocketEvent event) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {

                if (event.getConversationId() != null && event.getConversationId().equals(conversationId) && ivOnlineStatus != null) {
                    if (event.isOnline() == AppConstants.STATUS.YES.getValue()) {
                        ivOnlineStatus.setVisibility(View.VISIBLE);
                    } else {
                        ivOnlineStatus.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

    }

    /**
     * The main render step after any conversation load or socket update. It stores the
     * conversation, rebuilds the header participant when there is none or conversationChanged is
     * set, and rebuilds the selection and options sheets. It also derives uiType and
     * canSendMessage and shows the content header. A null conversation, or a type that is neither
     * one-to-one nor group, triggers handleBack.
     */
    @Override
    public void showConversation(Conversation conversation) {
        if (conversation != null) {
            // The id is only overwritten when present, so a conversation object without an id
            // keeps the id already known from the intent.
            if (conversation.getConversationId() != null) {
                conversationId = conversation.getConversationId();
            }
            presenter.setConversation(conversation);
            chatAdapter.setConversationType(conversation.getConversationType());
            if (presenter.getParticipant() == null || conversationChanged) {
                DbParticipant dbParticipant = new DbParticipant();
                dbParticipant.setImageUrl(presenter.getConversation().getConversationImage());
                dbParticipant.setName(presenter.getConversation().getConversationName());

                presenter.setParticipant(dbParticipant);
            }
            refreshHeader();
            presenter.fetchConversationUsers(conversationId);
            // Saved for onMessagesLoaded, which passes it to the adapter and scrolls to that
            // position after a refresh.
            unreadCount = conversation.getUnreadMessageCount();
            showSelectionOptions();
            if (conversation.getConversationType() == AppConstants.CONVERSATION_TYPE.ONE_2_ONE.getValue()) {
                uiType = 4;
                showOneToOneOptions();
            } else if (conversation.getConversationType() == AppConstants.CONVERSATION_TYPE.GROUP.getValue()) {
                if (conversation.getConversationSource() == AppConstants.CONVERSATION_SOURCE.INDIVIDUAL.getValue()) {
                    uiType = 2;
                } else if (conversation.getConversationSource() == AppConstants.CONVERSATION_SOURCE.ONLINE_COURSE.getValue()) {
                    uiType = 5;
                } else if (conversation.getConversationSource() == AppConstants.CONVERSATION_SOURCE.STUDY_GROUP.getValue()) {
                    uiType = 8;
                } else {
                    uiType = 3;

                }

                showGroupOptions();
            } else {
                handleBack();
            }

            // An admin can always send. A non-admin can send only when canReply is YES and
            // reply-off status is NO. For example, a non-admin with canReply YES and replies
            // turned off gets false and loses the send bar. With null permissions the previous
            // value stays unchanged.
            if (presenter.getConversation().getPermissions() != null) {
                canSendMessage = presenter.getConversation().getPermissions().isAdmin() == AppConstants.STATUS.YES.getValue()
                        || (presenter.getConversation().getPermissions().getCanReply() == AppConstants.STATUS.YES.getValue() && presenter.getConversation().getTurnOffReplyStatus() == AppConstants.STATUS.NO.getValue());
                updateMessageSendState();
            }

            if (conversation.getContent() != null) {
                showContentHeader(conversation.getContent());
            } else {
                llContent.setVisibility(View.GONE);
            }
        } else {
            handleBack();
        }
    }

    /**
     * Only events for this conversation with a non-empty user name change the subtitle. One-to-one
     * chats show the plain typing string, and groups format the user's name into it. The clear
     * timer is reset on every event, even ignored ones. Events at 0 s and 2 s clear the text at 5
     * s.
     */
    @SuppressLint("SetTextI18n")
    public final void processTypingEvent(TypingSocketEvent event) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (event.getConversationId() != null && event.getConversationId().equals(conversationId) && !TextUtils.isEmpty(event.getUserName()) && textViewChatsSubTitle != null && presenter.getConversation() != null) {

                    if (presenter.getConversation().getConversationType() == AppConstants.CONVERSATION_TYPE.ONE_2_ONE.getValue()) {
                        textViewChatsSubTitle.setText(R.string.is_typing);
                    } else {
                        textViewChatsSubTitle.setText(String.format(getString(R.string.user_is_typing), event.getUserName()));
                    }
                }
            }
        });
        uiHandler.removeCallbacks(clearTypingRunnable);
        uiHandler.postDelayed(clearTypingRunnable, 3000);

    }

    /**
     * Opens the library's file picker for up to 20 documents, sorted by name, with camera support.
     * onActivityResult reads the picked files from the SELECTED_DOCS extra.
     */
    public final void pickDocuments() {

        FilePickerBuilder.getInstance()
                .setMaxCount(20)
                .setActivityTheme(R.style.FilePickerTheme)
                .enableCameraSupport(true)
                .sortDocumentsBy(SortingTypes.NAME)
                .pickFile(this);
    }

    /**
     * Request 12345. The editor's answer is read in onActivityResult from EDITED_IMAGE_PATHS and
     * IS_MORE_IMAGES_REQUEST.
     */
    public void openDoodleEditor(ArrayList<SelectedFile> selectedFiles) {
        Intent intent = new Intent(this, DoodleActivity.class);
        intent.putParcelableArrayListExtra("FILE_PATHS_LIST", selectedFiles);
        startActivityForResult(intent, 12345);
    }

    /**
     * Photo picker with up to 20 items and no sorting. onActivityResult reads the choices from
     * SELECTED_PHOTOS and sends them to the doodle editor before anything is uploaded.
     */
    public final void pickImages() {

        FilePickerBuilder.getInstance()
                .setMaxCount(20)
                .setActivityTheme(R.style.FilePickerTheme)
                .enableCameraSupport(true)
                .sortDocumentsBy(SortingTypes.NONE)
                .pickPhoto(this);

    }

    /**
     * Tracks the leave event only for conversation source 8, logging any tracking error. It then
     * finishes with RESULT_OK.
     */
    @Override
    public void onGroupLeft() {

        try {
            if (presenter.getConversation().getConversationSource() == 8) {
                AnalyticsLogger.INSTANCE.trackChatEvent(this, AnalyticsLogger.INSTANCE.getGroupLeftEvent(), presenter.getConversation().getConversationSource(), presenter.getConversation().getConversationId());
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        showToast(getString(R.string.gp_left_successfully));
        finishWithResult();

    }

    /**
     * Because the layout is reversed, position 0 is the newest message. Posting to the
     * RecyclerView defers the scroll until queued layout work, such as a message just added, has
     * run.
     */
    public void scrollToLatestMessage() {
        if (recyclerViewMessagesChat == null) return;

        recyclerViewMessagesChat.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager lm = recyclerViewMessagesChat.getLayoutManager();
                if (lm != null) {
                    lm.scrollToPosition(0);
                }
            }
        });
    }

    /* showContentHeader( )
     * 1. Show Text above content box
     * 2. Show Name text of content box
     * 3. Show Tooltip = Tutor text
     * 4. Show Time text
     * 5. Show Thumbnail Image
     * 6. Mark video content and show its duration
     * 7. Open the content's deeplink on click
     * */

    public final void showContentHeader(Content content) {
        //1. Show Text above content box
        if (!TextUtils.isEmpty(content.getHeaderText())) {
            tvDisappearingGroupExpiresAtText.setVisibility(View.VISIBLE);
            tvDisappearingGroupExpiresAtText.setText(content.getHeaderText());
        } else {
            tvDisappearingGroupExpiresAtText.setVisibility(View.GONE);
        }

        // The content box is shown only when the content type is non-empty. With an empty type,
        // llContent keeps its current visibility here. Text and image fields are only written when
        // non-empty, so values from earlier content stay when a later content omits them.
        // isVideoContent is only ever set true, which keeps the scroll animations active from then
        // on.
        if (!TextUtils.isEmpty(content.getType())) {
            llContent.setVisibility(View.VISIBLE);
            //2. Show Name Text
            if (!TextUtils.isEmpty(content.getNameText())) {
                TextView textView = llContent.findViewById(R.id.tvNameText);
                textView.setText(content.getNameText());
            }
            //3. Tutor Name Text
            if (!TextUtils.isEmpty(content.getTutorText())) {
                TextView textView = llContent.findViewById(R.id.tvTutorText);
                textView.setText(content.getTutorText());
            }
            //4. Show Time Text
            if (!TextUtils.isEmpty(content.getTimeText())) {
                TextView textView = llContent.findViewById(R.id.tvTime);
                textView.setText(content.getTimeText());
            }
            //5. Show Thumbnail Image
            if (!TextUtils.isEmpty(content.getImageUrl())) {
                ImageView imageView = llContent.findViewById(R.id.iv_thumbnail);
                Glide.with(llContent.getContext()).load(content.getImageUrl()).into(imageView);
            }
            //6. Duration
            if (content.getType() != null && content.getType().equalsIgnoreCase("video")) {
                isVideoContent = true;
                llContent.findViewById(R.id.iv_thumbnail_video).setVisibility(View.VISIBLE);
                llContent.findViewById(R.id.iv_play).setVisibility(View.VISIBLE);
            }
            // The duration row is decided separately from the video check, so a non-video content
            // with a duration still shows it, and an empty duration always hides it.
            TextView tvVideoDuration = llContent.findViewById(R.id.tv_video_duration);
            if (!TextUtils.isEmpty(content.getDuration())) {
                tvVideoDuration.setVisibility(View.VISIBLE);
                tvVideoDuration.setText(content.getDuration());
            } else {
                tvVideoDuration.setVisibility(View.GONE);
            }

            //7. OnClick of Content
            attachClickListener = view -> openContentDeeplink(content, view);
            llContent.setOnClickListener(attachClickListener);

        }
    }


    /**
     * Dispatches on the concrete PermissionResult subclass. Granted requests resume the action
     * that asked for them, and denied ones show a toast naming the needed permissions.
     * super.onPermissionResult runs last for every kind of result, including ones not matched
     * here.
     */
    @Override
    public void onPermissionResult(PermissionResult result) {
        if (result instanceof PermissionResult.ImagePermissionResult) {
            if (result.isGranted()) {
                pickImages();
            } else {
                showToast(getString(R.string.camera_storage_permission_required));
            }
        } else if (result instanceof PermissionResult.DocumentPermissionResult) {
            if (result.isGranted()) {
                pickDocuments();
            } else {
                showToast(getString(R.string.camera_storage_permission_required));
            }

        } else if (result instanceof PermissionResult.AudioPermissionResult) {

            if (result.isGranted()) {
                showAudioRecordDialog();
            } else {
                showToast(getString(R.string.microphone_storage_permission_required));
            }

        }
        super.onPermissionResult(result);
    }

    /**
     * Fills the editor with the intent's default text only once, however often onReadyToChat or
     * updateMessageSendState runs.
     */
    public final void applyDefaultText() {
        if (!defaultTextApplied && !TextUtils.isEmpty(defaultText)) {
            defaultTextApplied = true;
            editTextChatWindow.setText(defaultText);
        }
    }

    /**
     * Attach sheet: Document runs checkDocumentPermission and pickDocuments, Image runs
     * checkImagePermission and pickImages.
     */
    public final void setupOptionsSheet() {
        attachDialog = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.layout_bottomsheet_chats_new, null);

        TextView tvOption1 = sheetView.findViewById(R.id.tv_option_1);
        TextView tvOption2 = sheetView.findViewById(R.id.tv_option_2);
        TextView tvCancel = sheetView.findViewById(R.id.tv_cancel);

        tvOption1.setVisibility(View.VISIBLE);
        tvOption2.setVisibility(View.VISIBLE);

        tvOption1.setText(R.string.document);
        tvOption2.setText(R.string.image);

        tvOption1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_doc_gray, 0, 0, 0);
        tvOption2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_image_gray, 0, 0, 0);

        tvOption1.setOnClickListener(v -> onDocumentOptionClicked(v));
        tvOption2.setOnClickListener(v -> onImageOptionClicked(v));
        tvCancel.setOnClickListener(v -> onDialogCancelClicked(v));

        attachDialog.setContentView(sheetView);
    }

    @Override
    public void showReportDialog(ReportChatModel dataModel) {
        new ReportChatDialog(dataModel, this).show(getSupportFragmentManager(), "REPORT_CHAT");
    }

    /**
     * The order matters: injection creates the presenter, ButterKnife binding fills the view
     * fields, and onAttach lets the presenter call back into this view. That call could otherwise
     * reach null views.
     */
    public final void injectAndBind() {
        getComponent().inject(this);
        setUnBinder(ButterKnife.bind(this));
        presenter.onAttach(this);
    }

    /**
     * Rebuilt on every showConversation, so option visibility follows the latest permission bits:
     * canTurnOffReply, canMute, canClearChat and canDeleteChat. Report is always shown. With null
     * permissions nothing is built, and optionsDialog keeps its previous value or null, which
     * onChatInfoClicked checks for.
     */
    public final void showOneToOneOptions() {
        if (presenter.getConversation().getPermissions() != null) {
            optionsDialog = new BottomSheetDialog(this);
            View sheetView = getLayoutInflater().inflate(R.layout.layout_bottomsheet_chats_new, null);

            TextView tvOption1 = sheetView.findViewById(R.id.tv_option_1);
            TextView tvOption2 = sheetView.findViewById(R.id.tv_option_2);
            TextView tvOption3 = sheetView.findViewById(R.id.tv_option_3);
            TextView tvOption4 = sheetView.findViewById(R.id.tv_option_4);
            TextView tvOption5 = sheetView.findViewById(R.id.tv_option_5);
            TextView tvCancel = sheetView.findViewById(R.id.tv_cancel);
            if (presenter.getConversation().getPermissions().getCanMute() == AppConstants.STATUS.YES.getValue()) {
                tvOption2.setVisibility(View.VISIBLE);
            }
            if (presenter.getConversation().getPermissions().getCanTurnOffReply() == AppConstants.STATUS.YES.getValue()) {
                tvOption1.setVisibility(View.VISIBLE);
            }
            if (presenter.getConversation().getPermissions().getCanDeleteChat() == AppConstants.STATUS.YES.getValue()) {
                tvOption4.setVisibility(View.VISIBLE);
            }
            if (presenter.getConversation().getPermissions().getCanClearChat() == AppConstants.STATUS.YES.getValue()) {
                tvOption3.setVisibility(View.VISIBLE);
            }
            tvOption5.setVisibility(View.VISIBLE);

            tvOption1.setText(R.string.label_turn_off_reply);
            tvOption2.setText(R.string.label_mute_conversation);
            tvOption3.setText(R.string.label_clear_conversation);
            tvOption4.setText(R.string.label_delete_conversation);
            tvOption5.setText(R.string.label_report_conversation);

            tvOption1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_turn_off_replies, 0, 0, 0);
            tvOption2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mute, 0, 0, 0);
            tvOption3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_delete_new, 0, 0, 0);
            tvOption4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_delete_new, 0, 0, 0);
            tvOption5.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_warning, 0, 0, 0);

            tvOption1.setOnClickListener(v -> onToggleRepliesClicked(v));
            tvOption2.setOnClickListener(v -> onMuteClicked(v));
            tvOption3.setOnClickListener(v -> onClearChatClicked(v));
            tvOption4.setOnClickListener(v -> onDeleteConversationClicked(v));
            tvCancel.setOnClickListener(v -> onCancelClicked(v));
            // The labels set just above are defaults, and this show listener replaces them each
            // time the sheet opens.
            optionsDialog.setOnShowListener(dialogInterface -> refreshBottomSheetOptions(tvOption1, tvOption2, dialogInterface));
            tvOption5.setOnClickListener(v -> onReportConversationClicked(v));

            optionsDialog.setContentView(sheetView);

        }
    }

    /**
     * Listens for ConnectivityManager.CONNECTIVITY_ACTION. The receiver ignores its first delivery
     * and is unregistered in onDestroy.
     */
    public final void registerConnectivityReceiver() {
        IntentFilter networkBroadcastFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        this.connectivityReceiver = new ConnectivityReceiver();
        registerReceiver(this.connectivityReceiver, networkBroadcastFilter);
    }

    /**
     * Built on every showConversation. Copy is always offered, and delete is added only when
     * canDeleteMessage is YES. The count and copy visibility are refreshed on each show by
     * updateSelectionCount.
     */
    public final void showSelectionOptions() {
        if (presenter.getConversation().getPermissions() != null) {
            selectionDialog = new BottomSheetDialog(this);
            View sheetView = getLayoutInflater().inflate(R.layout.layout_select_bottomsheet_chats_new, null);

            TextView tvOption1 = sheetView.findViewById(R.id.tv_option_1);
            TextView tvOption2 = sheetView.findViewById(R.id.tv_option_2);
            ImageView ivCancel = sheetView.findViewById(R.id.iv_cancel);
            TextView tvHeader = sheetView.findViewById(R.id.tv_header);
            tvHeader.setText(R.string.selected);
            tvHeader.setVisibility(View.VISIBLE);
            tvOption2.setText(getString(R.string.label_copy_message));
            tvOption2.setVisibility(View.VISIBLE);
            tvOption2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_copy_new, 0, 0, 0);
            tvOption2.setOnClickListener(v -> onCopyMessagesClicked(v));

            if (presenter.getConversation().getPermissions().getCanDeleteMessage() == AppConstants.STATUS.YES.getValue()) {
                tvOption1.setVisibility(View.VISIBLE);
                tvOption1.setText(getString(R.string.label_delete_message));
                tvOption1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_delete_new, 0, 0, 0);
                tvOption1.setOnClickListener(v -> onDeleteMessagesClicked(v));
            }
            ivCancel.setOnClickListener(v -> onCancelSelectionClicked(v));

            selectionDialog.setOnShowListener(dialogInterface -> updateSelectionCount(tvHeader, tvOption2, dialogInterface));

            selectionDialog.setContentView(sheetView);
        }
    }

    public final void showGroupOptions() {
        if (presenter.getConversation().getPermissions() != null) {
            optionsDialog = new BottomSheetDialog(this);
            View sheetView = getLayoutInflater().inflate(R.layout.layout_bottomsheet_chats_new, null);

            TextView tvOption1 = sheetView.findViewById(R.id.tv_option_1);
            TextView tvOption2 = sheetView.findViewById(R.id.tv_option_2);
            TextView tvOption3 = sheetView.findViewById(R.id.tv_option_3);
            TextView tvOption4 = sheetView.findViewById(R.id.tv_option_4);
            TextView tvOption5 = sheetView.findViewById(R.id.tv_option_5);
            TextView tvOption6 = sheetView.findViewById(R.id.tv_option_6);
            TextView tvCancel = sheetView.findViewById(R.id.tv_cancel);
            TextView tvOption7 = sheetView.findViewById(R.id.tv_option_7);

            // For admins the info row label depends on uiType: 2 gives group info plus delete when
            // allowed, 3 batch info, 5 course info and 8 group info. Turning replies off is
            // offered only to admins with canTurnOffReply. Non-admins get the info row only when
            // uiType is 8. Rows not made visible here keep whatever visibility the layout gives
            // them.
            if (presenter.getConversation().getPermissions().isAdmin() == AppConstants.STATUS.YES.getValue()) {
                switch (uiType) {

                    case 2:
                        tvOption5.setText(R.string.label_group_info);
                        tvOption5.setVisibility(View.VISIBLE);
                        if (presenter.getConversation().getPermissions().getCanDeleteChat() == AppConstants.STATUS.YES.getValue()) {
                            tvOption6.setVisibility(View.VISIBLE);
                        }
                        break;

                    case 3:
                        tvOption5.setText(R.string.label_batch_info);
                        tvOption5.setVisibility(View.VISIBLE);
                        break;

                    case 5:
                        tvOption5.setText(R.string.label_course_info);
                        tvOption5.setVisibility(View.VISIBLE);
                        break;

                    case 8:
                        tvOption5.setText(R.string.label_group_info);
                        tvOption5.setVisibility(View.VISIBLE);
                        break;

                }

                if (presenter.getConversation().getPermissions().getCanTurnOffReply() == AppConstants.STATUS.YES.getValue()) {
                    tvOption1.setVisibility(View.VISIBLE);
                }
            }
            if (presenter.getConversation().getPermissions().isAdmin() == AppConstants.STATUS.NO.getValue() && uiType == 8) {
                tvOption5.setText(R.string.label_group_info);
                tvOption5.setVisibility(View.VISIBLE);
            }

            if (presenter.getConversation().getPermissions().getCanMute() == AppConstants.STATUS.YES.getValue()) {
                tvOption2.setVisibility(View.VISIBLE);
            }
            if (presenter.getConversation().getPermissions().getCanClearChat() == AppConstants.STATUS.YES.getValue()) {
                tvOption3.setVisibility(View.VISIBLE);
            }
            if (presenter.getConversation().getPermissions().getCanDeleteChat() == AppConstants.STATUS.YES.getValue()) {
                tvOption6.setVisibility(View.VISIBLE);
            }
            // Leave appears only with canLeave. Its label and icon are set only in this branch, so
            // without the permission the row keeps its layout text.
            if (presenter.getConversation().getPermissions().getCanLeave() == AppConstants.STATUS.YES.getValue()) {
                tvOption4.setVisibility(View.VISIBLE);
                tvOption4.setText(R.string.leave_group);
                tvOption4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delete_conversation, 0, 0, 0);
            }

            tvOption1.setText(R.string.label_turn_off_reply);
            tvOption2.setText(R.string.label_mute_conversation);
            tvOption3.setText(R.string.label_clear_conversation);
            tvOption6.setText(R.string.label_delete_group);
            tvOption7.setVisibility(View.VISIBLE);
            tvOption7.setText(R.string.label_report_conversation);

            tvOption1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_turn_off_replies, 0, 0, 0);
            tvOption2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mute, 0, 0, 0);
            tvOption3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_clear_conversation, 0, 0, 0);
            tvOption6.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delete_conversation, 0, 0, 0);
            tvOption5.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_info_secondary_new, 0, 0, 0);
            tvOption7.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_warning, 0, 0, 0);

            tvOption4.setOnClickListener(v -> onLeaveGroupClicked(v));
            tvOption1.setOnClickListener(v -> onToggleGroupRepliesClicked(v));
            tvOption2.setOnClickListener(v -> onGroupMuteClicked(v));
            tvOption3.setOnClickListener(v -> onGroupClearChatClicked(v));
            tvOption6.setOnClickListener(v -> onDeleteGroupClicked(v));
            tvOption5.setOnClickListener(v -> onGroupInfoClicked(v));
            tvCancel.setOnClickListener(v -> onGroupCancelClicked(v));
            optionsDialog.setOnShowListener(dialogInterface -> refreshGroupOptions(tvOption1, tvOption2, dialogInterface));
            tvOption7.setOnClickListener(v -> onReportGroupClicked(v));
            optionsDialog.setContentView(sheetView);

        }
    }

    /**
     * Does nothing until a participant is known. Groups always show a fixed circle drawable.
     * One-to-one chats load the participant's image, passing the name as well to
     * ImageLoader.loadProfileImage.
     */
    public final void refreshHeader() {
        DbParticipant participant = presenter.getParticipant();
        if (participant != null) {
            if (presenter.isGroupConversation()) {
                Glide.with(this).load(R.drawable.shape_circle_group_chat_white_background).into(imageViewProfile);
            } else {
                ImageLoader.loadProfileImage(imageViewProfile, participant.getImageUrl(), participant.getName());
            }
            textViewChatsTitle.setText(participant.getName());
        }
    }

    /**
     * Reuses the internet banner for reply status. The orange background is set first because
     * showConnectedBanner may have left it green. Admins see a "replies are turned off" text,
     * which includes the conversation name when uiType is 4. Non-admins in a source-8 group see a
     * tutor or non-tutor text, and other non-admins see a generic text. Otherwise the banner is
     * hidden.
     */
    public final void updateMessageSendState() {

        textViewInternetBanner.setBackgroundColor(ContextCompat.getColor(this, R.color.orangeLight));
        boolean showText = false;
        if (presenter != null && presenter.getConversation() != null && presenter.getConversation().getPermissions() != null) {
            if (presenter.getConversation().getPermissions().isAdmin() == AppConstants.STATUS.YES.getValue() && (presenter.getConversation().getTurnOffReplyStatus() == AppConstants.STATUS.YES.getValue() || presenter.getConversation().getPermissions().getCanReply() == AppConstants.STATUS.NO.getValue())) {
                StringBuilder stringBuilder = new StringBuilder();
                if (uiType == 4) {
                    stringBuilder.append(getString(R.string.replies_are_turned_off_comma, presenter.getConversation().getConversationName()));
                } else {
                    stringBuilder.append(getString(R.string.replies_are_turned_off_no_one_will_send_you_msg));
                }
                showText = true;
                textViewInternetBanner.setText(stringBuilder.toString());
                textViewInternetBanner.setVisibility(View.VISIBLE);
            } else if (presenter.getConversation().getPermissions().isAdmin() == AppConstants.STATUS.NO.getValue() && (presenter.getConversation().getTurnOffReplyStatus() == AppConstants.STATUS.YES.getValue() || presenter.getConversation().getPermissions().getCanReply() == AppConstants.STATUS.NO.getValue())) {
                if (presenter.getConversation().getConversationType() == AppConstants.CONVERSATION_TYPE.GROUP.getValue() && presenter.getConversation().getConversationSource() == 8) {
                    if (presenter.isTutor()) {
                        textViewInternetBanner.setText(R.string.you_wont_interact_with_students_in_gp);
                    } else {
                        textViewInternetBanner.setText(R.string.replies_are_turned_off_only_admin_will_send_msg);
                    }
                } else {
                    textViewInternetBanner.setText(R.string.your_replies_have_been_turned_off);
                }
                showText = true;
                textViewInternetBanner.setVisibility(View.VISIBLE);
            }
        }

        if (!showText) {
            textViewInternetBanner.setVisibility(View.GONE);
        }

        // Default text is applied only while sending is allowed, since the send bar is hidden
        // otherwise. The flag stops a later call from overwriting what the user typed.
        if (canSendMessage && !TextUtils.isEmpty(defaultText) && !defaultTextApplied) {
            defaultTextApplied = true;
            editTextChatWindow.setText(defaultText);
        }

        llMessageSend.setVisibility(canSendMessage ? View.VISIBLE : View.GONE);
    }

    /**
     * Only auto-hides after 3000 ms when asked. The connectivity receiver passes false, so the
     * banner stays until a reconnect replaces it.
     */
    @Override
    public void showNoInternetBanner(boolean hideAfterMoment) {
        textViewInternetBanner.setText(R.string.no_internet1);
        textViewInternetBanner.setBackgroundColor(ContextCompat.getColor(this, R.color.orangeLight));
        textViewInternetBanner.setVisibility(View.VISIBLE);
        if (hideAfterMoment)
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    textViewInternetBanner.setVisibility(View.GONE);
                }
            }, 3000);

    }

    /**
     * After 3000 ms the banner hides and updateMessageSendState runs again. A reply-off notice
     * that the green banner replaced comes back.
     */
    public void showConnectedBanner(boolean hideAfterMoment) {
        textViewInternetBanner.setText(R.string.connected);
        textViewInternetBanner.setBackgroundColor(ContextCompat.getColor(this, R.color.ForestGreen));
        textViewInternetBanner.setVisibility(View.VISIBLE);
        if (hideAfterMoment)
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    textViewInternetBanner.setVisibility(View.GONE);
                    updateMessageSendState();
                }
            }, 3000);
    }

    /**
     * Wires the screen once from onCreate. It sets up the toolbar, the reversed message list and
     * adapter, scroll paging and header animation, tap and long-press selection, the editor's
     * typing signal and send-button tint, the socket bus subscription, and the attach sheet.
     */
    public final void setupRecyclerAndListeners() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        recyclerViewMessagesChat.setHasFixedSize(true);
        // Turning off change animations makes in-place item updates, such as replacing an
        // optimistic message with the server copy, redraw without a cross-fade.
        if (recyclerViewMessagesChat.getItemAnimator() != null && recyclerViewMessagesChat.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerViewMessagesChat.getItemAnimator()).setSupportsChangeAnimations(false);
            recyclerViewMessagesChat.getItemAnimator().setChangeDuration(0);
        }
        imageViewProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a profile only when the participant has a real user id, the current user
                // is a tutor, the other user's type is not tutor, and the chat is not a group.
                // Request 123 can return a new img_url for the header.
                if (presenter.getParticipant() == null || presenter.getParticipant().getUserId() == -1 || !presenter.isTutor() || userType == AppConstants.ROLE_TYPE.TUTOR.getValue() || presenter.isGroupConversation()) {
                    return;
                }
                Intent intent = new Intent(ChatWindowActivity.this, UserProfileActivity.class);
                intent.putExtra("EXTRA_USER_ID", String.valueOf(presenter.getParticipant().getUserId()));
                startActivityForResult(intent, 123);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Reverse layout puts adapter index 0 at the bottom, so index 0 is the newest message.
        // Paging, auto-scroll and scrollToLatestMessage all rely on this.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(false);
        recyclerViewMessagesChat.setLayoutManager(linearLayoutManager);
        // The adapter's type is chosen from the presenter at setup time. showConversation later
        // overrides it with setConversationType once the real conversation is known.
        chatAdapter = new ChatWindowAdapterV2(this, new ArrayList<MessageV2>(), presenter.isGroupConversation() ? AppConstants.CONVERSATION_TYPE.GROUP : AppConstants.CONVERSATION_TYPE.ONE_2_ONE, presenter);
        recyclerViewMessagesChat.setAdapter(chatAdapter);
        recyclerViewMessagesChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // While scrolling is idle and video content is shown, starting a drag hides the
                // header and any other state change shows it again.
                if (isScrollIdle && isVideoContent) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        llHeaderContainer.startAnimation(hideAnimation);

                    } else {
                        llHeaderContainer.startAnimation(showAnimation);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Load older messages once the oldest loaded item is visible
                if (layoutManager != null) {
                    // In the reversed list the last adapter index is the oldest message, at the
                    // top of the screen. With 30 items, seeing index 29 gives 29 + 1 == 30, so the
                    // next older page is requested from lastMessageId. The request is skipped
                    // while one is already loading or when the presenter reports no more messages.
                    if (layoutManager.findLastVisibleItemPosition() + 1 == layoutManager.getItemCount()) {
                        if (!presenter.isLoading()) {
                            if (presenter.hasMoreMessages()) {
                                presenter.fetchMessages(false, conversationId, lastMessageId);
                            }
                        }

                    }
                }

                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                // The adapter is told whether the user has left the newest row, and
                // processMessageEvent reads the same position to decide on auto-scroll.
                chatAdapter.setScrolledUp(firstVisiblePosition > 0);

                isScrollIdle = dy == 0;
                // Positive dy shows the header and negative dy hides it. The isHeaderHidden check
                // starts each animation once per direction change instead of on every scroll
                // frame.
                if (isVideoContent) {
                    if (dy > 0) {
                        if (isHeaderHidden) {
                            llHeaderContainer.startAnimation(showAnimation);
                            isHeaderHidden = false;
                        }
                    }
                    else if (dy < 0) {
                        if (!isHeaderHidden) {
                            llHeaderContainer.startAnimation(hideAnimation);
                            isHeaderHidden = true;
                        }
                    }
                }
            }
        });
        recyclerViewMessagesChat.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerViewMessagesChat, new RecyclerItemClickListener.RecyclerItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps on -1 and on deleted rows without an id are ignored. An empty selection
                // ends selection mode first. Outside selection mode a tap does nothing here.
                if (position == -1)
                    return;
                if (chatAdapter.getItem(position).getMessageId() == null && chatAdapter.getItem(position).isDeleted() == 1)
                    return;
                if (selectedMessageIds.size() == 0) {
                    isSelectionMode = false;
                }
                if (isSelectionMode) {
                    toggleMessageSelectionAt(position);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // A long press starts a new selection only on a real, undeleted message while no
                // selection is active. The selection lists are replaced with new empty lists
                // before the first toggle.
                if (chatAdapter.getItem(position) != null && chatAdapter.getItem(position).getMessageId() != null && !isSelectionMode && chatAdapter.getItem(position).isDeleted() != 1) {
                    selectedMessageIds = new ArrayList<>();
                    selectedMessages = new ArrayList<>();
                    isSelectionMode = true;
                    toggleMessageSelectionAt(position);
                }

            }
        }));


        refreshHeader();
        // The send icon starts dimmed. The watcher below turns it to the accent color as soon as
        // the editor holds any character, spaces included.
        ivSendMessage.setColorFilter(Color.parseColor("#D3D3D3"), PorterDuff.Mode.SRC_IN);
        layoutSendChatMessage.setAlpha(0.8f);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // A typing signal goes to the socket on every change that leaves non-blank text,
                // using the current user's name. Blank text sends nothing.
                if (!TextUtils.isEmpty(editable.toString().trim()) && presenter.getConversation() != null) {
                    chatApiManager.sendTyping(presenter.getConversation().getConversationId(), presenter.getCurrentUser().getName());
                }
                if (!TextUtils.isEmpty(editable.toString())) {
                    ivSendMessage.setColorFilter(ContextCompat.getColor(ChatWindowActivity.this, R.color.royalblue), PorterDuff.Mode.SRC_IN);
                    layoutSendChatMessage.setAlpha(1);
                } else {
                    ivSendMessage.setColorFilter(Color.parseColor("#D3D3D3"), PorterDuff.Mode.SRC_IN);
                    layoutSendChatMessage.setAlpha(0.8f);

                }

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start,
                                      int before, int count) {

            }
        };
        editTextChatWindow.addTextChangedListener(textWatcher);
        // Values pushed into messageSubject are forwarded to sendTyping on an io thread, with the
        // value in the name position. Errors are swallowed.
        messageSubject = PublishSubject.create();
        disposables = new CompositeDisposable();
        disposables.add(messageSubject.observeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String message) {
                chatApiManager.sendTyping(presenter.getConversation().getConversationId(), message);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        }));
        // Bus events are subscribed on io and delivered on the main thread. Each event is routed
        // by its runtime class through independent checks. An error is logged and, under RxJava
        // rules, ends this subscription.
        disposables.add(((ValmeraApplication) getApplicationContext()).getSocketEventBus().toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseSocketEvent>() {
            @Override
            public void accept(BaseSocketEvent socketEvent) {
                if (socketEvent instanceof MessageSocketEvent) {
                    processMessageEvent((MessageSocketEvent) socketEvent);
                }

                if (socketEvent instanceof ConversationSocketEvent) {
                    processConversationEvent((ConversationSocketEvent) socketEvent);
                }

                if (socketEvent instanceof TypingSocketEvent) {
                    processTypingEvent((TypingSocketEvent) socketEvent);
                }

                if (socketEvent instanceof OnlineOfflineSocketEvent) {
                    processOnlineEvent((OnlineOfflineSocketEvent) socketEvent);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Log.d(TAG, throwable.getMessage());
            }
        }));
        setupOptionsSheet();

    }

    /**
     * A single path goes into the doodle editor with a null Uri.
     */
    @Override
    public void onFilePathSelected(String editOrRemoveImagePath) {
        ArrayList<SelectedFile> selectedFiles = new ArrayList<>();
        selectedFiles.add(new SelectedFile(editOrRemoveImagePath, null));
        openDoodleEditor(selectedFiles);
    }

    /**
     * A setup failure ends the screen after a toast.
     */
    @Override
    public void onSetupError() {
        showToast(getString(R.string.error_setting_up_chat));
        finish();
    }

    @Override
    public void onNoOp() {

    }

    /**
     * A new dialog is created on each call, and recordingAnimation is repointed at the latest
     * dialog's animation view, which start and stop use.
     */
    public final void showAudioRecordDialog() {
        Dialog audioDialog = new Dialog(this);
        audioDialog.setContentView(R.layout.layout_dialog_audio_record);
        recordingAnimation = audioDialog.findViewById(R.id.lavVoice);
        Button btnStartRecord = audioDialog.findViewById(R.id.btnStartStopRecording);
        btnStartRecord.setOnTouchListener((v, event) -> onRecordTouch(audioDialog, v, event));
        audioDialog.show();
    }

    // Press to start recording, release to stop and send
    private boolean onRecordTouch(Dialog audioDialog, View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release stops only when recording actually started. A failed start leaves
                // isRecording false, so stopRecording never runs against a null recorder. The
                // dialog is closed before stopping. Returning true keeps the press gesture with
                // this button.
                if (isRecording) {
                    if (audioDialog != null && audioDialog.isShowing()) {
                        audioDialog.dismiss();
                    }
                    stopRecording();
                }
                return true;
            default:
                return false;
        }
    }

    public final void startRecording() {

        // Setup MediaRecorder
        File fileFolder = AudioFileHelper.INSTANCE.createAudioFile(this);
        // Without an output file nothing is set up, and isRecording stays false.
        if (fileFolder == null) return;
        mediaRecorder = new MediaRecorder();
        // MediaRecorder requires this order: source, then output format, then output file and
        // encoder settings, then prepare and start. The clip is mono AAC in MPEG-4 at 16000 bps
        // and 48000 Hz, capped at 300000 ms.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setOutputFile(fileFolder.getPath());
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setAudioChannels(1);
        mediaRecorder.setMaxDuration(300_000); // 5 minutes in ms
        mediaRecorder.setAudioEncodingBitRate(16000);
        mediaRecorder.setAudioSamplingRate(48000);

        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
            recordingStartTime = System.currentTimeMillis();
            isRecording = true;

            audioAttachment = new Attachment();
            audioAttachment.setLocalPath(fileFolder.getPath());
            recordingAnimation.playAnimation();
            // Vibrate on start
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (vibrator != null) {
                // VibrationEffect exists from API 26. Older devices use the deprecated duration
                // overload, with the same 100 ms.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(100);
                }
            }
            showToast(getString(R.string.recording_started));
        } catch (Exception e) {
            showToast(getString(R.string.recording_failed));
            Log.e("AUDIO", "prepare() failed " + e.getMessage());
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * Stops and uploads the clip. MediaRecorder.stop throws when no valid data was recorded, for
     * example after a very quick release, so the catch drops the attachment and releases the
     * recorder. Press-to-release durations of 1000 ms or less are discarded; 800 ms, for example,
     * only shows the too-short toast. A clip that passes the size check is tracked and uploaded
     * with code 1221 and an empty caption.
     */
    public final void stopRecording() {
        isRecording = false;
        recordingAnimation.cancelAnimation();
        // Vibrate on stop
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(100);
        }

        try {
            mediaRecorder.stop();
            mediaRecorder.release();
            mediaRecorder = null;
        } catch (Exception e) {
            e.printStackTrace();
            audioAttachment = null;
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
        }
        long duration = System.currentTimeMillis() - recordingStartTime;
        if (duration <= 1000) {
            showToast(getString(R.string.recording_too_short));
            audioAttachment = null;
        }

        if (audioAttachment != null) {

            File file = new File(audioAttachment.getLocalPath());
            if (!FileUtils.isFileSizeValid(file)) {
                showError(R.string.file_should_be_1kb_40mb);
                return;
            }
            try {
                AnalyticsLogger.INSTANCE.trackChatEvent(this, AnalyticsLogger.INSTANCE.getVoiceNoteSentEvent(), conversationSource, conversationId);
                Toast.makeText(this, getString(R.string.recording_completed), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
            presenter.uploadAttachment(file, 1221, "");

        }
    }

    @Override
    public void onReportSubmitted(ArrayList<Integer> selectedItem, String otherReason) {
        // Sends the chosen reason ids and any free-text reason for the current conversation id.
        presenter.reportChat(new ReportAbusiveChat(presenter.getConversation().getConversationId(), otherReason, selectedItem));
    }

    /**
     * Prepares a retry. It adopts the failed message's conversation id, empties the editor and
     * stores the attachment's local path. The next non-empty page in onMessagesLoaded links that
     * path to the first returned message id.
     */
    @Override
    public void onRetryMessage(MessageV2 lastMessage) {
        conversationId = lastMessage.getConversationId();
        editTextChatWindow.setText("");
        pendingAttachmentPath = lastMessage.getMessageAttachmentLocalPath();
        hasPendingAttachment = true;
    }

    @Override
    public void onChatUsersLoaded(List<ChatUser> chatusers) {
        // Every user other than the current one overwrites the participant id and userType. In a
        // one-to-one chat that is the other person, and in a group the last such user in the list
        // wins. Nothing changes while the participant is null.
        for (ChatUser user : chatusers) {
            if (user.getUserId() != presenter.getCurrentUserId() && presenter.getParticipant() != null) {
                presenter.getParticipant().setUserId(user.getUserId());
                userType = user.getUserType();
            }
        }
    }

    @Override
    public void onConversationActionDone(int actionType, int request) {

        // Case 1 shows the group-deleted toast and finishes with RESULT_OK. Cases 2 and 3 set
        // conversationChanged so the caller refreshes on back, and case 3 also empties the list
        // and shows the empty state. Cases 4 and 5 choose their toast by whether request equals
        // YES. Other codes are ignored.
        switch (actionType) {

            case 1:
                showToast(getString(R.string.gp_deleted_successfully));
                finishWithResult();
                break;

            case 2:
                try {
                    if (presenter.getConversation().getConversationSource() == 8) {
                        AnalyticsLogger.INSTANCE.trackChatEvent(this, AnalyticsLogger.INSTANCE.getMessageDeletedEvent(), presenter.getConversation().getConversationSource(), presenter.getConversation().getConversationId());
                    }
                } catch (Exception e) {
                    LogUtils.logException(e);
                }

                conversationChanged = true;
                showToast(getString(R.string.msg_deleted));
                break;

            case 3:
                if (chatAdapter != null) {
                    chatAdapter.clearMessages();
                    rlNoMessages.setVisibility(View.VISIBLE);
                }
                conversationChanged = true;
                showToast(getString(R.string.conversation_cleared));
                break;

            case 4:
                if (request == AppConstants.STATUS.YES.getValue()) {
                    showToast(getString(R.string.conversation_moted));
                } else {
                    showToast(getString(R.string.conversation_unmuted));
                }
                break;

            case 5:
                if (request == AppConstants.STATUS.YES.getValue()) {
                    showToast(getString(R.string.replies_turned_off));
                } else {
                    showToast(getString(R.string.replies_turned_on));
                }
                break;


        }
    }

    @Override
    public void showRefreshing() {
        // Pull-to-refresh is normally disabled. It is enabled only while the presenter shows
        // progress, and stopRefreshing disables it again.
        swipeRefreshLayoutChatWindow.setEnabled(true);
        swipeRefreshLayoutChatWindow.setRefreshing(true);
    }

    @Override
    public void showResponseMessage(BaseResponseModel model) {
        showToast(model.getMessage());
    }

    /**
     * -1 until showConversation copies the conversation's unread count. onMessagesLoaded uses it
     * to position the list after a refresh.
     */
    public int unreadCount = -1;

    @Override
    public void onMessagesLoaded(boolean isRefresh, ArrayList<MessageV2> messages) {
        // The pending path from onRetryMessage is consumed by the first non-empty page, stored
        // against messages.get(0)'s id, and then cleared so it is used once.
        if (hasPendingAttachment && messages.size() > 0 && !TextUtils.isEmpty(pendingAttachmentPath)) {
            hasPendingAttachment = false;

            presenter.saveAttachmentPath(messages.get(0).getMessageId(), pendingAttachmentPath);
            pendingAttachmentPath = null;
        }

        if (messages.size() > 0) {
            // The last element of each page becomes the paging cursor. Paging treats that element
            // as the oldest loaded message.
            lastMessageId = messages.get(messages.size() - 1).getMessageId();
        }

        // A refresh replaces the list and, 250 ms later, scrolls to the unread count as a
        // position. With 5 unread messages it scrolls to index 5, counting from the newest. Other
        // loads append older messages.
        if (isRefresh) {
            chatAdapter.setMessages(messages, unreadCount);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerViewMessagesChat != null && recyclerViewMessagesChat.getLayoutManager() != null && unreadCount > 0) {
                        recyclerViewMessagesChat.getLayoutManager().scrollToPosition(unreadCount);
                    }
                }
            }, 250);

        } else {
            chatAdapter.addMessages(messages);
        }

        if (chatAdapter.getItemCount() == 0) {
            rlNoMessages.setVisibility(View.VISIBLE);
        } else {
            rlNoMessages.setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 123 comes from the profile click. A returned img_url replaces the
            // participant's image, and the header is redrawn.
            case 123:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (data.hasExtra("img_url")) {
                        presenter.getParticipant().setImageUrl(data.getStringExtra("img_url"));
                        refreshHeader();
                    }
                }
                break;
            // Documents are read from SELECTED_DOCS. Each file that passes
            // FileUtils.isFileSizeValid is uploaded with code 4321 and the trimmed editor text as
            // caption. Invalid files only show a toast, and the others still upload. An empty
            // selection shows a toast and stops.
            case 234:

                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<Uri> dataList = new ArrayList(data.getParcelableArrayListExtra("SELECTED_DOCS"));
                    if (dataList.size() < 1) {
                        showToast(getString(R.string.no_document_selected));
                        return;
                    }
                    for (Uri uri : dataList) {
                        File file = new File(FileUtils.getPath(this, uri.toString()));
                        if (FileUtils.isFileSizeValid(file)) {
                            presenter.uploadAttachment(file, 4321, String.valueOf(editTextChatWindow.getText()).trim());
                        } else {
                            showToast(getString(R.string.file_should_be_1kb_40mb));
                        }
                    }
                }

                break;

            // Returned from the group screen. The flag extra marks the conversation changed and
            // reloads it from the presenter, and the data is checked without looking at
            // resultCode.
            case 1234:
                if (data != null && data.hasExtra("EXT_TO_UPDATE_CONVERSTAION")) {
                    conversationChanged = true;
                    presenter.refreshConversation(conversationId);
                }
                break;

            // Selected photos are converted to file paths, with their Uris kept, and sent to the
            // doodle editor rather than uploaded directly.
            case 233:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<Uri> imageUris = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
                    if (imageUris.size() < 1) {
                        return;
                    }
                    ArrayList<SelectedFile> selectedFiles = new ArrayList<>();
                    for (Uri uri : imageUris) {
                        File file = new File(FileUtils.getPath(this, uri.toString()));
                        selectedFiles.add(new SelectedFile(file.getAbsolutePath(), uri));
                    }

                    openDoodleEditor(selectedFiles);
                }
                break;
            // If the editor asks for more images, the photo picker reopens with the current Uris
            // preselected, or permissions are requested with code 1 when missing. Otherwise each
            // edited file with a path is size-checked and uploaded with code 1234 and the editor
            // text as caption.
            case 12345:

                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<SelectedFile> editedImagePaths = data.getParcelableArrayListExtra("EDITED_IMAGE_PATHS");
                    boolean isMoreImagesRequest = data.getBooleanExtra("IS_MORE_IMAGES_REQUEST", false);

                    if (isMoreImagesRequest) {
                        if (hasPermission(Manifest.permission.CAMERA) && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ArrayList<Uri> selectedImageUris = new ArrayList<>();
                            for (SelectedFile selectedFile : editedImagePaths) {
                                selectedImageUris.add(selectedFile.getUri());
                            }

                            FilePickerBuilder.getInstance()
                                    .setMaxCount(20)
                                    .setActivityTheme(R.style.FilePickerTheme)
                                    .enableCameraSupport(true)
                                    .setSelectedFiles(selectedImageUris)
                                    .sortDocumentsBy(SortingTypes.NONE)
                                    .pickPhoto(this);
                        } else {
                            askPermissions(1, presenter.getPermissionArray(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA));
                        }
                    } else {
                        ArrayList<File> files = new ArrayList<>();
                        for (SelectedFile selectedFile : editedImagePaths) {
                            if (selectedFile.getFilePath() != null)
                                files.add(new File(selectedFile.getFilePath()));
                        }
                        for (File file : files) {
                            if (FileUtils.isFileSizeValid(file)) {
                                presenter.uploadAttachment(file, 1234, String.valueOf(editTextChatWindow.getText()).trim());
                            } else {
                                showToast(getString(R.string.file_should_be_1kb_40mb));
                            }
                        }
                    }
                }
                break;

        }
    }

    @OnClick(R.id.layout_attach)
    public void onAttachClicked() {
        // The attach sheet opens only after setup built it and while sending is allowed.
        if (attachDialog != null && canSendMessage) {
            attachDialog.show();
        }
    }

    @OnClick(R.id.image_view_back)
    public void onBackClicked() {
        onBackPressed();
    }

    /**
     * When this is the task's root, for example when opened straight from outside the app, back
     * opens the landing screen on the chats tab instead of leaving the app. Otherwise, a changed
     * conversation returns RESULT_OK with the update flag and id so the caller can refresh.
     */
    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            startActivity(new Intent(this, LoginLandingActivity.class).putExtra("PARAM_TAB_NAME", AppConstants.HOME_TABS.CHATS.getValue()));
            finish();
        } else if (conversationChanged) {
            Intent intent = new Intent();
            intent.putExtra("EXT_TO_UPDATE_CONVERSTAION", true);
            intent.putExtra("PARAM_CONVERSATION_ID", conversationId);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.image_view_info)
    public void onChatInfoClicked() {
        // In selection mode the selection sheet opens, except that non-tutors get a toast and
        // nothing opens when any selected message has type 2. Outside selection mode the
        // conversation options sheet opens, if one has been built.
        if (presenter.getConversation() != null) {
            if (isSelectionMode) {
                for (MessageV2 item : selectedMessages) {
                    if (item.getMessageType() == 2 && !presenter.isTutor()) {
                        showToast(getString(R.string.msg_cant_copied));
                        return;
                    }
                }
                if (selectionDialog != null) {
                    selectionDialog.show();
                }
            } else {
                if (optionsDialog != null) {
                    optionsDialog.show();
                }
            }
        }
    }

    /**
     * The order matters. The layout is set, then injectAndBind runs, and only then is the
     * presenter used. A conversation is then resolved by id, or looked up for the participant,
     * before the list and listeners are built. uiHandler is created last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_window);
        injectAndBind();
        // An intent participant is stored first, so refreshHeader in setupRecyclerAndListeners can
        // show the name before any conversation arrives.
        if (getIntent().hasExtra("Participant_Parcel") && getIntent().getParcelableExtra("Participant_Parcel") != null) {
            presenter.setParticipant((DbParticipant) getIntent().getParcelableExtra("Participant_Parcel"));
        }

        if (getIntent().hasExtra("PARAM_CONVERSATION_ID")) {
            conversationId = getIntent().getStringExtra("PARAM_CONVERSATION_ID");
            // An id extra that exists but is null creates a conversation with no text. A real id
            // loads the first page with isRefresh true. In this branch the source fields stay -1.
            if (conversationId == null) {
                presenter.createConversation(null, "", null, conversationSource, conversationSourceId);
                Log.d(TAG, "Conversation doesn't exist");
            } else {
                presenter.fetchMessages(true, conversationId, null);
            }
        } else if (getIntent().hasExtra("Participant_Parcel") && getIntent().getParcelableExtra("Participant_Parcel") != null) {
            DbParticipant participant = getIntent().getParcelableExtra("Participant_Parcel");
            conversationSource = getIntent().getIntExtra("CONVERSATION_SOURCE", -1);
            conversationSourceId = getIntent().getIntExtra("CONVERSATION_SOURCE_ID", -1);
            presenter.fetchConversationForUser(participant.getUserId());
        }

        if (getIntent().hasExtra("PARAM_DEFAULT_TEXT")) {
            defaultText = getIntent().getStringExtra("PARAM_DEFAULT_TEXT");
        }
        ivOnlineStatus.setVisibility(getIntent().getBooleanExtra("PARAM_IS_ONLINE", false) ? View.VISIBLE : View.INVISIBLE);
        presenter.initMessageList(new ArrayList<>());

        registerConnectivityReceiver();
        setupRecyclerAndListeners();

        // Video Animation
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_hide_up);
        // The hide animation removes the content click when it starts, so taps during the
        // animation do not open the deeplink. The show animation restores attachClickListener only
        // when it ends.
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                llContent.setOnClickListener(null);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llContent.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        showAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_visible_down);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                llContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llContent.setOnClickListener(attachClickListener);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        uiHandler = new Handler();

    }

    /**
     * Disposes the bus and typing subscriptions, drops every queued uiHandler callback, detaches
     * the presenter, unregisters the connectivity receiver and clears the app-wide active
     * conversation id.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (presenter != null) {
            presenter.onDetach();
        }

        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        ValmeraApplication.activeConversationId = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The app-wide active conversation id is set only while this screen is resumed, and
        // cleared in onPause and onDestroy.
        ValmeraApplication.activeConversationId = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        ValmeraApplication.activeConversationId = conversationId;

        presenter.getConversation();
        // chatApiManager is fetched here, not in onCreate, so socket calls made before the first
        // resume have no manager. The socket is asked to connect on every resume with the
        // presenter's token and query.
        this.chatApiManager = ((ValmeraApplication) getApplication()).getChatApiManager();
        chatApiManager.connect(presenter.getSocketToken(), presenter.getSocketQuery());

    }

    @OnClick(R.id.iv_send_chat_message)
    public void onSendMessageClicked() {
        // Blank text is ignored. With no conversation yet, the text is handed to
        // createConversation and the field is cleared. Otherwise an optimistic local message is
        // added and shown, sent over the socket, and the socket's answer is posted to
        // processMessageEvent, which replaces the local copy by its identifier key.
        if (canSendMessage) {
            final String text = String.valueOf(editTextChatWindow.getText()).trim();
            if (text.isEmpty()) {
                return;
            }

            Conversation conversation = presenter.getConversation();
            if (conversation == null) {
                presenter.createConversation(editTextChatWindow.getText() != null ? editTextChatWindow.getText().toString().trim() : null, "", null, conversationSource, conversationSourceId);
                editTextChatWindow.setText("");
            } else {
                chatAdapter.setSendingMessage(true);
                chatAdapter.notifyDataSetChanged();
                final String msgText = editTextChatWindow.getText().toString().trim();
                MessageV2 localMessage = buildLocalMessage(presenter.getConversation().getConversationId(), msgText, null, null);
                chatAdapter.addMessage(localMessage, "SOURCE_MESSAGE_SEND");

                if (chatAdapter.getItemCount() == 0) {
                    rlNoMessages.setVisibility(View.VISIBLE);
                } else {
                    rlNoMessages.setVisibility(View.GONE);
                }
                scrollToLatestMessage();
                chatApiManager.sendMessage(localMessage, new MessageSendCallback() {
                    @Override
                    public void onMessageEvent(MessageSocketEvent event) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                processMessageEvent(event);
                            }
                        });
                    }
                });
                editTextChatWindow.setText("");
            }
        }
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public ActivityComponent getActivityComponent() {
        return null;
    }

    @Override
    public String getCurrentTime() {
        // The timestamp pattern comes from a string resource and is always formatted in GMT,
        // whatever the device zone. Only the locale follows the device.
        SimpleDateFormat format = new SimpleDateFormat(getString(R.string.date_format_Z_gmt), Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("gmt"));
        return format.format(Calendar.getInstance().getTime());
    }

    @OnClick(R.id.layout_replies_toggler)
    public void recordAndSendAudio() {
        // Voice notes follow the same send gate as text and attachments.
        if (canSendMessage) {
            checkAudioPermission();
        }
    }

    @Override
    public void handleAppLinkRedirect() {
        // Redirects to the landing screen only when the extra is present and its value equals its
        // own key name, compared case-insensitively.
        if (getIntent().hasExtra("PARAM_IS_FROM_ON_APP_LINK") && getIntent().getStringExtra("PARAM_IS_FROM_ON_APP_LINK").equalsIgnoreCase("PARAM_IS_FROM_ON_APP_LINK")) {
            startActivity(new Intent(this, LoginLandingActivity.class));
            finish();
        }
    }

    @Override
    public void stopRefreshing() {
        // Waits 500 ms, then stops the spinner and disables the gesture, so the user cannot start
        // pull-to-refresh between presenter-driven refreshes.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayoutChatWindow.setRefreshing(false);
                swipeRefreshLayoutChatWindow.setEnabled(false);
            }
        }, 500);
    }

    @Override
    public void onReadyToChat() {
        // Creates a conversation with no text when none exists yet, then fills in the default text
        // if one was passed in.
        if (presenter.getConversation() == null) {
            presenter.createConversation(null, "", null, conversationSource, conversationSourceId);
        }
        applyDefaultText();
    }
}
