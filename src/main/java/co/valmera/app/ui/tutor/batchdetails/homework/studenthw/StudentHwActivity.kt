/*
 * Shows one student's submission for a homework and lets the tutor set its status, write remarks,
 * attach photos, documents and voice recordings, and save the result. onCreate reads three ids
 * from the intent, injects the presenter and builds the sheets and lists; the presenter then calls
 * showStudentDetail, which fills the screen and splits existing remark attachments into three
 * lists. Those three lists are shared by reference with their adapters, and together with
 * attachmentCount, saveEnabled and attachmentsChanged they hold the editing state. Saving goes
 * from onSaveStatusClick, through an optional reject confirmation, to saveStatus, which uploads
 * files without a url first, then sends buildSaveBody through the presenter; onSaveSuccess shows a
 * dialog that finishes with RESULT_OK.
 */
package co.valmera.app.ui.tutor.batchdetails.homework.studenthw

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.Log
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import androidx.core.view.ViewCompat

import co.valmera.app.data.AppDataManager
import co.valmera.app.data.analytics.AnalyticsTracker
import co.valmera.app.data.model.homework.AssignmentStudentDetail
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.ui.base.ActivityComponent
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.utils.BatchUtils
import co.valmera.app.ui.common.utils.dialogs.ConfirmationDialog
import app.common.core.ui.common.attachments.AttachmentUploadDialog
import co.valmera.app.ui.tutor.batchdetails.homework.HomeworkAttachmentAdapter
import co.valmera.app.ui.tutor.batchdetails.homework.detail.AttachmentsAdapter
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.AudioFileHelper
import co.valmera.app.utils.DateUtils2
import co.valmera.app.utils.FileUtils
import co.valmera.app.utils.ImageLoader
import co.valmera.app.utils.LogUtils
import co.valmera.app.utils.PermissionResult
import co.valmera.gravity.R

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.xprep.library.doodling.DoodleActivity
import com.xprep.library.doodling.models.SelectedFile

import droidninja.filepicker.models.sort.SortingTypes

import droidninja.filepicker.FilePickerBuilder

import kotlinx.android.synthetic.main.activity_student_hw.*

import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Locale

import javax.inject.Inject

/**
 * Acts as the presenter's ActivityView, so fetch and save results arrive through showStudentDetail
 * and onSaveSuccess, and as the answers adapter's AttachmentActionListener.
 */
@Suppress("LocalVariableName")
class StudentHwActivity : BaseActivity(), ActivityView, AttachmentsAdapter.AttachmentActionListener {

    /**
     * Each attachment adapter is built in setupAttachmentLists over the matching list instance
     * below, so any add or remove on a list needs a notify on its adapter to show up.
     */
    var photosAdapter: HomeworkAttachmentAdapter? = null
    var docsAdapter: HomeworkAttachmentAdapter? = null
    var audioAdapter: HomeworkAttachmentAdapter? = null
    /**
     * Built once in setupAttachSheet and reused; it offers voice memo, document and image sources.
     */
    var attachSheet: BottomSheetDialog? = null
    /**
     * The flag onSaveStatusClick checks before saving; the button view itself stays enabled in
     * every state, so this flag, not the view, decides whether a tap saves.
     */
    var saveEnabled = false
    /**
     * Set to true only by enableSaveButton and never reset here; once set, updateSaveButton can no
     * longer return the screen to its unchanged, grey state.
     */
    private var attachmentsChanged = false
    var statusSheet: BottomSheetDialog? = null
    /**
     * Wall-clock start of the current recording; stopRecording discards recordings that lasted
     * 1000 ms or less.
     */
    var recordingStartTime: Long = 0
    /**
     * Exists only between a successful startRecording and the matching stopRecording, or is
     * released and cleared when prepare or start fails.
     */
    var mediaRecorder: MediaRecorder? = null
    /**
     * Becomes true only after the recorder has started, and onRecordTouch stops recording only
     * while it is true.
     */
    var recording = false
    var recordingAnimation: LottieAnimationView? = null
    /**
     * Created when recording starts and cleared if stop throws or the recording is too short;
     * whatever survives is added to audioAttachments.
     */
    var recordedAttachment: Attachment? = null
    /**
     * Counts attachments for the picker's maximum: recomputed from the adapters in
     * showStudentDetail, raised by each kept recording and lowered by removals; picked documents
     * and photos do not change it.
     */
    var attachmentCount = 0
    /**
     * Filled by getComponent().inject in initPresenter; onDestroy checks isInitialized because
     * onCreate can finish before injection.
     */
    @Inject
    lateinit var presenter: Presenter<ActivityView>

    @Inject
    lateinit var dataManager: AppDataManager
    var answersAdapter: AttachmentsAdapter? = null
    /**
     * Both ids come from the intent in onCreate, falling back to 0, and are sent with every fetch,
     * remind and save call.
     */
    var studentHwId = 0
    var hwId = 0
    /**
     * Limit on the combined size of the three attachment lists, checked before the sheet, the
     * pickers and voice notes open.
     */
    var maxAttachments = 20
    /**
     * Server status in lower case; updateSaveButton compares the chosen status with it to decide
     * whether anything changed.
     */
    var currentStatus = ""
    /**
     * tutorRemarks keeps the remarks loaded from the server and remarks follows the edit box text,
     * so updateSaveButton can spot an edit.
     */
    var tutorRemarks = ""
    /**
     * Starts equal to currentStatus in showStudentDetail and is changed by the three status chips;
     * its value is sent as "status" in the save body.
     */
    var selectedStatus = ""
    var remarks = ""
    /**
     * Photo, document and audio attachments are kept in separate lists; the save body and upload
     * order take photos, then audio, then documents.
     */
    var photoAttachments: ArrayList<Attachment> = ArrayList()
    var docAttachments: ArrayList<Attachment> = ArrayList()
    var audioAttachments: ArrayList<Attachment> = ArrayList()
    /**
     * Stays -1 until onCreate reads it; it is passed to the presenter, the answers adapter and
     * analytics events.
     */
    var batchId = -1

    /**
     * Each of the three status handlers marks its own chip with a white label and filled
     * background, resets the other two to an outlined look, then lets updateSaveButton decide
     * whether saving is now allowed.
     */
    private fun onSubmittedClick(view: View) {
        selectedStatus = "submitted"
        ImageLoader.setTextColor(tv_submitted, "#FFFFFF", "#FFFFFF")
        ImageLoader.setTextColor(tv_approved, "#000000", "#000000")
        ImageLoader.setTextColor(tv_rejected, "#000000", "#000000")
        tv_submitted.setBackgroundResource(R.drawable.shape_rectangle_filled_blue_r6)
        tv_approved.setBackgroundResource(R.drawable.shape_rectangle_filled_white_outline_gray_r6)
        tv_rejected.setBackgroundResource(R.drawable.shape_rectangle_filled_white_outline_gray_r6)
        updateSaveButton()
    }

