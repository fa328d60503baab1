/*
 * Runs one compose screen for announcements, edits to announcements, online-course announcements,
 * multi-batch announcements, broadcasts, and single or bulk enquiry SMS, chosen by the
 * "param_message_type" extra. onCreate reads the extras for that type and then calls
 * configureForType, which builds the toolbar, the visibility of each view, the text watcher with
 * its debounced SMS-count requests, the recipient strip, the attachment lists and the attach
 * sheet. Recipients arrive from child activities through onActivityResult, keyed by request code.
 * Photos, documents and voice notes share one attachmentLimit. The send menu item calls
 * sendMessage, which hands announcements to SendNewNoticeService and sends broadcasts and SMS
 * through the presenter, whose ComposeMessageView callbacks update or close the screen.
 */
package co.valmera.app.ui.tutor.composemessage;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import androidx.core.view.ViewCompat;

import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.base.StudentBaseModel;
import co.valmera.app.data.model.batch.list.BatchList;
import co.valmera.app.data.model.batch.list.GetBatchesModel;
import co.valmera.app.data.model.chat.Message;
import co.valmera.app.data.model.notices.history.Attachment;
import co.valmera.app.data.model.notices.history.NoticeHistoryItem;
import co.valmera.app.data.model.sms.SmsCountDetailModel;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.app.ui.base.Selectable;
import co.valmera.app.ui.common.chatV2.selectrecipient.SelectRecipientActivity;
import co.valmera.app.ui.common.utils.multipleselection.MultipleSelectionActivity;
import co.valmera.app.ui.tutor.batchdetails.announcements.sendservice.SendNewNoticeService;
import co.valmera.app.ui.tutor.composemessage.selectstudents.SelectStudentFromBatchesActivity;
import co.valmera.app.utils.AppConstants;
import co.valmera.gravity.R;

import com.airbnb.lottie.LottieAnimationView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.models.sort.SortingTypes;

