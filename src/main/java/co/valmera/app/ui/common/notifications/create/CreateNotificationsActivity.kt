/*
 * Lets a user compose a push notification, either new or as an edit of an existing one, with
 * title, text, optional SMS, landing screen, recipients, image and optional schedule. onCreate
 * injects the presenter and builds the views. It then fills the form from a view deep link, from
 * plain extras or from saved notification data, and only then wires the listeners, so their
 * edit-mode checks see the final isEdit. The landing, recipients, photo and image library screens
 * return through onActivityResult, which writes into the shared selection fields. On send, a
 * remote image takes buildRequestJson straight to the presenter; otherwise the JSON goes to
 * AttachmentUploadService with any local photo.
 */
package co.valmera.app.ui.common.notifications.create

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.MenuItem
import android.view.View
import android.widget.ScrollView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import co.valmera.app.ValmeraApplication
import co.valmera.app.analytics.tracking.CleverTapLogger
import co.valmera.app.analytics.tracking.screens.ScreenEventLogger
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.notifications.NotificationResponseModel
import co.valmera.app.data.model.notifications.RecipientModel
import co.valmera.app.data.model.sms.SmsCountDetailModel
import co.valmera.app.events.bus.RefreshEvent
import co.valmera.app.ui.base.ActivityComponent
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.attachment.AttachmentUploadService
import co.valmera.app.ui.common.bottomSheet.BottomSheetFragment
import co.valmera.app.ui.common.bottomSheet.BottomSheetListener
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO
import co.valmera.app.ui.common.utils.dialogs.DatePickerFragment
import co.valmera.app.ui.common.utils.dialogs.TimePickerFragment
import co.valmera.app.ui.common.loginV2.LoginLandingActivity
import co.valmera.app.ui.common.notifications.create.notificationRecipients.NotificationRecipientsActivity
import co.valmera.app.ui.common.notifications.landing.LandingActivity
import co.valmera.app.ui.common.notifications.landing.LandingModel
import co.valmera.app.ui.common.recipients.adapter.RecipientAdapter
import co.valmera.app.utils.Analytics
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DateUtils2 as DateUtils
import co.valmera.app.utils.DeepLinkHelper
import co.valmera.app.utils.FileUtils
import co.valmera.app.utils.ImageLoader
import co.valmera.app.utils.LogUtils
import co.valmera.gravity.R

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import droidninja.filepicker.models.sort.SortingTypes

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_create_notifications.*

import java.io.File
import java.util.Calendar
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlin.math.roundToInt