    private fun onApprovedClick(view: View) {
        selectedStatus = "approved"
        ImageLoader.setTextColor(tv_approved, "#FFFFFF", "#FFFFFF")
        ImageLoader.setTextColor(tv_submitted, "#000000", "#000000")
        ImageLoader.setTextColor(tv_rejected, "#000000", "#000000")
        tv_approved.setBackgroundResource(R.drawable.shape_rectangle_filled_green_r6)
        tv_submitted.setBackgroundResource(R.drawable.shape_rectangle_filled_white_outline_gray_r6)
        tv_rejected.setBackgroundResource(R.drawable.shape_rectangle_filled_white_outline_gray_r6)
        updateSaveButton()
    }

    private fun onRejectedClick(view: View) {
        selectedStatus = "rejected"
        ImageLoader.setTextColor(tv_rejected, "#FFFFFF", "#FFFFFF")
        ImageLoader.setTextColor(tv_approved, "#000000", "#000000")
        ImageLoader.setTextColor(tv_submitted, "#000000", "#000000")
        tv_rejected.setBackgroundResource(R.drawable.shape_rectangle_filled_red_r6)
        tv_approved.setBackgroundResource(R.drawable.shape_rectangle_filled_white_outline_gray_r6)
        tv_submitted.setBackgroundResource(R.drawable.shape_rectangle_filled_white_outline_gray_r6)
        updateSaveButton()
    }

    /**
     * The label toggles the notify checkbox only while it is enabled; updateSaveButton disables it
     * and forces it checked when nothing has changed.
     */
    private fun onNotifyClick(view: View) {
        if (cb_notify.isEnabled) {
            cb_notify.isChecked = !cb_notify.isChecked
        }
    }

    /**
     * Ignored while saveEnabled is false; a rejection first goes through showRejectDialog, whose
     * confirm button calls saveStatus.
     */
    private fun onSaveStatusClick(view: View) {
        if (saveEnabled) {
            if (selectedStatus.equals("rejected", ignoreCase = true))
                showRejectDialog()
            else
                saveStatus()
        }
    }

    /**
     * The limit counts all three lists: with 12 photos, 5 documents and 3 recordings the total is
     * 20, which meets maxAttachments, so a toast shows instead of the sheet.
     */
    private fun onAttachClick(view: View) {
        clearRemarksFocus()
        if (photoAttachments.size + docAttachments.size + audioAttachments.size >= maxAttachments)
            showToast(R.string.cant_add_more_than_20_file)
        else
            attachSheet?.show()
    }

    /**
     * Logs the analytics event before asking the presenter to send the reminder.
     */
    private fun onRemindSubmitClick(view: View) {
        trackEvent("Assignment remind to submit", batchId, hwId, studentHwId)
        presenter.remindToSubmit(hwId, studentHwId)
    }

    private fun onInfoClick(view: View) {
        statusSheet?.show()
    }

    /**
     * The answers adapter decides how many answers it shows; these two handlers only swap which
     * toggle label is visible.
     */
    private fun onViewMoreClick(view: View) {
        tv_answers_view_more.visibility = View.GONE
        tv_answers_view_less.visibility = View.VISIBLE
        answersAdapter?.setShowAll(true)
    }

    private fun onViewLessClick(view: View) {
        tv_answers_view_more.visibility = View.VISIBLE
        tv_answers_view_less.visibility = View.GONE
        answersAdapter?.setShowAll(false)
    }

    /**
     * Each sheet option dismisses the sheet before starting its permission and picker flow, so the
     * sheet is not left open behind the picker.
     */
    private fun onVoiceMemoClick(view: View) {
        attachSheet?.dismiss()
        requestVoiceNote()
    }

    private fun onDocClick(view: View) {
        attachSheet?.dismiss()
        requestDocuments()
    }

    private fun onImageClick(view: View) {
        attachSheet?.dismiss()
        requestImages()
    }

    private fun onCloseSheetClick(view: View) {
        attachSheet?.dismiss()
    }

    private fun onCancelSheetClick(view: View) {
        attachSheet?.dismiss()
    }

    private fun onStatusSheetCancel(view: View) {
        statusSheet?.dismiss()
    }

    private fun onStatusSheetClose(view: View) {
        statusSheet?.dismiss()
    }

    /**
     * Only entries with an id other than -1 lower attachmentCount; locally picked photos are added
     * without raising it, so the count stays consistent.
     */
    private fun removePhotoAttachment(attachment: Attachment?) {
        if (attachment != null && attachment.id != -1) {
            attachmentCount--
        }
        enableSaveButton()
        photoAttachments.remove(attachment)
        photosAdapter?.notifyDataSetChanged()
    }

    /**
     * Same id rule as photos: documents added from the picker never raised attachmentCount, so
     * only entries with an id lower it.
     */
    private fun removeDocAttachment(attachment: Attachment?) {
        if (attachment != null && attachment.id != -1) {
            attachmentCount--
        }
        enableSaveButton()
        docAttachments.remove(attachment)
        docsAdapter?.notifyDataSetChanged()
    }

    /**
     * Lowers attachmentCount on every removal; recordings raise it when added in stopRecording,
     * and server audio is counted in showStudentDetail.
     */
    private fun removeAudioAttachment(attachment: Attachment?) {
        attachmentCount--
        enableSaveButton()
        audioAttachments.remove(attachment)
        audioAdapter?.notifyDataSetChanged()
    }

    /**
     * An attachment counts as pending when its url is empty after trimming, and its localPath is
     * collected: for a new recording with url "" and a cache path, that path is returned.
     */
    private fun getPendingLocalPaths(list: ArrayList<Attachment>): ArrayList<String> {
        val paths = ArrayList<String>()
        for (attachment in list) {
            if (TextUtils.isEmpty(attachment.url.trim())) {
                paths.add(attachment.localPath)
            }
        }
        return paths
    }

