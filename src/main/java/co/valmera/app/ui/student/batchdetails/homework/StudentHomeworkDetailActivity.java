/*
 * Shows one homework assignment to a student, or to a parent, and lets the student attach images,
 * documents and voice notes as answers, then submit or resubmit them. onCreate reads the two ids,
 * creates the attachment lists, injects the presenter and asks it for the detail, which comes back
 * in showAssignmentDetail to fill the views and set which controls the status allows. New
 * attachments arrive from the file picker, the doodle editor and the hold-to-record dialog, go
 * into imageAttachments, documentAttachments or audioAttachments, and are redrawn by
 * refreshAnswersView. Submitting uploads every attachment that has no URL yet and then hands the
 * combined list to the presenter. The isSubmitting flag blocks repeat clicks until a failure, a
 * cancel or a dialog dismissal unlocks the button.
 */
package co.valmera.app.ui.student.batchdetails.homework;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.core.view.ViewCompat;

import co.valmera.app.data.model.chat.DbParticipant;
import co.valmera.app.data.model.homework.AssignmentStudentDetail;
import co.valmera.app.data.model.notices.history.Attachment;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.app.ui.common.chat.chatwindow.ChatWindowActivity;
import co.valmera.app.ui.tutor.batchdetails.homework.detail.AttachmentsAdapter;
import co.valmera.app.utils.AppConstants;
import co.valmera.gravity.R;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.xprep.library.doodling.DoodleActivity;
import com.xprep.library.doodling.models.SelectedFile;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.models.sort.SortingTypes;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.analytics.AnalyticsTracker;
import co.valmera.app.ui.base.ActivityComponent;
import app.common.core.ui.common.attachments.AttachmentUploadDialog;
import co.valmera.app.ui.common.utils.BatchUtils;
import co.valmera.app.ui.common.utils.dialogs.ConfirmationDialog;
import app.common.core.ui.student.batch.homework.HomeworkDetailView;
import app.common.core.ui.student.batch.homework.MvpPresenter;
import co.valmera.app.utils.Analytics;
import co.valmera.app.utils.DateUtils2;
import co.valmera.app.utils.ImageLoader;
import co.valmera.app.utils.AudioFileHelper;
import co.valmera.app.utils.FileUtils;
import co.valmera.app.utils.LogUtils;
import co.valmera.app.utils.PermissionResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.inject.Inject;

/**
 * Works as the presenter's view through HomeworkDetailView and as the action listener passed to
 * all three AttachmentsAdapter instances. The answers adapter is the only one given a remove
 * listener in setupViews, which is how removals reach onAttachmentRemoved.
 */
public class StudentHomeworkDetailActivity extends BaseActivity implements HomeworkDetailView, AttachmentsAdapter.AttachmentActionListener {
    @Inject
    public MvpPresenter<HomeworkDetailView> presenter;
    @Inject
    public AppDataManager fileUploader;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_homework_name)
    public TextView tv_homework_name;
    @BindView(R.id.tv_assignee_name)
    public TextView tv_assignee_name;
    @BindView(R.id.tv_time)
    public TextView tv_time;
    @BindView(R.id.tv_hw_status)
    public TextView tv_hw_status;
    @BindView(R.id.ll_submitted_on)
    public LinearLayout ll_submitted_on;
    @BindView(R.id.tv_submitted_on)
    public TextView tv_submitted_on;
    @BindView(R.id.tv_submissions)
    public TextView tv_submissions;
    @BindView(R.id.ll_notes)
    public LinearLayout ll_notes;
    @BindView(R.id.tv_notes)
    public TextView tv_notes;
    @BindView(R.id.tv_read_more)
    public TextView tv_read_more;
    @BindView(R.id.tv_read_less)
    public TextView tv_read_less;
    @BindView(R.id.ll_remarks_text)
    public LinearLayout ll_remarks_text;
    @BindView(R.id.tv_remarks)
    public TextView tv_remarks;
    @BindView(R.id.tv_remarks_read_more)
    public TextView tv_remarks_read_more;
    @BindView(R.id.tv_remarks_read_less)
    public TextView tv_remarks_read_less;
    @BindView(R.id.ll_attachments)
    public LinearLayout ll_attachments;
    @BindView(R.id.tv_attachment_heading)
    public TextView tv_attachment_heading;
    @BindView(R.id.tv_attachment_view_more)
    public TextView tv_attachment_view_more;
    @BindView(R.id.tv_attachment_view_less)
    public TextView tv_attachment_view_less;
    @BindView(R.id.rv_questions)
    public RecyclerView rv_questions;
    @BindView(R.id.ll_answers_cancel)
    public LinearLayout ll_answers_cancel;
    @BindView(R.id.tv_answers_heading)
    public TextView tv_answers_heading;
    @BindView(R.id.tv_answers_view_more)
    public TextView tv_answers_view_more;
    @BindView(R.id.tv_answers_view_less)
    public TextView tv_answers_view_less;
    @BindView(R.id.rv_answers)
    public RecyclerView rv_answers;
    @BindView(R.id.rv_answers_audio)
    public RecyclerView rv_answers_audio;
    @BindView(R.id.rv_answers_photos)
    public RecyclerView rv_answers_photos;
    @BindView(R.id.ll_answers_edit)
    public LinearLayout ll_answers_edit;
    @BindView(R.id.ll_btn_submit)
    public LinearLayout ll_btn_submit;
    @BindView(R.id.ll_answers_add)
    public LinearLayout ll_answers_add;
    @BindView(R.id.b_submit)
    public Button b_submit;
    @BindView(R.id.tv_talk)
    public TextView tv_talk;
    @BindView(R.id.ll_talk)
    public LinearLayout ll_talk;
    @BindView(R.id.ll_remarks_attachments)
    public LinearLayout ll_remarks_attachments;
    @BindView(R.id.tv_remarks_attachment_heading)
    public TextView tv_remarks_attachment_heading;
    @BindView(R.id.tv_remarks_attachment_view_more)
    public TextView tv_remarks_attachment_view_more;
    @BindView(R.id.tv_remarks_attachment_view_less)
    public TextView tv_remarks_attachment_view_less;
    @BindView(R.id.rv_remarks)
    public RecyclerView rv_remarks;
    @BindView(R.id.tv_answers_closed)
    public TextView tv_answers_closed;


    /**
     * Read from the intent extras in onCreate. Both are passed to the adapters as strings and into
     * every analytics event.
     */
    public int batchId, homeworkId;
    /**
     * Holds the most recent detail the presenter delivered to showAssignmentDetail.
     */
    public AssignmentStudentDetail assignmentDetail;
    /**
     * The questions adapter shows the tutor's attachments and the remarks adapter the tutor's
     * remark attachments. The answers adapter shows both the submitted answers and the new local
     * ones.
     */
    public AttachmentsAdapter questionsAdapter, answersAdapter, remarksAdapter;
    public ArrayList<Attachment> imageAttachments;        //Image attachments
    public ArrayList<Attachment> documentAttachments;     //Document Attachments
    public ArrayList<Attachment> audioAttachments;        //Voice Memo attachments
    public ArrayList<Attachment> existingAnswers;         //Answers already submitted (with ids)
    public ArrayList<Attachment> existingAnswersBackup;   //Copy of the submitted answers kept while editing
    /**
     * Only answers that carry a server id (any id other than -1) go here. On resubmit the list is
     * passed to presenter.resubmitAssignment, and cancelling an edit clears it.
     */
    public ArrayList<Attachment> removedAnswers;          //Removed attachments



    /**
     * Set true only by the submitted status in showAssignmentDetail. It makes submitAnswers call
     * resubmitAssignment instead of submitAssignment.
     */
    public boolean isResubmit = false;
    /**
     * Limit on new attachments. It starts at 20 and is lowered to 20 minus the number of existing
     * answers, never below 0; for example, 6 existing answers leave 14. Every add path compares
     * the combined image, document and audio count against it.
     */
    public int maxAttachments = 20;
    /**
     * Built once in setupAttachSheet and shown by OnAnswerAddClicked.
     */
    public BottomSheetDialog attachSheet;

    // AUDIO RECORDING
    public boolean isSubmitting = false;          // Prevent multiple submit clicks
    /**
     * Replaced each time showRecordDialog runs, so start and stop animate the dialog that is
     * currently open.
     */
    public LottieAnimationView recordAnimation;   // Animation shown while recording
    public MediaRecorder mediaRecorder;           // Holds the current recorder instance
    /**
     * Compared in stopRecording: a clip of 1000 ms or less from this moment is thrown away.
     */
    public long recordingStartMillis = 0L;        // Tracks recording start time
    public boolean isRecording = false;           // Indicates if recording is active
    /**
     * Created only after the recorder has started. stopRecording sets it back to null when stop
     * fails or the clip is too short, and otherwise adds it to audioAttachments.
     */
    public Attachment recordedAttachment;         // Stores the recorded audio file

    /**
     * Order matters. The component must inject the presenter before presenter.onAttach can be
     * called, and the views are bound first so any view callback from the presenter finds them in
     * place.
     */
    public final void injectDependencies() {
        getComponent().inject(this);
        setUnBinder(ButterKnife.bind(this));
        presenter.onAttach(this);
    }

    /**
     * The back arrow set here is handled in onOptionsItemSelected, which treats it as a back
     * press.
     */
    public final void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.assignment));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Must run after the attachment lists exist and after injection, because updateChildView reads
     * existingAnswers and the presenter. It ends by requesting the assignment; the result arrives
     * in showAssignmentDetail.
     */
    public final void setupViews() {
        setupToolbar();
        tv_submissions.setVisibility(View.GONE);
        ViewCompat.setNestedScrollingEnabled(rv_questions, false);
        ViewCompat.setNestedScrollingEnabled(rv_answers, false);
        ViewCompat.setNestedScrollingEnabled(rv_remarks, false);

        // Questions adapter
        questionsAdapter = new AttachmentsAdapter(this, new ArrayList<>(), String.valueOf(batchId), this);
        // Each adapter starts with an empty list and is told the assignment id; all three pass
        // null as the second argument.
        questionsAdapter.setAssignmentId(String.valueOf(homeworkId), null);
        rv_questions.setLayoutManager(new LinearLayoutManager(this));
        rv_questions.setAdapter(questionsAdapter);

        remarksAdapter = new AttachmentsAdapter(this, new ArrayList<>(), String.valueOf(batchId), this);
        remarksAdapter.setAssignmentId(String.valueOf(homeworkId), null);
        rv_remarks.setLayoutManager(new LinearLayoutManager(this));
        rv_remarks.setAdapter(remarksAdapter);

        // Answers adapter
        answersAdapter = new AttachmentsAdapter(this, new ArrayList<>(), String.valueOf(batchId), this);
        answersAdapter.setAssignmentId(String.valueOf(homeworkId), null);
        // Only this adapter gets a remove listener, so only answer rows report removals to
        // onAttachmentRemoved.
        answersAdapter.setRemoveListener(this);
        rv_answers.setLayoutManager(new LinearLayoutManager(this));
        rv_answers.setAdapter(answersAdapter);

        setupAttachSheet();

        // Called once before any detail arrives, so for a parent login the submit, edit, add and
        // talk rows are hidden from the start. showAssignmentDetail calls it again with the real
        // status.
        updateChildView("");
        presenter.fetchAssignmentDetail(homeworkId);
    }

    /**
     * Acts only for a parent login and does nothing for a student. It hides every control that
     * changes answers or opens chat. It shows the not-submitted note when the given status equals
     * the pending label (a case-sensitive match), and relabels the answers heading with the
     * current size of existingAnswers.
     */
    public final void updateChildView(String assigneeStatus) {
        if(presenter.isParentLogin()) {
            ll_btn_submit.setVisibility(View.GONE);
            ll_answers_edit.setVisibility(View.GONE);
            ll_answers_add.setVisibility(View.GONE);
            ll_talk.setVisibility(View.GONE);
            if(assigneeStatus.equals(getString(R.string.label_pending))) {
                tv_answers_closed.setText(R.string.not_submitted);
                tv_answers_closed.setVisibility(View.VISIBLE);
            }
            // The child heading uses existingAnswers, so 3 submitted answers show a count of 3.
            tv_answers_heading.setText(getString(R.string.label_your_child_answer, existingAnswers.size()));
        }
    }