class CreateNotificationsActivity : BaseActivity(), NotificationsView, RecipientAdapter.Listener,
    BottomSheetListener {
    /**
     * True once saved notification data has been loaded in onCreate. It is set after
     * populateFromIntent and read by the listeners, the recipients screen guard, the request JSON
     * and the send tag.
     */
    private var isEdit = false
    /**
     * Remote image address. It is non-empty only while isImageUrl is true, and each remove handler
     * that resets the flag clears it as well.
     */
    private var imageUrl = ""
    /**
     * Length of the loaded message in edit mode; it is only read when the SMS checkbox tap is
     * logged.
     */
    private var smsCount: Int = 0
    /**
     * Set by the two attachment taps just before the bottom sheet opens and read when a sheet item
     * is picked, so it is initialised before any read in that flow.
     */
    lateinit var clickFrom: String
    private val tag="CreateNotificationsActi"
    /**
     * Chooses the send path. True means the image is already at a remote URL and the JSON goes
     * straight to the presenter; false means any image is a local file sent through the upload
     * service.
     */
    private var isImageUrl: Boolean = false
    /**
     * Chip texts shown in the recipient list, such as "3 Batch(s)". They are rebuilt on every
     * successful recipients result and joined into the request's recipients field.
     */
    private var recipientLabels: ArrayList<String>? = ArrayList()
    /**
     * Selections returned by the recipients screen. They are passed back to it on reopen so it can
     * restore them, and their value fields become the id arrays in the request.
     */
    private var selectedBatches: ArrayList<RecipientModel>? = null
    private var selectedCourses: ArrayList<RecipientModel>? = null
    private var unselectedBatches: ArrayList<RecipientModel>? = null
    private var unselectedCourses: ArrayList<RecipientModel>? = null
    private var textWatcher: TextWatcher? = null

    /**
     * -1 means the recipients screen returned no value. Any other value is sent as allCourses, and
     * allBatchesSelected works the same way for allBatches.
     */
    private var allCoursesSelected: Int? = -1
    private var allBatchesSelected: Int? = -1
    private var recipientAdapter: RecipientAdapter? = null
    private var searchSubject: io.reactivex.subjects.PublishSubject<String>? = null
    /**
     * Created in setupViews and holds the scheduled date and time. The date and time pickers edit
     * it in place, and the send step checks it against the current time.
     */
    private var calendar: Calendar? = null
    /**
     * Set after a deep link fills the form, so the next back press opens the login landing screen
     * and finishes instead of going back.
     */
    private var shouldGoToLogin: Boolean = false
    /**
     * Read from the landing screen result and only stored.
     */
    private var totalNotificationCount: Int = 0
    /**
     * Id of the notification being edited, taken from the saved data. It is passed as PARAM_ID or
     * to updateNotification; new notifications use -1.
     */
    private var notificationId: Int? = -1
    private var appDownloadsRecipient: RecipientModel? = null

    /**
     * Chosen landing target. It is serialised with Gson into deeplinkForEdit and read back from
     * that field when editing.
     */
    var landingModel: LandingModel? = null
    private var searchDisposable: Disposable? = null
    /**
     * These three flags are set true only by a non-empty result from the recipients screen
     * (request 112). A successful result from that screen clears all three before setting them.
     */
    private var appDownloadsSelected = false
    private var coursesSelected = false
    private var batchesSelected = false

    /**
     * Created from the first SMS count reply that carries info messages and shown when the SMS
     * unit text is tapped; until then it stays null.
     */
    private var infoDialog: SmsInfoDialog? = null
    /**
     * Local file path of a picked photo or, for a remote image, its display name; empty means no
     * attachment.
     */
    private var imagePath: String? = ""

    private fun showImageAttachment(imageUrl: String) {

        layout_image_atttach.visibility = View.VISIBLE
        iv_download_attachment.visibility = View.GONE
        ll_image_resolution_incorrect.visibility = View.GONE
        ll_image_resolution_correct.visibility = View.VISIBLE

        val fileName = fileName(imageUrl)
        this@CreateNotificationsActivity.imageUrl = imageUrl
        imagePath = fileName
        isImageUrl = true

        Glide.with(baseContext).load(imageUrl).into(iv_attachment)
        pb_downloading.visibility = View.GONE
        tv_attachment.text = fileName
        iv_attachment_type.setImageResource(R.drawable.ic_image_black)
        iv_remove_attachment.setOnClickListener {
            layout_image_atttach.visibility = View.GONE
            ll_image_resolution_correct.visibility = View.GONE
            imagePath = ""
            this@CreateNotificationsActivity.imageUrl = ""
            isImageUrl = false
        }
        // Posted so the scroll runs after layout has placed the attachment; run at once, the
        // height would not yet include it.
        scroll_layout.post {
            scroll_layout.fullScroll(ScrollView.FOCUS_DOWN)
        }
    }

    fun trackEvent(eventString: String) {
        // The analytics context is set before each event so that logEvent has a context.
        Analytics.getInstance().setContext(this)
        AppConstants.logEvent(eventString)
    }

    @Inject
    lateinit var presenter: Presenter<NotificationsView>

    /**
     * Opens the recipients screen with request 112 and sends the current selection so it can be
     * restored; null lists are left out. In edit mode recipients can't change, so a toast is shown
     * instead.
     */
    private fun openRecipients() {
        if (!isEdit) {
            val intent = Intent(this, NotificationRecipientsActivity::class.java)
            intent.putExtra("PARAM_ALL_COURSES_SELECTED", allCoursesSelected)
            intent.putExtra("PARAM_ALL_BATCHES_SELECTED", allBatchesSelected)
            if (selectedBatches != null) {
                intent.putExtra("PARAM_SELECTED_BATCHES_ARRAY", selectedBatches)
            }
            if (selectedCourses != null) {
                intent.putExtra("PARAM_SELECTED_COURSES_ARRAY", selectedCourses)
            }
            if (appDownloadsRecipient != null) {
                intent.putExtra("PARAM_APP_DOWNLOADS_OBJECT", appDownloadsRecipient)
            }
            if (unselectedBatches != null) {
                intent.putExtra("PARAM_UNSELECTED_BATCHES_ARRAY", unselectedBatches)
            }
            if (unselectedCourses != null) {
                intent.putExtra("PARAM_UNSELECTED_COURSES_ARRAY", unselectedCourses)
            }
            startActivityForResult(intent, 112)
        } else {
            Toast.makeText(this, getString(R.string.you_cant_edit_this), Toast.LENGTH_SHORT).show()

        }

    }

    override fun getActivityComponent(): ActivityComponent? = null

    /**
     * Allows one photo, with no camera, and sorts documents by name; the chosen photo comes back
     * through onActivityResult.
     */
    private fun openFilePicker() {
        droidninja.filepicker.FilePickerBuilder.getInstance().setMaxCount(1).setActivityTheme(R.style.FilePickerTheme).enableCameraSupport(false).sortDocumentsBy(SortingTypes.NAME).pickPhoto(this)
    }

    /**
     * The action ids match those built in openAttachmentSheet: 0 opens the image library, 1 picks
     * a local photo after the permission check.
     */
    override fun onBottomSheetItemSelected(item: MyBottomSheetDTO, tag: String?) {
        when (item.actionId) {
            0 -> openLibraryWebView(clickFrom)
            1 -> checkPermissionsAndPickImage(clickFrom)
        }
    }


    companion object {

    }

    /**
     * Opens the presenter's library page in a web view screen under request 236; onActivityResult
     * reads its result as a remote image URL and title.
     */
    private fun openLibraryWebView(clickFrom: String) {


        val hashMap = hashMapOf<String, Any>()
        hashMap["isEdit"] = isEdit
        hashMap["clickFrom"] = clickFrom
        trackEvent("Notification add image")

        val deeplinkModel = DeeplinkModel()
        deeplinkModel.setScreen("UTIL_WEBVIEW")
        deeplinkModel.setParamOne(presenter.getLibraryUrl())

        startActivityForResult(DeepLinkHelper.createIntent(this, deeplinkModel,
                this@CreateNotificationsActivity.presenter.getUser().type), 236)

        CleverTapLogger.addImageClicked(this, hashMap)
    }

    // Fills the form with an existing notification that is being edited
    @SuppressLint("SetTextI18n")
    private fun populateFromIntent(intent: Intent) {
        // The data is read before isEdit is set. The non-null assertion below throws if the extra
        // is missing, but onCreate only calls this after checking that it is present.
        val notificationData = intent.getParcelableExtra<NotificationResponseModel.NotificationData>("PARAM_NOTIFICATION_DATA")
        notificationId = notificationData?.id
        // Turns off chip removal for edited notifications, which keep the recipients they were
        // sent with.
        recipientAdapter?.setSelectionEnabled(false)
        notificationData!!
        if (!TextUtils.isEmpty(notificationData.type)) {
            et_notification_title.setText(DateUtils.toTitleCase(notificationData.type))
        }
        // The SMS checkbox listener is not attached yet, so checking the box here does not fire
        // it. The text watcher is therefore added by hand, and the message set below then triggers
        // a debounced SMS count.
        if (notificationData.sendSMS != null && notificationData.sendSMS.toInt() == 1) {
            cb_send_sms_homework_old.isChecked = true
            sms_unit_info_tv.visibility = View.VISIBLE
            donut_progress.visibility = View.VISIBLE
            et_notification_text.addTextChangedListener(textWatcher)
        }
        if (!TextUtils.isEmpty(notificationData.message)) {
            et_notification_text.setText(notificationData.message)
            smsCount = notificationData.message!!.length
        }
        if (!TextUtils.isEmpty(notificationData.deeplinkForEdit)) {
            val gson = Gson()
            // The saved landing target is the same LandingModel JSON that buildRequestJson writes
            // to deeplinkForEdit. The label prefers the selected item's name and falls back to the
            // screen name, as the landing result does.
            val model = gson.fromJson(notificationData.deeplinkForEdit, LandingModel::class.java)
            if (model != null) {
                landingModel = model
                if (model.selectedItem != null) {
                    if (!TextUtils.isEmpty(model.selectedItem?.name)) {
                        tvLanding.text = model.selectedItem?.name
                        tvChangeLanding.visibility = View.VISIBLE
                    }
                } else if (!TextUtils.isEmpty(model.screen)) {
                    tvLanding.text = model.screen
                    tvChangeLanding.visibility = View.VISIBLE
                }
            }
        }
        if (!TextUtils.isEmpty(notificationData.scheduledAt)) {
            sw_later_schedule.isChecked = true
            b_done.text = getString(R.string.schedule)
            ll_schedule_later.visibility = View.VISIBLE
            println("Scheduled at time received from server: " + notificationData.scheduledAt)
            // The server time is parsed with the GMT format and shown in local time. calendar is
            // non-null here because setupViews runs first.
            calendar?.time = DateUtils.parseDate(notificationData.scheduledAt, resources.getString(R.string.date_format_Z_gmt))
            println("Scheduled at time received from server to IST: " + calendar?.time)
            tv_data_time_schedule.text = DateUtils.formatLocalDate(calendar?.time, resources.getString(R.string.date_format_hour_minute_month_name))
        }
        // A saved image is always treated as remote, so resending skips the upload service unless
        // a new local photo replaces it.
        if (!TextUtils.isEmpty(notificationData.imageUrl)) {
            layout_image_atttach.visibility = View.VISIBLE
            imageUrl = notificationData.imageUrl!!.trim()
            imagePath = notificationData.imageName
            isImageUrl = true
            ImageLoader.loadImage(iv_attachment, notificationData.imageUrl, R.drawable.course_placeholder)
            iv_download_attachment.visibility = View.GONE
            pb_downloading.visibility = View.GONE
            if (!TextUtils.isEmpty(notificationData.imageName)) {
                tv_attachment.visibility = View.VISIBLE
                tv_attachment.text = notificationData.imageName
            } else {
                tv_attachment.visibility = View.INVISIBLE
            }
            iv_attachment_type.setImageResource(R.drawable.ic_image_black)
            iv_remove_attachment.setOnClickListener {
                layout_image_atttach.visibility = View.GONE
                imagePath = ""
                imageUrl = ""
                isImageUrl = false
            }
        }
        if (!TextUtils.isEmpty(notificationData.recipients)) {

            // The recipients string is split on commas. With the ", " joiner used when sending, "3
            // Batch(s), 2 Course(s)" gives "3 Batch(s)" and " 2 Course(s)", and the second keeps
            // its leading space.
            val recipients = notificationData.recipients!!.split(",")

            recipientAdapter?.updateItems(ArrayList(recipients))
        }
    }

    private fun clearFocusAndHideKeyboard() {
        et_notification_text.clearFocus()
        et_notification_title.clearFocus()
        hideKeyboard()
    }

    /**
     * The presenter must be injected before onAttach. onCreate runs this first because later setup
     * and the listeners call the presenter.
     */
    private fun attachPresenter() {
        getComponent()?.inject(this)
        presenter.onAttach(this)
    }

    private fun setupListeners() {
        iv_add_attachment.setOnClickListener {
            clickFrom = "icon"
            openAttachmentSheet()
        }
        tv_add_attachment.setOnClickListener {
            clickFrom = "text"
            openAttachmentSheet()
        }
        ll_btn_schedule_later.setOnClickListener({
            onSelectDateTimeClicked()
        })
        // In edit mode the label keeps the scheduled time loaded from the saved data.
        if (!isEdit) {
            tv_data_time_schedule.text = DateUtils.formatDate(Calendar.getInstance().time, resources.getString(R.string.date_format_hour_minute_month_name))
        }
        // Turning scheduling on resets the time to now only for new notifications; an edit keeps
        // its loaded time. The button label follows the switch.
        sw_later_schedule.setOnCheckedChangeListener({ buttonView, isChecked ->

            val hashMap = hashMapOf<String,Any>()
            hashMap["isEdit"] = isEdit
            hashMap["isChecked"] = isChecked

            if (isChecked) {
                trackEvent("Notif schedule click")
                b_done.text = getString(R.string.schedule)
                ll_schedule_later.visibility = View.VISIBLE
                if (!isEdit) {
                    calendar = Calendar.getInstance()
                    tv_data_time_schedule.text = DateUtils.formatDate(calendar?.time, resources.getString(R.string.date_format_hour_minute_month_name))
                }
            } else {
                b_done.text = getString(R.string.send)
                ll_schedule_later.visibility = View.GONE

            }

            CleverTapLogger.scheduleToggled(this, hashMap)
        })
        llLandingContainer.setOnClickListener({
            val map = HashMap<String, Any>()
            map["isEdit"] = isEdit
            val intent = Intent(this, LandingActivity::class.java)
            // The current choice is passed so the landing screen can show it; the result comes
            // back under request 101.
            if (landingModel != null) {
                val selectedScreen = landingModel!!.screen
                map["selectedScreen"] = selectedScreen.toString()
                intent.putExtra("param_landing_model", landingModel)
            } else {
                map["selectedScreen"] = "None"
            }
            CleverTapLogger.landingScreenClicked(this, map)

            startActivityForResult(intent, 101)
        })
        ll_select_recipients.setOnClickListener {
            openRecipients()

        }
        iv_add_recipient.setOnClickListener {

            var map = HashMap<String, Any>()
            map["isEdit"] = isEdit
            // itemCount is logged only when the adapter exists.
            recipientAdapter?.let { map["selectedCount"] = recipientAdapter?.itemCount!! }

            CleverTapLogger.addRecipientClicked(this, map)


            openRecipients()
        }
        // New notifications need at least one recipient chip before validation. Edits skip that
        // check because their recipients can't change.
        b_done.setOnClickListener {
            trackEvent("Notification send click")
            if (!isEdit) {
                if (recipientLabels!!.size > 0) {
                    validateAndSend()
                } else {
                    showError(getString(R.string.select_atleast_one_recipient))
                }
            } else {
                validateAndSend()
            }
        }

        cb_send_sms_homework_old.setOnClickListener {
            val hashMap = hashMapOf<String, Any>()
            hashMap["msgLength"] = et_notification_text.text.toString().length
            hashMap["msgCount"] = smsCount
            hashMap["isNotificationEdit"] = isEdit

            CleverTapLogger.smsCheckboxClicked(this, hashMap)
        }

        // Checking the box shows the SMS counter, fetches a count for the current text at once,
        // then follows typing through the watcher. Unchecking it hides the counter and stops the
        // counting.
        cb_send_sms_homework_old.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                sms_unit_info_tv.visibility = View.VISIBLE
                donut_progress.visibility = View.VISIBLE
                presenter.fetchSmsCount(et_notification_text.text.toString(), "TYPE_CUSTOM_NOTIFICATION")
                et_notification_text.addTextChangedListener(textWatcher)
            } else {
                sms_unit_info_tv.visibility = View.GONE
                donut_progress.visibility = View.GONE
                et_notification_text.removeTextChangedListener(textWatcher)
            }
        }
        // Set after the listener is attached, so a change from unchecked runs it. In edit mode
        // the box keeps the value loaded from the saved notification.
        if (!isEdit) {
            cb_send_sms_homework_old.isChecked = true
        }

    }

    /**
     * Item ids 0 and 1 are the ones onBottomSheetItemSelected switches on.
     */
    private fun openAttachmentSheet() {

        val myBottomSheetActions = arrayOf<MyBottomSheetDTO>(
                MyBottomSheetDTO("Select From Library", R.drawable.ic_image_gray, 0),
                MyBottomSheetDTO("Upload Image", R.drawable.ic_upload_gray, 1)
        )

        val list = arrayListOf(*myBottomSheetActions)
        val bottomSheetFragment = BottomSheetFragment(this.supportFragmentManager, this, true)
        bottomSheetFragment.show(this.supportFragmentManager, "Select Upload Type")
        bottomSheetFragment.setItems(list)
    }

    /**
     * calendar is set in setupViews, so the let block runs; a scheduled time earlier than now
     * stops the send with a toast. A remote image goes straight through the presenter. Otherwise
     * the upload service gets the JSON, the API tag, the id and any local photo, and the screen
     * closes. A RefreshEvent is sent on both paths.
     */
    private fun sendNotification(tag: String) {
        calendar?.let {
            if (sw_later_schedule.isChecked && presenter.isBeforeCurrentTime(it)) {
                showToast(getString(R.string.notification_time_should_after_current_time))
            } else {
                if (isImageUrl) {
                    saveOrCreate()
                } else {
                    val intent = Intent(this, AttachmentUploadService::class.java)
                    val bundle = Bundle()

                    // With no local photo, no PARAM_PHOTOS entry is added and the service gets
                    // only the JSON.
                    if (!TextUtils.isEmpty(imagePath)) {
                        val attachments = ArrayList<String>()
                        attachments.add(imagePath!!)
                        bundle.putStringArrayList("PARAM_PHOTOS", attachments)
                    }
                    if (isEdit) {
                        // In edit mode notificationId comes from the saved data.
                        bundle.putInt("PARAM_ID", notificationId!!)
                    } else {
                        bundle.putInt("PARAM_ID", -1)
                    }
                    bundle.putString("PARAM_NOTIF_TITLE", "Sending Notification")
                    bundle.putString("PARAM_API_TAG", tag)
                    bundle.putString("PARAM_JSON_OBJECT", buildRequestJson())
                    intent.putExtra("PARAM_BUNDLE", bundle)
                    startService(intent)
                    showMessage(R.string.sending_notification_check_notification_for_details)

                    val hashMap = HashMap<String, Any>()
                    hashMap.put("totalNotification", totalNotificationCount)
                    onBackPressed()
                }

                (applicationContext as ValmeraApplication).bus().send(RefreshEvent())

            }
        }
    }

    // Width-to-height ratio of the picked image, rounded to a whole number
    private fun calculateRatio(width: Int, height: Int): Int {
        // The division is done in floating point before rounding. 1200 by 600 gives 2, which the
        // photo result treats as the 2:1 case; 1199 by 600 also rounds to 2.
        return (width.toFloat() / height).roundToInt()
    }

    /**
     * Checks, in order, for a title of at least three characters, then a recipient selection or
     * edit mode, then a non-empty landing label. The tag tells the send path whether to create or
     * edit.
     */
    private fun validateAndSend() {
        if (!TextUtils.isEmpty(et_notification_title.text) && et_notification_title.text.toString().length > 2) {
            if (appDownloadsSelected || batchesSelected || coursesSelected || isEdit) {
                if (!TextUtils.isEmpty(tvLanding.text)) {
                    if (isEdit) {
                        sendNotification("API_CREATE_EDIT_NEW_NOTIFICATION")
                    } else {
                        sendNotification("API_CREATE_NEW_NOTIFICATION")
                    }
                } else {
                    showError(getString(R.string.select_landing_screen))
                }
            }
        } else {
            showError(getString(R.string.enter_title_min_3_char))
        }
    }

    /**
     * Called only for remote images, where nothing needs uploading.
     */
    private fun saveOrCreate() {
        if (isEdit) {
            presenter.updateNotification(buildRequestJson(), notificationId!!)
        } else {
            presenter.createNotification(buildRequestJson())
        }
    }

    /**
     * Returns the text after the last slash, e.g. "a/b/c.png" gives "c.png". With no slash,
     * lastIndexOf gives -1, so the substring starts at 0 and "c.png" stays "c.png".
     */
    fun fileName(attachment: String): String {
        return attachment.substring(attachment.lastIndexOf("/") + 1)
    }

    /**
     * The chip text decides what is cleared: a label containing "Course(s)", in any case, drops
     * the courses, "Batch(s)" drops the batches, and any other label drops the app downloads
     * recipient. Edit mode ignores removals, and an empty list returns early. position must index
     * an existing chip.
     */
    override fun onRecipientRemoved(position: Int) {
        recipientLabels?.let {
            if (it.size < 1) {
                return
            }
            if (!isEdit) {
                if (it[position].contains("Course(s)", true)) {
                    coursesSelected = false
                    selectedCourses?.clear()
                    it.removeAt(position)
                    recipientAdapter?.updateItems(it)
                } else if (it[position].contains("Batch(s)", true)) {
                    batchesSelected = false
                    selectedBatches?.clear()
                    it.removeAt(position)
                    recipientAdapter?.updateItems(it)
                } else {
                    appDownloadsSelected = false
                    appDownloadsRecipient = null
                    it.removeAt(position)
                    recipientAdapter?.updateItems(it)
                }
            }
        }
    }

    /**
     * Builds the body for both send paths and logs a send-click event each time it runs. The title
     * field is sent as notificationType and the body as notificationText.
     */
    private fun buildRequestJson(): String {
        val hashMap = HashMap<String, Any>()
        hashMap["title"] = et_notification_text.text.toString()
        hashMap["type"] = et_notification_title.text.toString()
        hashMap["isEdit"] = isEdit
        hashMap["sendSms"] = cb_send_sms_homework_old.isChecked
        hashMap["isScheduled"] = sw_later_schedule.isChecked
        CleverTapLogger.notificationSendClicked(this, hashMap)
        ScreenEventLogger.logEvent("Home Screen_Notification Send Click", hashMap, this)

        val jsonObject = JsonObject()
        jsonObject.addProperty("notificationText", et_notification_text.text.toString())
        jsonObject.addProperty("notificationType", et_notification_title.text.toString())
        // Recipients are sent only for new notifications; an edit leaves out every recipient
        // field.
        if (!isEdit) {
            if (recipientLabels != null) {
                // joinToString uses ", ", so ["3 Batch(s)", "2 Course(s)"] becomes "3 Batch(s), 2
                // Course(s)".
                jsonObject.addProperty("recipients", recipientLabels!!.joinToString())
            }
            if (coursesSelected) {
                val courseIds = JsonArray()
                // coursesSelected is only true when selectedCourses has items, so the assertion
                // holds; the batches work the same way.
                for (model in selectedCourses!!) {
                    courseIds.add(model.value)
                }
                jsonObject.add("courseIdArr", courseIds)
            }
            if (allCoursesSelected != -1) {
                jsonObject.addProperty("allCourses", allCoursesSelected)
            }
            if (batchesSelected) {
                val batchIds = JsonArray()
                for (model in selectedBatches!!) {
                    batchIds.add(model.value)
                }
                jsonObject.add("batchIdArr", batchIds)
            }
            if (allBatchesSelected != -1) {
                jsonObject.addProperty("allBatches", allBatchesSelected)
            }
            if (appDownloadsSelected) {
                jsonObject.addProperty("appDownloads", appDownloadsRecipient?.value)
            }
            if (unselectedBatches != null) {
                val unselectedBatchIds = JsonArray()
                for (model in unselectedBatches!!) {
                    unselectedBatchIds.add(model.value)
                }
                jsonObject.add("unselectedBatchIdArr", unselectedBatchIds)
            }
            if (unselectedCourses != null) {
                val unselectedCourseIds = JsonArray()
                for (model in unselectedCourses!!) {
                    unselectedCourseIds.add(model.value)
                }
                jsonObject.add("unselectCourseIdArr", unselectedCourseIds)
            }
        }
        // Gson writes the landing model as JSON, or the text null when none was chosen.
        jsonObject.addProperty("deeplinkForEdit", Gson().toJson(landingModel))
        // A scheduled send carries the server-formatted time; an unscheduled one sends an empty
        // scheduledAt.
        if (sw_later_schedule.isChecked) {
            if (calendar != null) {
                jsonObject.addProperty("scheduledAt", DateUtils.formatServerDate(calendar?.time, getString(R.string.valmera_date_format)))
            }
        } else {
            jsonObject.addProperty("scheduledAt", "")
        }
        jsonObject.addProperty("sendSMS", if (cb_send_sms_homework_old.isChecked) 1 else 0)
        // For a remote image, imagePath holds the display name and is sent as is. For a local
        // file, only its name after the last slash is sent.
        if (isImageUrl) {
            if (!TextUtils.isEmpty(imageUrl)) {
                jsonObject.addProperty("imageUrl", imageUrl)
            }
            if (!TextUtils.isEmpty(imagePath)) {
                jsonObject.addProperty("imageName", imagePath)
            }
        } else if (!TextUtils.isEmpty(imagePath)) {
            jsonObject.addProperty("imageName", fileName(imagePath!!))
        }
        return Gson().toJson(jsonObject, JsonObject::class.java)
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setTitle(R.string.notification_text)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Must run before the form is filled, because populateFromIntent uses the adapter, calendar
     * and text watcher created here.
     */
    private fun setupViews() {
        setupToolbar()
        recipientAdapter = RecipientAdapter(this, ArrayList(), true, this)
        rv_recipients.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_recipients.adapter = recipientAdapter
        calendar = Calendar.getInstance()
        et_notification_text.movementMethod = ScrollingMovementMethod()

        searchSubject = io.reactivex.subjects.PublishSubject.create<String>()

        // debounce waits for 500 ms without new text and passes on only the last value. Typing
        // "Hi" then "Hii" within that window fetches one count, for "Hii". Results are handled on
        // the main thread, and errors are only printed.
        searchDisposable = searchSubject!!.debounce(500, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    presenter.fetchSmsCount(it, "TYPE_CUSTOM_NOTIFICATION")
                }, {
                    it.printStackTrace()
                })



        sms_unit_info_tv?.setOnClickListener {
            infoDialog?.show(supportFragmentManager, null)
        }

        // Attached only while the SMS box is checked. Blank text resets the counter to 0 without a
        // fetch; any other text goes to the debounced subject.
        textWatcher = object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val s: String? = editable?.toString()

                if (s == null || s.isBlank()) {
                    this@CreateNotificationsActivity.donut_progress.progress = 0f
                    this@CreateNotificationsActivity.donut_progress.text = "0"
                } else {
                    searchSubject?.onNext(editable.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        }
    }

    /**
     * A null reply is ignored. The counter is updated only while the text is non-blank, so a late
     * reply can't overwrite the 0 set for cleared text.
     */
    override fun showSmsCount(model: SmsCountDetailModel?) {
        model ?: return
        if (et_notification_text.text != null && !et_notification_text.text.isBlank()) {
            this.donut_progress.text = model.smsLength.toString()
            this.donut_progress.progress = model.smsPercentage
        }
        // Created once; later replies don't replace the dialog.
        if (infoDialog == null && !model.infoMessageList.isNullOrEmpty()) {
            infoDialog = SmsInfoDialog.newInstance(model.infoMessageList)
        }
    }


    /**
     * Opens at the calendar's hour and minute, writes the picked time back into it and refreshes
     * the label. It is reached from the date picker, so a date is always chosen first.
     */
    private fun showTimePicker() {
        val timePicker = TimePickerFragment()
        if (calendar != null) {
            timePicker.setTime(calendar!!.get(Calendar.HOUR_OF_DAY), calendar!!.get(Calendar.MINUTE), false)
        }
        timePicker.setOnTimeSetListener { hourOfDay, minute ->
            if (calendar != null) {
                calendar!!.set(Calendar.HOUR_OF_DAY, hourOfDay)
            }
            if (calendar != null) {
                calendar!!.set(Calendar.MINUTE, minute)

            }

            tv_data_time_schedule.text = DateUtils.formatDate(calendar?.time, resources.getString(R.string.date_format_hour_minute_month_name))
        }
        timePicker.show(supportFragmentManager, TimePickerFragment.TAG)
    }

    /**
     * Request codes: 101 is the landing screen, 112 recipients, 233 picked photos and 236 the
     * image library.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        when (requestCode) {

            // The landing label prefers the selected item's name and falls back to the screen
            // name. If neither is set, landingModel still changes but the label stays as it was.
            101 -> if (data != null && resultCode == Activity.RESULT_OK) {
                totalNotificationCount = data.getIntExtra("TOTAL_NOTIFICATION_COUNT", 0)
                val model = data.getParcelableExtra<LandingModel>("param_landing_model")
                if (model != null) {
                    landingModel = model
                    if (model.selectedItem != null) {
                        if (!TextUtils.isEmpty(model.selectedItem?.name)) {
                            tvLanding.text = model.selectedItem?.name
                            tvChangeLanding.visibility = View.VISIBLE
                        }
                    } else if (!TextUtils.isEmpty(model.screen)) {
                        tvLanding.text = model.screen
                        tvChangeLanding.visibility = View.VISIBLE
                    }
                }
            }

            // Only a successful result changes state; any other result keeps the old selection.
            // The flags are cleared first so a selection that came back empty does not stay set.
            112 -> if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    recipientLabels = ArrayList()
                    batchesSelected = false
                    coursesSelected = false
                    appDownloadsSelected = false
                    appDownloadsRecipient = data.getParcelableExtra("PARAM_APP_DOWNLOADS_OBJECT")

                    selectedBatches = data.getParcelableArrayListExtra("PARAM_SELECTED_BATCHES_ARRAY")
                    selectedCourses = data.getParcelableArrayListExtra("PARAM_SELECTED_COURSES_ARRAY")
                    unselectedBatches = data.getParcelableArrayListExtra("PARAM_UNSELECTED_BATCHES_ARRAY")
                    unselectedCourses = data.getParcelableArrayListExtra("PARAM_UNSELECTED_COURSES_ARRAY")

                    allCoursesSelected = data.getIntExtra("PARAM_ALL_COURSES_SELECTED", -1)
                    allBatchesSelected = data.getIntExtra("PARAM_ALL_BATCHES_SELECTED", -1)

                    // Chips are added in the order batches, courses, app downloads; 3 batches and
                    // 2 courses give "3 Batch(s)" and "2 Course(s)".
                    if (selectedBatches != null && selectedBatches!!.size > 0) {
                        batchesSelected = true
                        recipientLabels!!.add(selectedBatches!!.size.toString() + " Batch(s)")
                    }
                    if (selectedCourses != null && selectedCourses!!.size > 0) {
                        coursesSelected = true
                        recipientLabels!!.add(selectedCourses!!.size.toString() + " Course(s)")
                    }
                    if (appDownloadsRecipient != null && appDownloadsRecipient!!.name != null) {
                        appDownloadsSelected = true
                        recipientLabels!!.add(appDownloadsRecipient!!.name!!)
                    }

                    // With no selection, the chips are cleared and an error is shown, and every
                    // flag stays false.
                    if (appDownloadsSelected || batchesSelected || coursesSelected) {
                        recipientLabels?.run {
                            recipientAdapter?.updateItems(this)
                        }
                    } else {
                        if (recipientLabels != null) {
                            recipientAdapter?.clear()
                        }
                        showError(getString(R.string.select_atleast_one_recipient))
                    }
                }


            }

            233 -> if (resultCode == Activity.RESULT_OK && data != null) {

                if (data.getStringArrayListExtra("SELECTED_PHOTOS") != null) {
                    val imagesPath = data.getParcelableArrayListExtra<Uri>("SELECTED_PHOTOS")
                    if (imagesPath != null && imagesPath.size > 0) {
                        // Each URI is turned into a file path; if there is more than one, the last
                        // one wins.
                        for (imagePath in imagesPath) {
                            this.imagePath = FileUtils.getPath(this, imagePath.toString())
                        }
                        // A local photo replaces any remote image, so sending goes through the
                        // upload service.
                        isImageUrl = false
                        imageUrl = ""
                        layout_image_atttach.visibility = View.VISIBLE
                        iv_download_attachment.visibility = View.GONE
                        ImageLoader.loadLocalImage(iv_attachment, imagePath)
                        pb_downloading.visibility = View.GONE


                        val bmOptions = BitmapFactory.Options()
                        // Only the bounds are read; the pixels are not decoded.
                        bmOptions.inJustDecodeBounds = true
                        imagePath?.let { BitmapFactory.decodeFile(File(it).absolutePath, bmOptions) }

                        // A file whose size can't be read counts as an incorrect resolution.
                        var ratio = if (bmOptions.outWidth > 0 && bmOptions.outHeight > 0) calculateRatio(bmOptions.outWidth, bmOptions.outHeight) else 0

                        if (ratio == 2) { //Aspect ratio is 2:1
                            ll_image_resolution_correct.visibility = View.VISIBLE
                            ll_image_resolution_incorrect.visibility = View.GONE
                        } else {
                            ll_image_resolution_incorrect.visibility = View.VISIBLE
                            ll_image_resolution_correct.visibility = View.GONE
                        }


                        imagePath?.let {
                            tv_attachment.text = fileName(it)
                        }
                        iv_attachment_type.setImageResource(R.drawable.ic_image_black)
                        // Removing the photo clears only imagePath; isImageUrl is already false
                        // from the pick.
                        iv_remove_attachment.setOnClickListener {
                            ll_image_resolution_incorrect.visibility = View.GONE
                            ll_image_resolution_correct.visibility = View.GONE
                            layout_image_atttach.visibility = View.GONE
                            this.imagePath = ""
                        }
                        scroll_layout.post {
                            scroll_layout.fullScroll(ScrollView.FOCUS_DOWN)
                        }
                    }
                }
            }
            236 -> if (resultCode == Activity.RESULT_OK && data != null) {

                val bundle = data.getBundleExtra("data")

                val imgUrl = bundle?.getString("imgUrl")
                val imgTitle = bundle?.getString("imgTitle")

                // Only addresses starting with "https" are accepted; anything else leaves the
                // current attachment unchanged.
                if (imgUrl != null && imgUrl.startsWith("https")) {

                    layout_image_atttach.visibility = View.VISIBLE
                    iv_download_attachment.visibility = View.GONE
                    ll_image_resolution_incorrect.visibility = View.GONE
                    ll_image_resolution_correct.visibility = View.VISIBLE

                    imageUrl = imgUrl.trim()
                    // For a library image, imagePath holds its title rather than a file path, and
                    // buildRequestJson sends it as imageName.
                    imagePath = imgTitle?.trim()
                    isImageUrl = true
                    Glide.with(baseContext).load(imageUrl).into(iv_attachment)
                    pb_downloading.visibility = View.GONE
                    tv_attachment.text = imagePath
                    iv_attachment_type.setImageResource(R.drawable.ic_image_black)
                    iv_remove_attachment.setOnClickListener {
                        layout_image_atttach.visibility = View.GONE
                        ll_image_resolution_correct.visibility = View.GONE
                        imagePath = ""
                        imageUrl = ""
                        isImageUrl = false
                    }
                    scroll_layout.post {
                        scroll_layout.fullScroll(ScrollView.FOCUS_DOWN)
                    }
                }

            }
        }
    }

    override fun onSmsUnitsClicked() {
        onBackPressed()
    }

    override fun onNotificationSaved() {
        onBackPressed()
    }

    /**
     * After a deep link, the back press opens the login landing screen and finishes; the flag is
     * then reset so this happens once.
     */
    override fun onBackPressed() {
        if (shouldGoToLogin) {
            startActivity(Intent(this, LoginLandingActivity::class.java))
            finish()
            shouldGoToLogin = false
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_notifications)
        attachPresenter()
        setupViews()
        // A view intent is a deep link. Without a login, it goes to the login landing screen and
        // finishes.
        if (intent.action != null && intent.action == Intent.ACTION_VIEW) {
            try {
                if (presenter.isLoggedIn()) {
                    val data = intent?.data
                    val pathSegments = data?.pathSegments
                    // Segments from index 2 fill the form: 3 segments set the title, 4 add the
                    // text and 5 add an image URL. A path like /a/b/Title/Body has 4 segments and
                    // sets the title "Title" and the text "Body"; any other count leaves the form
                    // empty.
                    when (pathSegments?.size) {
                        3 -> {
                            et_notification_title.setText(pathSegments?.get(2))
                        }
                        4 -> {
                            et_notification_title.setText(pathSegments?.get(2))
                            et_notification_text.setText(pathSegments?.get(3))
                        }
                        5 -> {
                            et_notification_title.setText(pathSegments?.get(2))
                            et_notification_text.setText(pathSegments?.get(3))
                            var imageUrl = pathSegments?.get(4)
                            if (imageUrl != null && imageUrl.length > 0) {
                                showImageAttachment(imageUrl.trim())
                            }
                        }
                    }
                    shouldGoToLogin = true
                } else {
                    startActivity(Intent(this, LoginLandingActivity::class.java))
                    finish()
                }
            } catch (e: Exception) {
                LogUtils.logException(e)
                showMessage(R.string.error_loading)
                finish()
                return
            }

        } else {

            // Plain extras prefill the title, the text and a banner URL; an empty banner URL is
            // skipped.
            if (getIntent().hasExtra("PARAM_NOTIFICATION_TITLE_TEXT")) {
                val stringExtra = getIntent().getStringExtra("PARAM_NOTIFICATION_TITLE_TEXT")
                et_notification_title.setText(stringExtra)
            }
            if (getIntent().hasExtra("PARAM_NOTIFICATION_DETAIL_TEXT")) {
                val stringExtra = getIntent().getStringExtra("PARAM_NOTIFICATION_DETAIL_TEXT")
                et_notification_text.setText(stringExtra)


            }
            if (getIntent().hasExtra("PARAM_NOTIFICATION_BANNER_IMAGE_URL")) {
                val imageUrl = getIntent().getStringExtra("PARAM_NOTIFICATION_BANNER_IMAGE_URL")
                if(imageUrl != null && imageUrl.length > 0){
                    showImageAttachment(imageUrl.trim())
                }

            }
            // isEdit is set after populateFromIntent, which doesn't read it, and before
            // setupListeners, which does.
            if (getIntent().hasExtra("PARAM_NOTIFICATION_DATA") && getIntent().getParcelableExtra<NotificationResponseModel.NotificationData>("PARAM_NOTIFICATION_DATA") != null) {

                val intent = getIntent()
                populateFromIntent(intent)
                isEdit = true
            }
        }
        // Runs last so the edit-mode checks and the SMS checkbox default see the final isEdit.
        setupListeners()
    }

    override fun onDestroy() {
        // Disposing stops a pending debounced fetch from reaching the presenter after the screen
        // is gone.
        if (searchDisposable != null && !searchDisposable!!.isDisposed) {
            searchDisposable?.dispose()
        }
        presenter.onDetach()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)

    }

    /**
     * The date picker opens at the calendar's date and allows no date before the current one.
     * Setting a date writes it into calendar and opens the time picker.
     */
    private fun onSelectDateTimeClicked() {
        clearFocusAndHideKeyboard()

        val datePicker = DatePickerFragment()

        if (calendar != null) {
            datePicker.setDate(calendar!!.get(Calendar.YEAR), calendar!!.get(Calendar.MONTH), calendar!!.get(Calendar.DAY_OF_MONTH))
        }
        datePicker.setMinDate(Calendar.getInstance().timeInMillis)
        datePicker.setOnDateSetListener { year, month, day ->
            if (calendar != null) {
                calendar!!.set(Calendar.YEAR, year)
            }
            if (calendar != null) {
                calendar!!.set(Calendar.MONTH, month)
            }
            if (calendar != null) {
                calendar!!.set(Calendar.DAY_OF_MONTH, day)
            }
            showTimePicker()
        }
        datePicker.show(supportFragmentManager, DatePickerFragment.TAG)
    }

    /**
     * Both storage write and camera permissions are needed to open the picker. Without them, both
     * are requested with code 346 and the picker is not opened here. The analytics event records
     * which of the two paths was taken.
     */
    private fun checkPermissionsAndPickImage(clickFrom: String) {


        val hashMap = hashMapOf<String, Any>()
        hashMap["isEdit"] = isEdit
        hashMap["clickFrom"] = clickFrom

        trackEvent("Notification add image")


        if ((hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) && hasPermission(Manifest.permission.CAMERA)) {
            hashMap.put("cameraPermission", true)

            openFilePicker()
        } else {
            hashMap.put("cameraPermission", false)

            askPermissions(346, *presenter.getPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE))
        }
        CleverTapLogger.addImageClicked(this, hashMap)
    }

}
