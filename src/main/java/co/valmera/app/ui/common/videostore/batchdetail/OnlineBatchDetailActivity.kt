/*
 * Runs a course's detail screen: a view pager whose tabs come from server tab settings, plus the
 * buy, coupon, state, installment, share and course-management flows around it. onCreate reads the
 * course id from extras or a deep-link path, injects the presenter, and asks it for the survey,
 * tab settings and initial data. onBatchTabsLoaded and onBatchTabsUpdated sort the tabs and then
 * build the toolbar and pager. onOverviewLoaded stores the metadata and overview model that most
 * other methods read. Payment fields gathered from fragment callbacks go into presenter order and
 * verify calls and are cleared after verification, while child screens report back through
 * onActivityResult by request code.
 */
package co.valmera.app.ui.common.videostore.batchdetail

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import co.valmera.app.ValmeraApplication
import co.valmera.app.utils.analytics.AnalyticsTracker3
import co.valmera.app.data.analytics.events.EventTracker
import co.valmera.app.data.analytics.logger.AnalyticsLogger
import co.valmera.app.data.analytics.uxcam.UxCamTracker
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings
import co.valmera.app.data.model.bundlerecommendation.InitiatePayload
import co.valmera.app.data.model.bundlerecommendation.OrderStatusData
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadData
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.notices.history.NoticeHistoryItem
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.ui.base.ActivityComponent
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.aboutus.CommonWebViewActivity
import co.valmera.app.ui.common.live.LiveClassFragment
import co.valmera.app.ui.common.loginV2.LoginLandingActivity
import co.valmera.app.ui.common.recommendcourse.RecommendBundleCourseActivity
import co.valmera.app.ui.common.surveymonkey.SMSurveyActivity
import co.valmera.app.ui.common.utils.BatchDetailDelegate
import co.valmera.app.ui.common.utils.BatchUtils
import co.valmera.app.ui.common.utils.CommonOnlinePayActivity
import co.valmera.app.ui.common.pager.adapter.BatchPagerAdapter
import co.valmera.app.ui.common.utils.dialogs.ConfirmationDialog
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentFragment
import co.valmera.app.ui.common.videostore.batchdetail.overview.CourseOverviewFragment
import co.valmera.app.ui.common.videostore.batchdetail.overview.InstallmentBottomSheet
import co.valmera.app.ui.common.videostore.batchdetail.overview.StateAdapter
import co.valmera.app.ui.common.videostore.batchdetail.overview.permissions.CourseResellPermissionsActivity
import co.valmera.app.ui.common.videostore.batchdetail.overview.share.ShareCourseAdapter
import co.valmera.app.ui.common.videostore.batchdetail.updates.BatchUpdatesFragment
import co.valmera.app.ui.common.videostore.editCourse.EditCourseActivity
import co.valmera.app.ui.tutor.batchdetails.announcements.list.AnnouncementsFragment
import co.valmera.app.ui.tutor.batchdetails.announcements.view.AnnouncementPreviewActivity
import co.valmera.app.ui.tutor.batchdetails.content.ContentListFragment
import co.valmera.app.ui.tutor.batchdetails.students.BatchStudentFragment
import co.valmera.app.ui.tutor.batchdetails.students.StudentsFragment
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DateUtils2
import co.valmera.app.utils.DeepLinkHelper
import co.valmera.app.utils.ImageLoader
import co.valmera.app.utils.LogUtils
import co.valmera.app.utils.Utility
import co.valmera.app.utils.events.LogoutEvent
import co.valmera.gravity.R

import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.surveymonkey.surveymonkeyandroidsdk.SMFeedbackFragment

import kotlinx.android.synthetic.main.activity_online_batch_detail.*

import survey.monkey.client.api.SurveyMonketAPIHandler
import survey.monkey.client.tasks.GetSurveyMonkeyStatus

import java.util.HashMap
import java.util.Locale

import javax.inject.Inject

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements the presenter's view contract and the listener interface of every tab fragment, share
 * adapter, installment sheet and payment delegate, so all of them call back into this one activity
 * for navigation, purchase and share actions.
 */