import co.valmera.app.data.analytics.logger.AnalyticsLogger;
import co.valmera.app.data.analytics.AnalyticsTracker;
import co.valmera.app.ui.base.ActivityComponent;
import co.valmera.app.ui.common.utils.listeners.AttachmentUploadListener;
import co.valmera.app.ui.tutor.compose.ComposeMessagePresenter;
import co.valmera.app.ui.tutor.compose.ComposeMessageView;
import co.valmera.app.utils.Analytics;
import co.valmera.app.utils.AttachmentUploadTask;
import co.valmera.app.utils.AudioFileHelper;
import co.valmera.app.utils.FileUtils;
import co.valmera.app.utils.LogUtils;
import co.valmera.app.utils.PermissionResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class CreateMessageActivity extends BaseActivity implements ComposeMessageView {

    /**
     * Set once in onCreate from "param_message_type". Every setup and send branch compares it
     * against literal strings such as "type_broadcast" or "TYPE_MULTI_ANNOUNCEMENT", so a value
     * that matches none of them leaves sendMessage doing nothing.
     */
    public String messageType;
    /**
     * Filled only for "TYPE_ENQUIRY_SMS" and -1 when the extra is absent. sendEnquirySms passes
     * both to presenter.sendSms together with enquiryMobile.
     */
    public int enquiryId, caretakerTutorId;
    public String enquiryMobile;
    /**
     * Holds the upload of the single broadcast attachment, created in uploadFile. onDestroy
     * cancels it if one exists.
     */
    public AttachmentUploadTask uploadTask;
    /**
     * Built only by showSmsInfoSheet when the SMS count response carries a non-empty info text. It
     * stays null otherwise, which is why the close, apply and info-button handlers all check for
     * null.
     */
    public BottomSheetDialog infoSheet = null;
    public String batchCode;
    public boolean isOnlineCourse;
    /**
     * Stays -1 unless the type is "type_online_course_announcement". sendOnlineCourseAnnouncement
     * forwards it as "PARAM_COURSE_ID".
     */
    public int courseId = -1;
    /**
     * Becomes true after the first onBatchesFetched. Later taps on add-recipient reuse
     * selectableItems instead of fetching the batches again.
     */
    public boolean recipientsFlag = false;
    /**
     * onCreate overwrites this from "PARAM_TWO", so it can become null. configureForType
     * auto-opens the recipient picker only when the value equals the string form of STATUS.YES.
     */
    public String autoOpenRecipients = "0";
    /**
     * Set only for "type_announcement_edit". It supplies the prefilled attachments, the starting
     * text and the id sent as "PARAM_ANNOUNCEMENT_ID", so it must be non-null for that type.
     */
    public NoticeHistoryItem noticeHistory = null;
    public AttachmentsAdapter prefilledAdapter = null;
    /**
     * Attachments already on the notice being edited. Every pick and record path counts them
     * against attachmentLimit, and sendEditedAnnouncement forwards whatever is left in the list.
     */
    public ArrayList<Attachment> prefilledAttachments = new ArrayList<>();

    @BindView(R.id.et_message)
    public EditText et_message;

    @BindView(R.id.card_recipients)
    public CardView card_recipients;

    @BindView(R.id.rl_recipients)
    public RelativeLayout rl_recipients;

    @BindView(R.id.tv_recipient_label)
    public TextView tv_recipient_label;

    @BindView(R.id.rv_recipients)
    public RecyclerView rv_recipients;

    @BindView(R.id.donut_progress)
    public DonutProgress donut_progress;

    @BindView(R.id.ll_attach)
    public View ll_attach;

    @BindView(R.id.selected_text)
    public TextView selected_text;

    @BindView(R.id.tv_type_msg)
    public TextView tv_type_msg;

    @BindView(R.id.iv_add_recipient)
    public ImageView iv_add_recipient;

    @BindView(R.id.rv_attachments_photos)
    public RecyclerView rv_attachments_photos;

    @BindView(R.id.rv_attachments_docs)
    public RecyclerView rv_attachments_docs;

    @BindView(R.id.rv_attachments_audio)
    public RecyclerView rv_attachments_audio;

    @BindView(R.id.cb_send_sms)
    public CheckBox cb_send_sms;

    @BindView(R.id.info_btn)
    public ImageView info_btn;

    @BindView(R.id.rv_attachments_prefilled)
    public RecyclerView rv_attachments_prefilled;

    @BindView(R.id.nested_scroll_view)
    public NestedScrollView nested_scroll_view;

    @BindView(R.id.ll_sms_progress)
    public View ll_sms_progress;

    /**
     * Injected in initInjection, attached to this view there, and detached in onDestroy.
     */
    @Inject
    public ComposeMessagePresenter<ComposeMessageView> presenter;

    /**
     * A flat list of distinct students built from the loaded batches in onBatchesLoaded.
     */
    public ArrayList<Selectable> recipientItems;

    /**
     * All the options offered to MultipleSelectionActivity. The list is sent out and then replaced
     * by the copy that comes back in the 1001 or 1234 result.
     */
    public ArrayList<Selectable> selectableItems;

    /**
     * The chosen recipients or batches. The list starts empty in onCreate and is replaced
     * wholesale by activity results. selectedItemsAdapter is built over the first list instance,
     * so each replacement is passed on with setItems.
     */
    public ArrayList<Selectable> selectedItems;
    public SelectedItemsAdapter selectedItemsAdapter;

    public AttachmentsAdapter photosAdapter;
    public ArrayList<Attachment> photoAttachments;

    public AttachmentsAdapter docsAdapter;
    public ArrayList<Attachment> docAttachments;

    public AttachmentsAdapter audioAdapter;
    public ArrayList<Attachment> audioAttachments;

    /**
     * Built once by setupAttachSheet and shown by onAttachClicked. Each option dismisses it before
     * starting its own flow.
     */
    public BottomSheetDialog attachSheet;
    public ArrayList<BatchList> batches;
    /**
     * Subscription to the debounced messageSubject. It is disposed in onDestroy.
     */
    public Disposable messageDisposable;
    /**
     * Carries trimmed message text for SMS types from the text watcher to requestSmsCount. Only
     * the last value within each 500 ms pause gets through.
     */
    public PublishSubject<String> messageSubject;
    public Handler handler;
    public JsonObject enquiryRequest;
    /**
     * Cap on photos, documents, voice notes and prefilled attachments combined. configureForType
     * sets 10, or 1 for "type_broadcast". The SMS types keep the default but hide the attach
     * control.
     */
    public int attachmentLimit = 10;
    /**
     * Makes onSmsCountLoaded decide about the info sheet only once per screen, on the first count
     * response.
     */
    public Boolean smsInfoShown = false;

    /**
     * onCreate sets this to true for every type it handles except "type_broadcast". When true, SMS
     * counts come from the presenter; when false, the text watcher works the count out locally.
     */
    public Boolean isSmsType = false;

    /**
     * Stays "" unless an announcement or edit type overwrites it from "PARAM_BATCH_NAME", which
     * can be null. It is passed along with every SMS count request.
     */
    public String batchName = "";

    /**
     * The attach-sheet option handlers all dismiss the sheet first, then start their own flow:
     * voice note, document pick or image pick.
     */
    private void onAttachAudioClicked(View view) {
        attachSheet.dismiss();
        startVoiceNote();
    }

    private void onAttachDocClicked(View view) {
        attachSheet.dismiss();
        checkDocPermissionAndPick();
    }

    private void onAttachImageClicked(View view) {
        attachSheet.dismiss();
        checkImagePermissionAndPick();
    }

    private void onAttachCancelClicked(View view) {
        attachSheet.dismiss();
    }

    /**
     * Removing a prefilled attachment frees a slot under attachmentLimit and keeps it out of the
     * "PARAM_PREFILLED_ATTACHMENTS" sent with the edit.
     */
    private void removePrefilledAttachment(Attachment attachment) {
        prefilledAttachments.remove(attachment);
        prefilledAdapter.notifyDataSetChanged();
    }

    /**
     * The close and apply buttons of the info sheet both only dismiss it.
     */
    private void onInfoSheetCloseClicked(View view) {
        if (infoSheet != null)
            infoSheet.dismiss();
    }

    private void onInfoSheetApplyClicked(View view) {
        if (infoSheet != null)
            infoSheet.dismiss();
    }

    /**
     * configureForType posts this so the simulated tap runs after the view is laid out.
     * performClick runs whatever click listener the add-recipient icon carries.
     */
    private void openRecipientsForBroadcast() {
        iv_add_recipient.performClick();
    }

    private void openRecipientsForMultiAnnouncement() {
        iv_add_recipient.performClick();
    }

    /**
     * Receives the same TextWatcher instance that configureForType created, so the same object can
     * be removed again. When checked, it shows the SMS progress and, for SMS types, requests a
     * count at once if there is trimmed text, then adds the watcher. When unchecked, it hides the
     * progress and, for SMS types, removes the watcher.
     */
    private void onSmsCheckChanged(TextWatcher textWatcher, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            ll_sms_progress.setVisibility(View.VISIBLE);
            if (isSmsType) {
                if (!TextUtils.isEmpty(et_message.getText().toString().trim()))
                    presenter.getSmsCount(et_message.getText().toString().trim(), messageType, batchName);
                et_message.addTextChangedListener(textWatcher);
            }
        } else {
            ll_sms_progress.setVisibility(View.GONE);
            if (isSmsType)
                et_message.removeTextChangedListener(textWatcher);
        }
    }

    /**
     * Target of the debounced subscription. An exception thrown here goes to that subscription's
     * error consumer, which prints the stack trace.
     */
    private void requestSmsCount(String message) throws Exception {
        presenter.getSmsCount(message, messageType, batchName);
    }


    @Override
    public void onBroadcastSent() {
        AnalyticsLogger.INSTANCE.logEvent(this, AnalyticsLogger.INSTANCE.getBroadcastSentEvent(), null);
        showToast(getString(R.string.broadcast_sent));
        finish();
    }

    @Override
    public void onStoragePermissionResult(int requestCode, boolean granted) {
        if (!granted && requestCode == 346) {
            showToast(getString(R.string.camera_storage_permission_required_for_media));
        } else if (!granted && requestCode == 345) {
            showToast(getString(R.string.storage_permission_required_for_attaching_media));
        }
    }

    @Override
    public void onPermissionResult(PermissionResult permissionResult) {
        if (permissionResult instanceof PermissionResult.CameraPermissionResult) {
            if (permissionResult.isGranted()) {
                pickImages();
            } else {
                showToast(getString(R.string.camera_storage_permission_required));
            }
        } else if (permissionResult instanceof PermissionResult.StoragePermissionResult) {
            if (permissionResult.isGranted()) {
                pickDocuments();
            } else {
                showToast(getString(R.string.storage_permission_required));
            }
        } else if (permissionResult instanceof PermissionResult.RecordPermissionResult) {
            if (permissionResult.isGranted()) {
                showRecordDialog();
            } else {
                showToast(getString(R.string.microphone_storage_permission_required));
            }
        }
        super.onPermissionResult(permissionResult);
    }

    @Override
    public void onMessageSent() {

        Analytics.getInstance().track(CreateMessageActivity.this);
        AppConstants.trackEvent("Broadcast Message Sent");
    }

    @Override
    public void onSmsSent() {
        showToast(getString(R.string.sms_sent_successfully));
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    /**
     * The text is taken from the field without trimming. A null URL makes a TEXT message; any
     * non-null URL makes a MULTIMEDIA message that carries that URL.
     */
    public final Message buildMessage(String attachmentUrl) {
        Message message = new Message();
        message.setMessage(String.valueOf(et_message.getText()));
        // Supports 2 types currently, text and multimedia [multimedia meaning single attachment].
        final Message.MESSAGE_TYPE type = attachmentUrl == null
                ? Message.MESSAGE_TYPE.TEXT
                : Message.MESSAGE_TYPE.MULTIMEDIA;
        message.setMessageType(type.getName());
        message.setAttachmentUrl(attachmentUrl);
        return message;
    }

    /**
     * Non-null only between a startRecording that got past construction and the matching release
     * in stopRecording, the startRecording failure path, or onDestroy.
     */
    public MediaRecorder mediaRecorder;
    public LottieAnimationView recordAnimation;
    public Attachment recordedAttachment;
    /**
     * Read by stopRecording to reject recordings of 1000 ms or less.
     */
    public long recordStartTime = 0;

    public boolean isRecording = false;

    /**
     * Records analytics first, even if the limit check then stops the flow. Example: with a limit
     * of 10 and 4 photos, 3 documents, 2 voice notes and 1 prefilled attachment, the total is 10,
     * so only the limit toast is shown.
     */
    public final void startVoiceNote() {
        Analytics.getInstance().track(CreateMessageActivity.this);
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("ACTION", "Voice Note Announcement");
            params.put("batchCode", batchCode);
            AnalyticsTracker.INSTANCE.trackEvent(params, CreateMessageActivity.this);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        AppConstants.trackEvent("Voice Note Announcement");

        if (photoAttachments.size() + docAttachments.size() + audioAttachments.size() + prefilledAttachments.size() >= attachmentLimit) {
            showToast(getString(R.string.cant_send_more_than_attachments, attachmentLimit));
            return;
        }

        // Recording needs both microphone and storage permission. Otherwise it asks under code
        // 1005, and onPermissionResult opens the record dialog once both are granted.
        if (hasPermission(Manifest.permission.RECORD_AUDIO) && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showRecordDialog();
        } else {
            askPermission(new PermissionResult.RecordPermissionResult(1005,
                    presenter.getPermissionItems(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        }
    }

    /**
     * Hides the keyboard, then picks at once if storage is granted. Otherwise it asks under 1006,
     * and onPermissionResult resumes with pickDocuments.
     */
    public final void checkDocPermissionAndPick() {
        hideKeyboard();
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pickDocuments();
        } else {
            askPermission(new PermissionResult.StoragePermissionResult(1006,
                    presenter.getPermissionItems(Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        }
    }

    /**
     * Needs both storage and camera because the picker offers camera capture. It asks under 1007
     * otherwise, and onPermissionResult resumes with pickImages.
     */
    public final void checkImagePermissionAndPick() {
        hideKeyboard();
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && hasPermission(Manifest.permission.CAMERA)) {
            pickImages();
        } else {
            askPermission(new PermissionResult.CameraPermissionResult(1007,
                    presenter.getPermissionItems(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA)));
        }
    }

    /**
     * Rejects whitespace-only text before routing, so the untrimmed emptiness checks inside each
     * sender are only reached with real text. The route is chosen by messageType.
     */
    public final void sendMessage() {

        if (TextUtils.isEmpty(et_message.getText().toString().trim())) {
            showError(R.string.enter_non_empty_message);
            return;
        }

        if (messageType.equals("type_online_course_announcement")) {
            sendOnlineCourseAnnouncement();
        } else if (messageType.equals("type_announcement")) {
            sendAnnouncement(null);
        } else if (messageType.equals("type_announcement_edit")) {
            sendEditedAnnouncement();
        } else if (messageType.equals("type_broadcast")) {
            sendBroadcast();
        } else if (messageType.equals("TYPE_MULTI_ANNOUNCEMENT")) {
            // A multi-batch announcement also needs at least one selected batch. selectedItems is
            // passed as the batch list, which makes sendAnnouncement use "param_batches" instead
            // of the batch code.
            if (selectedItems != null && selectedItems.size() > 0) {
                sendAnnouncement(selectedItems);
            } else {
                showError(getString(R.string.select_atleast_1_batch));
            }

        } else if (messageType.equals("TYPE_ENQUIRY_SMS")) {
            sendEnquirySms();
        } else if (messageType.equals("TYPE_MULTI_ENQUIRY_SMS")) {
            sendMultiEnquirySms();
        }
    }

    @Override
    public void onBatchesLoaded(ArrayList<BatchList> batchesWithStudents) {
        batches = batchesWithStudents;
        recipientItems = sparseToList(mapStudentsById(batches));
        openStudentSelection();
    }

    /**
     * Sends the full option list and the current selection. Request code 1001 brings the result
     * back into the 1001 branch of onActivityResult.
     */
    public final void openMultiSelection() {
        Intent intent = new Intent(this, MultipleSelectionActivity.class);
        intent.putExtra("extra_selectable_items", CreateMessageActivity.this.selectableItems);
        intent.putExtra("extra_selected_items", CreateMessageActivity.this.selectedItems);
        intent.putExtra("extra_type", "TYPE_MULTI_ANNOUNCEMENT");
        startActivityForResult(intent, 1001);
    }

    /**
     * Uploads at most one file. Later assignments override earlier ones, so the order of
     * preference is audio, then photo, then document. Example: one document and one photo means
     * the photo is uploaded. With no file, the text is sent directly as a TEXT message.
     */
    public final void uploadAndSend() {
        File file = docAttachments.size() > 0 ? new File(docAttachments.get(0).getLocalPath()) : null;
        file = photoAttachments.size() > 0 ? new File(photoAttachments.get(0).getLocalPath()) : file;
        file = audioAttachments.size() > 0 ? new File(audioAttachments.get(0).getLocalPath()) : file;

        if (file != null) {
            showProgress(getString(R.string.step_1_of_2), getString(R.string.uploading_file));
            uploadFile(file);
        } else {
            showProgress(getString(R.string.broadcast_message), getString(R.string.sending_broadcast_message));
            presenter.sendBroadcastMessage(selectedItems, buildMessage(null));
        }
    }

    /**
     * Shares request code 1001 with openMultiSelection, so its result goes through the same
     * branch, which reads "extra_selectable_items" and "extra_selected_items".
     */
    public final void openRecipientSelector() {
        Intent intent = new Intent(this, SelectRecipientActivity.class);
        intent.putExtra("extra_title", getString(R.string.select_receipients));
        intent.putExtra("extra_type", "broadcast");
        startActivityForResult(intent, 1001);
    }

    /**
     * Keyed by student id, so a student found in several batches keeps only the instance from the
     * last batch. Because SparseArray keeps its keys sorted, the later conversion lists students
     * by ascending id. Example: batch A holds ids 7 and 3 and batch B holds id 3; the map holds 3
     * from B and 7 from A, and the list comes out as [3, 7].
     */
    public final SparseArray<Selectable> mapStudentsById(ArrayList<BatchList> batches) {
        SparseArray<Selectable> studentsMap = new SparseArray<>();
        for (BatchList batch : batches) {
            for (StudentBaseModel student : batch.getStudents()) {
                studentsMap.put(student.getStudentId(), student);
            }
        }
        return studentsMap;
    }

    /**
     * Sends the batches and the current selection. The 669 branch of onActivityResult reads
     * "param_selected_students" back.
     */
    public final void openStudentSelection() {
        Intent intent = new Intent(this, SelectStudentFromBatchesActivity.class);
        intent.putParcelableArrayListExtra("param_batches_with_students", batches)
                .putParcelableArrayListExtra("param_selected_students", selectedItems);
        startActivityForResult(intent, 669);
    }

    /**
     * Each attachment keeps both its content Uri, used for de-duplication and for seeding the
     * picker, and the local path resolved by FileUtils, which is what gets uploaded or sent to the
     * service.
     */
    public final ArrayList<Attachment> toAttachments(ArrayList<Uri> files) {
        ArrayList<Attachment> attachments = new ArrayList<>();
        for (Uri file : files) {
            String path = FileUtils.getPath(this, file.toString());
            Attachment attachment = new Attachment();
            attachment.setPathUri(file);
            attachment.setLocalPath(path);
            attachments.add(attachment);
        }
        return attachments;
    }

    /**
     * The picker is seeded with the current photos and documents, so they count inside its
     * maximum, while prefilled and audio attachments are subtracted from it. Example: a limit of
     * 10 with 2 prefilled and 1 voice note gives a maximum of 7, shared by the existing photos and
     * documents and any new picks.
     */
    public final void pickDocuments() {
        if (photoAttachments.size() + docAttachments.size() + audioAttachments.size() + prefilledAttachments.size() >= attachmentLimit) {
            showToast(getString(R.string.cant_send_more_than_attachments, attachmentLimit));
            return;
        }

        ArrayList<Uri> attachments = new ArrayList<>();
        attachments.addAll(FileUtils.getUris(photoAttachments));
        attachments.addAll(FileUtils.getUris(docAttachments));

        FilePickerBuilder.getInstance().setMaxCount(attachmentLimit - prefilledAttachments.size() - audioAttachments.size())
                .setSelectedFiles(attachments)
                .enableCameraSupport(true)
                .sortDocumentsBy(SortingTypes.NAME)
                .setActivityTheme(R.style.FilePickerTheme)
                .pickFile(this);
    }

    /**
     * Keeps the list order. These paths are what the notice service receives.
     */
    public final ArrayList<String> getLocalPaths(final ArrayList<Attachment> attachments) {
        ArrayList<String> localPaths = new ArrayList<>();
        for (Attachment attachment : attachments) {
            localPaths.add(attachment.getLocalPath());
        }
        return localPaths;
    }

    /**
     * Same limit arithmetic and seeding as pickDocuments, but opens the photo picker. Its result
     * is read under "SELECTED_PHOTOS" in onActivityResult.
     */
    public final void pickImages() {
        if (photoAttachments.size() + docAttachments.size() + audioAttachments.size() + prefilledAttachments.size() >= attachmentLimit) {
            showToast(getString(R.string.cant_send_more_than_attachments, attachmentLimit));
            return;
        }

        ArrayList<Uri> attachments = new ArrayList<>();
        attachments.addAll(FileUtils.getUris(photoAttachments));
        attachments.addAll(FileUtils.getUris(docAttachments));
        FilePickerBuilder.getInstance()
                .setMaxCount(attachmentLimit - prefilledAttachments.size() - audioAttachments.size())
                .setSelectedFiles(attachments)
                .enableCameraSupport(true)
                .sortDocumentsBy(SortingTypes.NAME)
                .setActivityTheme(R.style.FilePickerTheme)
                .pickPhoto(this);
    }

    @Override
    public void onSmsCountLoaded(SmsCountDetailModel smsCountDetailModel) {
        if (!TextUtils.isEmpty(et_message.getText().toString().trim())) {
            donut_progress.setText(String.valueOf(smsCountDetailModel.getSmsLength()));
            donut_progress.setProgress(smsCountDetailModel.getSmsPercentage());
        }
        if (!smsInfoShown) {
            smsInfoShown = true;
            // The info button and sheet appear only when the flag equals the STATUS.YES value and
            // a message text is present. Otherwise the button is hidden for the rest of the
            // screen.
            boolean showInfo = smsCountDetailModel.getShowInfoMessage() == AppConstants.STATUS.YES.getValue();
            String smsInfo = smsCountDetailModel.getInfoMessage();
            if (showInfo && smsInfo != null) {
                info_btn.setVisibility(View.VISIBLE);
                showSmsInfoSheet(smsInfo);
            } else {
                info_btn.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void hideProgress() {
        hideLoading();
    }

    /**
     * Copies the batches into a new list typed as Selectable.
     */
    public final ArrayList<Selectable> toSelectables(ArrayList<BatchBaseModel> selectableItems) {
        return new ArrayList<>(selectableItems);
    }

    /**
     * Reads the type from the intent again rather than from the field. It runs after
     * configureForType in onCreate, so for the four announcement types it hides the SMS progress
     * that configureForType had shown, and it unchecks the SMS box.
     */
    public final void hideSmsOptionsForAnnouncements() {
        Intent intent = getIntent();
        String messageType = intent.getStringExtra("param_message_type");
        if (messageType.equals("type_announcement") || messageType.equals("type_announcement_edit") || messageType.equals("type_online_course_announcement") || messageType.equals("TYPE_MULTI_ANNOUNCEMENT")) {
            ll_sms_progress.setVisibility(View.GONE);
            cb_send_sms.setChecked(false);
        }
    }

    /**
     * Returns a new list holding only the items whose isSelected is true, in their original order.
     */
    public final ArrayList<Selectable> filterSelected(ArrayList<Selectable> selectableItems) {
        ArrayList<Selectable> selectedItems = new ArrayList<>();
        for (Selectable selectable : selectableItems) if (selectable.isSelected()) selectedItems.add(selectable);
        return selectedItems;
    }

    /**
     * Must run before any pick, record or send path, because those read the sizes of these lists.
     * For the edit type the prefilled list is built first. Each of the three lists gets a new
     * empty list, an adapter and a remove listener bound to that same list.
     */
    public final void setupAttachmentLists() {
        if (messageType.equals("type_announcement_edit")) {
            setupPrefilledAttachments();
        }

        rv_attachments_photos.setHasFixedSize(true);
        rv_attachments_photos.setLayoutManager(new LinearLayoutManager(this));
        photoAttachments = new ArrayList<>();
        photosAdapter = new AttachmentsAdapter(CreateMessageActivity.this, photoAttachments, presenter, false, true);
        rv_attachments_photos.setAdapter(photosAdapter);
        photosAdapter.setOnRemoveListener(this::removePhotoAttachment);

        rv_attachments_docs.setHasFixedSize(true);
        rv_attachments_docs.setLayoutManager(new LinearLayoutManager(this));
        docAttachments = new ArrayList<>();
        docsAdapter = new AttachmentsAdapter(CreateMessageActivity.this, docAttachments, presenter, false, true);
        rv_attachments_docs.setAdapter(docsAdapter);
        docsAdapter.setOnRemoveListener(this::removeDocAttachment);

        rv_attachments_audio.setHasFixedSize(true);
        rv_attachments_audio.setLayoutManager(new LinearLayoutManager(this));
        audioAttachments = new ArrayList<>();
        audioAdapter = new AttachmentsAdapter(CreateMessageActivity.this, audioAttachments, presenter, false, true);
        rv_attachments_audio.setAdapter(audioAdapter);
        audioAdapter.setOnRemoveListener(this::removeAudioAttachment);
    }

    /**
     * Walks the array by index, so the values come out in ascending key order.
     */
    public final ArrayList<Selectable> sparseToList(SparseArray<Selectable> sparseArray) {
        ArrayList<Selectable> arrayList = new ArrayList<>();
        for (int index = 0; index < sparseArray.size(); index++) {
            arrayList.add(sparseArray.valueAt(index));
        }
        return arrayList;
    }

    /**
     * The audio option gets its click handler and is made visible only when the voice-note status
     * is YES. Otherwise it is left as the layout defines it.
     */
    public final void setupAttachSheet() {
        attachSheet = new BottomSheetDialog(this);
        View sheet = getLayoutInflater().inflate(R.layout.layout_bottom_sheet_attach, null);

        TextView tv_attach_audio = sheet.findViewById(R.id.tv_attach_audio);
        TextView tv_attach_doc = sheet.findViewById(R.id.tv_attach_doc);
        TextView tv_attach_image = sheet.findViewById(R.id.tv_attach_image);
        TextView tv_cancel = sheet.findViewById(R.id.tv_cancel);

        tv_attach_audio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_audiotrack, 0, 0, 0);
        tv_attach_doc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_doc_black, 0, 0, 0);
        tv_attach_image.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_image_black, 0, 0, 0);

        if (presenter.getVoiceNoteStatus() == AppConstants.STATUS.YES.getValue()) {
            tv_attach_audio.setVisibility(View.VISIBLE);
            tv_attach_audio.setOnClickListener(this::onAttachAudioClicked);
        }
        tv_attach_doc.setOnClickListener(this::onAttachDocClicked);
        tv_attach_image.setOnClickListener(this::onAttachImageClicked);
        tv_cancel.setOnClickListener(this::onAttachCancelClicked);

        attachSheet.setContentView(sheet);
    }

    /**
     * Sends the edit flag, the notice id, the SMS choice, any new attachment paths and the
     * remaining prefilled attachments to SendNewNoticeService, then closes the screen without
     * waiting for a result.
     */
    public final void sendEditedAnnouncement() {
        String message = String.valueOf(et_message.getText());
        if (TextUtils.isEmpty(message)) {
            showError(R.string.enter_non_empty_message);
            return;
        }
        Intent service = new Intent(CreateMessageActivity.this, SendNewNoticeService.class);
        Bundle data = new Bundle();
        data.putString("param_message", message);
        data.putBoolean("PARAM_EDIT_ANNOUNCEMENT", true);
        data.putInt("PARAM_ANNOUNCEMENT_ID", noticeHistory.getId());
        data.putBoolean("PARAM_SEND_SMS", cb_send_sms.isChecked());

        if (docAttachments != null && docAttachments.size() > 0)
            data.putStringArrayList("param_docs", getLocalPaths(docAttachments));
        if (photoAttachments != null && photoAttachments.size() > 0)
            data.putStringArrayList("param_photos", getLocalPaths(photoAttachments));
        if (audioAttachments != null && audioAttachments.size() > 0)
            data.putStringArrayList("param_audios", getLocalPaths(audioAttachments));
        if (prefilledAttachments != null && prefilledAttachments.size() > 0)
            data.putParcelableArrayList("PARAM_PREFILLED_ATTACHMENTS", prefilledAttachments);
        data.putString("PARAM_BATCH_CODE", batchCode);
        service.putExtra("param_bundle", data);
        startService(service);
        showMessage(R.string.sending_announcements);
        finish();
    }

    /**
     * onCreate runs this right after setContentView. Injection comes first, then view binding,
     * then presenter.onAttach, so the presenter and the bound views exist before configureForType
     * uses them.
     */
    public final void initInjection() {
        getComponent().inject(this);
        setUnBinder(ButterKnife.bind(this));
        presenter.onAttach(this);
    }

    private void removeDocAttachment(Attachment attachment) {
        docAttachments.remove(attachment);
        docsAdapter.notifyDataSetChanged();
    }

    private void removeAudioAttachment(Attachment attachment) {
        audioAttachments.remove(attachment);
        audioAdapter.notifyDataSetChanged();
    }

    private void removePhotoAttachment(Attachment attachment) {
        photoAttachments.remove(attachment);
        photosAdapter.notifyDataSetChanged();
    }

    @Override
    public ActivityComponent getActivityComponent() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 234:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Example of the de-duplication below: photos [u1, u2] and picked documents
                    // [u2, u3] give matched [u2], so the documents become [u3]. The list is
                    // cleared and refilled because the picker was seeded with the earlier
                    // selection and returns the whole set.
                    if (data.getStringArrayListExtra("SELECTED_DOCS") != null && data.getStringArrayListExtra("SELECTED_DOCS").size() > 0) {
                        // Drop picked documents that are already attached as photos
                        ArrayList matched = new ArrayList<>();
                        ArrayList<Uri> sourceArray = data.getParcelableArrayListExtra("SELECTED_DOCS");
                        for (Uri photo : FileUtils.getUris(photoAttachments)) {
                            for (Uri doc : sourceArray) {
                                if (doc.equals(photo)) {
                                    matched.add(doc);
                                }
                            }
                        }
                        sourceArray.removeAll(matched);
                        docAttachments.clear();
                        docAttachments.addAll(toAttachments(sourceArray));
                        docsAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 233:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (data.getStringArrayListExtra("SELECTED_PHOTOS") != null && data.getStringArrayListExtra("SELECTED_PHOTOS").size() > 0) {
                        // Drop picked photos that are already attached as documents
                        ArrayList matched = new ArrayList<>();
                        // The same de-duplication in the other direction: picked photos that are
                        // already attached as documents are dropped before the photo list is
                        // replaced.
                        ArrayList<Uri> sourceArray = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
                        for (Uri doc : FileUtils.getUris(docAttachments)) {
                            for (Uri photo : sourceArray) {
                                if (photo.equals(doc)) {
                                    matched.add(photo);
                                }
                            }
                        }
                        sourceArray.removeAll(matched);
                        photoAttachments.clear();
                        photoAttachments.addAll(toAttachments(sourceArray));
                        photosAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 669:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // An empty selection reopens the student picker after the toast, so this loop
                    // repeats until at least one student is chosen or the user cancels.
                    selectedItems = data.getParcelableArrayListExtra("param_selected_students");
                    if (selectedItems.size() > 0) {
                        selectedItemsAdapter.setItems(selectedItems);
                    } else {
                        showToast(getString(R.string.select_atleast_one_student));
                        openStudentSelection();

                    }
                }
                break;
            case 1001:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Both the option list and the selection are replaced. The count label is
                    // updated only when the selection is non-empty.
                    selectableItems = data.getParcelableArrayListExtra("extra_selectable_items");
                    selectedItems = data.getParcelableArrayListExtra("extra_selected_items");
                    if (!selectedItems.isEmpty()) {
                        selectedItemsAdapter.setItems(selectedItems);
                        selected_text.setText(getString(R.string.selected_text, selectedItems.size()));
                    } else {
                        showMessage(R.string.select_atleast_1_batch);
                    }
                }
                break;
            case 1234:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // This result carries flagged items rather than a separate selection, so the
                    // selection is rebuilt with filterSelected.
                    selectableItems = data.getParcelableArrayListExtra("PARAM_ITEMS");
                    selectedItems = filterSelected(selectableItems);
                    if (selectedItems.size() > 0) {
                        selectedItemsAdapter.setItems(selectedItems);
                    } else {
                        showMessage(R.string.select_atleast_1_batch);
                    }
                }
                break;
        }
    }

    @OnClick
    public void onAddRecipientsClicked() {
        if (messageType.equals("type_broadcast")) {
            openRecipientSelector();
        } else if (messageType.equals("TYPE_MULTI_ANNOUNCEMENT")) {
            if (recipientsFlag) {
                openMultiSelection();
            } else {
                presenter.fetchBatches();
            }
        }
    }

    @OnClick
    public void onAttachClicked() {
        attachSheet.show();
        et_message.clearFocus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compose_message);

        initInjection();

        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("param_message_type") != null) {
            messageType = intent.getStringExtra("param_message_type");
            // Can be null when "PARAM_TWO" is absent. configureForType checks for that before
            // comparing.
            autoOpenRecipients = intent.getStringExtra("PARAM_TWO");
            selectableItems = new ArrayList<>();
            selectedItems = new ArrayList<>();

            switch (messageType) {
                case "TYPE_ENQUIRY_SMS":
                    // Enquiry ids fall back to -1 when the extras are absent.
                    enquiryId = getIntent().getIntExtra("PARAM_ENQUIRY_ID", -1);
                    enquiryMobile = getIntent().getStringExtra("PARAM_ENQUIRY_MOBILE");
                    caretakerTutorId = getIntent().getIntExtra("CARETAKER_TUTOR_ID", -1);
                    isSmsType = true;
                    break;
                case "TYPE_MULTI_ENQUIRY_SMS":
                    Gson gson = new Gson();
                    String enquiryJson = getIntent().getStringExtra("PARAM_ENQUIRY_JSON");
                    // Parsed into a JsonObject that sendMultiEnquirySms later fills with
                    // "messageText" before the bulk send.
                    enquiryRequest = gson.fromJson(enquiryJson, JsonObject.class);
                    isSmsType = true;
                    break;
                case "TYPE_MULTI_ANNOUNCEMENT":
                    isSmsType = true;
                    break;
                case "type_announcement":
                    if (presenter.isTutor())
                        AppConstants.trackEvent(CreateMessageActivity.this, "Add announcement click");
                    batchCode = getIntent().getStringExtra("PARAM_BATCH_CODE");
                    batchName = getIntent().getStringExtra("PARAM_BATCH_NAME");
                    isSmsType = true;
                    break;
                case "type_online_course_announcement":
                    if (presenter.isTutor())
                        AppConstants.trackEvent(CreateMessageActivity.this, "Add announcement click");
                    courseId = getIntent().getIntExtra("PARAM_COURSE_ID", -1);
                    isOnlineCourse = getIntent().getBooleanExtra("PARAM_IS_ONLINE_COURSE", false);
                    isSmsType = true;
                    break;
                case "type_announcement_edit":
                    batchCode = getIntent().getStringExtra("PARAM_BATCH_CODE");
                    batchName = getIntent().getStringExtra("PARAM_BATCH_NAME");
                    noticeHistory = getIntent().getParcelableExtra("PARAM_NOTICE");
                    isSmsType = true;
                    break;
            }
            // Must come after the switch, because it reads isSmsType, batchName and, for edits,
            // noticeHistory, which the switch sets.
            configureForType();
            // Created here on the main thread. uploadFile's failure callback posts through it, and
            // onDestroy clears its pending posts.
            handler = new Handler();

            hideSmsOptionsForAnnouncements();
        } else {
            showMessage(R.string.error);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_single_option, menu);
        menu.findItem(R.id.option_1).setTitle(R.string.send);
        return true;
    }

    @Override
    public void onDestroy() {
        if (uploadTask != null) {
            uploadTask.cancel(true);
        }
        if (presenter != null) {
            presenter.onDetach();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mediaRecorder != null) {
            isRecording = false;
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (messageDisposable != null && !messageDisposable.isDisposed()) messageDisposable.dispose();
        super.onDestroy();
    }

    // Workaround for scroll
    @OnTouch
    public boolean onEditMessageTouched(View view, MotionEvent event) {
        // While a finger is on the message field, the parent is told not to intercept, so the
        // field scrolls its own text instead of the surrounding NestedScrollView. The flag is
        // released on ACTION_UP. Returning false lets the EditText handle the touch as usual.
        if (view.getId() == et_message.getId()) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return false;
    }

    @OnClick
    public void onEmptySpaceClicked() {
        et_message.requestFocus();
        showKeyboard();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.option_1) {
            sendMessage();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Analytics run only for tutors, and before validation. A null batch list means a single-batch
     * announcement identified by batchCode; otherwise the selected batches go under
     * "param_batches".
     */
    public final void sendAnnouncement(ArrayList<Selectable> selectedBatches) {
        if (presenter.isTutor()) {
            try {
                HashMap<String, Object> params = new HashMap<>();
                params.put("ACTION", "Announcement send");
                params.put("batchCode", batchCode);
                AnalyticsTracker.INSTANCE.trackEvent(params, CreateMessageActivity.this);
                AnalyticsLogger.INSTANCE.logEvent(this, AnalyticsLogger.INSTANCE.getAnnouncementSentEvent(), null);
            } catch (Exception ex) {
                LogUtils.logException(ex);
            }
        }

        String message = String.valueOf(et_message.getText());
        // Checks the untrimmed text. sendMessage has already rejected blank input by the time this
        // runs.
        if (TextUtils.isEmpty(message)) {
            showError(R.string.enter_non_empty_message);
            return;
        }
        Intent service = new Intent(CreateMessageActivity.this, SendNewNoticeService.class);
        Bundle data = new Bundle();
        data.putString("param_message", message);
        data.putBoolean("PARAM_SEND_SMS", cb_send_sms.isChecked());

        if (docAttachments != null && docAttachments.size() > 0)
            data.putStringArrayList("param_docs", getLocalPaths(docAttachments));
        if (photoAttachments != null && photoAttachments.size() > 0)
            data.putStringArrayList("param_photos", getLocalPaths(photoAttachments));
        if (audioAttachments != null && audioAttachments.size() > 0)
            data.putStringArrayList("param_audios", getLocalPaths(audioAttachments));

        if (selectedBatches != null) {
            data.putParcelableArrayList("param_batches", selectedBatches);
        } else {
            data.putString("PARAM_BATCH_CODE", batchCode);
        }

        service.putExtra("param_bundle", data);
        startService(service);
        showMessage(R.string.sending_announcements);
        finish();
    }

    /**
     * Needs noticeHistory to be non-null. The list gets its own adapter marked as prefilled, and
     * its remove listener is removePrefilledAttachment.
     */
    public final void setupPrefilledAttachments() {
        prefilledAttachments = new ArrayList<>();
        prefilledAttachments.addAll(noticeHistory.getAttachments());

        rv_attachments_prefilled.setHasFixedSize(true);
        rv_attachments_prefilled.setLayoutManager(new LinearLayoutManager(this));
        prefilledAdapter = new AttachmentsAdapter(CreateMessageActivity.this, prefilledAttachments, presenter, true, true);
        prefilledAdapter.setPrefilled(true);
        rv_attachments_prefilled.setAdapter(prefilledAdapter);
        prefilledAdapter.setOnRemoveListener(this::removePrefilledAttachment);

    }

    /**
     * Requires at least one recipient, then text or at least one document or photo. When both
     * checks pass, the keyboard is hidden and the upload-or-send path starts.
     */
    public final void sendBroadcast() {
        if (selectedItems.size() > 0) {
            if ((!TextUtils.isEmpty(String.valueOf(et_message.getText())) || docAttachments.size() >= 1 || photoAttachments.size() >= 1)) {
                hideKeyboard();
                uploadAndSend();
            } else {
                showError(getString(R.string.message_cant_empty));
            }
        } else {
            showError(getString(R.string.select_recipients_first));
        }
    }


    /**
     * The add-recipient icon is hidden for single-batch, course and edit announcements and shown
     * for broadcast and multi-batch announcements. The other types keep their current visibility
     * here.
     */
    public final void setupRecipientsList() {
        if (messageType.equals("type_announcement") || messageType.equals("type_online_course_announcement") || messageType.equals("type_announcement_edit")) {
            iv_add_recipient.setVisibility(View.GONE);
        } else if (messageType.equals("type_broadcast")) {
            iv_add_recipient.setVisibility(View.VISIBLE);
        } else if (messageType.equals("TYPE_MULTI_ANNOUNCEMENT")) {
            iv_add_recipient.setVisibility(View.VISIBLE);
        }

        rv_recipients.setHasFixedSize(true);
        rv_recipients.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is given the current selectedItems instance, which onCreate has made
        // non-null before this runs.
        selectedItemsAdapter = new SelectedItemsAdapter(CreateMessageActivity.this, this.selectedItems, true);
        selected_text.setText(getString(R.string.selected_text, selectedItems.size()));
        selectedItemsAdapter.setOnItemRemovedListener(new SelectedItemsAdapter.OnItemRemovedListener() {
            @Override
            public void onItemRemoved(Selectable selectable) {
                // Removing a chip updates both the shared selection list and its count label.
                selectedItems.remove(selectable);
                selected_text.setText(getString(R.string.selected_text, selectedItems.size()));
                selectedItemsAdapter.notifyDataSetChanged();
            }
        });
        rv_recipients.setAdapter(selectedItemsAdapter);
    }

    /**
     * Sends through the presenter. onSmsSent closes the screen when the presenter reports success.
     */
    public final void sendEnquirySms() {
        String message = String.valueOf(et_message.getText());
        if (TextUtils.isEmpty(message)) {
            showError(R.string.empty_message);
        } else {
            presenter.sendSms(message, enquiryMobile, enquiryId, caretakerTutorId);
        }
    }

    /**
     * Only builds the sheet; an empty text builds nothing. The sheet is shown later by
     * showInfoSheet when the info button is tapped.
     */
    public final void showSmsInfoSheet(String smsInfo) {
        if (!TextUtils.isEmpty(smsInfo)) {
            infoSheet = new BottomSheetDialog(this);
            View sheet = getLayoutInflater().inflate(R.layout.sms_info_bottomsheet, null);
            ((TextView) sheet.findViewById(R.id.tv_content)).setText(smsInfo);
            sheet.findViewById(R.id.iv_close).setOnClickListener(this::onInfoSheetCloseClicked);
            sheet.findViewById(R.id.tv_apply).setOnClickListener(this::onInfoSheetApplyClicked);
            infoSheet.setContentView(sheet);
            infoSheet.setCancelable(true);
        }
    }

    /**
     * Writes the text into the shared enquiryRequest, so a second send replaces the earlier
     * "messageText" rather than adding another.
     */
    public final void sendMultiEnquirySms() {
        String message = String.valueOf(et_message.getText());
        if (TextUtils.isEmpty(message)) {
            showError(getString(R.string.empty_message));
        } else {
            enquiryRequest.addProperty("messageText", message);
            presenter.sendBulkSms(enquiryRequest);
        }
    }

    /**
     * Any type not named here, including every announcement type except the edit, gets the
     * make-announcement title.
     */
    public final void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        if (messageType.equals("type_broadcast")) {
            getSupportActionBar().setTitle(R.string.create_broadcast);
        } else if (messageType.equals("TYPE_ENQUIRY_SMS")) {
            getSupportActionBar().setTitle(R.string.message);
        } else if (messageType.equals("TYPE_MULTI_ENQUIRY_SMS")) {
            getSupportActionBar().setTitle(R.string.message);
        } else if (messageType.equals("type_announcement_edit")) {
            getSupportActionBar().setTitle(R.string.edit_announcement);
        } else {
            getSupportActionBar().setTitle(R.string.make_announcement);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Same validation and bundle as sendAnnouncement, but it sends the course id and online flag
     * instead of a batch code and shows a toast rather than showMessage.
     */
    public final void sendOnlineCourseAnnouncement() {
        String message = String.valueOf(et_message.getText());
        if (TextUtils.isEmpty(message)) {
            showError(getString(R.string.enter_non_empty_message));
            return;
        }
        Intent service = new Intent(CreateMessageActivity.this, SendNewNoticeService.class);
        Bundle data = new Bundle();
        data.putString("param_message", message);
        data.putBoolean("PARAM_SEND_SMS", cb_send_sms.isChecked());

        if (docAttachments != null && docAttachments.size() > 0)
            data.putStringArrayList("param_docs", getLocalPaths(docAttachments));
        if (photoAttachments != null && photoAttachments.size() > 0)
            data.putStringArrayList("param_photos", getLocalPaths(photoAttachments));
        if (audioAttachments != null && audioAttachments.size() > 0)
            data.putStringArrayList("param_audios", getLocalPaths(audioAttachments));

        data.putInt("PARAM_COURSE_ID", courseId);
        data.putBoolean("PARAM_IS_ONLINE_COURSE", isOnlineCourse);

        service.putExtra("param_bundle", data);
        startService(service);
        showToast(getString(R.string.sending_announcements));
        finish();
    }

    /**
     * Runs once from onCreate. The order matters: the toolbar and views first, then the watcher
     * and the subject, the recipient strip, the attachment lists, and the attach sheet, and only
     * then the edit prefill.
     */
    public final void configureForType() {

        setupToolbar();
        tv_type_msg.setText(R.string.type_message);

        // Primes the SMS count with a single space. onSmsCountLoaded uses the reply for its
        // one-time info-sheet decision.
        if (isSmsType)
            presenter.getSmsCount(" ", messageType, batchName);
        switch (messageType) {
            case "type_announcement_edit":
                attachmentLimit = 10;
                card_recipients.setVisibility(View.GONE);
                selected_text.setVisibility(View.GONE);
                cb_send_sms.setVisibility(View.VISIBLE);
                ll_sms_progress.setVisibility(View.VISIBLE);
                tv_recipient_label.setVisibility(View.GONE);
                rv_attachments_prefilled.setVisibility(View.VISIBLE);
                break;
            case "type_announcement":
            case "type_online_course_announcement":
                attachmentLimit = 10;
                card_recipients.setVisibility(View.GONE);
                selected_text.setVisibility(View.GONE);
                this.et_message.setHint(R.string.type_message_here);
                cb_send_sms.setVisibility(View.VISIBLE);
                ll_sms_progress.setVisibility(View.VISIBLE);
                tv_recipient_label.setVisibility(View.GONE);
                break;
            case "type_broadcast":
                attachmentLimit = 1;
                card_recipients.setVisibility(View.VISIBLE);
                selected_text.setVisibility(View.VISIBLE);
                this.et_message.setHint(R.string.type_message_here);
                cb_send_sms.setVisibility(View.GONE);
                ll_sms_progress.setVisibility(View.GONE);
                // Opens the recipient picker automatically once the view is laid out, because a
                // broadcast cannot be sent without recipients.
                iv_add_recipient.post(this::openRecipientsForBroadcast);
                tv_recipient_label.setVisibility(View.GONE);
                break;
            case "TYPE_MULTI_ANNOUNCEMENT":
                attachmentLimit = 10;
                card_recipients.setVisibility(View.VISIBLE);
                selected_text.setVisibility(View.VISIBLE);
                this.et_message.setHint(R.string.type_message_here);
                cb_send_sms.setVisibility(View.VISIBLE);
                ll_sms_progress.setVisibility(View.VISIBLE);
                // The multi-batch picker opens automatically only when "PARAM_TWO" equals the
                // string form of STATUS.YES.
                if (autoOpenRecipients != null && autoOpenRecipients.equals(String.valueOf(AppConstants.STATUS.YES.getValue()))) {
                    iv_add_recipient.post(this::openRecipientsForMultiAnnouncement);
                }
                tv_recipient_label.setVisibility(View.GONE);
                break;
            case "TYPE_MULTI_ENQUIRY_SMS":
                card_recipients.setVisibility(View.VISIBLE);
                selected_text.setVisibility(View.VISIBLE);
                tv_recipient_label.setVisibility(View.VISIBLE);
                iv_add_recipient.setVisibility(View.GONE);
                rv_recipients.setVisibility(View.GONE);
                ll_attach.setVisibility(View.GONE);
                cb_send_sms.setVisibility(View.GONE);
                ll_sms_progress.setVisibility(View.VISIBLE);
                if (getIntent().hasExtra("PARAM_MULTI_ENQUIRY_SMS_RECIPIENT_LABEL"))
                    tv_recipient_label.setText(getIntent().getStringExtra("PARAM_MULTI_ENQUIRY_SMS_RECIPIENT_LABEL"));
                this.et_message.setHint(R.string.enter_text_here);
                break;
            case "TYPE_ENQUIRY_SMS":
                card_recipients.setVisibility(View.GONE);
                selected_text.setVisibility(View.GONE);
                ll_attach.setVisibility(View.GONE);
                cb_send_sms.setVisibility(View.GONE);
                ll_sms_progress.setVisibility(View.VISIBLE);
                this.et_message.setHint(R.string.enter_text_here);
                tv_recipient_label.setVisibility(View.GONE);
                break;
        }

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Blank text resets the donut to 0 for every type without contacting the
                // presenter.
                if (TextUtils.isEmpty(editable.toString().trim())) {
                    donut_progress.setProgress(0);
                    donut_progress.setText("0");
                } else {
                    // SMS types send the trimmed text through the debounced subject so the
                    // presenter computes the count. Other types work out a local estimate from the
                    // untrimmed length.
                    if (isSmsType) {
                        messageSubject.onNext(editable.toString().trim());
                    } else {
                        // First SMS holds 100 characters, every further one 160
                        int length = editable.length();
                        // Example: 50 characters give a maximum of 100, progress 50 and the label
                        // "1". For 101 to 260 characters, segments is 0, so the label is "2"; 261
                        // characters give 160/160 = 1, so the label is "3". For 300 characters the
                        // progress is 300 + 60 = 360 against a maximum of 160.
                        if (length < 101) {
                            donut_progress.setMax(100);
                            donut_progress.setProgress(editable.length());
                            donut_progress.setText("1");
                        } else {
                            int segments = (length - 101) / 160;
                            donut_progress.setMax(160);
                            donut_progress.setProgress(editable.length() + (100 - 40));
                            donut_progress.setText(String.valueOf(segments + 2));
                        }
                    }
                }
            }
        };

        // The checkbox listener captures this same watcher object, so toggling SMS can add and
        // remove exactly this instance.
        et_message.addTextChangedListener(textWatcher);
        cb_send_sms.setOnCheckedChangeListener((buttonView, isChecked) -> onSmsCheckChanged(textWatcher, buttonView, isChecked));
        // Created before the edit prefill below sets text, so the watcher has a subject to push
        // that text into.
        messageSubject = PublishSubject.create();
        messageDisposable =
                messageSubject
                        .debounce(500, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> requestSmsCount(s), Throwable::printStackTrace);

        // Needs selectedItems to be non-null, which onCreate ensures.
        setupRecipientsList();

        // Nested scrolling is turned off on the message field and the attachment lists so that the
        // outer NestedScrollView does the scrolling.
        ViewCompat.setNestedScrollingEnabled(et_message, false);
        ViewCompat.setNestedScrollingEnabled(rv_attachments_photos, false);
        ViewCompat.setNestedScrollingEnabled(rv_attachments_docs, false);
        ViewCompat.setNestedScrollingEnabled(rv_attachments_audio, false);
        // Builds the attachment lists before the attach sheet, so its options find the lists
        // ready.
        setupAttachmentLists();

        setupAttachSheet();

        // The edit prefill runs last, after the watcher and subject are in place, and puts the
        // cursor at the end of the existing description.
        if (messageType.equals("type_announcement_edit")) {
            et_message.setText(noticeHistory.getDescription());
            et_message.setSelection(et_message.getText().toString().length());
        }

        // The button opens the info sheet only if showSmsInfoSheet has built it.
        info_btn.setOnClickListener(v -> showInfoSheet(v));
    }

    /**
     * Each call builds a new dialog. Dismissing it while recording is still in progress stops the
     * recording and keeps the clip.
     */
    public final void showRecordDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.layout_dialog_audio_record);

        recordAnimation = dialog.findViewById(R.id.lavVoice);
        Button btnStartStopRecording = dialog.findViewById(R.id.btnStartStopRecording);

        btnStartStopRecording.setOnTouchListener((v, event) -> onRecordTouch(dialog, v, event));
        dialog.setOnDismissListener(d -> {
            if (isRecording)
                stopRecording();
        });

        dialog.show();
    }

    @Override
    public void onBatchesFetched(GetBatchesModel getBatchesModel) {
        recipientsFlag = true;
        if (getBatchesModel.getBatchesModel() != null && getBatchesModel.getBatchesModel().getBatchesList() != null)
            selectableItems = toSelectables(getBatchesModel.getBatchesModel().getBatchesList());
        openMultiSelection();
    }


    /**
     * The title and message are ignored; this only starts the generic loading state.
     */
    public void showProgress(final String title, final String message) {
        showLoading();
    }

    /**
     * Shows the sheet only if it exists and is not already open.
     */
    private void showInfoSheet(final View v) {
        if (infoSheet != null && !infoSheet.isShowing())
            infoSheet.show();
    }

    /**
     * Press and hold: recording starts on DOWN and stops on UP or CANCEL. It returns true for these
     * so the button keeps getting the gesture, and false for other actions.
     */
    private boolean onRecordTouch(Dialog dialog, View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isRecording)
                    startRecording();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // stopRecording clears isRecording. The dialog's dismiss listener checks that
                // flag, so it only stops a recording that is still running.
                if (isRecording) {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    stopRecording();
                }
                break;
            default:
                return false;
        }
        return true;
    }

    public final void startRecording() {
        // When AudioFileHelper cannot create a file, nothing starts and isRecording stays false.
        File audioFile = AudioFileHelper.INSTANCE.createAudioFile(this);
        if (audioFile == null)
            return;

        // Mono AAC audio in an MPEG-4 container, capped at 5 × 60 × 1000 = 300000 ms, at 16000
        // bits per second and a 48000 Hz sampling rate.
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setOutputFile(audioFile.getPath());
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setAudioChannels(1);
        mediaRecorder.setMaxDuration(5 * 60 * 1000);
        mediaRecorder.setAudioEncodingBitRate(16000);
        mediaRecorder.setAudioSamplingRate(48000);

        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
            // The start time, the flag and the pending attachment are set only after start
            // succeeds, so a failed start leaves no half-made voice note.
            recordStartTime = System.currentTimeMillis();
            isRecording = true;
            recordedAttachment = new Attachment();
            recordedAttachment.setLocalPath(audioFile.getPath());
            recordAnimation.playAnimation();

            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (v != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    v.vibrate(100);
                }
            }

            showToast(getString(R.string.recording_started));
        } catch (Exception e) {
            // On failure the recorder is released and nulled, so stopRecording is never reached
            // for it because isRecording stays false.
            showToast(getString(R.string.recording_failed));
            Log.e("AUDIO", "prepare() failed " + e.getMessage());
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    public final void stopRecording() {
        // The flag is cleared first, so the touch handler and the dialog's dismiss listener both
        // see the recording as stopped.
        isRecording = false;

        recordAnimation.cancelAnimation();

        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (v != null)
            v.vibrate(100);

        try {
            // release() and the null assignment run even when stop() throws.
            mediaRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
            recordedAttachment = null;
        }
        mediaRecorder.release();
        mediaRecorder = null;

        // Example: a hold of 800 ms gives 800 ≤ 1000, so the too-short toast appears and the clip
        // is dropped. A failed stop() has already dropped it as well.
        if ((System.currentTimeMillis() - recordStartTime) <= 1000) {
            showToast(getString(R.string.recording_too_short));
            recordedAttachment = null;
        }

        // Only a clip that survived both checks joins the audio list and takes a slot under
        // attachmentLimit.
        if (recordedAttachment != null) {
            audioAttachments.add(recordedAttachment);
            audioAdapter.notifyDataSetChanged();
            Toast.makeText(this, R.string.recording_completed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The first step uploads the file; on success the second step sends the broadcast with the
     * returned URL. A failure is posted through handler onto the main thread, where it ends the
     * loading state and shows a retry toast.
     */
    public final void uploadFile(final File file) {
        uploadTask = new AttachmentUploadTask(file, presenter.getDataManager());
        uploadTask.setUploadListener(new AttachmentUploadListener() {
            @Override
            public void onProgress(Long progress) {
            }

            @Override
            public void onUploadSuccess(Attachment attachment) {
                showProgress(getString(R.string.step_2_of_2), getString(R.string.sending_broadcast_message));
                presenter.sendBroadcastMessage(selectedItems, buildMessage(attachment.getUrl()));
            }

            @Override
            public void onUploadFailed(Exception e) {
                handler.post(() -> showUploadError());
            }

            private void showUploadError() {
                hideProgress();
                showToast(getString(R.string.error_uploading_attachments_try_again));
            }
        });

        // Starts the upload. onDestroy cancels it through uploadTask if the screen closes first.
        uploadTask.execute();
    }

}