// ------------------------------ AUDIO ------------------------------

    public final void startVoiceNote() {

        // Entry point for the voice row of the attach sheet. The limit check runs before the
        // permission check, so a full answer set never triggers a permission prompt. If both
        // permissions are already held the dialog opens directly; otherwise onPermissionResult
        // opens it once they are granted.
        Analytics.getInstance().track(this);
        AppConstants.logEvent("Voice Note Assignment");

        // For example, with maxAttachments at 14, 10 images, 2 documents and 2 voice notes make
        // 14, so the new note is refused.
        if (imageAttachments.size() + documentAttachments.size() + audioAttachments.size() >= maxAttachments) {
            showToast(R.string.cant_add_more_than_20_file);
            return;
        }
        if (hasPermission(Manifest.permission.RECORD_AUDIO) && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showRecordDialog();
        } else {
            askPermission(new PermissionResult.RecordPermissionResult(1016, presenter.getPermissionRequests(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        }
    }

    /**
     * Each call builds a new dialog and points recordAnimation at that dialog's animation view.
     * The button records while it is held: touching down starts the recording, and lifting or
     * cancelling stops it.
     */
    public final void showRecordDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.layout_dialog_audio_record);
        recordAnimation = dialog.findViewById(R.id.lavVoice);
        Button btn = dialog.findViewById(R.id.btnStartStopRecording);

        btn.setOnTouchListener((view, event) -> {
            return onRecordTouch(dialog, view, event);
        });

        dialog.show();
    }

    private boolean onRecordTouch(Dialog dialog, View view, MotionEvent event) {

        switch (event.getAction()) {

            // The down event is consumed so that Android goes on delivering the matching up or
            // cancel event to this listener.
            case MotionEvent.ACTION_DOWN: {
                startRecording();
                return true;
            }

            // isRecording stays false when startRecording failed or returned early, so a release
            // then does not call stopRecording on a recorder that never started. A cancelled
            // gesture stops like a release.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (isRecording) {
                    // The dialog is closed before stopping, so each completed hold ends that
                    // dialog; another recording needs showRecordDialog again.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    stopRecording();
                }
                return true;
            }
        }

        // Other actions, such as move, are not consumed.
        return false;
    }

    /**
     * Starts a new MediaRecorder writing to a new file from AudioFileHelper. If no file can be
     * created, nothing starts and isRecording stays false. On success it records the start time,
     * marks recording as active, creates the pending attachment with the file path, plays the
     * animation, vibrates for 100 ms and shows a toast.
     */
    public final void startRecording() {

        File outputFile = AudioFileHelper.INSTANCE.createAudioFile(this);
        if (outputFile == null) return;

        mediaRecorder = new MediaRecorder();
        // The setters follow the order MediaRecorder requires: audio source, then output format,
        // then output file and encoder, all before prepare.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setOutputFile(outputFile.getPath());
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setAudioChannels(1);
        mediaRecorder.setMaxDuration(5 * 60 * 1000);          //Max duration is 5 min
        mediaRecorder.setAudioEncodingBitRate(16000);         //~16 kbps
        mediaRecorder.setAudioSamplingRate(48000);

        try {
            mediaRecorder.prepare();
            mediaRecorder.start();

            // record start time
            recordingStartMillis = System.currentTimeMillis();
            isRecording = true;

            // holds the file being recorded
            recordedAttachment = new Attachment();
            recordedAttachment.setLocalPath(outputFile.getPath());

            recordAnimation.playAnimation();

            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (vibrator != null) {
                // API 26 and above use a VibrationEffect for the 100 ms pulse; older versions use
                // the millisecond overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(100);
                }
            }
            showToast(R.string.recording_started);
        } catch (Exception e) {
            // On a prepare or start failure the recorder is released and cleared. isRecording
            // stays false, so releasing the button afterwards skips stopRecording.
            showToast(R.string.recording_failed);
            Log.e("AUDIO", "prepare() failed " + e.getMessage());
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * Stops the active recording and decides whether to keep it. The clip is added to
     * audioAttachments, and the answers list redrawn, only if it survives both the stop call and
     * the length check.
     */
    public final void stopRecording() {
        // Cleared first so that any later up or cancel event on the button does nothing.
        isRecording = false;
        recordAnimation.cancelAnimation();

        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(100);
        }
        try {
            // stop() throws when no valid audio was captured, for example after a very short
            // press; the broken file is then dropped and the duration check below still runs.
            mediaRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
            recordedAttachment = null;
        } finally {
            // Release runs whether stop succeeded or threw, and the field is set to null so no
            // later call reuses a released recorder.
            mediaRecorder.release();     // free hardware
            mediaRecorder = null;
        }
        // Timed from the moment start() returned. A hold of 800 ms, or of exactly 1000 ms, is
        // dropped with a toast; 1001 ms is kept.
        if (System.currentTimeMillis() - recordingStartMillis <= 1000) {
            showToast(R.string.recording_too_short);
            recordedAttachment = null;
        }
        if (recordedAttachment != null) {
            audioAttachments.add(recordedAttachment);
            refreshAnswersView();
            showToast(R.string.recording_completed);
        }
    }

    /**
     * Builds the attach sheet once, and each option dismisses it before starting its own flow. The
     * voice row is made visible and wired only when the presenter's voice-memo status equals YES;
     * otherwise it keeps the layout's own visibility and has no click handler.
     */
    public final void setupAttachSheet() {
        attachSheet = new BottomSheetDialog(this);
        View attachSheetView = getLayoutInflater()
                                .inflate(R.layout.layout_bottom_sheet_attach_new, null);

        LinearLayout ll_voice_memo = attachSheetView.findViewById(R.id.ll_voice_memo);
        LinearLayout ll_attach_doc = attachSheetView.findViewById(R.id.ll_doc);
        LinearLayout ll_attach_image = attachSheetView.findViewById(R.id.ll_image);
        Button tv_cancel = attachSheetView.findViewById(R.id.tv_cancel);
        ImageView iv_close = attachSheetView.findViewById(R.id.iv_close);

        if (presenter.getVoiceMemoStatus() == AppConstants.STATUS.YES.getValue()) {
            ll_voice_memo.setVisibility(View.VISIBLE);
            ll_voice_memo.setOnClickListener(v -> onVoiceNoteOptionClicked(v));
        }

        ll_attach_doc.setOnClickListener(v -> onDocumentOptionClicked(v));
        ll_attach_image.setOnClickListener(v -> onCameraOptionClicked(v));
        iv_close.setOnClickListener(v -> onCloseSheetClicked(v));
        tv_cancel.setOnClickListener(v -> onCancelSheetClicked(v));
        attachSheet.setContentView(attachSheetView);
    }

    // Send Doc option clicks
    private void onDocumentOptionClicked(View v) {
        attachSheet.dismiss();
        requestDocumentPick();
    }

    //Send camera/photo click
    private void onCameraOptionClicked(View v) {
        attachSheet.dismiss();
        requestCameraPick();
    }

    // Send voice note click
    private void onVoiceNoteOptionClicked(View v) {
        attachSheet.dismiss();
        startVoiceNote();
    }

    // dismisss sheet
    private void onCloseSheetClicked(View v) {
        attachSheet.dismiss();
    }

    // dismiss sheet cancel
    private void onCancelSheetClicked(View v) {
        attachSheet.dismiss();
    }

    //~~~~~~~~~ DOCUMENTS ~~~~~~~~~
    public final void requestDocumentPick() {
        // The keyboard is hidden before leaving for the picker or the permission prompt. Storage
        // permission gates the picker, and a later grant resumes through onPermissionResult.
        hideKeyboard();
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pickDocuments();
        } else {
            askPermission(new PermissionResult.StoragePermissionResult(1015, presenter.getPermissionRequests(Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        }
    }

    /**
     * Opens the document picker with the current images and documents preselected, so its result
     * is the full set the user wants, not only the additions. The maximum excludes only voice
     * notes, which are not preselected; for example, 20 allowed with 3 notes lets the picker hold
     * 17 files, preselected ones included. The selection returns in onActivityResult.
     */
    public final void pickDocuments() {
        if (imageAttachments.size() + documentAttachments.size() + audioAttachments.size() >= maxAttachments) {
            showToast(R.string.cant_add_more_than_20_file);
            return;
        }
        ArrayList<Uri> docUris = new ArrayList<>();
        docUris.addAll(FileUtils.getUris(imageAttachments));
        docUris.addAll(FileUtils.getUris(documentAttachments));
        FilePickerBuilder.getInstance()
                .setMaxCount(maxAttachments - audioAttachments.size())
                .setSelectedFiles(docUris)
                .enableCameraSupport(true)
                .sortDocumentsBy(SortingTypes.NAME)
                .setActivityTheme(R.style.FilePickerTheme)
                .pickFile(this);
    }

    //~~~~~~~~~ CAMERA/PHOTO ~~~~~~~~~
    public final void requestCameraPick() {
        // Both camera and storage permission are needed before the photo picker opens.
        hideKeyboard();
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                hasPermission(Manifest.permission.CAMERA)) {
            pickImages();
        } else {
            askPermission(new PermissionResult.CameraPermissionResult(1014, presenter.getPermissionRequests(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        }
    }

    /**
     * Works like pickDocuments but through the photo picker. The chosen photos go to the doodle
     * editor before anything is added to imageAttachments.
     */
    public final void pickImages() {
        if (imageAttachments.size() + documentAttachments.size() + audioAttachments.size() >= maxAttachments) {
            showToast(R.string.cant_add_more_than_20_file);
            return;
        }
        ArrayList<Uri> docUris = new ArrayList<>();
        docUris.addAll(FileUtils.getUris(imageAttachments));
        docUris.addAll(FileUtils.getUris(documentAttachments));
        FilePickerBuilder.getInstance()
                .setMaxCount(maxAttachments - audioAttachments.size())
                .setSelectedFiles(docUris)
                .enableCameraSupport(true)
                .sortDocumentsBy(SortingTypes.NAME)
                .setActivityTheme(R.style.FilePickerTheme)
                .pickPhoto(this);
    }

    /**
     * Sends each result, by its subclass, back to the action that asked for it: camera to
     * pickImages, storage to pickDocuments, recording to showRecordDialog. A denial shows the
     * matching message instead. The base class always receives the result afterwards.
     */
    @Override
    public void onPermissionResult(PermissionResult permissionResult) {
        if (permissionResult instanceof PermissionResult.CameraPermissionResult) {
            if (permissionResult.isGranted()) {
                pickImages();
            } else {
                showMessage(getString(R.string.camera_storage_permission_required));
            }
        } else if (permissionResult instanceof PermissionResult.StoragePermissionResult) {
            if (permissionResult.isGranted()) {
                pickDocuments();
            } else {
                showMessage(getString(R.string.storage_permission_required));
            }
        } else if (permissionResult instanceof PermissionResult.RecordPermissionResult) {
            if (permissionResult.isGranted()) {
                showRecordDialog();
            } else {
                showMessage(getString(R.string.microphone_storage_permission_required));
            }
        }
        super.onPermissionResult(permissionResult);
    }

    /* ------------------------------- Call Backs -------------------------------- */
    @Override
    public void showAssignmentDetail(AssignmentStudentDetail assignmentDetail) {
        // Fills the header, notes, remarks and the three attachment sections from the fetched
        // detail, then sets which controls the status allows. Each section hides itself when its
        // data is null or empty.
        this.assignmentDetail = assignmentDetail;
        tv_homework_name.setMaxLines(5);
        tv_homework_name.setText(assignmentDetail.getTopic());
        tv_assignee_name.setText(getString(R.string.by_person, assignmentDetail.getTutorName()));
        tv_time.setText(DateUtils2.formatDate(assignmentDetail.getSubmissionDate(),
                "dd MMM yyyy, hh:mm aa"));

        tv_hw_status.setVisibility(View.VISIBLE);
        tv_hw_status.setText(assignmentDetail.getStatusValue());
        // The badge background is tinted with the colour string the detail carries, parsed by
        // Color.parseColor.
        ImageLoader.tintDrawable(tv_hw_status.getBackground(),
                Color.parseColor(assignmentDetail.getStatusColor()));

        // The submitted-on row needs both dates. A submission counts as late when submittedOn is
        // greater than submissionDate: due at 1000 and submitted at 1005 in the same units shows
        // the late label in red, while equal values show the plain date in the other colour.
        if (assignmentDetail.getSubmittedOn() != null && assignmentDetail.getSubmissionDate() != null) {
            ll_submitted_on.setVisibility(View.VISIBLE);

            if (assignmentDetail.getSubmittedOn() > assignmentDetail.getSubmissionDate()) {
                tv_submitted_on.setText(getString(R.string.date_late_submission,
                        DateUtils2.formatDate(assignmentDetail.getSubmittedOn(),
                                "dd MMM yyyy, hh:mm aa")));
                ImageLoader.setTextColors(tv_submitted_on,
                        "#FF4058",
                        "#FF4058");
            } else {
                tv_submitted_on.setText(DateUtils2.formatDate(assignmentDetail.getSubmittedOn(),
                        "dd MMM yyyy, hh:mm aa"));
                ImageLoader.setTextColors(tv_submitted_on,
                        "#DE000000", "#DE000000");
            }
        } else {
            ll_submitted_on.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(assignmentDetail.getNotes())) {
            ll_notes.setVisibility(View.GONE);
        } else {
            ll_notes.setVisibility(View.VISIBLE);
            tv_read_less.setVisibility(View.GONE);

            tv_notes.setText(assignmentDetail.getNotes().trim());
            // isEllipsized is checked right after setText, so read more appears only when the text
            // is actually cut. Notes always start collapsed, with read less hidden.
            if (ImageLoader.isEllipsized(tv_notes)) {
                tv_read_more.setVisibility(View.VISIBLE);
            } else {
                tv_read_more.setVisibility(View.GONE);
            }
        }

        if (TextUtils.isEmpty(assignmentDetail.getTutorRemarks())) {
            ll_remarks_text.setVisibility(View.GONE);
        } else {
            ll_remarks_text.setVisibility(View.VISIBLE);
            tv_remarks_read_less.setVisibility(View.GONE);

            tv_remarks.setText(assignmentDetail.getTutorRemarks().trim());
            if (ImageLoader.isEllipsized(tv_remarks)) {
                tv_remarks_read_more.setVisibility(View.VISIBLE);
            } else {
                tv_remarks_read_more.setVisibility(View.GONE);
            }
        }

        if (assignmentDetail.getAttachments() != null) {
            if (assignmentDetail.getAttachments().size() < 1) {
                ll_attachments.setVisibility(View.GONE);
            } else {
                ll_attachments.setVisibility(View.VISIBLE);

                tv_attachment_heading.setText(getString(R.string.attachments_counts, assignmentDetail.getAttachments().size()));
                tv_attachment_view_more.setVisibility(View.VISIBLE);
                tv_attachment_view_less.setVisibility(View.GONE);
                // The toggles appear only for 3 or more attachments: 2 attachments hide both, 3
                // show view more. The adapter starts in collapsed mode through setShowAll(false).
                if (assignmentDetail.getAttachments().size() < 3) {
                    tv_attachment_view_more.setVisibility(View.GONE);
                    tv_attachment_view_less.setVisibility(View.GONE);
                }
                // Cleared before adding, so receiving the detail again does not duplicate the
                // rows.
                questionsAdapter.clear();
                questionsAdapter.setShowAll(false);
                questionsAdapter.addAttachments(assignmentDetail.getAttachments());
            }
        } else {
            ll_attachments.setVisibility(View.GONE);
        }

        if (assignmentDetail.getRemarksAttachments() != null) {
            if (assignmentDetail.getRemarksAttachments().size() < 1) {
                ll_remarks_attachments.setVisibility(View.GONE);
            } else {
                ll_remarks_attachments.setVisibility(View.VISIBLE);

                tv_remarks_attachment_heading.setText(getString(R.string.remarks_attachments_counts, assignmentDetail.getRemarksAttachments().size()));
                tv_remarks_attachment_view_more.setVisibility(View.VISIBLE);
                tv_remarks_attachment_view_less.setVisibility(View.GONE);
                if (assignmentDetail.getRemarksAttachments().size() < 3) {
                    tv_remarks_attachment_view_more.setVisibility(View.GONE);
                    tv_remarks_attachment_view_less.setVisibility(View.GONE);
                }
                remarksAdapter.clear();
                remarksAdapter.setShowAll(false);
                remarksAdapter.addAttachments(assignmentDetail.getRemarksAttachments());
            }
        } else {
            ll_remarks_attachments.setVisibility(View.GONE);
        }


        // The answers heading is set only for a non-empty list; the pending and not-submitted
        // branches below overwrite it with 0.
        if (assignmentDetail.getAnswers() != null) {
            if (assignmentDetail.getAnswers().size() < 1) {
                tv_answers_view_more.setVisibility(View.GONE);
                tv_answers_view_less.setVisibility(View.GONE);
            } else {
                tv_answers_heading.setText(getString(R.string.label_Your_Answer,assignmentDetail.getAnswers().size()));
                tv_answers_view_more.setVisibility(View.VISIBLE);
                tv_answers_view_less.setVisibility(View.GONE);
                if (assignmentDetail.getAnswers().size() < 3) {
                    tv_answers_view_more.setVisibility(View.GONE);
                    tv_answers_view_less.setVisibility(View.GONE);
                }
                answersAdapter.clear();
                answersAdapter.setShowAll(false);
                answersAdapter.addAttachments(assignmentDetail.getAnswers());
                // existingAnswers is appended to, not replaced. The limit is then recomputed from
                // it: 8 answers give 12, and 25 give 0.
                existingAnswers.addAll(assignmentDetail.getAnswers());
                maxAttachments = Math.max(20 - existingAnswers.size(), 0);
            }
        } else {
            tv_answers_view_more.setVisibility(View.GONE);
            tv_answers_view_less.setVisibility(View.GONE);
        }

        // The chat action uses the detail passed to this call.
        ll_talk.setOnClickListener(v -> openTutorChat(assignmentDetail, v));

        // The status is compared case-insensitively with these localized labels. A status that
        // matches none of them leaves the controls as the layout and earlier calls set them.
        String labelPending = getString(R.string.label_pending);
        String labelNotSubmitted = getString(R.string.label_not_submitted);
        String labelApproved = getString(R.string.label_approved_status);
        String labelRejected = getString(R.string.label_rejected_status);
        String labelSubmitted = getString(R.string.label_submitted_status);

        if (assignmentDetail.getStatus() != null) {

            // Pending means a first submission: answers start editable, the add row is shown, the
            // heading count is 0 and the button reads submit.
            if (assignmentDetail.getStatus().equalsIgnoreCase(labelPending)) {

                // for first submit
                ll_submitted_on.setVisibility(View.GONE);
                tv_answers_heading.setText(getString(R.string.label_your_answer, 0));
                ll_answers_edit.setVisibility(View.GONE);
                ll_answers_add.setVisibility(View.VISIBLE);
                b_submit.setText(R.string.activity_homework_detail_student_b_submit_text);
                isResubmit = false;
                answersAdapter.setEditMode(true);
                tv_answers_closed.setVisibility(View.GONE);
            } else if (assignmentDetail.getStatus().equalsIgnoreCase(labelNotSubmitted)) {

                //Student not submitted
                ll_submitted_on.setVisibility(View.GONE);
                // Not submitted: the closed note is shown, and every answer, submit and talk
                // control is hidden.
                tv_answers_closed.setVisibility(View.VISIBLE);
                ll_answers_edit.setVisibility(View.GONE);
                ll_answers_add.setVisibility(View.GONE);
                ll_btn_submit.setVisibility(View.GONE);
                tv_answers_heading.setText(getString(R.string.label_your_answer, 0));
                tv_answers_heading.setVisibility(View.VISIBLE);
                tv_answers_closed.setVisibility(View.VISIBLE);
                ll_talk.setVisibility(View.GONE);

            } else if (assignmentDetail.getStatus().equalsIgnoreCase(labelApproved)
                || assignmentDetail.getStatus().equalsIgnoreCase(labelRejected)) {

                //Student already submitted and tutor approved or rejected
                ll_submitted_on.setVisibility(View.VISIBLE);
                // Approved or rejected: answers are frozen, with no edit, add or submit row.
                ll_answers_edit.setVisibility(View.GONE);
                ll_answers_add.setVisibility(View.GONE);
                ll_btn_submit.setVisibility(View.GONE);
                tv_answers_closed.setVisibility(View.GONE);
            } else if (assignmentDetail.getStatus().equalsIgnoreCase(labelSubmitted)) {

                //Student already submitted
                ll_submitted_on.setVisibility(View.VISIBLE);
                // Submitted: the edit row is shown and resubmit mode is turned on, so
                // submitAnswers also sends the removed answers.
                ll_answers_edit.setVisibility(View.VISIBLE);
                ll_answers_add.setVisibility(View.GONE);
                b_submit.setText(R.string.label_resubmit_assignment);
                isResubmit = true;
                tv_answers_closed.setVisibility(View.GONE);
            }
        }

        // Runs after the status branches, so getCanSubmit decides whether the button itself is
        // visible, though a branch may already have hidden ll_btn_submit.
        if (assignmentDetail.getCanSubmit()) {
            b_submit.setVisibility(View.VISIBLE);
        } else {
            b_submit.setVisibility(View.GONE);
        }

        // The status is lowercased before it is passed on; a null status passes an empty string.
        updateChildView(assignmentDetail.getStatus() != null ? assignmentDetail.getStatus().toLowerCase() : "");
    }

    /**
     * Builds a one-button confirmation dialog whose text depends on isResubmit. Confirming returns
     * RESULT_OK and finishes the screen, and any dismissal re-enables the submit button.
     */
    @Override
    public void showSubmittedDialog(boolean isResubmit) {

        String title, description;

        if (isResubmit) {
            title = getString(R.string.label_assignment_resubmitted);
            description = getString(R.string.label_msg_assignment_resubmitted);

        } else {
            title = getString(R.string.label_assignment_submitted);
            description = getString(R.string.label_msg_assignment_submitted);
            // A first submission is tracked here. The resubmit event is sent from submitAnswers
            // instead.
            trackEvent("Submit Assignment", batchId, homeworkId, null, -1, -1);
        }

        Dialog dialog = new ConfirmationDialog(this,
                3,
                R.drawable.ic_blue_circle_tick,
                title,
                description,
                getString(in.juspay.hypersdk.R.string.dismiss),
                new ConfirmationDialog.ConfirmationDialogListener() {
                    @Override
                    public void onCancel(int i) {

                    }

                    @Override
                    public void onConfirm(int i) {
                        setResultAndFinish();
                    }
                },
                false, "", false);

        dialog.show();

        // The listener is set after show() but still applies to any later dismissal, including the
        // one after confirming.
        dialog.setOnDismissListener(dialogInterface -> onSubmitDialogDismissed(dialogInterface));
    }

    /**
     * Clears the guard flag and re-enables the button. It is called after an upload cancel, an
     * upload failure, a size failure or a dialog dismissal, and it is also part of the view
     * interface.
     */
    @Override
    public void unlockSubmitButton() {
        isSubmitting = false;
        findViewById(R.id.b_submit).setEnabled(true);
    }




    // ------------------------------------------ Call Backs ---------------------------------------
    // When submit button clicked
    @OnClick
    public void onSubmitClicked() {

        // While isSubmitting is true, further taps are only logged. The flag is set before any
        // upload or request starts.
        if (!isSubmitting) {
            disableSubmit();
            uploadAndSubmit();
        } else {
            Log.d("StudentHomework", "Blocked Click");
        }
    }

    // Submit Button disabled
    public final void disableSubmit() {
        // Sets the flag and disables the button together; unlockSubmitButton undoes both.
        isSubmitting = true;
        findViewById(R.id.b_submit).setEnabled(false);
    }

    // When submit dailog disssmissed
    private void onSubmitDialogDismissed(DialogInterface dInterface) {
        unlockSubmitButton();
    }

    @OnClick
    public void OnAnswerAddClicked() {
        // The sheet opens only while new attachments remain below the limit.
        if (imageAttachments.size() + documentAttachments.size() + audioAttachments.size() >= maxAttachments) {
            showToast(R.string.cant_add_more_than_20_file);
        } else {
            attachSheet.show();
        }
    }

    //Back clicked
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow behaves like a system back press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    // Read More Clicked
    @OnClick
    public void onReadMoreClicked() {
        // Expanding removes the ellipsis and the line limit. Read less restores 2 lines with an
        // end ellipsis; the remarks text uses the same pair of actions.
        tv_notes.setEllipsize(null);
        tv_notes.setMaxLines(Integer.MAX_VALUE);
        tv_read_less.setVisibility(View.VISIBLE);
        tv_read_more.setVisibility(View.GONE);
    }

    //on remarks Read More Clicked
    @OnClick
    public void onRemarksReadMoreClicked() {
        tv_remarks.setEllipsize(null);
        tv_remarks.setMaxLines(Integer.MAX_VALUE);
        tv_remarks_read_less.setVisibility(View.VISIBLE);
        tv_remarks_read_more.setVisibility(View.GONE);
    }

    // Read Less Clicked
    @OnClick
    public void onReadLessClicked() {
        tv_notes.setEllipsize(TextUtils.TruncateAt.END);
        tv_notes.setMaxLines(2);
        tv_read_less.setVisibility(View.GONE);
        tv_read_more.setVisibility(View.VISIBLE);
    }

    //on remarks Read Less Clicked
    @OnClick
    public void onRemarksReadLessClicked() {
        tv_remarks.setEllipsize(TextUtils.TruncateAt.END);
        tv_remarks.setMaxLines(2);
        tv_remarks_read_less.setVisibility(View.GONE);
        tv_remarks_read_more.setVisibility(View.VISIBLE);
    }

    //On Question Attachments View more clicked
    @OnClick
    public void onAttachmentViewMoreClicked() {
        // The view more and view less toggles only switch setShowAll; the adapter decides how many
        // rows collapsed mode shows.
        tv_attachment_view_more.setVisibility(View.GONE);
        tv_attachment_view_less.setVisibility(View.VISIBLE);
        questionsAdapter.setShowAll(true);
    }

    //on Question attachments view less clicked
    @OnClick
    public void onAttachmentViewLessClicked() {
        tv_attachment_view_more.setVisibility(View.VISIBLE);
        tv_attachment_view_less.setVisibility(View.GONE);
        questionsAdapter.setShowAll(false);
    }

    // On Remarks Attachment View More clicked
    @OnClick
    public void onRemarksViewMoreClicked() {
        tv_remarks_attachment_view_more.setVisibility(View.GONE);
        tv_remarks_attachment_view_less.setVisibility(View.VISIBLE);
        remarksAdapter.setShowAll(true);
    }

    //on Remarks Attachments view less clicked
    @OnClick
    public void onRemarksViewLessClicked() {
        tv_remarks_attachment_view_more.setVisibility(View.VISIBLE);
        tv_remarks_attachment_view_less.setVisibility(View.GONE);
        remarksAdapter.setShowAll(false);
    }

    //On Answers View more clicked
    @OnClick
    public void onAnswersViewMoreClicked() {
        tv_answers_view_more.setVisibility(View.GONE);
        tv_answers_view_less.setVisibility(View.VISIBLE);
        answersAdapter.setShowAll(true);
    }

    //on Answers view less clicked
    @OnClick
    public void onAnswersViewLessClicked() {
        tv_answers_view_more.setVisibility(View.VISIBLE);
        tv_answers_view_less.setVisibility(View.GONE);
        answersAdapter.setShowAll(false);
    }

    //When Answers edit clicked
    @OnClick
    public void onEditAnswersClicked() {
        // Enters edit mode after saving a snapshot of existingAnswers, so cancelling can restore
        // removed answers. The view toggles are hidden while editing.
        answersAdapter.setEditMode(true);
        existingAnswersBackup.clear();
        existingAnswersBackup.addAll(existingAnswers);
        ll_answers_cancel.setVisibility(View.VISIBLE);
        ll_answers_edit.setVisibility(View.GONE);
        tv_answers_view_more.setVisibility(View.GONE);
        tv_answers_view_less.setVisibility(View.GONE);
        ll_answers_add.setVisibility(View.VISIBLE);
    }

    // When editing answers is cancelled
    @OnClick
    public void onCancelEditAnswersClicked() {
        // Leaves edit mode, restores existingAnswers from the snapshot and forgets all removals.
        // New local attachments in the three lists are kept and redrawn.
        answersAdapter.setEditMode(false);
        ll_answers_cancel.setVisibility(View.GONE);
        ll_answers_edit.setVisibility(View.VISIBLE);
        ll_answers_add.setVisibility(View.GONE);
        existingAnswers.clear();

        removedAnswers.clear();
        existingAnswers.addAll(existingAnswersBackup);

        refreshAnswersView();

        // After the redraw, more than 2 rows show view less; 2 or fewer hide both toggles.
        if (answersAdapter.getItemCount() >2) {
            tv_answers_view_more.setVisibility(View.GONE);
            tv_answers_view_less.setVisibility(View.VISIBLE);
        } else {
            tv_answers_view_more.setVisibility(View.GONE);
            tv_answers_view_less.setVisibility(View.GONE);
        }
    }

    // FOR OnCreate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_detail_student);

        // Both ids are required. Without them the screen closes before injection, which is why
        // onDestroy checks the presenter for null.
        if (!getIntent().hasExtra("PARAM_HOMEWORK_ID")
                || !getIntent().hasExtra("PARAM_BATCH_ID")) {
            finish();
            showToast(R.string.error_loading_homework_try_again);
            return;
        }

        homeworkId = getIntent().getIntExtra("PARAM_HOMEWORK_ID", 0);
        batchId = getIntent().getIntExtra("PARAM_BATCH_ID", 0);

        // The lists must exist before setupViews, because view setup, presenter callbacks and
        // every add path read them.
        documentAttachments = new ArrayList<>();
        imageAttachments = new ArrayList<>();
        audioAttachments = new ArrayList<>();
        existingAnswers = new ArrayList<>();
        existingAnswersBackup = new ArrayList<>();
        removedAnswers = new ArrayList<>();

        // Injection must come before setupViews, which uses the presenter and the bound views.
        injectDependencies();
        setupViews();
    }

    // For OnDestroy
    @Override
    public void onDestroy() {
        // The presenter is null when onCreate closed early for missing extras.
        if (presenter != null) {
            presenter.onDetach();
        }
        super.onDestroy();
    }

    /**
     * Returns, in list order, the local paths of attachments whose URL is empty after trimming,
     * meaning they have not been uploaded. For example, one image with a URL and one without gives
     * a single path.
     */
    public final ArrayList<String> collectPendingPaths(ArrayList<Attachment> list) {
        ArrayList<String> pending = new ArrayList<>();

        for (Attachment a : list) {
            if (TextUtils.isEmpty(a.getUrl().trim()))
                pending.add(a.getLocalPath());
        }

        return pending;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles three results: the SELECTED_PHOTOS list, the SELECTED_DOCS list and the edited
        // images from the DoodleActivity started in openDoodle. Other request codes are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 233: {
                if (resultCode == RESULT_OK && data != null &&
                        null != data.getStringArrayListExtra("SELECTED_PHOTOS") &&
                        data.getStringArrayListExtra("SELECTED_PHOTOS").size() > 0) {
                    // Only URIs whose MIME type is an image are kept, and the set drops
                    // duplicates.
                    ArrayList<Uri> photoPaths = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
                    HashSet<Uri> selectedPaths = new HashSet<>();
                    for (Uri path : photoPaths) {
                        String filePath = FileUtils.getPath(this, path.toString());
                        String mimeType = presenter.getMimeType(filePath);
                        if (FileUtils.isImage(mimeType)) {
                            selectedPaths.add(path);
                        }
                    }

                    trackEvent("Assignment attachment file selection Click", batchId, homeworkId, "Image", selectedPaths.size(), -1);

                    // Photos already attached with a local path and the same URI are dropped, so
                    // only new ones go to the doodle editor; 3 chosen with one already attached
                    // sends 2. They are added later, from the doodle result.
                    for (Attachment attachment : imageAttachments) {
                        if (BatchUtils.isNotEmpty(attachment.getLocalPath())) {
                            if(selectedPaths.contains(attachment.getPathUri()))
                                selectedPaths.remove(attachment.getPathUri());
                        }
                    }

                    ArrayList<SelectedFile> selectedFiles = new ArrayList<>();
                    for (Uri path : selectedPaths) {
                        File file = new File(FileUtils.getPath(this, path.toString()));
                        selectedFiles.add(new SelectedFile(file.getAbsolutePath(), path));
                    }
                    openDoodle(selectedFiles);
                }
            }
            break;
            case 234: {
                if (resultCode == RESULT_OK && data != null &&
                        null != data.getStringArrayListExtra("SELECTED_DOCS") &&
                        data.getStringArrayListExtra("SELECTED_DOCS").size() > 0) {
                    ArrayList<Uri> photoPaths = data.getParcelableArrayListExtra("SELECTED_DOCS");
                    HashSet<Uri> selectedPaths = new HashSet<>();

                    // Only document MIME types are kept; a null list leaves the set empty.
                    if (photoPaths != null) {
                        for (Uri path : photoPaths) {
                            String filePath = FileUtils.getPath(this, path.toString());
                            String mimeType = presenter.getMimeType(filePath);
                            if (FileUtils.isDocument(mimeType)) {
                                selectedPaths.add(path);
                            }
                        }
                    }
                    trackEvent("Assignment attachment file selection Click", batchId, homeworkId, "Document", selectedPaths.size(), -1);

                    // Because the picker was opened with the current documents preselected, its
                    // result is the new full set. Attached local documents missing from it are
                    // removed, those present are kept, and the rest are added. For example, with A
                    // and B attached and B and C returned, A is removed, B stays and C is added.
                    // Documents without a local path are left alone.
                    ArrayList<Attachment> deletedAttachments = new ArrayList<>();
                    for (Attachment attachment : documentAttachments) {
                        if (!TextUtils.isEmpty(attachment.getLocalPath())) {
                            if (selectedPaths.contains(attachment.getPathUri())) {
                                selectedPaths.remove(attachment.getPathUri());
                            } else {
                                deletedAttachments.add(attachment);
                            }
                        }
                    }

                    documentAttachments.removeAll(deletedAttachments);

                    for(Uri path: selectedPaths) {
                        documentAttachments.add(FileUtils.createAttachment(path.toString(), this));
                    }

                    refreshAnswersView();
                }
            }
            break;
            case 12345: {
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<SelectedFile> aFiles = data
                            .getParcelableArrayListExtra("EDITED_IMAGE_PATHS");
                    boolean isMoreImages = data.getBooleanExtra(
                            "IS_MORE_IMAGES_REQUEST", false);

                    // The editor can ask for more images instead of finishing; the picker is then
                    // reopened rather than anything being added.
                    if (isMoreImages) {
                        if (hasPermission(Manifest.permission.CAMERA) && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // The original URIs of the files being edited are preselected, so the
                            // picker shows them as chosen.
                            ArrayList<Uri> docUris = new ArrayList<>();
                            for (SelectedFile file : aFiles) {
                                if (file.getOriginalUri() != null) {
                                    docUris.add(file.getOriginalUri());
                                }
                            }

                            // Remaining slots: a limit of 20 with 2 voice notes, 5 images and 1
                            // document leaves 12. A negative result is raised to 0.
                            int count = maxAttachments - (audioAttachments.size() + imageAttachments.size() + documentAttachments.size());

                            if (count < 0)
                                count = 0;

                            FilePickerBuilder.getInstance()
                                    .setMaxCount(count)
                                    .setActivityTheme(R.style.FilePickerTheme)
                                    .enableCameraSupport(true)
                                    .setSelectedFiles(docUris)
                                    .sortDocumentsBy(SortingTypes.NONE)
                                    .pickPhoto(this);


                        } else {
                            askPermission(new PermissionResult.CameraPermissionResult(1014, presenter.getPermissionRequests(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)));
                        }
                    } else {
                        // Otherwise each edited file becomes a new image attachment built from its
                        // edited URI.
                        for (SelectedFile file : aFiles) {
                            if (imageAttachments != null) {
                                imageAttachments.add(FileUtils.createAttachment(file.getUri().toString(), this));
                            }
                        }
                    }

                    // The list is redrawn in both branches.
                    refreshAnswersView();
                }
            }
        }
    }

    /**
     * Chooses the typed list by the MIME type of the attachment's local path and replaces the
     * first entry with the same local path. Other MIME types, or no match, leave the lists
     * unchanged.
     */
    public void replaceInList(Attachment a) {
        String mimeType = presenter.getMimeType(a.getLocalPath());
        if (FileUtils.isImage(mimeType)) {
            for (int i = 0; i < imageAttachments.size(); i++) {
                if (imageAttachments.get(i).getLocalPath().equals(a.getLocalPath())) {
                    imageAttachments.set(i, a);
                    break;
                }
            }
        } else if (FileUtils.isDocument(mimeType)) {
            for (int i = 0; i < documentAttachments.size(); i++) {
                if (documentAttachments.get(i).getLocalPath().equals(a.getLocalPath())) {
                    documentAttachments.set(i, a);
                    break;
                }
            }
        } else if (FileUtils.isAudio(mimeType)) {
            for (int i = 0; i < audioAttachments.size(); i++) {
                if (audioAttachments.get(i).getLocalPath().equals(a.getLocalPath())) {
                    audioAttachments.set(i, a);
                    break;
                }
            }
        }
    }

    /**
     * Combines the new answers in image, audio, document order, which differs from the display
     * order in refreshAnswersView. Already-submitted answers in existingAnswers are not included.
     */
    public ArrayList<Attachment> collectAnswers() {
        ArrayList<Attachment> list = new ArrayList<>();
        list.addAll(imageAttachments);
        list.addAll(audioAttachments);
        list.addAll(documentAttachments);
        return list;
    }

    /**
     * Collects the paths still to upload in image, audio, document order; the upload dialog
     * receives exactly these paths.
     */
    public ArrayList<String> collectLocalPaths() {
        ArrayList<String> list = new ArrayList<>();

        ArrayList<String> untaggedImages = collectPendingPaths(imageAttachments);
        ArrayList<String> audioPaths = collectPendingPaths(audioAttachments);
        ArrayList<String> documentPaths = collectPendingPaths(documentAttachments);

        list.addAll(untaggedImages);
        list.addAll(audioPaths);
        list.addAll(documentPaths);

        return list;
    }

    /**
     * Swaps the returned attachment into the answers adapter row with the same local path, then
     * into the typed list, so the display and later submissions both use the attachment returned
     * by the upload.
     */
    public void replaceUploadedAttachment(Attachment attachment) {
        ArrayList<Attachment> attachments = answersAdapter.getAttachments();
        for (int i = 0; i < attachments.size(); i++) {
            if (attachment.getLocalPath().equals(attachments.get(i).getLocalPath())) {
                answersAdapter.updateAttachment(i, attachment);
                break;
            }
        }

        replaceInList(attachment);
    }

    /**
     * The request code set here is the one onActivityResult handles for edited images.
     */
    public void openDoodle(ArrayList<SelectedFile> answerAttachmentsNotUploaded) {
        // Launching DoodleActivity for editing images
        Intent editIntent = new Intent(this, DoodleActivity.class);
        editIntent.putParcelableArrayListExtra("FILE_PATHS_LIST",
                answerAttachmentsNotUploaded);
        startActivityForResult(editIntent, 12345);
    }




    //Action Listener for Removing Attachments
    @Override
    public void onAttachmentRemoved(Attachment attachment) {

        // An id other than -1 marks an already-submitted answer, which is moved to removedAnswers.
        // Local ones are removed from whichever list holds them, with the audio list as the
        // fallback.
        if (attachment.getId() != -1) {
            removedAnswers.add(attachment);
            existingAnswers.remove(attachment);
        } else {
            if (documentAttachments.contains(attachment)) {
                documentAttachments.remove(attachment);
            } else if (imageAttachments.contains(attachment)) {
                imageAttachments.remove(attachment);
            } else {
                audioAttachments.remove(attachment);
            }
        }

        // The heading shows the adapter count minus one, never below 0: a count of 4 shows 3, and
        // a count of 1 or 0 shows 0.
        if (answersAdapter.getItemCount() > 1) {
            tv_answers_heading.setText(getString(R.string.label_Your_Answer, answersAdapter.getItemCount() - 1));
        } else {
            tv_answers_heading.setText(getString(R.string.label_Your_Answer, 0));
        }
    }

    // Upload for pending files
    public final synchronized void uploadPendingAttachments() {
        // Retry path used by the upload-failure dialog. Unlike uploadAndSubmit it has no size
        // check, and its failure dialog always uses the counted message. With nothing pending it
        // submits straight away.
        ArrayList<String> answerAttachmentsNotUploaded = collectLocalPaths();

        if (answerAttachmentsNotUploaded.size() > 0) {
            AttachmentUploadDialog.AttachmentUploadListener uploadListener = new AttachmentUploadDialog.AttachmentUploadListener() {
                @Override
                public void onUploadCancelled() {
                    showToast(R.string.attachment_upload_cancelled);
                    unlockSubmitButton();
                }

                @Override
                public void onUploadComplete(ArrayList<Attachment> attachments) {
                    int count = countFailedUploads(attachments);

                    if (count > 0) {
                        showUploadFailedDialog(count, false);
                        unlockSubmitButton();
                    } else {
                        submitAnswers();
                    }
                }
            };

            AttachmentUploadDialog dialog =
                    new AttachmentUploadDialog(this, answerAttachmentsNotUploaded,
                            fileUploader, uploadListener, false);
            dialog.show();
        } else
            submitAnswers();
    }

    /**
     * Picks the presenter call by isResubmit. A resubmit also sends removedAnswers alongside the
     * new answers.
     */
    public final void submitAnswers() {
        ArrayList<Attachment> allAnswers = collectAnswers();

        if (isResubmit) {
            trackEvent("Resubmit assignment", batchId, homeworkId, null, -1, -1);

            presenter.resubmitAssignment(homeworkId, allAnswers, removedAnswers);
        } else {
            trackEvent("Assignment submit answer click", batchId, homeworkId, null, -1, -1);

            presenter.submitAssignment(homeworkId, allAnswers);
        }
    }

    /**
     * Main path after disableSubmit. Pending files must pass the size check, then the upload
     * dialog runs. If every upload succeeds the answers are submitted; any failure shows the
     * failure dialog and unlocks the button, and so does a cancel. With nothing pending it submits
     * directly.
     */
    public final synchronized void uploadAndSubmit() {
        ArrayList<String> answerAttachmentsNotUploaded = collectLocalPaths();

        if (answerAttachmentsNotUploaded.size() > 0) {
            if (validateFileSizes(answerAttachmentsNotUploaded)) {
                // The pending count is captured so the failure dialog can tell when everything
                // failed: 3 pending with 3 failed shows the all-failed message, while 1 failed
                // shows the count followed by the counted message.
                int totalCount = answerAttachmentsNotUploaded.size();

                AttachmentUploadDialog.AttachmentUploadListener uploadListener = new AttachmentUploadDialog.AttachmentUploadListener() {
                    @Override
                    public void onUploadCancelled() {
                        unlockSubmitButton();
                        showToast(R.string.attachment_upload_cancelled);
                    }

                    @Override
                    public void onUploadComplete(ArrayList<Attachment> attachments) {
                        int count = countFailedUploads(attachments);
                        if (count > 0) {
                            showUploadFailedDialog(count, (count == totalCount));
                            unlockSubmitButton();
                        } else {
                            submitAnswers();
                        }
                    }
                };

                AttachmentUploadDialog dialog =
                        new AttachmentUploadDialog(this, answerAttachmentsNotUploaded,
                                fileUploader, uploadListener, false);
                dialog.show();
            } else {
                showToast(R.string.file_should_be_1kb_40mb);
                unlockSubmitButton();
            }
        } else
            submitAnswers();
    }

    /**
     * Paths whose file does not exist are skipped. The first file that fails
     * LogUtils.isFileSizeValid makes the whole check false.
     */
    public final Boolean validateFileSizes(ArrayList<String> answerAttachmentsNotUploaded) {
        for (String path : answerAttachmentsNotUploaded) {
            File file = new File(path);
            if (file.exists()) {
                if (!LogUtils.isFileSizeValid(file)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Besides counting failures, it swaps every returned attachment, successful or not, into the
     * adapter and the lists, so calling it changes state.
     */
    public final int countFailedUploads(ArrayList<Attachment> attachments) {
        int count = 0;

        for (Attachment attachment : attachments) {
            if (attachment.getIsUploaded() == Attachment.UPLOAD_FAILED)
                count++;
            replaceUploadedAttachment(attachment);
        }
        return count;
    }

    /**
     * The message is either the all-failed text or the count placed before the counted text. Retry
     * disables submit before uploading again, so repeated taps stay blocked; dismissing does
     * nothing here.
     */
    public final void showUploadFailedDialog(int len, boolean isAllUploadFailed) {
        String message = isAllUploadFailed
                ? getString(R.string.selected_files_failed_to_upload)
                : len + getString(R.string.x_files_failed_to_upload);

        Dialog dialog = new ConfirmationDialog(this, 3,
                in.juspay.hypersdk.R.drawable.ic_error,
                getString(R.string.failed_to_upload),
                message,
                getString(R.string.try_again_caps),
                new ConfirmationDialog.ConfirmationDialogListener() {
                    @Override
                    public void onCancel(int i) {

                    }

                    @Override
                    public void onConfirm(int i) {
                        disableSubmit();
                        uploadPendingAttachments();
                    }
                },
                true,
                getString(in.juspay.hypersdk.R.string.dismiss),
                true);
        dialog.show();
    }

    /**
     * Rebuilds the answer rows in the order existing, documents, images, audio. The heading shows
     * the total row count. The limit is recomputed from existing answers only, so 7 existing
     * answers give 13.
     */
    public final void refreshAnswersView() {
        answersAdapter.clear();

        answersAdapter.addAttachments(existingAnswers);
        answersAdapter.addAttachments(documentAttachments);
        answersAdapter.addAttachments(imageAttachments);
        answersAdapter.addAttachments(audioAttachments);

        tv_answers_heading.setText(getString(R.string.label_Your_Answer, answersAdapter.getItemCount()));
        int maxAttachmentAllowed = 20 - existingAnswers.size();
        maxAttachments = (maxAttachmentAllowed >= 0) ? maxAttachmentAllowed : 0;
    }
    /**
     * A size of -1 and a null type are left out of the properties. Any exception is logged and
     * swallowed, so tracking never interrupts the caller.
     */
    public final void trackEvent(String ACTION, int batchId, int assignmentId, String attachmentType, int attachmentSize, int failedAttachmentSize) {
        try {

            HashMap<String, Object> props = new HashMap<>();
            props.put("ACTION", ACTION);
            props.put("batchId", batchId);
            props.put("assignmentId", assignmentId);

            if (attachmentType != null) {
                props.put("attachmentType", attachmentType);
            }

            if (failedAttachmentSize != -1) {
                props.put("failedAttachmentSize", failedAttachmentSize);
            }

            if (attachmentSize != -1) {
                props.put("attachmentSize", attachmentSize);
            }

            AnalyticsTracker.INSTANCE.trackEvent(props, this);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    // Set result for Parent and destroy Activity
    public final void setResultAndFinish() {
        // The caller receives RESULT_OK when the submitted dialog is confirmed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public ActivityComponent getActivityComponent() {
        return null;
    }

    private void openTutorChat(AssignmentStudentDetail assignmentDetail, View v) {

        // The participant is built from the tutor fields of the detail, with the conversation id
        // stored as a string.
        DbParticipant participant = new DbParticipant();
        participant.setUserId(assignmentDetail.getTutorUserId());
        participant.setName(assignmentDetail.getTutorName());
        participant.setImageUrl(assignmentDetail.getTutorImageUrl());
        participant.setConversationId(String.valueOf(assignmentDetail.getConversationId()));

        openChat(assignmentDetail.getConversationId(), participant);
    }

    public final void openChat(String conversationId, DbParticipant participant) {
        // The chat screen receives the participant parcel, source type 1 and batchId as the source
        // id.
        Intent intent = new Intent(this, ChatWindowActivity.class);
        intent.putExtra("Participant_Parcel", participant);
        intent.putExtra("CONVERSATION_SOURCE", 1);
        intent.putExtra("CONVERSATION_SOURCE_ID", batchId);
        startActivity(intent);
    }
}