class OnlineBatchDetailActivity : BaseActivity(), BatchView,
    CourseOverviewFragment.CourseOverviewListener, ContentFragment.ContentFragmentListener,
    AnnouncementsFragment.AnnouncementsListener, ContentListFragment.ContentListListener,
    StudentsFragment.StudentsListener, BatchUpdatesFragment.BatchUpdatesListener,
    ShareCourseAdapter.ShareCourseListener, InstallmentBottomSheet.InstallmentSheetListener,
    BatchDetailDelegate.BatchDetailDelegateListener {

    /**
     * Injected in injectDependencies, which attaches this view to it; onDestroy detaches it again,
     * so presenter calls are only valid between those two points.
     */
    @Inject
    lateinit var presenter: BatchPresenter<BatchView>

    @Inject
    lateinit var uxCamSingleton: UxCamTracker

    /**
     * Built on first access, which needs the content view to exist because it looks up
     * root_layout_batch; onCreate first touches it after setContentView and injection, and
     * onDestroy releases it.
     */
    val overviewHelperLazy: BatchDetailDelegate by lazy {
        BatchDetailDelegate(
            this,
            findViewById<ViewGroup>(R.id.root_layout_batch),
            this,
            uxCamSingleton
        )
    }

    /**
     * Mirrors the state picker's "set as default" checkbox and is forwarded to verifyPayment after
     * an online payment result.
     */
    private var saveAsDefault: Boolean = false
    private var metaData: GetOverviewModel.MetaData? = null
    /**
     * Starts as an empty States object; the state picker replaces the reference, while
     * updateSelectedState copies key and name into whichever object is current.
     */
    private var selectedState: GetOverviewModel.States = GetOverviewModel.States()
    /**
     * Coupon flag kept as an Int, 0 meaning none; it is reset to 0 together with couponCode,
     * redemptionId and orderId after each payment verification.
     */
    private var couponApplied = 0
    private var couponCode: String? = null
    /**
     * Starts at -1; buy-now skips the state picker when BatchUtils.isValidId accepts this id or a
     * state name is already chosen.
     */
    private var discountId: Int? = -1
    /**
     * Set by onOrderIdReceived and cleared after verification; the direct-buy branch of
     * onBuyNowClicked reads it with !!, so that branch expects an order id to be present.
     */
    private var orderId: String? = null
    private var redemptionId: String? = null
    /**
     * Price in the smallest currency unit: analytics divide it by 100, so a stored 49900 is logged
     * as finalAmount "499.0".
     */
    private var amount: Long? = null

    private var courseId: Int = -1
    /**
     * Passed to ContentFragment.newInstance when the content tab is built; nothing in this class
     * assigns it, so it keeps -1 unless set from outside.
     */
    var folderId: Int = -1
    /**
     * Read from the launch extras; onOverviewLoaded clears it after showing the payment-success
     * UI, so a later overview reload does not show that UI a second time.
     */
    private var isCoursePurchased: Boolean = false
    /**
     * True only while the selected page is a ContentListFragment; isSwipeRefreshAllowed returns
     * it.
     */
    private var mSwipeRefreshAllowed: Boolean = false
    private var overviewFragment: CourseOverviewFragment? = null
    private var contentFragment: ContentFragment? = null
    private var announcementsFragment: AnnouncementsFragment? = null
    private var studentsFragment: BatchStudentFragment? = null
    private var updatesFragment: BatchUpdatesFragment? = null
    private var liveFragment: LiveClassFragment? = null
    /**
     * While false and an installment is due (alert state 3), back press shows the installment
     * sheet instead of leaving the screen.
     */
    private var paymentSheetShown = false

    private var pagerAdapter: BatchPagerAdapter? = null
    private var courseOptionsSheet: BottomSheetDialog? = null
    private var statePickerSheet: BottomSheetDialog? = null
    private var courseName: String? = null
    /**
     * When true, buy-now opens the bundle recommendation screen instead of buying directly;
     * cleared after each payment verification.
     */
    private var showRecommendBundle = false
    /**
     * Launch extra that makes onOverviewLoaded open the multi-app share sheet when the overview
     * allows share objects.
     */
    private var showShareOnLoad = false
    /**
     * Kept only when the server returned at least one tab; while null, setupViewPager falls back
     * to content, announcements and students.
     */
    private var batchTabsSettings: BatchTabsOrderSettings? = null
    private var shareSheet: BottomSheetDialog? = null
    private var courseOverviewModel: GetOverviewModel.OverViewModel? = null
    /**
     * Assigned only inside showShareBottomSheet, which builds a new adapter on every call.
     */
    private lateinit var shareCourseAdapter: ShareCourseAdapter
    /**
     * A yes value here makes onOverviewLoaded open the share sheet; setting it also refreshes the
     * overview's price details.
     */
    private var purchasedFlag: Int? = -1
    /**
     * Heading, subtext and button text for the installment success dialog; filled from the
     * paid-installment summary before payment and passed through reloadAsPurchased so the new
     * instance can show them.
     */
    private var purchasedInstallmentHeading: String? = null
    private var purchasedInstallmentSubText: String? = null
    private var purchasedInstallmentButtonText: String? = null
    private var installmentSheet: InstallmentBottomSheet? = null
    /**
     * Sticky: once any logCourseEvent call reports a coupon, every later event in this instance
     * logs hasCoupon as yes.
     */
    private var couponUsed = false
    /**
     * Gate that lets the overview turn the automatic installment alert in
     * showPendingInstallmentAlert off or back on.
     */
    private var installmentAlertEnabled = true
    /**
     * Set only when the installment alert state is 2 and an alert object exists; it is never set
     * back to false here.
     */
    private var hasInstallmentAlert = false
    /**
     * Derived from the overview's purchasedViaInstallment value and forwarded to ContentActivity
     * for content and folder screens.
     */
    private var purchasedViaInstallment = false

    /**
     * Registered in onStart and unregistered in onStop, so content reloads only happen while the
     * screen is visible; the action check repeats the filter.
     */
    private val contentRefreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Case-sensitive match; a null action compares as not equal, so such broadcasts are
            // ignored.
            if (intent?.action.equals("INTENT_FILTER_REFRESH_CONTENT", false)) {
                contentFragment?.loadData()
            }
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so new announcements arrive even while
     * the activity is stopped; the item is null when the extra is missing.
     */
    private val announcementReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            val item = intent.getParcelableExtra<NoticeHistoryItem>("param_new_announcement")
            announcementsFragment?.onNewAnnouncement(item)
        }
    }

    /**
     * Keys read from the survey status JSON in openSurveyMonkey.
     */
    private val SURVEY_STATUS = "survey_status"
    private val HTML = "html"
    private val COLLECTOR_CLOSED = "collector_closed"

    /**
     * Same value as getAmount, with null mapped to 0 for callers that need a primitive Long.
     */
    override fun getAmountPrimitive(): Long {
        return getAmount() ?: 0L
    }

    /**
     * Must run before any presenter use; onCreate calls it right after setContentView.
     */
    fun injectDependencies() {
        getComponent().inject(this)
        presenter.onAttach(this)
    }

    /**
     * Builds the pager once tab settings are known. For each tab it reuses the fragment
     * BatchPagerAdapter.findFragment returns for that position and creates a new one only when
     * that returns null, then appends it with its title. Overview is always added first; the other
     * tabs follow the sorted server order.
     */
    fun setupViewPager() {
        pagerAdapter =
            BatchPagerAdapter(supportFragmentManager)

        overviewFragment = BatchPagerAdapter.findFragment(
            supportFragmentManager, view_pager.id, pagerAdapter!!
                .getPositionOf(getString(R.string.view_pager_batch_details_overview))
        ) as CourseOverviewFragment?

        if (overviewFragment == null) {
            overviewFragment = CourseOverviewFragment
                .newInstance(courseId, isCoursePurchased, intent.getStringExtra("PARAM_COURSE_NAME"))
        }
        pagerAdapter!!.addFragment(overviewFragment!!, getString(R.string.view_pager_batch_details_overview))

        // A tab is skipped only when isActive is exactly 0; null counts as active. Tab types not
        // matched below are ignored, and an empty tab list gives the same three default tabs as
        // having no settings.
        batchTabsSettings?.let {
            if (it.data.tabs.isNotEmpty()) {
                for (tab in it.data.tabs) {
                    if (tab.isActive == null || tab.isActive != 0) {
                        if (tab.tabType == AppConstants.ONLINE_BATCH_TABS.CONTENT.value) {
                            setupContentTab()
                        } else if (tab.tabType == AppConstants.ONLINE_BATCH_TABS.ANNOUNCEMENTS.value) {
                            setupAnnouncementsTab()
                        } else if (tab.tabType == AppConstants.ONLINE_BATCH_TABS.STUDENTS.value) {
                            setupStudentsTab()
                        } else if (tab.tabType == AppConstants.ONLINE_BATCH_TABS.UPDATES.value) {
                            setupUpdatesTab()
                        } else if (tab.tabType == AppConstants.ONLINE_BATCH_TABS.LIVE.value) {
                            setupLiveTab()
                        }
                    }
                }
            } else {
                setupContentTab()
                setupAnnouncementsTab()
                setupStudentsTab()
            }
        }?: kotlin.run {
            setupContentTab()
            setupAnnouncementsTab()
            setupStudentsTab()
        }
        view_pager.adapter = pagerAdapter
        // Keeps every page alive, so switching tabs does not tear down and recreate fragments.
        view_pager.offscreenPageLimit = pagerAdapter!!.count
        tab_layout.setupWithViewPager(view_pager)

        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Logs a content view for students, swallowing any error, loads the page's data the
            // first time it is shown, and allows swipe refresh only on a ContentListFragment page.
            override fun onPageSelected(position: Int) {
                try {
                    if (presenter.isStudent()) {
                        logCourseEvent("viewed_course_content", false)
                    }
                } catch (e: Exception) {
                }
                // Every page added by the setup methods is cast to BaseFragment; data is only
                // loaded once the fragment is attached.
                val fragment = pagerAdapter?.getItem(position) as BaseFragment
                if (fragment.isAdded) {
                    if (!fragment.isDataLoaded()) {
                        fragment.loadData()
                    }
                    if (fragment is ContentFragment) {
                        fragment.onTabSelected()
                    }
                }
                mSwipeRefreshAllowed = fragment is ContentListFragment
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // PARAM_TAB comes from the launch extras or from the fourth deep-link path segment added
        // in onCreate. Singular names are mapped, then uppercased and looked up: "student" becomes
        // "students" then "STUDENTS". A tab not in the adapter (position -1) leaves the pager on
        // the overview.
        if (!TextUtils.isEmpty(intent.getStringExtra("PARAM_TAB"))) {
            var openTab = intent.getStringExtra("PARAM_TAB")
            // Deep links may carry singular tab names
            when (openTab) {
                "update" -> openTab = "updates"
                "student" -> openTab = "students"
                "announcement" -> openTab = "announcements"
            }
            if (openTab != null && pagerAdapter?.getPositionOf(openTab.uppercase(Locale.ROOT)) != -1) {
                view_pager.currentItem = pagerAdapter?.getPositionOf(openTab.uppercase(Locale.ROOT)) ?: 0
            }
        }
        // The more-options icon is shown only when metadata enables it; metaData may still be null
        // here, which hides it until onOverviewLoaded runs.
        if (metaData?.isMoreOptionEnabled == 1) {
            iv_info.visibility = View.VISIBLE
        } else {
            iv_info.visibility = View.GONE
        }

        // Logs the share click, then picks a sheet: the multi-app sheet when the overview asks for
        // share objects, otherwise the simple share sheet.
        iv_share.setOnClickListener {
            val shareEventData = HashMap<String, Any>()
            shareEventData["ACTION"] = "Share button click"
            shareEventData["courseId"] = courseId
            shareEventData["courseName"] = courseName.toString()
            AnalyticsTracker3.trackEvent(this, shareEventData)
            EventTracker.logEvent("Course Screen_App Course Share Button Click", shareEventData, this)
            if (BatchUtils.isYes(courseOverviewModel?.overViewCourseModel?.metadata?.toShowShareObjects)) {
                // With share objects enabled but no social links, nothing opens.
                courseOverviewModel?.overViewCourseModel?.socialLinks?.let {
                    showShareBottomSheet(it)
                }
            } else {
               showShareSheet()
            }
        }

        // courseOptionsSheet is null until onOverviewLoaded builds it, so early taps do nothing.
        iv_info.setOnClickListener {
            if (metaData?.isMoreOptionEnabled == 1) {
                courseOptionsSheet?.show()
            }
        }
    }

    /**
     * Same pattern as the other tab setups: reuse any fragment found at this tab's position, else
     * create one, then append it. Does nothing before pagerAdapter exists.
     */
    fun setupAnnouncementsTab() {
        pagerAdapter?.let {
            announcementsFragment = BatchPagerAdapter.findFragment(
                supportFragmentManager,
                view_pager.id,
                it.getPositionOf(getString(R.string.view_pager_batch_details_announcements))
            ) as AnnouncementsFragment?

            if (announcementsFragment == null) {
                // Created for an online course with this course id.
                announcementsFragment = AnnouncementsFragment.newInstance(true, courseId)
            }

            it.addFragment(announcementsFragment!!, getString(R.string.view_pager_batch_details_announcements))
        }
    }

    fun setupContentTab() {
        pagerAdapter?.let {
            contentFragment = BatchPagerAdapter.findFragment(
                supportFragmentManager,
                view_pager.id,
                it.getPositionOf(getString(R.string.view_pager_batch_details_content))
            ) as ContentFragment?

            if (contentFragment == null) {
                // Gets folderId, which stays -1 unless set from outside.
                contentFragment = ContentFragment.newInstance(folderId, courseId)
            }

            it.addFragment(contentFragment!!, getString(R.string.view_pager_batch_details_content))
        }
    }

    fun setupLiveTab() {
        pagerAdapter?.let {
            liveFragment = BatchPagerAdapter.findFragment(
                supportFragmentManager,
                view_pager.id,
                it.getPositionOf(getString(R.string.view_pager_batch_details_live))
            ) as LiveClassFragment?

            if (liveFragment == null) {
                // Live classes are requested for the multiple-course entity type.
                liveFragment = LiveClassFragment.newInstance(courseId, AppConstants.ENTITY_TYPE.MULTIPLE_COURSE.value)
            }

            it.addFragment(liveFragment!!, getString(R.string.view_pager_batch_details_live))
        }
    }

    fun setupUpdatesTab() {
        pagerAdapter?.let {
            updatesFragment = BatchPagerAdapter.findFragment(
                supportFragmentManager,
                view_pager.id,
                it.getPositionOf(getString(R.string.view_pager_batch_details_updates))
            ) as BatchUpdatesFragment?

            if (updatesFragment == null) {
                // courseName can still be null when tabs load before the overview, in which case
                // an empty name is passed.
                updatesFragment = BatchUpdatesFragment.newInstance(
                    courseId,
                    courseName ?: ""
                )
            }

            it.addFragment(updatesFragment!!, getString(R.string.view_pager_batch_details_updates))
        }
    }

    fun setupStudentsTab() {
        pagerAdapter?.let {
            studentsFragment = BatchPagerAdapter.findFragment(
                supportFragmentManager,
                view_pager.id,
                it.getPositionOf(getString(R.string.view_pager_batch_details_students))
            ) as BatchStudentFragment?

            if (studentsFragment == null) {
                // Created with no extra filter argument for this course.
                studentsFragment = BatchStudentFragment.newInstance(true, courseId, null)
            }

            it.addFragment(studentsFragment!!, getString(R.string.view_pager_batch_details_students))
        }
    }

    /**
     * Starts a fresh instance flagged as purchased, carrying the installment texts so its overview
     * load shows the matching success UI, logs the purchase with the sticky coupon flag, and
     * closes this instance.
     */
    override fun reloadAsPurchased() {
        startActivity(
            Intent(this, OnlineBatchDetailActivity::class.java)
                .putExtra("PARAM_COURSE_ID", courseId)
                .putExtra("PARAM_COURSE_NAME", courseName)
                .putExtra("PARAM_COURSE_PURCHASED", true)
                .putExtra("PARAM_COURSE_PURCHASED_VIA_INSTALLMENTS_HEADING", purchasedInstallmentHeading)
                .putExtra("PARAM_COURSE_PURCHASED_VIA_INSTALLMENTS_SUBTEXT", purchasedInstallmentSubText)
                .putExtra("PARAM_COURSE_PURCHASED_VIA_INSTALLMENTS_BUTTON", purchasedInstallmentButtonText)
        )
        logCourseEvent("course_purchased", couponUsed)
        finish()
    }

    /**
     * Used after a successful course edit: starts a fresh instance without the purchased flag or
     * installment texts and closes this one.
     */
    fun reloadAsNotPurchased() {
        startActivity(
            Intent(this, OnlineBatchDetailActivity::class.java)
                .putExtra("PARAM_COURSE_ID", courseId)
                .putExtra("PARAM_COURSE_NAME", courseName)
                .putExtra("PARAM_COURSE_PURCHASED", false)
        )
        finish()
    }

    /**
     * Relaunches with only the course id and name, dropping purchase and share flags.
     */
    override fun restartActivity() {
        startActivity(
            Intent(this, OnlineBatchDetailActivity::class.java)
                .putExtra("PARAM_COURSE_NAME", courseName)
                .putExtra("PARAM_COURSE_ID", courseId)
        )
        finish()
    }

    /**
     * Only the overview page is reloaded, and only if it has not loaded its data yet.
     */
    override fun refreshCurrentTab() {
        overviewFragment?.let {
            if (!it.isDataLoaded()) {
                it.loadData()
            }
        }
    }

    /**
     * Enables the pull gesture and shows the spinner; scheduleRefresh turns both off again.
     */
    override fun showRefreshing() {
        swipe_refresh_layout.isEnabled = true
        swipe_refresh_layout.setRefreshing(true)
    }

    /**
     * After a fixed 1000 ms, disables the pull gesture and hides the spinner if it is still
     * showing. Handler() uses the calling thread's looper, so this must be called on a thread that
     * has one.
     */
    override fun scheduleRefresh() {
        Handler().postDelayed({
            swipe_refresh_layout.isEnabled = false
            if (swipe_refresh_layout.isRefreshing()) {
                swipe_refresh_layout.setRefreshing(false)
            }
        }, 1000L)
    }

    override fun isSwipeRefreshAllowed(): Boolean {
        return mSwipeRefreshAllowed
    }

    /**
     * Three outcomes: the bundle recommendation screen when showRecommendBundle is set; the state
     * picker when no state name is chosen and discountId is not valid; otherwise analytics plus
     * presenter.buyCourse with the current payment fields. onOrderIdReceived also calls this after
     * storing a new order id.
     */
    fun onBuyNowClicked() {
        if (showRecommendBundle) {
            val overview = Gson().toJson(courseOverviewModel?.overViewCourseModel)
            // Its RESULT_OK comes back under this request code and reloads the screen as
            // purchased.
            startActivityForResult(
                Intent(this, RecommendBundleCourseActivity::class.java)
                    .putExtra("COURSE_ID", courseId).putExtra("ORDER_ID", orderId)
                    .putExtra("PARAM_IS_COUPON_APPLIED", couponApplied)
                    .putExtra("PARAM_REDEMPTION_ID", redemptionId)
                    .putExtra("PARAM_COUPON_CODE", couponCode)
                    .putExtra("PARAM_STATE", selectedState.name)
                    .putExtra("COURSE_OVERVIEW_MODEL", overview),
                3842
            )
        } else if (!BatchUtils.isNotEmpty(selectedState.name) && !BatchUtils.isValidId(discountId)) {
            showStatePicker()
        } else {
            // -1 stands for no installment plan when the overview has none.
            val installmentId = courseOverviewModel?.overViewCourseModel?.installments?.installmentId ?: -1
            val data = HashMap<String, Any>()
            data["ACTION"] = "Buy Course"
            data["orderId"] = orderId!!
            data["courseId"] = courseId
            data["courseName"] = courseName.toString()
            courseOverviewModel?.overViewCourseModel?.metadata?.price?.let { price ->
                data["coursePrice"] = price.toFloat().toString()
            }
            // Example: amount 125050 gives (125050 / 100) = "1250.5"; a null amount logs "0.0".
            data["finalAmount"] = ((amount?.toFloat() ?: 0f) / 100f).toString()
            val status = getCourseStatus()
            status?.let {
                data["courseStatus"] = it
            }
            AnalyticsTracker3.trackEvent(this, data)
            EventTracker.logEvent("Course Screen_ Buy Now Click", data, this)
            AppConstants.trackStudentEvent(this, "Buy now click student")
            presenter.buyCourse(
                courseId,
                redemptionId,
                amount,
                couponCode,
                couponApplied,
                orderId,
                discountId,
                installmentId
            )
        }
    }

    /**
     * The show listener forces the sheet fully expanded so the whole state list is visible;
     * statePickerSheet stays null when the overview had no states, and then nothing shows.
     */
    override fun showStatePicker() {
        statePickerSheet?.setOnShowListener { dialog ->
            val bottomSheet = (dialog as BottomSheetDialog).findViewById<FrameLayout>(
                com.google.android.material.R.id.design_bottom_sheet
            )
            val behavior = bottomSheet?.let { BottomSheetBehavior.from(it) }
            behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
        statePickerSheet?.show()
    }

    /**
     * Tutors get null for their own courses or missing metadata, otherwise IMPORTED when
     * isReselling equals the YES value and NON-IMPORTED when not. Everyone else gets PURCHASED
     * when isPurchased equals YES, with null counted as 0, otherwise NEW.
     */
    fun getCourseStatus(): String? {
        val overviewModel = courseOverviewModel?.overViewCourseModel
        val metaData = overviewModel?.metadata
        var courseStatus: String? = null
        if (presenter.isTutor()) {
            if (metaData != null && metaData.isOwn == 0) {
                courseStatus = if (metaData.isReselling == AppConstants.STATUS.YES.value) {
                    "IMPORTED"
                } else {
                    "NON-IMPORTED"
                }
            }
        } else {
            courseStatus = if ((metaData?.isPurchased ?: 0) == AppConstants.STATUS.YES.value) {
                "PURCHASED"
            } else {
                "NEW"
            }
        }
        return courseStatus
    }

    fun setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // An empty or null name sets a blank title until setTitle supplies one later.
        if (!TextUtils.isEmpty(courseName)) {
            supportActionBar?.setTitle(courseName)
        } else {
            supportActionBar?.setTitle("")
        }
    }

    /**
     * Called from both tab callbacks, so a tab update rebuilds the toolbar and pager with a new
     * adapter.
     */
    fun setupScreen() {
        setupToolbar()
        setupViewPager()
    }

    /**
     * On confirm, asks the presenter to set the publish status to 1; cancel does nothing.
     */
    override fun showPublishDialog() {
        val title: String = getString(R.string.publish_confirmation)
        val message =
            java.lang.String.format(getString(R.string.you_are_about_to_publish), courseName)
        val positiveText: String = getString(R.string.publish_caps)
        val callback = object : ConfirmationDialog.ConfirmationDialogListener {
            override fun onCancel(dialogID: Int) {

            }

            override fun onConfirm(dialogID: Int) {
                presenter.updatePublishStatus(courseId, 1)
            }
        }
        ConfirmationDialog(
            this,
            2,
            R.drawable.ic_publish_dialog,
            title,
            message,
            positiveText,
            callback
        ).show()
    }

    /**
     * position > 0 excludes the overview page and the -1 returned when there is no content tab.
     */
    override fun showContentTab() {
        pagerAdapter?.let {
            val position = it.getPositionOf(getString(R.string.view_pager_batch_details_content))
            if (position > 0 && position < it.count) {
                view_pager.currentItem = position
            }
        }
    }

    override fun refreshPriceDetails() {
        overviewFragment?.refreshPriceDetails()
    }

    override fun showSocialLinks(socialLinks: GetOverviewModel.SocialLinks?) {
        showShareBottomSheet(socialLinks)
    }

    /**
     * A payload with a yes gatewayId hands the payment details and signed payload to the delegate,
     * which runs the payment; any other response falls back to the in-app payment screen flow.
     */
    @Throws(JSONException::class)
    override fun onPaymentPayloadReceived(paymentPayload: SignedPayloadData?) {
        if (paymentPayload?.payload != null && BatchUtils.isYes(paymentPayload.gatewayId)) {
            val initiatePayload: InitiatePayload? = paymentPayload.initiatePayload
            overviewHelperLazy.setPaymentDetails(
                orderId,
                "orderId",
                amount,
                couponApplied,
                couponCode,
                courseId,
                courseName,
                selectedState.name
            )

            overviewHelperLazy.startPayment(
                paymentPayload.payload,
                initiatePayload?.requestId,
                initiatePayload?.service
            )
        } else {
            startRazorPayFlow()
        }
    }

    override fun openOnlinePayment() {
        startRazorPayFlow()
    }

    /**
     * Copies installment success texts when the purchase is via installments, then starts
     * CommonOnlinePayActivity with the order fields. Its RESULT_OK returns under request code
     * 6009, where onActivityResult calls verifyPayment.
     */
    fun startRazorPayFlow() {
        val installmentId = courseOverviewModel?.overViewCourseModel?.installments?.installmentId ?: -1
        if (BatchUtils.isYes(courseOverviewModel?.overViewCourseModel?.installments?.purchasedViaInstallment)) {
            courseOverviewModel?.overViewCourseModel?.installments?.paidInstallmentSummary?.successfulPaymentInfo?.let {
                purchasedInstallmentHeading = it.heading
                purchasedInstallmentSubText = it.subText
                purchasedInstallmentButtonText = it.button_text
            }
        }
        val installmentNumbers =
            courseOverviewModel?.overViewCourseModel?.installments?.paidInstallmentSummary?.installmentNumbers
        val intent = Intent(this, CommonOnlinePayActivity::class.java)
            .putExtra("PARAM_AMOUNT", amount)
            .putExtra("PARAM_ID", orderId)
            .putExtra("PARAM_ID_LABEL", "orderId")
            .putExtra("PARAM_IS_COUPON_APPLIED", couponApplied)
            .putExtra("PARAM_COUPON_CODE", couponCode)
            .putExtra("PARAM_REDEMPTION_ID", redemptionId)
            .putExtra("PARAM_COURSE_ID", courseId.toString())
            .putExtra("PARAM_COURSE_NAME", courseName)
            .putExtra("PARAM_STATE", selectedState.name)
            .putExtra("INSTALLMENT_ID", installmentId)
            .putExtra("INSTALLMENT_NUMBERS", installmentNumbers)

        startActivityForResult(
            intent,
            6009
        )
    }

    /**
     * A blank hash, a device below Lollipop, or a presenter refusal skips the survey.
     */
    override fun onSurveyHash(hash: String) {
        if (hash.trim { it <= ' ' }.isNotEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
            && presenter.shouldShowSurvey(hash)
        ) {
            openSurveyMonkey(hash)
        }
    }

    /**
     * Builds the survey URL with user info and fetches its status off the main thread. When the
     * collector is open, stores a feedback fragment in the application-wide surveyFragment slot
     * and starts SMSurveyActivity to show it; a closed collector or null result clears the slot,
     * and a JSON error leaves it unchanged.
     */
    fun openSurveyMonkey(hash: String) {
        val url = SurveyMonketAPIHandler.buildSurveyUrl(hash, buildUserInfoJson())
        object : GetSurveyMonkeyStatus() {
            override fun onPostExecute(jsonObject: JSONObject?) {
                try {
                    if (jsonObject != null) {
                        val surveyStatus = jsonObject.getJSONObject(SURVEY_STATUS)
                        val htmlString = jsonObject.getString(HTML)
                        if (!surveyStatus.getBoolean(COLLECTOR_CLOSED)) {
                            ValmeraApplication.surveyFragment =
                                SMFeedbackFragment.newInstance(url, htmlString, true)
                            startActivity(
                                Intent(
                                    this@OnlineBatchDetailActivity,
                                    SMSurveyActivity::class.java
                                )
                                    .putExtra("PARAM_SURVEY_MONKEY_HASH", hash)
                                    .putExtra("PARAM_SURVEY_MONKEY_SCREEN", "COURSE_DETAILS")
                            )
                        } else {
                            ValmeraApplication.surveyFragment = null
                        }
                    } else {
                        ValmeraApplication.surveyFragment = null
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }.execute(url)
    }

    /**
     * Each field is put in its own try block, so a failure for one field, such as a null user, no
     * organisation details or a short phone number, only omits that key instead of aborting the
     * whole object.
     */
    fun buildUserInfoJson(): JSONObject {
        var baseUserModel: UserBaseModel?
        try {
            baseUserModel = presenter.getValmeraUser()
        } catch (e: Exception) {
            e.printStackTrace()
            baseUserModel = null
        }

        val userInfo = JSONObject()
        try {
            userInfo.put("userId", baseUserModel!!.id.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            userInfo.put("email", baseUserModel!!.email.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            userInfo.put("orgCode", presenter.getOrganizationDetails()?.orgCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            userInfo.put("orgId", presenter.getOrganizationDetails()?.orgId.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            userInfo.put("isTutorPremium", (if (presenter.isTutorPremium()) 1 else 0).toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // Type 1 maps to STUDENT, 2 to PARENT, and any other value stays TUTOR.
            var userType = "TUTOR"
            when (baseUserModel!!.type) {
                1 -> {
                    userType = "STUDENT"
                }
                2 -> {
                    userType = "PARENT"
                }
            }
            userInfo.put("userType", userType)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // Drops the first three characters: a mobile value "abc98765" sends "98765"; a value
            // shorter than three characters throws and phoneNo is left out.
            userInfo.put("phoneNo", baseUserModel!!.mobile.substring(3))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return userInfo
    }

    /**
     * The presenter handles the success before the toast is shown.
     */
    override fun onPaymentSuccess(orderId: String) {
        presenter.handlePaymentSuccess(orderId)
        showToast(
            getString(R.string.payment_successful)
        )
    }

    /**
     * Never returns null: a missing amount reads as 0.
     */
    override fun getAmount(): Long? {
        return amount ?: 0L
    }

    override fun setAmount(amount: Long) {
        this.amount = amount
    }

    /**
     * The installment dialog needs both heading and subtext; without both, the plain success sheet
     * is shown instead.
     */
    fun setupPaymentSuccessDialog(courseName: String?) {
        if (purchasedInstallmentHeading != null && purchasedInstallmentSubText != null) {
            showPaymentSuccessDialog()
        } else {
            showPaymentSuccessSheet(courseName)
        }

    }

    /**
     * Each text falls back to a string resource when its installment value is null; both dialog
     * callbacks do nothing.
     */
    fun showPaymentSuccessDialog() {
        val title = purchasedInstallmentHeading ?: getString(R.string.payment_successful)
        val desc = purchasedInstallmentSubText ?: getString(R.string.paid_installment)
        val buttonText = purchasedInstallmentButtonText ?: getString(R.string.start_learning_now)
        val callback = object : ConfirmationDialog.ConfirmationDialogListener {
            override fun onCancel(dialogID: Int) {
            }

            override fun onConfirm(dialogID: Int) {
            }
        }
        ConfirmationDialog(
            this,
            3,
            R.drawable.ic_publish_dialog,
            title,
            desc,
            buttonText,
            callback,
            false
        ).show()
    }

    /**
     * Offers sharing, continuing on this screen, or "check later", which also closes the activity.
     */
    fun showPaymentSuccessSheet(courseName: String?) {
        val bottomSheetDialog = BottomSheetDialog(this)

        val view = layoutInflater.inflate(R.layout.layout_bottom_sheet_success_payment, null)

        val tvCourseNameSheet: TextView = view.findViewById(R.id.tv_course_name)
        val btnSheetCourse: Button = view.findViewById(R.id.btn_sheet_course)
        val tvCheckLater: TextView = view.findViewById(R.id.tv_check_later)
        val shareCoupon=view.findViewById<LinearLayout>(R.id.sharecoupon_button)

        tvCourseNameSheet.text = courseName

        // Uses the multi-app sheet when share objects are enabled and links exist, otherwise the
        // overview fragment's direct share.
        shareCoupon.setOnClickListener {
            if (BatchUtils.isYes(courseOverviewModel?.overViewCourseModel?.metadata?.toShowShareObjects)) {
                courseOverviewModel?.overViewCourseModel?.socialLinks?.let {
                    showShareBottomSheet(it)
                }
            } else {
                    overviewFragment?.shareViaWhatsApp(courseName)
                }
        }
        btnSheetCourse.setOnClickListener {
            bottomSheetDialog.dismiss()
        }

        tvCheckLater.setOnClickListener {
            bottomSheetDialog.dismiss()
            finish()
        }

        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()
    }

    /**
     * Builds the sheet only when the overview has a states list. Picking a state replaces
     * selectedState and notifies the overview fragment. The bottom button, when a name is chosen,
     * records the default checkbox and creates an order; with no name it shows a toast and closes.
     */
    fun setupStatePicker() {
        courseOverviewModel?.overViewCourseModel?.states?.let { states ->
            val bottomSheetView =
                layoutInflater.inflate(R.layout.layout_bottom_sheet_state_picker, null)
            statePickerSheet = BottomSheetDialog(this)
            val rvCountry: RecyclerView = bottomSheetView.findViewById(R.id.rv_country)
            val ivClose: ImageView = bottomSheetView.findViewById(R.id.iv_close)
            val btnBottom: Button = bottomSheetView.findViewById(R.id.btn_bottom)
            val cbSetDef: CheckBox = bottomSheetView.findViewById(R.id.cb_set_def)
            val adapter = StateAdapter(
                states,
                states,
                selectedState, object : StateAdapter.StatePickerListener {
                    override fun onStateSelected(countryResponse: GetOverviewModel.States) {
                        selectedState = countryResponse
                        overviewFragment?.onStateSelected(selectedState)
                    }

                })
            cbSetDef.setOnCheckedChangeListener { _, isChecked ->
                saveAsDefault = isChecked
            }
            btnBottom.setOnClickListener {
                // A name other than the empty string lets the order go ahead with the current
                // coupon, redemption and order fields.
                if (selectedState.name != "") {
                    saveAsDefault = cbSetDef.isChecked
                    presenter.createOrder(
                        courseId, redemptionId, amount,
                        couponCode, couponApplied, orderId
                    )
                    statePickerSheet?.dismiss()
                } else {
                    showToast(getString(R.string.select_your_state))
                    statePickerSheet?.dismiss()
                }
            }
            rvCountry.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            rvCountry.adapter = adapter
            ivClose.setOnClickListener {
                statePickerSheet?.dismiss()
            }
            statePickerSheet?.setContentView(bottomSheetView)
        }
    }

    /**
     * Alert state 2 with an alert sets hasInstallmentAlert. The sheet is shown unless alerts are
     * disabled or the state is 0 or 3; a null state counts as neither, so it shows whenever an
     * alert exists.
     */
    fun showPendingInstallmentAlert() {
        if (courseOverviewModel?.overViewCourseModel?.installments?.installmentAlertState == 2 && courseOverviewModel?.overViewCourseModel?.installments?.installmentAlert != null) {
            hasInstallmentAlert = true
        }

        if (installmentAlertEnabled && courseOverviewModel?.overViewCourseModel?.installments?.installmentAlertState !=0 && courseOverviewModel?.overViewCourseModel?.installments?.installmentAlertState != 3) {
            courseOverviewModel?.overViewCourseModel?.installments?.installmentAlert?.let { alert ->
                installmentSheet = InstallmentBottomSheet.newInstance(alert, this)
                installmentSheet?.show(supportFragmentManager, "PaymentInstallmentBottomSheet")
            }
        }
    }

    /**
     * Shows course name and thumbnail with two actions; the copy-link action logs analytics and
     * lets the overview fragment copy the link.
     */
    fun showShareSheet() {
        val bottomSheetDialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.layout_bottom_sheet_share_course, null)
        val tvCourseName: TextView = view.findViewById(R.id.tv_course_name)
        val icCourseImage: ImageView = view.findViewById(R.id.ic_course_image)
        val tvShareWhatsapp: TextView = view.findViewById(R.id.tv_share_whatsapp)
        val tvCopyLink: TextView = view.findViewById(R.id.tv_copy_link)
        val llShareWhatsapp: LinearLayout = view.findViewById(R.id.ll_share_whatsapp)
        val llCopyLink: LinearLayout = view.findViewById(R.id.ll_copy_link)

        tvShareWhatsapp.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_whatsapp_outline, 0, 0, 0)
        tvCopyLink.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_copy_link, 0, 0, 0)

        tvCourseName.text = courseOverviewModel?.overViewCourseModel?.details?.name
        ImageLoader.loadImage(
            icCourseImage,
            courseOverviewModel?.overViewCourseModel?.details?.thumbnail,
            R.drawable.course_placeholder
        )

        llShareWhatsapp.setOnClickListener {
            overviewFragment?.shareViaWhatsApp(courseOverviewModel?.overViewCourseModel?.details?.name)
            bottomSheetDialog.dismiss()
        }

        llCopyLink.setOnClickListener {
            val shareEventData = HashMap<String, Any>()
            shareEventData["ACTION"] = "Share button copy link click"
            shareEventData["courseId"] = courseId
            shareEventData["courseName"] = courseName.toString()
            AnalyticsTracker3.trackEvent(this, shareEventData)

            overviewFragment?.copyShareLink()
            bottomSheetDialog.dismiss()
        }

        bottomSheetDialog.setContentView(view)
        // Expands the sheet fully when shown, as showStatePicker does.
        bottomSheetDialog.setOnShowListener {
            val bottomSheet = bottomSheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            val behavior = bottomSheet?.let { BottomSheetBehavior.from(it) }
            behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
        bottomSheetDialog.show()
    }

    /**
     * Creates an installment order when the installment id is not -1 and the purchase is via
     * installments; a null id also passes the first check, so then the flag decides. Otherwise a
     * normal order is created with the current order id and discountId.
     */
    override fun proceedToPayment() {
        if (courseOverviewModel?.overViewCourseModel?.installments?.installmentId != -1 &&
            BatchUtils.isYes(courseOverviewModel?.overViewCourseModel?.installments?.purchasedViaInstallment)) {
            presenter.createInstallmentOrder(
                courseId,
                redemptionId,
                amount,
                couponCode,
                couponApplied,
                null,
                null,
                courseOverviewModel?.overViewCourseModel?.installments?.installmentId
            )
        } else {
            presenter.createOrder(
                courseId,
                redemptionId,
                amount,
                couponCode,
                couponApplied,
                orderId,
                discountId
            )
        }

    }

    override fun isPurchasedViaInstallment(): Boolean {
        return purchasedViaInstallment
    }

    override fun hasInstallmentAlert(): Boolean {
        return hasInstallmentAlert
    }

    override fun setRedemptionId(redemptionId: String?) {
        this.redemptionId = redemptionId
    }

    /**
     * Acts only when no installment is due (state other than 3) and the purchase is via
     * installments; it uses the amount passed in, not the stored one, and otherwise does nothing.
     */
    override fun purchaseWithAmount(amount: Long) {
        if (courseOverviewModel?.overViewCourseModel?.installments?.installmentAlertState != 3) {
            if (BatchUtils.isYes(courseOverviewModel?.overViewCourseModel?.installments?.purchasedViaInstallment)) {
                presenter.createInstallmentOrder(
                    courseId,
                    redemptionId,
                    amount,
                    couponCode,
                    couponApplied,
                    null,
                    null,
                    courseOverviewModel?.overViewCourseModel?.installments?.installmentId
                )
            }
        }
    }

    override fun setDiscountId(discountId: Int?) {
        this.discountId = discountId
    }

    override fun setCouponApplied(isCouponApplied: Int, couponCode: String?) {
        couponApplied = isCouponApplied
        this.couponCode = couponCode
    }

    /**
     * Pays the active installment only when one is due (state 3) and its id is present.
     */
    override fun purchaseInstallment() {
        if (courseOverviewModel?.overViewCourseModel?.installments?.installmentAlertState == 3) {
            courseOverviewModel?.overViewCourseModel?.installments?.activeInstallmentId?.let {
                presenter.payActiveInstallment(
                    courseId,
                    it.toInt()
                )
            }
        }
    }

    override fun isActiveInstallmentDue(): Boolean =
        courseOverviewModel?.overViewCourseModel?.installments?.installmentAlertState == 3

    override fun setInstallmentAlertEnabled(installmentAlertEnabled: Boolean) {
        this.installmentAlertEnabled = installmentAlertEnabled
    }

    override fun getAmountObject(): Long? {
        return amount
    }

    /**
     * Stores the flag and refreshes the overview's price details immediately.
     */
    override fun setPurchasedFlag(purchasedFlag: Int?) {
        this.purchasedFlag = purchasedFlag
        overviewFragment?.refreshPriceDetails()
    }

    override fun showInstallmentAlert() {
        showInstallmentAlertSheet()
    }

    /**
     * Same state rule as showPendingInstallmentAlert but ignores installmentAlertEnabled, so it
     * shows even when the automatic alert is disabled.
     */
    fun showInstallmentAlertSheet() {
        if (courseOverviewModel?.overViewCourseModel?.installments?.installmentAlertState != 0 &&
            courseOverviewModel?.overViewCourseModel?.installments?.installmentAlertState != 3) {
            courseOverviewModel?.overViewCourseModel?.installments?.installmentAlert?.let { alert ->
                installmentSheet = InstallmentBottomSheet.newInstance(alert, this)
                installmentSheet?.show(supportFragmentManager, "PaymentInstallmentBottomSheet")
            }
        }
    }

    /**
     * A RESULT_OK for this request code reloads the screen through reloadAsNotPurchased.
     */
    override fun openEditCourse() {
        val intent = (EditCourseActivity.createIntent(this, courseId))
        startActivityForResult(intent, 1875)
    }

    /**
     * A null title leaves the current one in place.
     */
    override fun setTitle(title: String?) {
        title?.let {
            supportActionBar?.setTitle(title)
        }
    }

    /**
     * Copies key and name into the current selectedState object instead of replacing it; null
     * leaves the selection unchanged.
     */
    override fun updateSelectedState(states: GetOverviewModel.States?) {
        if (states != null) {
            selectedState.key = states.key
            selectedState.name = states.name
        }
    }

    /**
     * Rebuilt on every overview load. Sets the fixed labels, icons and metadata-independent
     * handlers here; visibility, publish and featured labels and their handlers are bound by
     * bindCourseOptions each time the sheet is shown.
     */
    fun setupCourseOptionsSheet() {
        courseOptionsSheet = BottomSheetDialog(this)
        val bottomSheetView = layoutInflater.inflate(R.layout.layout_bottomsheet_chats_new, null)
        val btnEdit: TextView = bottomSheetView.findViewById(R.id.tv_option_1)
        val btneditpermission: TextView = bottomSheetView.findViewById(R.id.tv_option_2)
        val btnPublish: TextView = bottomSheetView.findViewById(R.id.tv_option_3)
        val btnRemove: TextView = bottomSheetView.findViewById(R.id.tv_option_4)
        val btnFeatured: TextView = bottomSheetView.findViewById(R.id.tv_option_5)
        val btnTerms: TextView = bottomSheetView.findViewById(R.id.tv_option_6)
        val btnSinglePaymentLink: TextView = bottomSheetView.findViewById(R.id.tv_option_7)

        val btnCancel: TextView = bottomSheetView.findViewById(R.id.tv_cancel)

        btnEdit.text = getText(R.string.label_course_edit)
        btnEdit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_edit_course, 0, 0, 0)
        btnEdit.setOnClickListener {
            val btnclick = HashMap<String, Any>()
            btnclick["ACTION"] = "Edit course details click"
            btnclick["courseId"] = courseId
            btnclick["courseName"] = courseName.toString()
            AnalyticsTracker3.trackEvent(this, btnclick)
            EventTracker.logEvent(
                "Course Screen_Edit Course Details Click",
                btnclick,
                this
            )
            courseOptionsSheet?.dismiss()
            openEditCourse()
        }

        // The permissions action gets a label and handler only when sharedPermissions is present;
        // an empty list just closes the sheet.
        courseOverviewModel?.overViewCourseModel?.createdBy?.sharedPermissions
            ?.let { permissions ->

                btneditpermission.text = getText(R.string.edit_permissions)
                btneditpermission.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_edit_permission,
                    0,
                    0,
                    0
                )
                btneditpermission.setOnClickListener {
                    courseOptionsSheet?.dismiss()
                    if (permissions.isNotEmpty()) {
                        // A null course name leaves intent null.
                        val intent = courseOverviewModel?.overViewCourseModel?.details?.name?.let { name ->
                            CourseResellPermissionsActivity.createIntent(
                                this,
                                courseId,
                                name,
                                "",
                                permissions,
                                1
                            )
                        }

                        startActivityForResult(
                            intent,
                            12323
                        )
                    }
                }
            }

        btnPublish.text = getText(R.string.publish_course)
        btnPublish.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_unpublish_course,
            0,
            0,
            0
        )

        btnRemove.text = getText(R.string.label_course_remove)
        btnRemove.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_chat_delete_new2,
            0,
            0,
            0
        )

        btnTerms.text = getText(R.string.label_course_tnc)
        btnTerms.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_info_secondary_new, 0, 0, 0)
        btnTerms.setOnClickListener {
            courseOptionsSheet?.dismiss()
            // Opens the terms page only when metadata has a non-empty URL.
            if (DateUtils2.isTextNotEmpty(metaData?.tncUrl)) {
                startActivity(CommonWebViewActivity.createIntent(this, metaData?.tncUrl))
            }
        }

        btnFeatured.text = getText(R.string.label_course_mark_featured)
        btnFeatured.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_unfeatured_course,
            0,
            0,
            0
        )
        // Placeholder handler; bindCourseOptions replaces it each time the sheet shows.
        btnFeatured.setOnClickListener {
            courseOptionsSheet?.dismiss()
        }

        btnSinglePaymentLink.text =
            btnSinglePaymentLink.context.getString(R.string.share_single_payment_link)
        btnSinglePaymentLink.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_share_new_gray,
            0,
            0,
            0
        )

        btnCancel.setOnClickListener {
            courseOptionsSheet?.dismiss()
        }

        // Options are bound on show so they reflect the latest metadata
        courseOptionsSheet?.setOnShowListener { dialog: DialogInterface ->
            bindCourseOptions(
                btnPublish, btnEdit, btnRemove, btnFeatured, btneditpermission,
                btnSinglePaymentLink, btnTerms, dialog
            )
        }
        courseOptionsSheet?.setContentView(bottomSheetView)
    }

    /**
     * Each option is visible only when its metadata flag equals 1, or for links when the string is
     * non-empty. Handlers capture the metadata current at show time. Does nothing while metaData
     * is null.
     */
    private fun bindCourseOptions(
        btnPublish: TextView,
        btnEdit: TextView,
        btnRemove: TextView,
        btnFeatured: TextView,
        btneditpermission: TextView,
        btnSinglePaymentLink: TextView,
        btnTerms: TextView,
        dialog: DialogInterface
    ) {
        metaData?.let { metaData ->
            btnPublish.visibility =
                if (metaData.canPublishCourse == 1) View.VISIBLE else View.GONE
            btnEdit.visibility =
                if (metaData.canEditCourse == 1) View.VISIBLE else View.GONE
            btnRemove.visibility =
                if (metaData.canDeleteCourse == 1) View.VISIBLE else View.GONE
            btnFeatured.visibility =
                if (metaData.canMarkAsFeatured == 1) View.VISIBLE else View.GONE
            btneditpermission.visibility =
                if (metaData.canEditPermissions == 1) View.VISIBLE else View.GONE
            btnSinglePaymentLink.visibility =
                if (!TextUtils.isEmpty(metaData.singlePaymentLink)) View.VISIBLE else View.GONE
            btnTerms.visibility =
                if (!TextUtils.isEmpty(metaData.tncUrl)) View.VISIBLE else View.GONE
            // Label and icon flip with the published state, so the same button either publishes or
            // unpublishes.
            if (metaData.isPublished == 1) {
                btnPublish.text = getText(R.string.label_course_unpublish).toString()
                btnPublish.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_unpublish_course,
                    0,
                    0,
                    0
                )
            } else {
                btnPublish.text = getText(R.string.publish_course).toString()
                btnPublish.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_publish_course,
                    0,
                    0,
                    0
                )
            }
            // After confirmation, an unpublish sends status 0 and a publish sends status 1; both
            // log analytics first.
            btnPublish.setOnClickListener {
                courseOptionsSheet?.dismiss()
                val btnclick = HashMap<String, Any>()
                if (metaData.isPublished == 1) {
                    btnclick["ACTION"] = "Unpublish course"
                    btnclick["courseId"] = courseId
                    btnclick["courseName"] = courseName.toString()
                    AnalyticsTracker3.trackEvent(this, btnclick)
                    val title = btnPublish.context.getString(R.string.unpublish_confirmation)

                    val message = java.lang.String.format(
                        getString(R.string.you_are_about_to_unpublish),
                        courseOverviewModel?.overViewCourseModel?.details?.name
                    )
                    val positiveText = btnPublish.context.getString(R.string.unpublish_caps)
                    val callback = object : ConfirmationDialog.ConfirmationDialogListener {
                        override fun onCancel(dialogID: Int) {

                        }

                        override fun onConfirm(dialogID: Int) {
                            presenter.updatePublishStatus(
                                courseId,
                                0
                            )
                        }
                    }
                    ConfirmationDialog(
                        this@OnlineBatchDetailActivity,
                        2,
                        R.drawable.ic_unpublish_dialog,
                        title,
                        message,
                        positiveText,
                        callback
                    ).show()
                } else {
                    btnclick["ACTION"] = "Publish course"
                    btnclick["courseId"] = courseId
                    btnclick["courseName"] = courseName.toString()
                    AnalyticsTracker3.trackEvent(this, btnclick)
                    val title = btnPublish.context.getString(R.string.publish_confirmation)

                    val message = java
                        .lang
                        .String
                        .format(
                            getString(R.string.you_are_about_to_publish),
                            courseOverviewModel?.overViewCourseModel?.details?.name
                        )

                    val positiveText = btnPublish.context.getString(R.string.publish_caps)
                    val callback: ConfirmationDialog.ConfirmationDialogListener =
                        object : ConfirmationDialog.ConfirmationDialogListener {
                            override fun onCancel(dialogID: Int) {

                            }

                            override fun onConfirm(dialogID: Int) {
                                presenter.updatePublishStatus(
                                    courseId,
                                    1
                                )
                            }
                        }
                    ConfirmationDialog(
                        this@OnlineBatchDetailActivity,
                        2,
                        R.drawable.ic_publish_dialog,
                        title,
                        message,
                        positiveText,
                        callback
                    ).show()
                }
            }

            if (metaData.isFeatured == 1) {
                btnFeatured.text = getText(R.string.label_course_unmark_featured).toString()
                btnFeatured.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_unfeatured_course,
                    0,
                    0,
                    0
                )
            } else {
                btnFeatured.text = getText(R.string.label_course_mark_featured).toString()
                btnFeatured.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_featured_course,
                    0,
                    0,
                    0
                )
            }
            // The analytics branch is chosen by the button's current label, while the request
            // sends 1 - isFeatured: 1 becomes 0 and 0 becomes 1.
            btnFeatured.setOnClickListener {
                if (btnFeatured.text == getText(R.string.label_course_unmark_featured).toString()) {
                    val btnclick = HashMap<String, Any>()
                    btnclick["ACTION"] = "Unmark as featured"
                    btnclick["courseId"] = courseId
                    btnclick["courseName"] = courseName.toString()
                    AnalyticsTracker3.trackEvent(this, btnclick)
                    EventTracker.logEvent(
                        "Course Screen_UnMark Featured Click",
                        btnclick, this
                    )
                } else {
                    val btnclick = HashMap<String, Any>()
                    btnclick["ACTION"] = "Mark as featured"
                    btnclick["courseId"] = courseId
                    btnclick["courseName"] = courseName.toString()
                    AnalyticsTracker3.trackEvent(this, btnclick)
                    EventTracker.logEvent(
                        "Course Screen_Mark Featured Click",
                        btnclick, this
                    )
                }
                courseOptionsSheet?.dismiss()
                presenter.updateFeaturedStatus(
                    courseId,
                    1 - metaData.isFeatured
                )
            }
            // Logs the removal click, then asks for confirmation before the presenter removes the
            // course.
            btnRemove.setOnClickListener {
                val btnclick = HashMap<String, Any>()
                btnclick["ACTION"] = "Remove course"
                btnclick["courseId"] = courseId
                btnclick["courseName"] = courseName.toString()
                AnalyticsTracker3.trackEvent(this, btnclick)
                EventTracker.logEvent(
                    "Course Screen Web Course Removed Click",
                    btnclick, this
                )

                courseOptionsSheet?.dismiss()
                val title = btnRemove.context.getString(R.string.remove_confirmation)
                val message = java.lang.String.format(
                    getString(R.string.you_are_about_to_remove),
                    courseOverviewModel?.overViewCourseModel?.details?.name
                )
                val positiveText = btnRemove.context.getString(R.string.remove_caps)
                val callback = object : ConfirmationDialog.ConfirmationDialogListener {
                    override fun onCancel(dialogID: Int) {

                    }

                    override fun onConfirm(dialogID: Int) {
                        presenter.removeCourse(courseId)
                    }
                }
                ConfirmationDialog(
                    this@OnlineBatchDetailActivity,
                    2,
                    R.drawable.ic_delete_dialog,
                    title,
                    message,
                    positiveText,
                    callback
                ).show()
            }
            btnSinglePaymentLink.text =
                btnSinglePaymentLink.context.getString(R.string.share_single_payment_link)
            // A null link does nothing; otherwise it uses the multi-app sheet when share objects
            // are enabled, else shares the link directly.
            btnSinglePaymentLink.setOnClickListener {
                val data = HashMap<String, Any>()
                data["ACTION"] = "Single payment share click"
                data["courseId"] = courseId
                data["courseName"] = courseName.toString()
                AnalyticsTracker3.trackEvent(this, data)
                EventTracker.logEvent(
                    "Course Screen_App Single Payment Share Click",
                    data, this
                )
                metaData.singlePaymentLink?.let { link ->
                    if (BatchUtils
                            .isYes(courseOverviewModel?.overViewCourseModel?.metadata?.toShowShareObjects)
                    ) {
                        courseOverviewModel?.overViewCourseModel?.socialLinks?.let {
                            showShareBottomSheet(it)
                        }
                    } else {
                        Utility.getInstance().shareLink(this@OnlineBatchDetailActivity, link, null)
                    }
                }
            }
        }
    }

    override fun onRetry() {

    }

    /**
     * Broadcasts a logout event on the application bus and closes this screen.
     */
    override fun onLogoutRequested() {
        (application as ValmeraApplication).bus().send(LogoutEvent())
        finish()
    }

    override fun onProgressChanged(screenType: Int) {

    }

    override fun setupUI() {

    }

    /**
     * Dispatches by request code: announcement preview, resell permissions, login, content
     * screens, course edit, online payment and bundle recommendation. For content screens,
     * RESULT_OK reloads as purchased and any other result refreshes the content tab.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 765) {
            when (resultCode) {
                767 -> {
                    // Result 767 adds the returned notice and 768 updates it; both read data with
                    // !!.
                    val item = data!!.getParcelableExtra<NoticeHistoryItem>("param_notice_item")
                    announcementsFragment?.addNotice(item)
                }
                768 -> {
                    val item = data!!.getParcelableExtra<NoticeHistoryItem>("param_notice_item")
                    announcementsFragment?.updateNotice(item)
                }
            }
        } else if (requestCode == 12323) {
            if (resultCode == RESULT_OK && data != null) {
                val permissions = data.getParcelableArrayListExtra<Parcelable>("PARAM_PERMISSIONS_LIST")
                // Only a non-empty permissions list is sent to the presenter.
                if (!(permissions == null || permissions.isEmpty())) {
                    presenter.updateResellPermissions(
                        courseId,
                        data.getParcelableArrayListExtra("PARAM_PERMISSIONS_LIST")!!
                    )
                }
            }
        } else if (requestCode == 69) {
            // Result 70 sends the user to the login landing screen and closes this one.
            if (resultCode == 70) {
                setResult(RESULT_OK)
                startActivity(
                    LoginLandingActivity.createIntent(this)
                )
                finish()
            }
        } else if (requestCode == 6008
            && resultCode == RESULT_OK
        ) {
            reloadAsPurchased()
        } else if (requestCode == 6008) {
            contentFragment?.onContentResult()
        } else if (requestCode == 1875
            && resultCode == RESULT_OK
        ) {
            reloadAsNotPurchased()
        } else if (requestCode == 6009 && resultCode == RESULT_OK) {
            // Verifies using the order id, payment id and amount from the result plus the stored
            // state, coupon and installment fields, then clears the order and coupon state so the
            // next purchase starts clean.
            presenter.verifyPayment(data?.getStringExtra("PARAM_ID") ?: "", data?.getStringExtra("PARAM_RAZORPAY_ID") ?: "", data?.getLongExtra("PARAM_AMOUNT", 0L) ?: 0L, saveAsDefault, selectedState.name,
                selectedState.key, couponApplied, redemptionId, couponCode, courseOverviewModel?.overViewCourseModel?.installments?.installmentId,
                courseOverviewModel?.overViewCourseModel?.installments?.paidInstallmentSummary?.installmentNumbers)
            orderId = null
            couponApplied = 0
            redemptionId = null
            couponCode = null
            showRecommendBundle = false
        } else if (requestCode == 3842 && resultCode == RESULT_OK) {
            reloadAsPurchased()
        }
    }

    /**
     * Logs the back press, ignoring any error. When this is the task root it opens the login
     * landing screen and closes. When an installment is due and no payment sheet is shown it shows
     * the installment sheet and stays. Otherwise the payment delegate may consume the press before
     * the default handling.
     */
    override fun onBackPressed() {
        try {
            val all = HashMap<String, Any>()
            all["ACTION"] = "Course Overview Back Press"
            all["courseId"] = courseId
            all["courseName"] = courseName.toString()
            courseOverviewModel?.overViewCourseModel?.metadata?.let { metaData ->
                all["coursePrice"] = metaData.price.toString()
                all["hasCoupon"] = metaData.hasCoupon.toString()
            }
            all["finalAmount"] = ((amount?.toFloat() ?: 0f) / 100f).toString()
            AnalyticsTracker3.trackEvent(this, all)
            EventTracker.logEvent("Course Screen_Course Overview Back Press", all, this
                )
        } catch (ignored: Exception) {
        }
        if (isTaskRoot) {
            startActivity(
                Intent(
                    this,
                    LoginLandingActivity::class.java
                )
            )

            finish()
        } else if (courseOverviewModel?.overViewCourseModel?.installments?.installmentAlertState == 3 && !paymentSheetShown) {
            courseOverviewModel?.overViewCourseModel?.installments?.installmentAlert?.let {
                InstallmentBottomSheet.newInstance(
                    it,
                    this
                )
                    .show(
                        supportFragmentManager,
                        "PaymentInstallmentBottomSheet"
                    )
            }
        } else if (!overviewHelperLazy.handleBackPress()) {
            super.onBackPressed()
        }
    }

    /**
     * Nothing is logged until overview details exist. courseStatus is added only for students and
     * only for the listed keys; any exception is swallowed so logging never breaks the caller.
     */
    override fun logCourseEvent(key: String, isCouponUsed: Boolean) {
        if (isCouponUsed) couponUsed = true
        try {
            val eventParams = Bundle()
            if (courseOverviewModel?.overViewCourseModel?.details != null) {
                eventParams.putInt("courseId", courseId)
                eventParams.putString(
                    "courseName",
                    courseOverviewModel?.overViewCourseModel?.details!!.name ?: "N/A"
                )
                // The price comes from priceDetails here, while buy-now analytics read it from
                // metadata.
                courseOverviewModel?.overViewCourseModel?.priceDetails?.coursePrice?.let { price ->
                    eventParams.putFloat(
                        "coursePrice",
                        price.toFloat()
                    )
                }

                if (couponUsed) eventParams.putInt(
                    "hasCoupon",
                    AppConstants.STATUS.YES.value
                ) else eventParams.putInt(
                    "hasCoupon",
                    AppConstants.STATUS.NO.value
                )

                if (presenter.isStudent()) {
                    val listOfEvents = arrayOf(
                        "viewed_course_content",
                        "viewed_course_repeatedly",
                        "viewed_course_free_video",
                        "viewed_course_content",
                        "viewed_one_course",
                        "liked_course"
                    )

                    if (listOfEvents.contains(key)) {
                        eventParams.putString(
                            "courseStatus",
                            getCourseStatus()
                        )
                    }
                }

                AnalyticsLogger.logEvent(this, key, eventParams)
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Order matters: the content view must exist before injection and the lazy delegate, and the
     * course id must be known before the fetch calls at the end.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_batch_detail)
        injectDependencies()
        // For ACTION_VIEW links, the user must be a student or tutor or is sent to login. Path
        // segments [a, b, 123, updates] give courseId 123 and PARAM_TAB "updates"; a missing or
        // non-numeric segment shows an error and closes.
        if (intent.action != null && intent.action == Intent.ACTION_VIEW) {
            try {
                if (!presenter.isStudent() && !presenter.isTutor()) {
                    startActivity(Intent(this, LoginLandingActivity::class.java))
                    finish()
                    return
                } else {
                    val appLinkData: Uri = intent!!.data!!
                    val pathSegments = appLinkData.pathSegments
                    courseId = Integer.parseInt(pathSegments[2])
                    if (pathSegments.size > 3) {
                        intent.putExtra("PARAM_TAB", pathSegments[3])
                    }
                }
            } catch (e: Exception) {
                LogUtils.logException(e)
                showToast(R.string.error_loading)
                finish()
                return
            }
        } else {
            // finish() does not return here, so the calls below still run with courseId -1.
            if (!intent.hasExtra("PARAM_COURSE_ID")) {
                showToast(R.string.error_loading_please_try_again)
                finish()
            } else {
                courseId = intent.getIntExtra("PARAM_COURSE_ID", -1)
                courseName = intent.getStringExtra("PARAM_COURSE_NAME")
                isCoursePurchased = intent.getBooleanExtra("PARAM_COURSE_PURCHASED", false)
                purchasedInstallmentHeading = intent.getStringExtra("PARAM_COURSE_PURCHASED_VIA_INSTALLMENTS_HEADING")
                purchasedInstallmentSubText = intent.getStringExtra("PARAM_COURSE_PURCHASED_VIA_INSTALLMENTS_SUBTEXT")
                purchasedInstallmentButtonText = intent.getStringExtra("PARAM_COURSE_PURCHASED_VIA_INSTALLMENTS_BUTTON")
                showShareOnLoad = intent.getBooleanExtra("PARAM_COURSE_SHOW_SHARE", false)
                if (presenter.isTutor()) {
                    AppConstants.trackTutorEvent(this, "Course click tutor")
                } else {
                    AppConstants.trackStudentEvent(this, "Course click student")
                }
            }
        }
        // Survey, tabs and initial data are requested for the resolved course id; the tab result
        // then builds the screen.
        presenter.fetchSurvey(this, courseId.toString())
        presenter.fetchCourseTabs(courseId)
        LocalBroadcastManager.getInstance(this).registerReceiver(
            announcementReceiver,
            IntentFilter("announcement_broadcast_event")
        )
        // A deep-link model passed in the extras is opened right away on top of this screen.
        val deeplinkModel = intent.getParcelableExtra<DeeplinkModel>("PARAM_DEEPLINK_MODEL")
        deeplinkModel?.let {
            DeepLinkHelper.openDeeplink(this, it, null)
        }
        installmentSheet?.dismiss()
        // Gives the payment delegate the user id and organisation details before any payment
        // starts.
        overviewHelperLazy.initialize(
            presenter.getValmeraUser().id,
            presenter.getOrganizationDetails()?.orgId,
            presenter.getOrganizationDetails()?.orgCode
        )
        presenter.loadInitialData()
    }

    override fun onStart() {
        super.onStart()
        LocalBroadcastManager.getInstance(this).registerReceiver(
            contentRefreshReceiver,
            IntentFilter("INTENT_FILTER_REFRESH_CONTENT")
        )
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(contentRefreshReceiver)
    }

    /**
     * Returns null; injection uses getComponent instead.
     */
    override fun getActivityComponent(): ActivityComponent? {
        return null
    }

    override fun onNetworkStateChanged(state: Boolean) {
    }

    override fun onVisibilityChanged(state: Boolean) {
    }

    override fun shouldShowBackButton(): Boolean = true

    override fun closeActivity() {
    }

    /**
     * Undoes onCreate: unregisters the announcement receiver, releases the payment delegate and
     * detaches the presenter.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(announcementReceiver)
        overviewHelperLazy.release()
        presenter.onDetach()
    }

    /**
     * Home acts like back; option_1 only records a tutor event.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        } else if (item.itemId == R.id.option_1) {
            AppConstants.trackTutorEvent(this, "Online batch settings click")
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun setPaymentSheetShown(isPaymentSheetShown: Boolean) {
        paymentSheetShown = isPaymentSheetShown
    }

    override fun setShowRecommendBundle(showRecommendBundle: Boolean) {
        this.showRecommendBundle = showRecommendBundle
    }

    override fun onPaymentFailed(errorCode: String) {
        showToast(
            getString(R.string.payment_failure) + ": " + errorCode
        )
    }

    /**
     * Stores the new order id and re-runs the buy-now decision with it.
     */
    override fun onOrderIdReceived(orderId: String?) {
        this.orderId = orderId
        onBuyNowClicked()
    }

    /**
     * Verifies with the stored amount and no installment arguments, then clears the same order and
     * coupon fields as the online payment result does.
     */
    override fun onOrderStatusReceived(data: OrderStatusData?) {
        presenter.verifyPayment(
            data?.orderId ?: "",
            data?.paymentGatewayResponse?.epgTxnId ?: "",
            amount ?: 0L,
            saveAsDefault,
            selectedState.name,
            selectedState.key,
            couponApplied,
            redemptionId,
            couponCode
        )
        orderId = null
        couponApplied = 0
        redemptionId = null
        couponCode = null
        showRecommendBundle = false
    }

    /**
     * Results come back under request code 765 and add or update the notice in the announcements
     * tab.
     */
    override fun openAnnouncementPreview(item: NoticeHistoryItem?) {
        startActivityForResult(
            Intent(this, AnnouncementPreviewActivity::class.java)
                .putExtra("param_notice_item", item)
                .putExtra("PARAM_COURSE_ID", courseId)
                .putExtra("PARAM_IS_ONLINE_COURSE", true),
            765
        )
    }

    /**
     * Shares request code 6008 with folder content, so both results go through the same branch in
     * onActivityResult.
     */
    override fun openContentDetail(
        courseId: Int,
        contentModel: ContentBaseModel?,
        amount: Long,
        title: String
    ) {
        startActivityForResult(
            Intent(this, ContentActivity::class.java)
                .putExtra("PARAM_IS_DETAIL_VIEW", true)
                .putExtra("PARAM_AMOUNT", amount)
                .putExtra("PURCHASED_VIA_INSTALLMENT", purchasedViaInstallment)
                .putExtra("PARAM_TITLE", title)
                .putExtra("PARAM_CONTENT_MODEL", contentModel)
                .putExtra("PARAM_COURSE_ID", courseId),
            6008
        )
    }

    override fun openFolderContent(
        folderId: Int,
        folderAmount: Long,
        courseId: Int,
        folderName: String
    ) {
        startActivityForResult(
            Intent(this, ContentActivity::class.java)
                .putExtra("PARAM_FOLDER_ID", folderId)
                .putExtra("PARAM_AMOUNT", folderAmount)
                .putExtra("PURCHASED_VIA_INSTALLMENT", purchasedViaInstallment)
                .putExtra("PARAM_TITLE", folderName)
                .putExtra("PARAM_COURSE_ID", courseId),
            6008
        )
    }

    /**
     * Opens the app package for the link's social type with its URL and text; each branch logs a
     * share event first, and unmatched types do nothing.
     */
    override fun shareToSocialApp(linkModel: GetOverviewModel.Links) {
        when (linkModel.type) {
            AppConstants.SocialMediaType.WHATSAPP.name -> {
                trackShareEvent(linkModel.appName)
                Utility.getInstance().shareToApp(this,
                    "com.whatsapp",
                    linkModel.shareUrl,
                    linkModel.shareText)
            }
            AppConstants.SocialMediaType.FACEBOOK.name -> {
                trackShareEvent(linkModel.appName)
                Utility.getInstance().shareToApp(this,
                    "com.facebook.katana",
                    linkModel.shareUrl,
                    linkModel.shareText)
            }
            AppConstants.SocialMediaType.TELEGRAM.name -> {
                trackShareEvent(linkModel.appName)
                Utility.getInstance().shareToApp(this,
                    "org.telegram.messenger",
                    linkModel.shareUrl,
                    linkModel.shareText)
            }
            AppConstants.SocialMediaType.LINKEDIN.name -> {
                trackShareEvent(linkModel.appName)
                Utility.getInstance().shareToApp(this,
                    "com.linkedin",
                    linkModel.shareUrl,
                    linkModel.shareText)
            }
            AppConstants.SocialMediaType.TWITTER.name -> {
                trackShareEvent(linkModel.appName)
                Utility.getInstance().shareToApp(this,
                    "com.twitter.android",
                    linkModel.shareUrl,
                    linkModel.shareText)
            }
            // The chooser receives only the share text, not the URL.
            AppConstants.SocialMediaType.MOREAPPS.name -> {
                trackShareEvent(getString(R.string.more_apps))
                Utility.getInstance().shareViaChooser(this, linkModel.shareText)
            }
        }
    }

    /**
     * Sends student or tutor share events by role, adds courseStatus when getCourseStatus returns
     * one, and logs the platform name through a formatted string.
     */
    fun trackShareEvent(s: String?) {
        val map = HashMap<String, Any>()
        map["shareFrom"] = getString(R.string.appname_share, s)
        map["courseId"] = courseId
        map["courseName"] = courseOverviewModel?.overViewCourseModel?.details?.name.toString()
        if (presenter.isStudent()) {
            map["ACTION"] = "Send Student"
            AppConstants.trackStudentEvent(
                this,
                "Share course click student"
            )
        } else if (presenter.isTutor()) {
            map["ACTION"] = "Send Tutor"
            AppConstants.trackTutorEvent(
                this,
                "Share course click tutor"
            )
        }
        val status = getCourseStatus()
        status?.let { map["courseStatus"] = it }
        AnalyticsTracker3
            .trackEvent(this, map)
    }

    /**
     * Returns on null links; otherwise builds a new sheet and adapter each time, with icons
     * wrapped in rows by a flexbox layout.
     */
    fun showShareBottomSheet(links: GetOverviewModel.SocialLinks?) {
        if (links == null) {
            return
        }
        shareSheet = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.layout_bottom_sheet_share_course_new, null)
        val tvCopyLink: TextView = view.findViewById(R.id.tv_copy_link)
        val tvCopyUrl: TextView = view.findViewById(R.id.tv_share_url_text)
        val tvClose: ImageView = view.findViewById(R.id.iv_close_share)
        tvCopyUrl.text = links.copyUrl
        tvCopyLink.setOnClickListener {
            // Copies the server-provided copyUrl, which is also shown in the sheet.
            LogUtils.copyToClipboard(this, links.copyUrl)
            showToast(
                getString(R.string.copied_to_clipboard)
            )
        }

        val recyclerView: RecyclerView = view.findViewById(R.id.rv_share_icons)
        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.setJustifyContent(JustifyContent.SPACE_AROUND)
        layoutManager.setAlignItems(AlignItems.FLEX_START)
        layoutManager.setFlexDirection(FlexDirection.ROW)
        layoutManager.setFlexWrap(FlexWrap.WRAP)
        recyclerView.layoutManager = layoutManager
        shareCourseAdapter = ShareCourseAdapter(this)
        recyclerView.adapter = shareCourseAdapter

        // Without a links list the icon grid stays empty.
        links.links?.let {
            shareCourseAdapter.setLinks(it, links.moreAppsText)
        }

        tvClose.setOnClickListener {
            shareSheet?.dismiss()
        }

        shareSheet?.setContentView(view)
        shareSheet?.show()
    }

    /**
     * Starts the delegate's initiate step only when an initiate payload is present.
     */
    @Throws(JSONException::class)
    override fun onPayloadReceived(payload: SignedPayloadData?) {
        if (payload?.initiatePayload != null) {
            overviewHelperLazy.initiate(this, payload.initiatePayload)
        }
    }

    /**
     * Stores metadata and overview model, which most option, share and installment methods read.
     * It also shows the one-time success UI, rebuilds the option and state sheets, updates the
     * info icon, may open the share sheet, and checks for an installment alert.
     */
    override fun onOverviewLoaded(
        metaData: GetOverviewModel.MetaData,
        overviewModel: GetOverviewModel.OverViewModel
    ) {
        // Any installment sheet from an earlier load is dismissed before the alert is checked
        // again.
        installmentSheet?.dismiss()
        this.metaData = metaData
        this.courseOverviewModel = overviewModel
        courseName = overviewModel.overViewCourseModel?.details?.name
        if (isCoursePurchased) {
            isCoursePurchased = false
            setupPaymentSuccessDialog(courseName)
        }
        setupCourseOptionsSheet()
        setupStatePicker()
        if (BatchUtils.isYes(this.metaData?.isMoreOptionEnabled)) {
            iv_info.visibility = View.VISIBLE
        } else {
            iv_info.visibility = View.GONE
        }
        // Opens the share sheet after a purchase flag or share-on-load launch, but only when share
        // objects are enabled.
        if (BatchUtils.isYes(purchasedFlag) || showShareOnLoad) {
            if (BatchUtils.isYes(overviewModel.overViewCourseModel?.metadata?.toShowShareObjects)) {
                overviewModel.overViewCourseModel?.socialLinks?.let {
                    showShareBottomSheet(it)
                }
            }
        }
        // The value is parsed with toInt and checked against the yes value.
        overviewModel.overViewCourseModel?.installments?.purchasedViaInstallment?.let {
            purchasedViaInstallment = BatchUtils.isYes(it.toInt())
        }
        showPendingInstallmentAlert()
    }

    /**
     * Keeps non-empty settings and sorts tabs ascending by order in place: orders 3, 1, 2 become
     * 1, 2, 3. A null order throws inside the try after the settings are stored, and setupScreen
     * runs in every case.
     */
    override fun onBatchTabsLoaded(batchTabsSettings: BatchTabsOrderSettings) {
        try {
            if (batchTabsSettings.data.tabs.size > 0) {
                this.batchTabsSettings = batchTabsSettings
                batchTabsSettings.data.tabs.sortWith(Comparator { first, second ->
                    first.order!! - second.order!!
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setupScreen()
    }

    /**
     * Same handling as onBatchTabsLoaded, but it rebuilds the whole screen for the updated tabs.
     */
    override fun onBatchTabsUpdated(batchTabsSettings: BatchTabsOrderSettings) {
        try {
            if (batchTabsSettings.data.tabs.size > 0) {
                this.batchTabsSettings = batchTabsSettings
                batchTabsSettings.data.tabs.sortWith(Comparator { first, second ->
                    first.order!! - second.order!!
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setupScreen()
    }

    companion object
}