    /**
     * Does nothing when the cache file cannot be created. The output format is set before the
     * encoder and output file, as MediaRecorder requires, giving mono AAC in MPEG-4 at 16000 bps
     * and 48000 Hz, capped at TOTAL_RECORDING_DURATION milliseconds.
     */
    private fun startRecording() {
        val cacheFile = AudioFileHelper.INSTANCE.createAudioFile(this)
        cacheFile?.apply {
            mediaRecorder = MediaRecorder()
            mediaRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder?.setOutputFile(cacheFile.path)
            mediaRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder?.setAudioChannels(1)
            mediaRecorder?.setMaxDuration(TOTAL_RECORDING_DURATION)
            mediaRecorder?.setAudioEncodingBitRate(16000)
            mediaRecorder?.setAudioSamplingRate(48000)

            // prepare must succeed before start; if either throws, the catch below runs and none
            // of the recording state is set.
            try {
                mediaRecorder?.prepare()
                mediaRecorder?.start()
                // Timestamp and flag are set only after start succeeds, so a failed start never
                // leads to a stop.
                recordingStartTime = System.currentTimeMillis()
                recording = true
                // The new attachment has only a local path, so getPendingLocalPaths treats it as
                // pending and it gets uploaded on save.
                recordedAttachment = Attachment().apply { setLocalPath(cacheFile.path) }
                recordingAnimation?.playAnimation()
                val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                // VibrationEffect exists from API 26; older devices use the deprecated millisecond
                // overload with the same 100 ms.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(
                        VibrationEffect.createOneShot(
                            100,
                            VibrationEffect.DEFAULT_AMPLITUDE
                        )
                    )
                } else {
                    val millSec: Long = 100
                    vibrator.vibrate(millSec)
                }
                showToast(R.string.recording_started)
            } catch (e: Exception) {
                // The recorder is released and cleared so no half-prepared instance is kept;
                // recording stays false, so the finger lift does not try to stop it.
                mediaRecorder?.release()
                mediaRecorder = null
                showToast(R.string.recording_failed)
                Log.e("AUDIO", "prepare() failed ${e.message}")
            }
        }
    }

    /**
     * Builds the body for updateStudentHomework, for example
     * {"sendSMS":true,"remarks":"Good","status":"approved","remarkAttachments":[{"id":5,"attachment":"<url>","filename":"a.pdf"}]}.
     * Entries without an id (-1) leave out "id", and all entries are listed in getAllAttachments
     * order.
     */
    private fun buildSaveBody(): JsonObject {
        val attachments: ArrayList<Attachment> = getAllAttachments()
        val jsonObject = JsonObject()
        jsonObject.addProperty("sendSMS", cb_notify.isChecked)
        jsonObject.addProperty("remarks", et_remarks.text.toString())
        jsonObject.addProperty("status", selectedStatus)
        val jsonArray = JsonArray()
        for (attachment in attachments) {
            val obj = JsonObject()
            if (attachment.id != -1) {
                obj.addProperty("id", attachment.id)
            }
            obj.addProperty("attachment", attachment.url)
            obj.addProperty("filename", attachment.name)
            jsonArray.add(obj)
        }
        jsonObject.add("remarkAttachments", jsonArray)
        return jsonObject
    }

    /**
     * Called only while recording is true. If stop throws, the recording is discarded, and the
     * finally block releases the recorder in every case, so a later startRecording begins with a
     * fresh one.
     */
    private fun stopRecording() {
        recording = false
        recordingAnimation?.cancelAnimation()
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        val millSec: Long = 100
        vibrator.vibrate(millSec)
        try {
            mediaRecorder?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
            recordedAttachment = null
        } finally {
            mediaRecorder?.release()
            mediaRecorder = null
        }
        // Recordings of 1000 ms or less are dropped: started at 10000 and stopped at 10900 gives
        // 900, so a toast shows and nothing is added.
        if (System.currentTimeMillis() - recordingStartTime <= 1000L) {
            showToast(R.string.recording_too_short)
            recordedAttachment = null
        }
        // A kept recording joins audioAttachments, raises attachmentCount and marks the
        // attachments as changed.
        recordedAttachment?.apply {
            audioAttachments.add(this)
            enableSaveButton()
            attachmentCount++
            audioAdapter?.notifyDataSetChanged()
            Toast.makeText(this@StudentHwActivity, R.string.recording_completed, Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Finds which list the upload result belongs to from the file type of its local path, then
     * hands it to that adapter's updateItem at the index of the first entry with the same
     * localPath. If the type fits none of the three kinds, or no path matches, nothing is updated.
     */
    private fun updateAttachmentInList(attachment: Attachment) {
        val localPath = attachment.localPath
        val fileType: String = presenter.getFileType(localPath)
        when {
            FileUtils.isImage(fileType) -> {
                for (i in 0 until photoAttachments.size) {
                    if (photoAttachments[i].localPath == attachment.localPath) {
                        photosAdapter!!.updateItem(i, attachment)
                        return
                    }
                }
            }
            FileUtils.isDocument(fileType) -> {
                for (i in 0 until docAttachments.size) {
                    if (docAttachments[i].localPath == attachment.localPath) {
                        docsAdapter!!.updateItem(i, attachment)
                        return
                    }
                }
            }
            FileUtils.isAudio(fileType) -> {
                for (i in 0 until audioAttachments.size) {
                    if (audioAttachments[i].localPath == attachment.localPath) {
                        audioAdapter!!.updateItem(i, attachment)
                        return
                    }
                }
            }
        }
    }

    /**
     * Removal callbacks from the answers adapter take no action on this screen.
     */
    override fun onAttachmentRemoved(attachment: Attachment) { }

    /**
     * Each permission kind resumes the flow that asked for it: camera leads to the photo picker,
     * storage to the document picker and record to the recording dialog; a denial shows a message,
     * and super still runs.
     */
    override fun onPermissionResult(result: PermissionResult) {
        if (result is PermissionResult.CameraPermissionResult) {
            if (result.isGranted()) {
                pickImages()
            } else {
                showMessage(getString(R.string.camera_storage_permission_required))
            }
        } else if (result is PermissionResult.StoragePermissionResult) {
            if (result.isGranted()) {
                pickDocuments()
            } else {
                showMessage(getString(R.string.storage_permission_required))
            }
        } else if (result is PermissionResult.RecordPermissionResult) {
            if (result.isGranted())
                showAudioRecordDialog()
            else
                showMessage(getString(R.string.microphone_storage_permission_required))
        }
        super.onPermissionResult(result)
    }

    /**
     * Checks the combined attachment limit first, then needs both RECORD_AUDIO and
     * WRITE_EXTERNAL_STORAGE; otherwise it asks for both, and onPermissionResult opens the dialog
     * once they are granted.
     */
    private fun requestVoiceNote() {
        AppConstants.logEvent("Voice Note Assignment")
        if (photoAttachments.size + docAttachments.size + audioAttachments.size >= maxAttachments)
            showToast(R.string.cant_add_more_than_20_file)
        else {
            if (hasPermission(Manifest.permission.RECORD_AUDIO) && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showAudioRecordDialog()
            } else {
                askPermission(
                    PermissionResult.RecordPermissionResult(
                        REQUEST_CODE__PICK_VOICE_NOTE,
                        presenter.getPermissions(
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    )
                )
            }
        }
    }

    /**
     * No limit check here; pickDocuments does that after the permission is in place.
     */
    private fun requestDocuments() {
        hideKeyboard()
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            pickDocuments()
        else
            askPermission(
                PermissionResult.StoragePermissionResult(
                    REQUEST_CODE__PICK_DOCUMENT,
                    presenter.getPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                )
            )
    }

    /**
     * Needs both storage and camera, since the photo picker has camera support turned on.
     */
    private fun requestImages() {
        hideKeyboard()
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && hasPermission(Manifest.permission.CAMERA))
            pickImages()
        else
            askPermission(
                PermissionResult.CameraPermissionResult(
                    REQUEST_CODE__PICK_IMAGE,
                    presenter.getPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                )
            )
    }

    /**
     * Sends the picked images to the drawing editor; the result comes back in onActivityResult
     * under REQUEST_CODE_DOODLING.
     */
    private fun openDoodleEditor(selectedImages: ArrayList<SelectedFile>) {
        val intent = Intent(this, DoodleActivity::class.java)
        intent.putParcelableArrayListExtra(
            "FILE_PATHS_LIST",
            selectedImages
        )
        startActivityForResult(intent, REQUEST_CODE_DOODLING)
    }

    /**
     * The picker maximum is maxAttachments minus attachmentCount, for example 20 - 7 = 13. Local
     * photo and document URIs are passed as already selected, so the returned selection replaces
     * the previous one.
     */
    private fun pickDocuments() {
        if (photoAttachments.size + docAttachments.size + audioAttachments.size >= maxAttachments)
            showToast(R.string.cant_add_more_than_20_file)
        else {
            val arrSelectedPdfs = ArrayList<Uri>()
            arrSelectedPdfs.addAll(FileUtils.getUris(photoAttachments))
            arrSelectedPdfs.addAll(FileUtils.getUris(docAttachments))
            FilePickerBuilder.getInstance()
                .setMaxCount(maxAttachments - attachmentCount)
                .setSelectedFiles(arrSelectedPdfs)
                .setActivityTheme(R.style.FilePickerTheme)
                .enableCameraSupport(true)
                .sortDocumentsBy(SortingTypes.NAME)
                .pickFile(this)
        }
    }

    /**
     * A rejection is logged to analytics only after the server accepts it; every successful save
     * then shows the saved dialog.
     */
    override fun onSaveSuccess() {
        if (selectedStatus.equals("rejected", ignoreCase = true))
            trackEvent("Student assignment rejected", batchId, hwId, studentHwId)
        showSavedDialog()
    }

    /**
     * Same limit and preselection as pickDocuments, but opens the photo picker; its result comes
     * back through the photo branch of onActivityResult.
     */
    private fun pickImages() {
        if (photoAttachments.size + docAttachments.size + audioAttachments.size >= maxAttachments) {
            showToast(R.string.cant_add_more_than_20_file)
        } else {
            val arrSelectedPdfs = ArrayList<Uri>()
            arrSelectedPdfs.addAll(FileUtils.getUris(photoAttachments))
            arrSelectedPdfs.addAll(FileUtils.getUris(docAttachments))
            FilePickerBuilder.getInstance()
                .setMaxCount(maxAttachments - attachmentCount)
                .setSelectedFiles(arrSelectedPdfs)
                .setActivityTheme(R.style.FilePickerTheme)
                .enableCameraSupport(true)
                .sortDocumentsBy(SortingTypes.NAME)
                .pickPhoto(this)
        }
    }

    /**
     * Files are uploaded before the status is saved. A size check over every pending file comes
     * first; after upload, failures show a retry dialog, and only a run with no failures saves.
     * Without pending files it saves at once.
     */
    private fun saveStatus() {
        val localFiles: ArrayList<String> = getAllPendingLocalPaths()
        if (localFiles.size > 0) {
            if (allFilesWithinLimit(localFiles)) {
                // Captured before the upload so it can be compared with the failures: 3 sent and 3
                // failed shows the all-files message, while 1 failed out of 3 shows the count.
                val selectedFilesCount = localFiles.size
                AttachmentUploadDialog(
                    this,
                    localFiles,
                    dataManager,
                    object : AttachmentUploadDialog.AttachmentUploadListener {
                        override fun onUploadCancelled() {
                            this@StudentHwActivity.showToast(R.string.attachment_upload_cancelled)
                        }
                        override fun onUploadComplete(attachmentsArray: ArrayList<Attachment>) {
                            val failedCount = countFailedUploads(attachmentsArray)
                            if (failedCount > 0) {
                                if (failedCount == selectedFilesCount) {
                                    showUploadFailedDialog(failedCount, true)
                                } else {
                                    showUploadFailedDialog(failedCount, false)
                                }
                            } else {
                                // buildSaveBody runs after countFailedUploads has written
                                // the uploaded entries back into the lists, so the body carries
                                // their urls.
                                presenter.updateStudentHomework(
                                    hwId,
                                    studentHwId,
                                    buildSaveBody()
                                )
                            }
                        }
                    }, false).show()
            } else {
                // One oversized file blocks the whole save: nothing is uploaded and the status is
                // not sent.
                showToast(R.string.file_should_be_1kb_40mb)
            }
        } else {
            presenter.updateStudentHomework(hwId, studentHwId, buildSaveBody())
        }
    }

    /**
     * Retry path started from the failure dialog. Pending paths are gathered again from the lists
     * at retry time, no size check runs, and any failure shows the count message, never the
     * all-files one.
     */
    private fun uploadAndSave() {
        val localFiles: ArrayList<String> = getAllPendingLocalPaths()
        if (localFiles.size > 0) {
            AttachmentUploadDialog(this,
                localFiles,
                dataManager,
                object : AttachmentUploadDialog.AttachmentUploadListener {
                    override fun onUploadCancelled() {
                        this@StudentHwActivity.showToast(R.string.attachment_upload_cancelled)
                    }
                    override fun onUploadComplete(attachmentsArray: ArrayList<Attachment>) {
                        val failedCount = countFailedUploads(attachmentsArray)
                        if (failedCount > 0) {
                            showUploadFailedDialog(failedCount, false)
                        } else {
                            presenter.updateStudentHomework(hwId, studentHwId, buildSaveBody())
                        }
                    }
                }, false).show()
        } else {
            presenter.updateStudentHomework(hwId, studentHwId, buildSaveBody())
        }
    }

    /**
     * Called before the attach sheet opens, so the keyboard does not sit over the sheet.
     */
    private fun clearRemarksFocus() {
        et_remarks.clearFocus()
        hideKeyboard()
    }

    /**
     * Each adapter wraps the activity's own list, and its remove callback goes to the matching
     * remove method, which updates the count, the list and the adapter.
     */
    private fun setupAttachmentLists() {
        rv_attachments_photos.setHasFixedSize(true)
        rv_attachments_photos.layoutManager = LinearLayoutManager(this)
        photosAdapter = HomeworkAttachmentAdapter(this, photoAttachments, presenter, false, true)
        rv_attachments_photos.adapter = photosAdapter
        photosAdapter?.setOnRemoveListener { attachment ->
            this.removePhotoAttachment(attachment)
        }

        rv_attachments_docs.setHasFixedSize(true)
        rv_attachments_docs.layoutManager = LinearLayoutManager(this)
        docsAdapter = HomeworkAttachmentAdapter(this, docAttachments, presenter, false, true)
        rv_attachments_docs.adapter = docsAdapter
        docsAdapter?.setOnRemoveListener { this.removeDocAttachment(it) }

        rv_attachments_audio.setHasFixedSize(true)
        rv_attachments_audio.layoutManager = LinearLayoutManager(this)
        audioAdapter = HomeworkAttachmentAdapter(this, audioAttachments, presenter, false, true)
        rv_attachments_audio.adapter = audioAdapter
        audioAdapter?.setOnRemoveListener { this.removeAudioAttachment(it) }
    }

    /**
     * Copies the lists in the order photos, audio, documents; buildSaveBody lists the attachments
     * in this same order.
     */
    private fun getAllAttachments(): ArrayList<Attachment> {
        val attachments = ArrayList<Attachment>()
        attachments.addAll(photoAttachments)
        attachments.addAll(audioAttachments)
        attachments.addAll(docAttachments)
        return attachments
    }

    /**
     * The details layout is shown even when detail is null; everything else needs a non-null
     * detail.
     */
    override fun showStudentDetail(detail: AssignmentStudentDetail?) {
        ll_details_view.visibility = View.VISIBLE
        detail?.apply {
            ImageLoader.loadProfileImage(iv_dp, imageUrl, studentName)
            tv_student_name.text = studentName

            // With answers present, the heading shows their count and the toggles are hidden when
            // there are at most COLLAPSED_SIZE: 2 answers hide both, while 3 keep the layout's
            // toggles. An empty list hides both toggles.
            answers?.let {
                if (it.size > 0) {
                    tv_answer_heading.text = getString(R.string.answers_counts, it.size)
                    answersAdapter?.addAttachments(it)
                    if (it.size < (COLLAPSED_SIZE + 1)) {
                        tv_answers_view_more.visibility = View.GONE
                        tv_answers_view_less.visibility = View.GONE
                    }
                } else {
                    tv_answers_view_more.visibility = View.GONE
                    tv_answers_view_less.visibility = View.GONE
                }
            }

            // Both values are parsed to Long and shown only when both are present; the submission
            // is marked late when the deadline is earlier than the submit time, for example
            // deadline 1000 and submitted 2000.
            submittedOn?.apply {
                val submitOn = this.toLong()
                submissionDate?.apply {
                    if (this.toLong() < submitOn) {
                        tv_submitted_on.text =
                            getString(R.string.date_late_submission, DateUtils2.formatDate(submitOn, "dd MMM yyyy, hh:mm aa"))
                        ImageLoader.setTextColor(tv_submitted_on, "#FF4058", "#FF4058")
                    } else {
                        tv_submitted_on.text = DateUtils2.formatDate(submitOn, "dd MMM yyyy, hh:mm aa")
                        ImageLoader.setTextColor(
                            tv_submitted_on,
                            "#DE000000",
                            "#DE000000"
                        )
                    }
                }
            }

            // tutorRemarks is set before setText because setText fires the text watcher, which
            // copies the text into remarks and calls updateSaveButton; the two then match, so
            // loading alone does not count as an edit.
            this@StudentHwActivity.tutorRemarks = detail.tutorRemarks ?: ""
            et_remarks.setText(this@StudentHwActivity.tutorRemarks)
            // Puts the cursor at the end of the loaded remarks.
            et_remarks.setSelection(et_remarks.text.toString().length)

            // Lower-cased so it matches the branch labels below and selectedStatus.
            currentStatus = detail.status?.toLowerCase(Locale.getDefault()) ?: ""
            ImageLoader.tintDrawable(
                tv_hw_status.background,
                Color.parseColor(detail.statusColor)
            )
            tv_hw_status.text = detail.statusValue

            // The chosen status starts out equal to the loaded one, so the screen begins unchanged
            // until the tutor picks a different chip, edits remarks or changes attachments.
            selectedStatus = currentStatus
            // Sets the layout for each server status. Pending hides the answers and offers a
            // reminder unless showOnPendingState is 1, which also opens the status controls. The
            // three reviewed statuses show the answers and controls and highlight their own chip
            // with the server's label. Not submitted hides every control. Any other status leaves
            // the layout as inflated.
            when (currentStatus) {
                "pending" -> {
                    ll_submitted_on.visibility = View.GONE
                    ll_answers.visibility = View.GONE
                    tv_no_attachments.visibility = View.VISIBLE

                    ll_remind_submit.visibility = View.VISIBLE
                    ll_save_status.visibility = View.GONE
                    llShowPending.visibility = View.GONE
                    if (showOnPendingState == 1) {  //If need to show details on pending state
                        llShowPending.visibility = View.VISIBLE
                        ll_save_status.visibility = View.VISIBLE
                        tv_answer_heading.visibility = View.GONE
                        tv_no_attachments.visibility = View.GONE
                    }
                }

                "submitted" -> {
                    ll_save_status.visibility = View.VISIBLE
                    ll_submitted_on.visibility = View.VISIBLE
                    ll_answers.visibility = View.VISIBLE
                    llShowPending.visibility = View.VISIBLE
                    tv_no_attachments.visibility = View.GONE
                    ll_remind_submit.visibility = View.GONE
                    tv_submitted.setBackgroundResource(R.drawable.shape_rectangle_filled_blue_r6)
                    ImageLoader.setTextColor(tv_submitted, "#FFFFFF", "#FFFFFF")
                    tv_submitted.text = detail.statusValue
                }

                "approved" -> {
                    ll_save_status.visibility = View.VISIBLE
                    ll_submitted_on.visibility = View.VISIBLE
                    ll_answers.visibility = View.VISIBLE
                    llShowPending.visibility = View.VISIBLE
                    tv_no_attachments.visibility = View.GONE
                    ll_remind_submit.visibility = View.GONE

                    tv_approved.setBackgroundResource(R.drawable.shape_rectangle_filled_green_r6)
                    ImageLoader.setTextColor(tv_approved, "#FFFFFF", "#FFFFFF")
                    tv_approved.text = detail.statusValue
                }

                "rejected" -> {
                    ll_save_status.visibility = View.VISIBLE
                    ll_submitted_on.visibility = View.VISIBLE
                    ll_answers.visibility = View.VISIBLE
                    llShowPending.visibility = View.VISIBLE
                    tv_no_attachments.visibility = View.GONE
                    ll_remind_submit.visibility = View.GONE

                    tv_rejected.setBackgroundResource(R.drawable.shape_rectangle_filled_red_r6)
                    ImageLoader.setTextColor(tv_rejected, "#FFFFFF", "#FFFFFF")
                    tv_rejected.text = detail.statusValue
                }

                "not submitted" -> {
                    ll_save_status.visibility = View.GONE
                    ll_submitted_on.visibility = View.GONE
                    ll_answers.visibility = View.GONE
                    llShowPending.visibility = View.GONE
                    tv_no_attachments.visibility = View.VISIBLE

                    ll_remind_submit.visibility = View.GONE
                }

            }

            // Existing remark attachments are sorted by the file type of their url, and anything
            // not an image or document goes to the audio list. The adapters exist because
            // setupViews sets them up before asking for this detail, which the non-null assertions
            // rely on.
            detail.remarksAttachments?.let {
                for (attachment in it) {
                    val fileType = presenter.getFileType(attachment.url)
                    when {
                        FileUtils.isImage(fileType) ->
                            photoAttachments.add(attachment)
                        FileUtils.isDocument(fileType) ->
                            docAttachments.add(attachment)
                        else ->
                            audioAttachments.add(attachment)
                    }
                }

                photosAdapter?.notifyDataSetChanged()
                docsAdapter?.notifyDataSetChanged()
                audioAdapter?.notifyDataSetChanged()

                // attachmentCount is reset to the total number of rows in the three adapters after
                // the server attachments have been added.
                attachmentCount = (photosAdapter?.itemCount!!
                        + docsAdapter!!.itemCount
                        + audioAdapter!!.itemCount)
            }
        }
    }

    /**
     * Order photos, audio, documents; the upload dialog receives the paths in this order.
     */
    private fun getAllPendingLocalPaths(): ArrayList<String> {
        val localPaths = ArrayList<String>()
        localPaths.addAll(getPendingLocalPaths(photoAttachments))
        localPaths.addAll(getPendingLocalPaths(audioAttachments))
        localPaths.addAll(getPendingLocalPaths(docAttachments))
        return localPaths
    }

    /**
     * The voice memo row is made visible and clickable only when the presenter reports voice notes
     * as enabled; otherwise it keeps its layout visibility and has no listener.
     */
    private fun setupAttachSheet() {
        attachSheet = BottomSheetDialog(this)
        val sheetView = layoutInflater.inflate(R.layout.layout_bottom_sheet_attach_new, null)
        val voiceMemo: LinearLayout = sheetView.findViewById(R.id.ll_voice_memo)
        val doc: LinearLayout = sheetView.findViewById(R.id.ll_doc)
        val image: LinearLayout = sheetView.findViewById(R.id.ll_image)
        val cancel: Button = sheetView.findViewById(R.id.tv_cancel)
        val ivCloseBottomSheet: ImageView = sheetView.findViewById(R.id.iv_close)

        if (presenter.getVoiceNoteStatus() == AppConstants.STATUS.YES.getValue()) {
            voiceMemo.visibility = View.VISIBLE
            voiceMemo.setOnClickListener { onVoiceMemoClick(it) }
        }
        doc.setOnClickListener { onDocClick(it) }
        image.setOnClickListener { onImageClick(it) }
        ivCloseBottomSheet.setOnClickListener { onCloseSheetClick(it) }
        cancel.setOnClickListener { onCancelSheetClick(it) }
        attachSheet?.setContentView(sheetView)
    }

    /**
     * Every exit through back or the saved dialog returns RESULT_OK to the caller.
     */
    private fun finishWithResult() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Three outcomes. If status, remarks and attachments are all unchanged, the button turns grey,
     * notify is forced on and locked, and saveEnabled goes false. If something changed and the
     * chosen status is not pending, the button turns active. Otherwise nothing changes. For
     * example, loaded as approved, choosing rejected activates it, and choosing approved again
     * with untouched remarks greys it.
     */
    private fun updateSaveButton() {
        if (selectedStatus.equals(currentStatus, ignoreCase = true) && tutorRemarks == remarks && !attachmentsChanged) {
            btn_save_status.isEnabled = true
            btn_save_status.background = ContextCompat.getDrawable(this, R.drawable.bg_rounded_grey)
            cb_notify.isChecked = true
            cb_notify.isEnabled = false
            saveEnabled = false
        } else if (!selectedStatus.equals("pending", ignoreCase = true)) {
            btn_save_status.isEnabled = true
            cb_notify.isEnabled = true
            saveEnabled = true
            btn_save_status.background = ContextCompat.getDrawable(
                this,
                R.drawable.bg_button_click_color_primary
            )
        }
    }

    /**
     * Files that no longer exist are skipped and pass; the first existing file that
     * LogUtils.isFileSizeValid rejects stops the check with false.
     */
    private fun allFilesWithinLimit(localPaths: ArrayList<String>): Boolean {
        for (localPath in localPaths) {
            val file = File(localPath)
            if (file.exists() && !LogUtils.isFileSizeValid(file)) {
                return false
            }
        }
        return true
    }

    /**
     * Sends action, batch, assignment and student-homework ids; any exception from the tracker is
     * logged and swallowed so analytics cannot break the screen.
     */
    private fun trackEvent(eventName: String, batchId: Int, hwId: Int, studentHwId: Int) {
        try {
            val params = HashMap<String, Any>()
            params["ACTION"] = eventName
            params["batchId"] = batchId
            params["assignmentId"] = hwId
            params["Student Id"] = studentHwId
            AnalyticsTracker.INSTANCE.trackEvent(params, this)
        } catch (ex: Exception) {
            LogUtils.logException(ex)
        }
    }

    override fun onBackRequested() {
        finishWithResult()
    }

    /**
     * Picker and editor results are handled by request code; cancelled results and missing data
     * are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_PICK_DOCS -> {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The string list is only checked for being non-empty; the URIs themselves
                        // are then read as parcelables under the same key.
                        val selectedPdfsAsStr = data.getStringArrayListExtra("SELECTED_DOCS")

                        if (selectedPdfsAsStr != null && !selectedPdfsAsStr.isEmpty()) {
                            // Collects the selected URIs whose paths are documents, then matches
                            // them against local documents. A document still selected is removed
                            // from this set because it is already listed, a deselected one is
                            // removed from the list, and server documents with an empty localPath
                            // are left alone. For example, A and B listed and B and C returned: A
                            // goes, B stays and C is added.
                            val existingIds = HashSet<Uri>()
                            val selectedFilesUri = data.getParcelableArrayListExtra<Uri>("SELECTED_DOCS")!!
                            val filteredDocUris = ArrayList<Attachment>()
                            for (uri in selectedFilesUri) {
                                val path = FileUtils.getPath(this, uri.toString())
                                if (FileUtils.isDocument(presenter.getFileType(path))) {
                                    existingIds.add(uri)
                                }
                            }
                            for (docAttachment in docAttachments) {
                                if (!TextUtils.isEmpty(docAttachment.localPath)) {
                                    if (existingIds.contains(docAttachment.pathUri)) {
                                        existingIds.remove(docAttachment.pathUri)
                                    } else {
                                        filteredDocUris.add(docAttachment)
                                    }
                                }
                            }
                            docAttachments.removeAll(filteredDocUris)

                            // Each new document becomes an attachment and marks the attachments as
                            // changed; attachmentCount is not raised here.
                            for (selectedFileUri in existingIds) {
                                docAttachments.add(FileUtils.createAttachment(selectedFileUri.toString(), this))
                                enableSaveButton()
                            }
                            docsAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
            REQUEST_CODE_PICK_PHOTOS -> {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        val selectedImagesAsStr = data.getStringArrayListExtra("SELECTED_PHOTOS")

                        if (selectedImagesAsStr != null && !selectedImagesAsStr.isEmpty()) {
                            // Keeps only image URIs, drops those already in photoAttachments, and
                            // sends the rest to the drawing editor; nothing is added to the list
                            // yet. Unlike documents, deselected photos are not removed. For
                            // example, with P1 listed and P1 and P2 returned, only P2 goes to the
                            // editor.
                            val variablePhotosPathList = HashSet<Uri>()
                            val variablePhotosUri =
                                data.getParcelableArrayListExtra<Uri>("SELECTED_PHOTOS")
                            if (variablePhotosUri != null) {
                                for (uri in variablePhotosUri) {
                                    val path = FileUtils.getPath(this, uri.toString())
                                    if (FileUtils.isImage(presenter.getFileType(path))) {
                                        variablePhotosPathList.add(uri)
                                    }
                                }
                            }

                            for (photoAttachment in photoAttachments) {
                                if (BatchUtils.isNotEmpty(photoAttachment.localPath)) {
                                    if (variablePhotosPathList.contains(photoAttachment.pathUri)) {
                                        variablePhotosPathList.remove(photoAttachment.pathUri)
                                    }
                                }
                            }

                            val allImages: ArrayList<SelectedFile> = ArrayList()
                            for (selectedImageUri in variablePhotosPathList) {
                                val file = File(FileUtils.getPath(this, selectedImageUri.toString()))
                                allImages.add(SelectedFile(file.absolutePath, selectedImageUri))
                                enableSaveButton()
                            }
                            // The editor opens even when every returned image was already listed
                            // and allImages is empty.
                            openDoodleEditor(allImages)
                        }
                    }
                }
            }
            REQUEST_CODE_DOODLING -> {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        val list =
                            data.getParcelableArrayListExtra<SelectedFile>(DoodleActivity.EDITED_IMAGE_PATHS)!!
                        // An empty result from the editor adds nothing.
                        if (list.isEmpty()) {
                            return
                        }
                        // When the editor asks for more images, the photo picker opens again with
                        // the edited URIs preselected. Its maximum is 20 minus the current total
                        // of the three lists, and a negative result becomes 0.
                        val isMoreImages = data.getBooleanExtra("IS_MORE_IMAGES_REQUEST", false)
                        if (isMoreImages) {
                            if (hasPermission(Manifest.permission.CAMERA) && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                val selectedUris = ArrayList<Uri>()
                                for (selectedFile in list) {
                                    val uri = selectedFile.uri ?: continue
                                    selectedUris.add(uri)
                                }
                                val remaining = maxAttachments -
                                        (audioAttachments.size + photoAttachments.size + docAttachments.size)
                                FilePickerBuilder.getInstance()
                                    .setMaxCount(if (remaining >= 0) remaining else 0)
                                    .setActivityTheme(R.style.FilePickerTheme)
                                    .enableCameraSupport(true)
                                    .setSelectedFiles(selectedUris)
                                    .sortDocumentsBy(SortingTypes.NONE)
                                    .pickPhoto(this)
                            } else
                                askPermission(
                                    PermissionResult.CameraPermissionResult(
                                        REQUEST_CODE__PICK_IMAGE,
                                        presenter.getPermissions(
                                            Manifest.permission.CAMERA,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        )
                                    )
                                )
                        } else {
                            // Otherwise every edited file becomes a photo attachment from its file
                            // path; attachmentCount is not raised and the save state is not
                            // touched here.
                            for (selectedFile in list) {
                                photoAttachments.add(FileUtils.createAttachment(selectedFile.filePath.toString(), this))
                            }
                            photosAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        }

    }

    /**
     * If any of the three ids is missing, the screen finishes and returns before the presenter is
     * injected, which is why onDestroy checks isInitialized. Present ids are read with 0 as the
     * fallback.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_hw)
        if (!intent.hasExtra(PARAM_STUDENT_HW_ID)
            || !intent.hasExtra(PARAM_HW_ID) || !intent.hasExtra(PARAM_BATCH_ID)
        ) {
            finish()
            showToast(R.string.error_loading_homework_try_again)
            return
        } else {
            studentHwId = intent.getIntExtra(PARAM_STUDENT_HW_ID, 0)
            hwId = intent.getIntExtra(PARAM_HW_ID, 0)
            batchId = intent.getIntExtra(PARAM_BATCH_ID, 0)
        }
        initPresenter()
        setupViews()
    }

    /**
     * Detaches the presenter only if injection happened.
     */
    override fun onDestroy() {
        if (::presenter.isInitialized) presenter.onDetach()
        super.onDestroy()
    }

    /**
     * The toolbar's up arrow behaves like back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * A new dialog is built on each call, and recordingAnimation is rebound to its animation view
     * so start and stop drive the visible one.
     */
    private fun showAudioRecordDialog() {
        val audioRecordingDialog = Dialog(this)
        audioRecordingDialog.setContentView(R.layout.layout_dialog_audio_record)
        recordingAnimation = audioRecordingDialog.findViewById(R.id.lavVoice)
        val btnStartStopRecording: Button = audioRecordingDialog.findViewById(R.id.btnStartStopRecording)
        btnStartStopRecording.setOnTouchListener { _, motionEvent ->
            onRecordTouch(
                audioRecordingDialog,
                motionEvent
            )
        }
        audioRecordingDialog.show()
    }

    /**
     * Press and hold to record: ACTION_DOWN starts and ACTION_UP or ACTION_CANCEL stops. Stop runs
     * only if start succeeded, and the dialog is dismissed first. Returning false lets the button's
     * own touch handling run too.
     */
    private fun onRecordTouch(audioRecordingDialog: Dialog, motionEvent: MotionEvent): Boolean {
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                startRecording()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (recording) {
                    if (audioRecordingDialog.isShowing) audioRecordingDialog.dismiss()
                    stopRecording()
                }
            }
        }
        return false
    }

    /**
     * Only the confirm button continues, into saveStatus; cancel leaves the chosen status and
     * changes unsaved.
     */
    private fun showRejectDialog() {
        val title = getString(R.string.reject_submission)
        val subTitle = getString(R.string.rejected_assignment_cant_be_resubmitted)
        val positiveBtnText = getString(R.string.yes_reject)
        val confirmationDialogListener = object : ConfirmationDialog.ConfirmationDialogListener {
            override fun onCancel(requestCode: Int) { }
            override fun onConfirm(requestCode: Int) { saveStatus() }
        }
        val negativeBtnText = getString(R.string.cancel_caps)
        val dialog = ConfirmationDialog(
            this,
            REJECT_DIALOG_REQUEST_CODE,
            R.drawable.ic_close_cross_red_circle,
            title,
            subTitle,
            positiveBtnText,
            confirmationDialogListener,
            true,
            negativeBtnText, true
        )
        dialog.show()
    }

    /**
     * Injection must come before onAttach, since presenter is a lateinit filled by inject.
     */
    private fun initPresenter() {
        val doubtActivityComponent = getComponent()
        doubtActivityComponent.inject(this)
        presenter.onAttach(this)
    }

    /**
     * A single-button dialog: its confirm action finishes the screen with RESULT_OK, and cancel
     * only closes the dialog.
     */
    private fun showSavedDialog() {
        val title = getString(R.string.assignment_status_saved)
        val subTitle = getString(R.string.status_of_student_assignment_saved)
        val btnText = getString(R.string.dismiss)
        val confirmationDialogListener = object : ConfirmationDialog.ConfirmationDialogListener {
            override fun onCancel(requestCode: Int) { }
            override fun onConfirm(requestCode: Int) { finishWithResult() }
        }
        val dialog = ConfirmationDialog(
            this,
            SAVED_DIALOG_REQUEST_CODE,
            R.drawable.ic_blue_circle_tick,
            title,
            subTitle,
            btnText,
            confirmationDialogListener,
            false, "", false
        )
        dialog.show()
    }

    /**
     * Shows the status legend with its three sample chips tinted. The peek height is set to the
     * display height in pixels, so the collapsed sheet shows as much as fits on screen.
     */
    private fun setupStatusSheet() {
        statusSheet = BottomSheetDialog(this)
        val sheetView = layoutInflater.inflate(R.layout.layout_bottom_sheet_student_hw, null)
        val cancel: Button = sheetView.findViewById(R.id.tv_cancel)
        val ivCloseBottomSheet: ImageView = sheetView.findViewById(R.id.iv_close)
        val tvSubmitted: TextView = sheetView.findViewById(R.id.tv_submitted)
        val tvApproved: TextView = sheetView.findViewById(R.id.tv_approved)
        val tvRejected: TextView = sheetView.findViewById(R.id.tv_rejected)

        ImageLoader.tintDrawable(tvSubmitted.background, Color.parseColor("#B6F0FF"))
        ImageLoader.tintDrawable(tvApproved.background, Color.parseColor("#B4F0BD"))
        ImageLoader.tintDrawable(tvRejected.background, Color.parseColor("#FFC2C2"))

        cancel.setOnClickListener { onStatusSheetCancel(it) }
        ivCloseBottomSheet.setOnClickListener { onStatusSheetClose(it) }
        statusSheet?.setContentView(sheetView)
        statusSheet?.behavior?.apply {
            val displayMetrics = DisplayMetrics()
            this@StudentHwActivity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            val height = displayMetrics.heightPixels
            setPeekHeight(height, false)
        }
    }

    /**
     * Marks the attachments as changed and switches the button to active, skipping the redraw if
     * it already is. Unlike updateSaveButton, it does not check for a pending status.
     */
    private fun enableSaveButton() {
        attachmentsChanged = true
        if (!saveEnabled) {
            btn_save_status.isEnabled = true
            cb_notify.isEnabled = true
            saveEnabled = true
            btn_save_status.background = ContextCompat.getDrawable(
                this,
                R.drawable.bg_button_click_color_primary
            )
        }
    }

    /**
     * With allFilesSelected the fixed message is used; otherwise the count is put in front of the
     * text, for example 2 gives "2 " followed by the string. Try again runs uploadAndSave.
     */
    private fun showUploadFailedDialog(count: Int, allFilesSelected: Boolean) {
        val subTitle: String = if (allFilesSelected) {
            getString(R.string.selected_files_failed_to_upload)
        } else {
            count.toString() + " " + getString(R.string.x_files_failed_to_upload)
        }
        val title = getString(R.string.failed_to_upload)
        val positiveBtnText = getString(R.string.try_again_caps)
        val confirmationDialogListener = object : ConfirmationDialog.ConfirmationDialogListener {
            override fun onCancel(requestCode: Int) { }
            override fun onConfirm(requestCode: Int) { uploadAndSave() }
        }
        val negativeBtnText = getString(R.string.dismiss)
        val dialog = ConfirmationDialog(
            this,
            FAILED_DIALOG_REQUEST_CODE,
            R.drawable.ic_error,
            title,
            subTitle,
            positiveBtnText,
            confirmationDialogListener,
            true,
            negativeBtnText, true
        )
        dialog.show()
    }

    /**
     * Counts entries marked UPLOAD_FAILED, and also passes every entry, failed or not, to
     * updateAttachmentInList, so counting has the side effect of updating the lists.
     */
    private fun countFailedUploads(list: ArrayList<Attachment>): Int {
        var failedCount = 0
        for (attachment in list) {
            if (attachment.isUploaded == Attachment.UPLOAD_FAILED) {
                failedCount++
            }
            updateAttachmentInList(attachment)
        }
        return failedCount
    }

    private fun setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        setSupportActionBar(toolbar)
        supportActionBar?.setTitle(getString(R.string.assignment))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Order matters: the attachment adapters must exist before fetchStudentDetail, because
     * showStudentDetail uses them with non-null assertions. Nested scrolling is turned off on the
     * edit box and every list so they scroll with the page.
     */
    private fun setupViews() {
        setupToolbar()
        presenter.setBatchId(batchId.toString())
        answersAdapter = AttachmentsAdapter(this, ArrayList(), batchId.toString(), this)
        answersAdapter?.setAssignmentId(hwId.toString(), studentHwId.toString())
        rv_answers.layoutManager = LinearLayoutManager(this)
        rv_answers.adapter = answersAdapter
        ViewCompat.setNestedScrollingEnabled(et_remarks, false)
        ViewCompat.setNestedScrollingEnabled(rv_answers, false)
        ViewCompat.setNestedScrollingEnabled(rv_attachments_photos, false)
        ViewCompat.setNestedScrollingEnabled(rv_attachments_docs, false)
        ViewCompat.setNestedScrollingEnabled(rv_attachments_audio, false)

        setupAttachSheet()
        setupStatusSheet()
        setupAttachmentLists()

        presenter.fetchStudentDetail(hwId, studentHwId)

        tv_answers_view_more.setOnClickListener { onViewMoreClick(it) }
        tv_answers_view_less.setOnClickListener { onViewLessClick(it) }
        tv_submitted.setOnClickListener { onSubmittedClick(it) }
        tv_approved.setOnClickListener { onApprovedClick(it) }
        tv_rejected.setOnClickListener { onRejectedClick(it) }
        // Every edit copies the text into remarks and recomputes the save state, so undoing an
        // edit back to the loaded remarks can grey the button again.
        et_remarks.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                remarks = s.toString()
                updateSaveButton()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        })
        tv_notify_students.setOnClickListener { onNotifyClick(it) }
        btn_save_status.setOnClickListener { onSaveStatusClick(it) }
        ll_attach.setOnClickListener { onAttachClick(it) }
        ll_remind_submit.setOnClickListener { onRemindSubmitClick(it) }
        iv_info.setOnClickListener { onInfoClick(it) }
    }

    /**
     * Returns no component; injection goes through getComponent in initPresenter instead.
     */
    override fun getActivityComponent(): ActivityComponent? {
        return null
    }

    /**
     * The three request codes with double underscores go into permission requests; the others
     * match picker and editor results in onActivityResult.
     */
    companion object {
        private const val REQUEST_CODE__PICK_VOICE_NOTE = 1019
        private const val REQUEST_CODE__PICK_DOCUMENT = 1018
        private const val REQUEST_CODE__PICK_IMAGE = 1017
        private const val REQUEST_CODE_DOODLING = 12345
        private const val REQUEST_CODE_PICK_DOCS = 234
        private const val REQUEST_CODE_PICK_PHOTOS = 233

        /**
         * Milliseconds, passed to MediaRecorder.setMaxDuration.
         */
        const val TOTAL_RECORDING_DURATION = 300000 // 5 mins
        /**
         * Answer count at or below which showStudentDetail hides the view-more and view-less
         * toggles.
         */
        const val COLLAPSED_SIZE = 2
        /**
         * Intent keys onCreate requires; without all three the screen closes.
         */
        const val PARAM_STUDENT_HW_ID = "PARAM_STUDENT_HW_ID"
        const val PARAM_HW_ID = "PARAM_HW_ID"
        const val PARAM_BATCH_ID = "PARAM_BATCH_ID"

        /**
         * Passed to ConfirmationDialog; the listeners here ignore the requestCode they receive.
         */
        const val REJECT_DIALOG_REQUEST_CODE = 1
        const val SAVED_DIALOG_REQUEST_CODE = 1
        const val FAILED_DIALOG_REQUEST_CODE = 3
    }
}
