/*
 * Shows a single batch to a tutor and builds the pager of tab fragments that manage it. The batch
 * code from the launching intent drives a chain of view-model requests: batch details lead to the
 * tab order, the tab order builds the pager, and the share link follows. Each result arrives
 * through an observed LiveData handler that calls the next step. The activity keeps the batch, its
 * co-owner settings and a reference to every tab fragment, and acts as the callback target for all
 * of them. When child screens return through onActivityResult, it pushes changed settings or batch
 * data back into those fragments. Local broadcasts and the application event bus feed in new
 * announcements, homework refreshes and share prompts until onDestroy releases them.
 */
package co.valmera.app.ui.tutor.batchdetails

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.analytics.AnalyticsTracker
import co.valmera.app.analytics.events.CleverTapLogger
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.batch.list.BatchCoownerSettingsModel
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.batch.list.ResourceStatusResponseModel
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.days.Day
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.notices.history.NoticeHistoryItem
import app.ui.binding.ActivityBatchDetailsBinding
import co.valmera.app.ui.base.ActivityComponent
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.base.Resource
import co.valmera.app.ui.base.Status
import co.valmera.app.ui.common.appSharability.data.AppSharingData
import co.valmera.app.ui.common.appSharability.data.CleverTapEventData
import co.valmera.app.ui.common.freeresources.studymaterial.StudyMaterialFragment
import co.valmera.app.ui.common.liveclasses.LiveClassFragment
import co.valmera.app.ui.common.sharing.PermissionCallbacks
import co.valmera.app.ui.common.sharing.dialog.AppShareBottomSheetDialog
import co.valmera.app.ui.common.utils.BatchUtils
import co.valmera.app.ui.common.pager.adapter.BatchPagerAdapter
import co.valmera.app.ui.tutor.batchTimings.BatchTimingActivity
import co.valmera.app.ui.tutor.batchdetails.announcements.list.AnnouncementsFragment
import co.valmera.app.ui.tutor.batchdetails.announcements.view.AnnouncementPreviewActivity
import co.valmera.app.ui.tutor.batchdetails.attendance.AttendanceFragment
import co.valmera.app.ui.tutor.batchdetails.homework.ContentListFragment
import co.valmera.app.ui.tutor.batchdetails.overview.BatchOverviewFragment
import co.valmera.app.ui.tutor.batchdetails.resources.ResourcesFragment
import co.valmera.app.ui.tutor.batchdetails.settings.BatchSettingsActivity
import co.valmera.app.ui.tutor.batchdetails.students.BatchStudentFragment
import co.valmera.app.ui.tutor.batchdetails.students.RequestedStudentsActivity
import co.valmera.app.ui.tutor.batchdetails.students.StudentsFragment
import co.valmera.app.ui.tutor.batchdetails.students.addstudent.AddStudentsActivity
import co.valmera.app.ui.tutor.batchdetails.tests.TestsFragment
import co.valmera.app.ui.tutor.createbatch.CreateBatchActivity
import co.valmera.app.ui.tutor.createbatch.batchupdate.UpdateBatchActivity
import co.valmera.app.ui.tutor.upgradepro.UpgradeProTutorFragment
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.CommonUtils
import co.valmera.app.utils.DeepLinkHelper
import co.valmera.app.utils.Utility
import co.valmera.app.utils.rx.BatchRefreshEvent
import co.valmera.app.utils.rx.StudentsAddedEvent
import co.valmera.gravity.R
import io.reactivex.disposables.Disposable
import org.json.JSONObject
import rebus.permissionutils.PermissionEnum
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

/**
 * Implements every tab fragment's listener interface, so each fragment calls back into this single
 * instance rather than into its own host code.
 */
class BatchDetailsActivity : BaseActivity(),
    View.OnClickListener,
    PermissionCallbacks,
    BatchOverviewFragment.BatchOverviewListener,
    StudentsFragment.StudentsListener,
    AnnouncementsFragment.AnnouncementsListener,
    TestsFragment.TestsListener,
    ResourcesFragment.ResourcesListener,
    StudyMaterialFragment.StudyMaterialListener,
    AttendanceFragment.AttendanceListener,
    ContentListFragment.ContentListListener,
    LiveClassFragment.LiveClassesListener {

    /**
     * Null until the details request succeeds. It is replaced when the update screen returns
     * result 12311. Fragments built afterwards read whatever value it holds when they are created.
     */
    private var batch: BatchList? = null
    /**
     * Taken from the loaded batch, then changed in place by translateCoownerSettings when the
     * settings screen returns. Fragments learn of each change only through pushCoownerSettings.
     */
    private var coownerSettings: BatchCoownerSettings? = null
    /**
     * Read once from the intent and used for every fetch. It is never updated from a batch
     * returned later.
     */
    private var batchCode: String? = null
    /**
     * Optional tab key from the intent. It is matched in selectOpenTab after the pager is built.
     */
    private var openTab: String? = null
    /**
     * Assigned only when the server returns at least one tab. While it stays null, setupViewPager
     * builds the default tab set.
     */
    private var tabsOrderSettings: BatchTabsOrderSettings? = null
    /**
     * Written only by setArchived. While true, checkPremiumAccess refuses every action and shows
     * the archive toast instead.
     */
    private var archived: Boolean = false
    /**
     * Recomputed on every page change, so it reflects only the page most recently selected.
     */
    private var homeworkTabSelected: Boolean = false
    /**
     * Read once in setupViewPager and cleared there, so the requested-students screen opens at
     * most once per launch.
     */
    private var openRequestedStudents: Boolean = false
    /**
     * Created anew by each setupViewPager call. The setup methods below return early while it is
     * null.
     */
    private var pagerAdapter: BatchPagerAdapter? = null
    /**
     * Each tab fragment field holds either the instance the FragmentManager restored for that tab
     * or a new one. It stays null when its tab is not shown, or when the batch or settings it
     * needs was null at build time.
     */
    private var overviewFragment: BatchOverviewFragment? = null
    private var studentsFragment: BatchStudentFragment? = null
    private var announcementsFragment: AnnouncementsFragment? = null
    private var attendanceFragment: AttendanceFragment? = null
    private var testsFragment: TestsFragment? = null
    private var resourcesFragment: ResourcesFragment? = null
    private var studyMaterialFragment: StudyMaterialFragment? = null
    private var homeworkFragment: ContentListFragment? = null
    private var liveFragment: LiveClassFragment? = null
    /**
     * Last list returned by the settings screen. pushCoownerSettings reads it to update
     * coownerSettings.
     */
    private var coownerSettingsModels: ArrayList<BatchCoownerSettingsModel>? = null
    private var days: ArrayList<Day>? = null
    /**
     * lateinit because onCreate can finish before subscribing. onDestroy therefore checks
     * isInitialized before disposing.
     */
    private lateinit var disposable: Disposable

    private lateinit var viewModel: BatchDetailsViewModel
    private lateinit var binding: ActivityBatchDetailsBinding

    /**
     * Shared analytics map. Batch id, name and code are added when details load, and batchTab is
     * overwritten on each page change. getAnalyticsParams exposes the same map.
     */
    private val analyticsParams = HashMap<String, Any>()

    companion object {
    }

    /**
     * Extras that are missing or are not a NoticeHistoryItem are ignored. A valid item is added
     * only if the announcements tab exists.
     */
    private val newAnnouncementReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The key must match the one the announcement sender uses with the action registered
            // in onCreate.
            val item = intent.getParcelableExtra<Parcelable>("param_new_announcement")
            (item as? NoticeHistoryItem)?.let {
                announcementsFragment?.addAnnouncement(it)
            }
        }
    }

    /**
     * The intent content is not read. Any matching broadcast just reloads the homework list, if
     * that tab was built.
     */
    private val newHomeworkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            homeworkFragment?.let { fragment ->
                fragment.refreshList()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding and the view model are created before setContentView, and before the intent
        // check, so both exist even when the activity finishes immediately.
        binding = ActivityBatchDetailsBinding.inflate(layoutInflater)
        viewModel = ViewModelProvider(this, vmFactory)[BatchDetailsViewModel::class.java]
        setContentView(binding.root)

        // Nothing can be fetched without a batch code. The return stops the receivers, the bus
        // subscription and the click listeners from being set up on a finishing activity.
        if (intent == null || intent.getStringExtra("PARAM_BATCH_CODE") == null) {
            showToast(getString(R.string.error_in_displaying_batch))
            finish()
            return
        }

        batchCode = intent.getStringExtra("PARAM_BATCH_CODE")
        // The tab key is stored only when present and non-null, so openTab stays null and
        // selectOpenTab is never scheduled otherwise.
        if (intent.hasExtra("param_open_tab") && intent.getStringExtra("param_open_tab") != null) {
            openTab = intent.getStringExtra("param_open_tab")
        }
        openRequestedStudents = intent.getBooleanExtra("PARAM_OPEN_TAB_JOIN", false)

        // Injection runs before any view-model request that may depend on injected members.
        injectDependencies()
        // Both receivers use LocalBroadcastManager, so only broadcasts sent inside this app
        // process reach them. They stay registered until onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            newAnnouncementReceiver, IntentFilter(
                "announcement_broadcast_event")
        )
        LocalBroadcastManager.getInstance(this).registerReceiver(
            newHomeworkReceiver,
            IntentFilter("API_CREATE_TUTOR_HW")
        )
        // The request starts before the observers attach. LiveData delivers its latest value once
        // an observer becomes active, so the first status is not lost.
        viewModel.fetchBatchDetails(batchCode)
        observeViewModel()
        // Subscribes last, after the data requests are under way.
        subscribeToRxBus()

        binding.fabBatchDetails.setOnClickListener(this)
        binding.ivBack.setOnClickListener(this)
        binding.ivToolbarSettings.setOnClickListener(this)
    }

    override fun onDestroy() {
        // Unregisters both receivers and disposes the bus subscription before super, so no
        // callback reaches fragments that are being torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(newHomeworkReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(newAnnouncementReceiver)
        // The disposable is lateinit and only set by subscribeToRxBus, so the isInitialized check
        // prevents an exception after an early finish in onCreate.
        if (this::disposable.isInitialized && !disposable.isDisposed) {
            disposable.dispose()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The return value is ignored here. The call is made for its side effect: once a batch is
        // loaded, a non-premium owner's batch shows the upgrade sheet or expired message again on
        // every resume. Before the batch loads it returns true and shows nothing.
        checkPremiumAccess()
    }

    fun subscribeToRxBus() {
        // Every bus event goes to onAppShareEvent, which drops anything that is not share data. In
        // RxJava an error ends the subscription, so after logRxError no further events arrive.
        disposable = (applicationContext as ValmeraApplication).bus().toObservable()
            .subscribe(
                { event -> onAppShareEvent(event) },
                { throwable -> logRxError(throwable) }
            )
    }

    fun injectDependencies() {
        getComponent().inject(this)
    }

    fun observeViewModel() {
        // All four observers are bound to this activity's lifecycle and stop on destroy. Each
        // handler below advances the load chain one step.
        viewModel.getBatchDetailsLiveData().observe(this) { onBatchDetailsStatus(it) }
        viewModel.getResourceStatusLiveData().observe(this) { onResourceStatus(it) }
        viewModel.getTabsOrderLiveData().observe(this) { onTabsOrderStatus(it) }
        viewModel.getShareLinkLiveData().observe(this) { onShareMessageStatus(it) }
    }

    /**
     * An error only hides the loader. applyBatchDetails then never runs, so the tab order is never
     * fetched and the pager stays unbuilt.
     */
    private fun onBatchDetailsStatus(apiResource: Resource<BatchList>) {
        when (apiResource.status) {
            Status.LOADING -> showLoading()
            Status.SUCCESS -> {
                hideLoading()
                applyBatchDetails(apiResource.data)
            }
            Status.ERROR -> {
                hideLoading()
            }
            else -> {}
        }
    }

    /**
     * Handles the status of the resource whose id came from the intent for the videos tab. It
     * either opens the video or explains why not.
     */
    private fun onResourceStatus(apiResource: Resource<ResourceStatusResponseModel>) {
        when (apiResource.status) {
            Status.LOADING -> showLoading()
            Status.SUCCESS -> {
                hideLoading()
                val status = apiResource.data?.resourceStatusData?.videoStatus
                // An active status with an empty key does nothing. Any status that
                // isBatchUtils.isStatusYes rejects shows the server message, or the fallback
                // string when the message is null.
                if (BatchUtils.isStatusYes(status)) {
                    if (BatchUtils.isNotNullOrEmpty(apiResource.data?.youtubeKey)) {
                        // The deeplink model carries the video key, the HTML player type and a
                        // fixed "false" third parameter. DeepLinkHelper opens the matching screen.
                        val deeplinkModel = DeeplinkModel()
                        deeplinkModel.setScreen("UTIL_VIDEO")
                        deeplinkModel.setParamOne(apiResource.data?.youtubeKey)
                        deeplinkModel.setParamTwo(Utility.VIDEO_TYPE.YOUTUBE_HTML.type)
                        deeplinkModel.setParamThree("false")
                        DeepLinkHelper.openDeeplink(this, deeplinkModel, null)
                    }
                } else {
                    showMessage(apiResource.data?.message ?: getString(R.string.inactive_resource_fallback_message))
                }
            }
            Status.ERROR -> {
                hideLoading()
                // Unlike batch-details errors, failures here show the error message through
                // onError.
                onError(apiResource.error?.localizedMessage)
            }
            else -> {}
        }
    }

    /**
     * Drives pager construction. The success branch is the only path that reaches setupBatchView.
     */
    private fun onTabsOrderStatus(apiResource: Resource<BatchTabsOrderSettings>) {
        when (apiResource.status) {
            Status.LOADING -> showLoading()
            Status.SUCCESS -> {
                hideLoading()
                // A null payload returns from the whole handler, so neither the pager nor the
                // share-link request is set up in that case.
                applyTabsOrder(apiResource.data ?: return)
            }
            Status.ERROR -> {
                hideLoading()
                onError(apiResource.error?.localizedMessage)
            }
            else -> {}
        }
    }

    /**
     * Loading and error states are ignored. Only a successful, non-null link moves on to
     * shareIfValid.
     */
    private fun onShareMessageStatus(apiResource: Resource<String>) {
        when (apiResource.status) {
            Status.SUCCESS -> shareIfValid(apiResource.data ?: return)
            else -> {}
        }
    }

    /**
     * Stores even a null result, but only a non-null batch continues the chain.
     */
    fun applyBatchDetails(batchDetails: BatchList?) {
        batch = batchDetails
        if (batchDetails != null) {
            // Called before the settings are copied, so a non-premium owner sees the upgrade sheet
            // as soon as details load.
            checkPremiumAccess()
            analyticsParams["batchId"] = batchDetails.batchId
            analyticsParams["batchName"] = batchDetails.name
            analyticsParams["batchCode"] = batchDetails.batchCode

            coownerSettings = batchDetails.batchCoownerSettings
            // The tab order is requested with the code from the intent, not the one on the loaded
            // batch.
            viewModel.fetchTabsOrder(batchCode)
        }
    }

    /**
     * Sorts the server tabs in place by ascending order. For example, orders 3, 1, 2 become 1, 2,
     * 3, and setupViewPager then adds the tabs in that sequence.
     */
    fun applyTabsOrder(settings: BatchTabsOrderSettings) {
        try {
            if (settings.data.tabs.size > 0) {
                tabsOrderSettings = settings
                settings.data
                    .tabs
                    .sortWith { model1, model2 -> model1.order!! - model2.order!! }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // Runs whether or not the sort succeeded, and even for an empty tab list. In that case
        // tabsOrderSettings stays null and the default tabs are used.
        setupBatchView()
        // The share link is requested only after the pager exists, so sharing never starts before
        // the screen is built.
        viewModel.fetchShareLink(if (batch != null) batch?.batchCode else "")
    }

    /**
     * The pager is built before the header. The day list is filled last, for callers that later
     * replace it through onDaysUpdated.
     */
    fun setupBatchView() {
        setupToolbar()
        setupViewPager()
        updateHeader()
        days = Day.getDaysList(true)
    }

    fun setupToolbar() {
        setSupportActionBar(binding.toolbarBatchDetails)
    }

    /**
     * The subject and separator views are always hidden. The class label shows owner or faculty
     * depending on whether the view model treats the batch owner id as the current user.
     */
    fun updateHeader() {
        binding.tvToolbarBatchName.text = batch?.name?.trim()
        binding.tvToolbarSeparator.visibility = View.GONE
        binding.tvToolbarSubject.visibility = View.GONE
        if (viewModel.isBatchOwner(batch?.ownerId)) {
            binding.tvToolbarClass.text = AppConstants.TUTOR_OWNER_TYPE.OWNER.toString()
        } else {
            binding.tvToolbarClass.text = AppConstants.TUTOR_OWNER_TYPE.FACULTY.toString()
        }
    }

    /**
     * Builds the pager in one of two ways: from the server's sorted tab list, or from a fixed
     * default list.
     */
    fun setupViewPager() {
        pagerAdapter = BatchPagerAdapter(supportFragmentManager)
        // Server path: overview always comes first. Each active entry is then added in sorted
        // order. Entries with isActive 0 are skipped, and tab ids matching none of the known
        // values add nothing.
        if (tabsOrderSettings != null && tabsOrderSettings!!.data.tabs.size > 0) {
            // Each title is added before its fragment, so the title's position exists when the
            // setup method looks up a restored fragment at that position.
            pagerAdapter!!.addTitle(getString(R.string.view_pager_batch_details_overview))
            setupOverviewFragment()
            for (tabsModel in tabsOrderSettings!!.data.tabs) {
                if (tabsModel.isActive != null && tabsModel.isActive == 0) {
                    continue
                }
                if (tabsModel.tabId == AppConstants.OFFLINE_BATCH_TABS.ATTENDANCE.value) {
                    // Attendance alone is set up using the server label. The other server tabs
                    // reuse the same setup methods as the default path, which look up positions by
                    // their string-resource titles.
                    pagerAdapter!!.addTitle(tabsModel.label)
                    setupAttendanceFromTab(tabsModel)
                    continue
                }
                if (tabsModel.tabId == AppConstants.OFFLINE_BATCH_TABS.ANNOUNCEMENTS.value) {
                    pagerAdapter!!.addTitle(tabsModel.label)
                    setupAnnouncementsFragment()
                    continue
                }
                if (tabsModel.tabId == AppConstants.OFFLINE_BATCH_TABS.STUDENTS.value) {
                    pagerAdapter!!.addTitle(tabsModel.label)
                    setupStudentsFragment()
                    continue
                }
                if (tabsModel.tabId == AppConstants.OFFLINE_BATCH_TABS.ASSIGNMENTS.value) {
                    pagerAdapter!!.addTitle(tabsModel.label)
                    setupHomeworkFragment()
                    continue
                }
                if (tabsModel.tabId == AppConstants.OFFLINE_BATCH_TABS.TESTS.value) {
                    pagerAdapter!!.addTitle(tabsModel.label)
                    setupTestsFragment()
                    continue
                }
                if (tabsModel.tabId == AppConstants.OFFLINE_BATCH_TABS.VIDEOS.value) {
                    pagerAdapter!!.addTitle(tabsModel.label)
                    setupResourcesFragment()
                    continue
                }
                if (tabsModel.tabId == AppConstants.OFFLINE_BATCH_TABS.STUDY_MATERIAL.value) {
                    pagerAdapter!!.addTitle(tabsModel.label)
                    setupStudyMaterialFragment()
                    continue
                }
                if (tabsModel.tabId == AppConstants.OFFLINE_BATCH_TABS.LIVE_VIDEOS.value) {
                    pagerAdapter!!.addTitle(tabsModel.label)
                    setupLiveFragment()
                    continue
                }
            }
        } else {
            // Default path: all titles are added first, then fragments in exactly the same order,
            // so the nth title pairs with the nth fragment.
            pagerAdapter!!.addTitle(getString(R.string.view_pager_batch_details_overview))
            pagerAdapter!!.addTitle(getString(R.string.view_pager_batch_details_students))
            pagerAdapter!!.addTitle(getString(R.string.view_pager_batch_details_attendance))
            pagerAdapter!!.addTitle(getString(R.string.view_pager_batch_details_homework))
            pagerAdapter!!.addTitle(getString(R.string.view_pager_batch_details_announcements))
            pagerAdapter!!.addTitle(getString(R.string.view_pager_batch_details_tests))
            // The resources check is repeated for the fragment below. Keeping both conditions
            // identical keeps titles and fragments aligned.
            if (viewModel.isResourcesEnabled()) {
                pagerAdapter!!.addTitle(getString(R.string.view_pager_batch_details_resources))
            }
            pagerAdapter!!.addTitle(getString(R.string.view_pager_batch_details_study_material))
            pagerAdapter!!.addTitle(getString(R.string.view_pager_batch_details_live))

            setupOverviewFragment()
            setupStudentsFragment()
            setupAttendanceFragment()
            setupHomeworkFragment()
            setupAnnouncementsFragment()
            setupTestsFragment()
            if (viewModel.isResourcesEnabled()) {
                setupResourcesFragment()
            }
            setupStudyMaterialFragment()
            setupLiveFragment()
        }
        if (this::binding.isInitialized) {
            if (pagerAdapter != null) {
                binding.viewPagerBatchDetails.adapter = pagerAdapter
                // Keeping as many offscreen pages as there are tabs means every tab fragment stays
                // alive while the user switches between them.
                binding.viewPagerBatchDetails.offscreenPageLimit = pagerAdapter!!.count
                // Tab titles come from the adapter's page titles, that is, the strings added with
                // addTitle above.
                binding.tabLayoutBatchDetails.setupWithViewPager(binding.viewPagerBatchDetails)
            }
            binding.viewPagerBatchDetails.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    // Data loads lazily: a fragment loads only the first time its page is
                    // selected, and only once it is attached.
                    val fragment = pagerAdapter?.getItem(position) as BaseFragment
                    if (fragment.isAdded && !fragment.isDataLoaded()) {
                        fragment.loadData()
                    }
                    homeworkTabSelected = fragment is ContentListFragment
                    // The FAB is hidden on every page change. It reappears only when something
                    // calls setFabVisibility.
                    binding.fabBatchDetails.visibility = View.GONE
                    // Uses the title of the current item, so analytics records the tab by its
                    // display label.
                    analyticsParams["batchTab"] =
                        pagerAdapter?.getPageTitle(binding.viewPagerBatchDetails.currentItem).toString()
                    CleverTapLogger.logBatchTabClick(this@BatchDetailsActivity, analyticsParams)
                    batch?.let {
                        val batchId = it.batchId
                        batch?.batchCode?.let { code ->
                            if (viewModel.isTutor()) {
                                trackTabAnalytics(
                                    pagerAdapter?.getPageTitle(binding.viewPagerBatchDetails.currentItem),
                                    batchId,
                                    code
                                )
                            }
                        }
                    }
                    try {
                        // Tells the attendance fragment whether it is now the visible page.
                        // Failures are logged so the page change still completes.
                        attendanceFragment?.setTabSelected(fragment is AttendanceFragment)
                    } catch (e: Exception) {
                        CommonUtils.logException(e)
                    }
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageScrollStateChanged(state: Int) {}
            })
        }

        if (openTab != null) {
            // Posted to the pager's queue, so the tab is selected after the adapter change above
            // has been applied.
            selectOpenTabLater()

            // For the videos key, the intent's third parameter holds the resource id. It is
            // decoded first when BatchUtils.needsDecoding says so, and the fetch result is handled
            // in onResourceStatus.
            if (openTab == "videos") {
                var utilId = intent.getStringExtra("PARAM_THREE")
                if (utilId != null) {
                    if (BatchUtils.needsDecoding(utilId)) utilId = BatchUtils.decode(utilId)
                    viewModel.fetchResourceStatus(utilId, batchCode)
                }
            }
        }
        if (openRequestedStudents) {
            // Cleared before the check, so a failed permission test also uses up the request.
            openRequestedStudents = false
            // The owner (unless the owner id is -1) or a co-owner with student management permission may review requests
            if (batch?.ownerId != -1 && viewModel.isBatchOwner(batch?.ownerId) || coownerSettings != null && coownerSettings!!.studentManagementPermission == AppConstants.STATUS.YES.value) {
                // The requested-students screen gets the batch, the co-owner settings and a
                // premium flag. The checkPremiumAccess call used for that flag may also show the
                // upgrade sheet or message.
                val intent = Intent(this, RequestedStudentsActivity::class.java)
                intent.putExtra("PARAM_BATCH_CODE", batchCode)
                intent.putExtra("PARAM_BATCH_SHARE_MESSAGE", batch?.shareMessage)
                intent.putExtra("PARAM_BATCH_ID", batch?.batchId)
                intent.putExtra("PARAM_BATCH_OWNER_ID", batch?.ownerUserId)
                intent.putExtra("PARAM_IS_ONLINE_BATCH", false)
                intent.putExtra("param_coowner_settings", coownerSettings)
                intent.putExtra("PARAM_IS_BATCH_PREMIUM", checkPremiumAccess())
                startActivity(intent)
            }
        }
    }


    /**
     * Common pattern for every tab: reuse the fragment the FragmentManager restored for this pager
     * position, otherwise create one. The result, even null, is appended to the adapter after the
     * titles.
     */
    fun setupAnnouncementsFragment() {
        pagerAdapter ?: return
        val fragment = BatchPagerAdapter.findFragment(
            supportFragmentManager, binding.viewPagerBatchDetails.id,
            pagerAdapter!!.getTabPosition(getString(R.string.view_pager_batch_details_announcements))
        )
        // A restored fragment of another type at this position yields null, so a new instance is
        // created.
        announcementsFragment = fragment as? AnnouncementsFragment
        if (announcementsFragment == null) {
            // With no loaded batch, no fragment is created and null is added to the adapter.
            announcementsFragment = batch?.let {
                AnnouncementsFragment.newInstance(
                    batch?.batchCode,
                    it.ownerId,
                    coownerSettings,
                    batch?.name)
            }
        }
        pagerAdapter!!.addFragment(announcementsFragment)
    }

    fun setupTestsFragment() {
        pagerAdapter ?: return
        val fragment = BatchPagerAdapter.findFragment(
            supportFragmentManager, binding.viewPagerBatchDetails.id,
            pagerAdapter!!.getTabPosition(getString(R.string.view_pager_batch_details_tests))
        )
        testsFragment = fragment as? TestsFragment
        if (testsFragment == null) {
            // The tests fragment is created even when batch is null, because newInstance accepts
            // the nullable batch.
            testsFragment = TestsFragment.newInstance(batch, coownerSettings)
        }
        pagerAdapter!!.addFragment(testsFragment)
    }


    fun setupHomeworkFragment() {
        pagerAdapter ?: return
        val fragment = BatchPagerAdapter.findFragment(
            supportFragmentManager, binding.viewPagerBatchDetails.id,
            pagerAdapter!!.getTabPosition(getString(R.string.view_pager_batch_details_homework))
        )
        homeworkFragment = fragment as? ContentListFragment
        if (homeworkFragment == null) {
            var newFragment: ContentListFragment? = null
            // Both nested lets test the same batch, so the homework fragment is created only for a
            // loaded batch.
            batch?.let { ownerBatch ->
                val ownerId = ownerBatch.ownerId
                batch?.let {
                    newFragment = ContentListFragment.newInstance(
                        batch?.batchCode,
                        it.batchId,
                        ownerId,
                        coownerSettings
                    )
                }
            }
            homeworkFragment = newFragment
        }
        pagerAdapter!!.addFragment(homeworkFragment)
    }

    fun setupAttendanceFragment() {
        pagerAdapter ?: return
        val fragment = BatchPagerAdapter.findFragment(
            supportFragmentManager, binding.viewPagerBatchDetails.id,
            pagerAdapter!!.getTabPosition(getString(R.string.view_pager_batch_details_attendance))
        )
        attendanceFragment = fragment as? AttendanceFragment
        if (attendanceFragment == null) {
            // Attendance requires co-owner settings. When the batch has none, no fragment is
            // created.
            attendanceFragment = coownerSettings?.let { AttendanceFragment.newInstance(it) }
        }
        pagerAdapter!!.addFragment(attendanceFragment)
    }

    fun setupResourcesFragment() {
        pagerAdapter ?: return
        val fragment = BatchPagerAdapter.findFragment(
            supportFragmentManager, binding.viewPagerBatchDetails.id,
            pagerAdapter!!.getTabPosition(getString(R.string.view_pager_batch_details_resources))
        )
        resourcesFragment = fragment as? ResourcesFragment
        if (resourcesFragment == null) {
            // The resources fragment is built even without a batch. Its last two arguments are
            // fixed at false and 0.
            resourcesFragment = ResourcesFragment.newInstance(
                batch,
                coownerSettings,
                false,
                0
            )
        }
        pagerAdapter!!.addFragment(resourcesFragment)
    }

    fun setupStudyMaterialFragment() {
        pagerAdapter ?: return
        val fragment = BatchPagerAdapter.findFragment(
            supportFragmentManager, binding.viewPagerBatchDetails.id,
            pagerAdapter!!.getTabPosition(getString(R.string.view_pager_batch_details_study_material))
        )
        studyMaterialFragment = fragment as? StudyMaterialFragment
        if (studyMaterialFragment == null) {
            studyMaterialFragment = StudyMaterialFragment.newInstance(
                batch, coownerSettings, false,
                0
            )
        }
        pagerAdapter!!.addFragment(studyMaterialFragment)
    }

    fun setupLiveFragment() {
        pagerAdapter ?: return
        // Uses a plain cast where the other setup methods use as?, so the fragment found at this
        // position must be a LiveClassFragment or null.
        liveFragment = BatchPagerAdapter.findFragment(
            supportFragmentManager, binding.viewPagerBatchDetails.id,
            pagerAdapter!!.getTabPosition(getString(R.string.view_pager_batch_details_live))
        ) as LiveClassFragment?
        if (liveFragment == null) {
            // Passes the batch id with the batch entity type, the name, the student-management
            // permission and the current student count. Nothing is created without a batch.
            liveFragment = batch?.let {
                LiveClassFragment.newInstance(
                    it.batchId,
                    AppConstants.ENTITY_TYPE.BATCH.value,
                    batch?.name,
                    hasStudentManagementPermission(),
                    batch?.currentStudentsCount
                )
            }
        }
        pagerAdapter!!.addFragment(liveFragment)
    }

    fun setupOverviewFragment() {
        pagerAdapter ?: return
        val fragment = BatchPagerAdapter.findFragment(
            supportFragmentManager, binding.viewPagerBatchDetails.id,
            pagerAdapter!!.getTabPosition(getString(R.string.view_pager_batch_details_overview))
        )
        overviewFragment = fragment as? BatchOverviewFragment
        if (overviewFragment == null) {
            // The overview fragment is created even when batch or settings are null.
            overviewFragment = BatchOverviewFragment.newInstance(batch, coownerSettings)
        }
        pagerAdapter!!.addFragment(overviewFragment)
    }

    fun setupStudentsFragment() {
        pagerAdapter ?: return
        val fragment = BatchPagerAdapter.findFragment(
            supportFragmentManager, binding.viewPagerBatchDetails.id,
            pagerAdapter!!.getTabPosition(getString(R.string.view_pager_batch_details_students))
        )
        studentsFragment = fragment as? BatchStudentFragment
        if (studentsFragment == null) {
            var newFragment: BatchStudentFragment? = null
            // Both lets test the batch, so students are shown only for a loaded batch. The
            // fourth-from-last argument is fixed at false.
            batch?.let { idBatch ->
                val batchId = idBatch.batchId
                batch?.let {
                    newFragment = BatchStudentFragment.newInstance(
                        batch?.shareMessage,
                        batch?.batchCode,
                        batchId,
                        it.ownerId,
                        false,
                        coownerSettings
                    )
                }
            }
            studentsFragment = newFragment
        }
        pagerAdapter!!.addFragment(studentsFragment)
    }

    /**
     * Used only on the server-ordered path. It looks up the restored fragment by the server label,
     * because that label is the title added for this tab.
     */
    fun setupAttendanceFromTab(tabModel: BatchTabsOrderSettings.BatchTabsBaseModel.BatchTabsModel) {
        pagerAdapter ?: return
        val fragment = BatchPagerAdapter.findFragment(
            supportFragmentManager, binding.viewPagerBatchDetails.id,
            pagerAdapter!!.getTabPosition(tabModel.label)
        )
        attendanceFragment = fragment as? AttendanceFragment
        if (attendanceFragment == null) {
            // As in setupAttendanceFragment, the fragment exists only when co-owner settings
            // exist.
            attendanceFragment = coownerSettings?.let { AttendanceFragment.newInstance(it) }
        }
        pagerAdapter!!.addFragment(attendanceFragment)
    }

    /**
     * Does not call super, so every back press ends the screen through finishWithResult with its
     * fixed result code.
     */
    override fun onBackPressed() {
        logOverviewBack()
        finishWithResult()
    }

    fun logOverviewBack() {
        // Only a back press while the overview page is showing is tracked.
        val currentFragment = pagerAdapter?.getItem(binding.viewPagerBatchDetails.currentItem)
        if (currentFragment is BatchOverviewFragment) {
            try {
                val attributes = HashMap<String, Any>()
                attributes["ACTION"] = "Batch overview back click"
                AnalyticsTracker.INSTANCE.trackEvent(attributes, this)
            } catch (e: Exception) {
                CommonUtils.logException(e)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Each click is dispatched by view id. The three ids are the views given this listener
            // in onCreate.
            R.id.fab_batch_details -> {
                onFabClick()
            }

            R.id.iv_back -> onBackPressed()
            R.id.iv_toolbar_settings -> {
                openBatchSettings()
            }
        }
    }

    override fun isHomeworkTabSelected(): Boolean {
        // Fragments ask this to learn whether the homework page is the current one.
        return homeworkTabSelected
    }

    override fun checkPermissions(vararg permissions: String): Array<PermissionEnum> {
        // Permission checks and the activity component are delegated to the view model.
        return viewModel.checkPermissions(*permissions)
    }

    override fun getActivityComponent(): ActivityComponent {
        return viewModel.getActivityComponent()
    }

    override fun setFabVisibility(isVisible: Boolean) {
        // The only way the FAB becomes visible again after a page change hides it.
        binding.fabBatchDetails.visibility = BatchUtils.toVisibility(isVisible)
    }

    /**
     * Returns true only when the batch is not archived and is either not loaded yet or has an
     * owner premium status other than NO. Every false result shows UI: the archive toast, the
     * upgrade sheet for the owner, or the expired message for anyone else. For example, an
     * unarchived batch whose owner status is NO, opened by a co-owner, shows the message and
     * returns false.
     */
    override fun checkPremiumAccess(): Boolean {
        if (!archived) {
            if (batch == null || batch?.ownerPremiumStatus != AppConstants.STATUS.NO.value) {
                return true
            }
            if (viewModel.isBatchOwner(batch?.ownerId)) {
                val upgradeProTutorFragment = UpgradeProTutorFragment()
                upgradeProTutorFragment.show(
                    supportFragmentManager,
                    UpgradeProTutorFragment.TAG
                )
            } else {
                showMessage(R.string.premium_expired_purchase_again)
            }
        } else {
            showToast(R.string.archive_batch)
        }
        return false
    }

    fun openCreateBatch() {
        val intent = Intent(this, CreateBatchActivity::class.java)
        // The batch is passed to the create screen. Request 1231 returns through onActivityResult,
        // which reopens this screen for the returned code.
        intent.putExtra("param_batch_details", batch)
        startActivityForResult(intent, 1231)
    }

    override fun onAddStudentClick() {
        // The students tab's add action opens the same add-students screen as openAddStudents.
        openAddStudents()
    }

    override fun onStudentsUpdated() {
        //no-op
    }

    override fun openBatchTimings() {
        // Opens the timings screen. Request 9433 refreshes the overview on return, whatever the
        // result.
        val intent = Intent(this, BatchTimingActivity::class.java)
        intent.putExtra("PARAM_BATCH_CODE", batch?.batchCode)
        intent.putExtra("PARAM_COURSE_ID", batch?.courseId)
        intent.putExtra("PARAM_BATCH_ID", batch?.batchId)
        intent.putExtra("PARAM_BATCH_OWNER_ID", batch?.ownerId)
        intent.putExtra("PARAM_BATCH_OWNER_UID", batch?.ownerUserId)
        intent.putExtra("PARAM_BATCH_OWNER_NAME", batch?.ownerName)
        // Edit permission is 1 for a premium tutor or the owner. Otherwise it is the co-owner edit
        // permission, which may be null when the batch has no co-owner settings.
        val hasEditPermission: Int? = if (viewModel.isTutor() && viewModel.isTutorPremium()) {
            1
        } else if (viewModel.isBatchOwner(batch?.ownerId)) {
            1
        } else {
            batch?.batchCoownerSettings?.batchEditPermission
        }
        intent.putExtra("PARAM_HAS_EDIT_PERM", hasEditPermission)
        startActivityForResult(intent, 9433)
    }

    override fun openBatchSettings() {
        // Settings open only when checkPremiumAccess passes, and that call may itself show the
        // refusal UI.
        if (checkPremiumAccess()) {
            if (viewModel.isTutor()) {
                try {
                    val attributes = HashMap<String, Any>()
                    batch?.let {
                        attributes["batchId"] = it.batchId
                        attributes["batchCode"] = it.batchCode
                        // The settings-click event is logged with only the id and code, before the
                        // name and course fields are added for the second tracker.
                        CleverTapLogger.logBatchSettingsClick(this, attributes)
                        attributes["batchName"] = it.name
                        attributes["batchCategory"] = it.categoryName
                        attributes["batchSubject"] = it.subjectName
                        attributes["batchCourse"] = it.courseName
                        attributes["ACTION"] = "Batch settings click"
                        AnalyticsTracker.INSTANCE.trackEvent(attributes, this)
                    }
                } catch (e: Exception) {
                    CommonUtils.logException(e)
                }
            }
            val intent = Intent(this, BatchSettingsActivity::class.java)
            intent.putExtra("param_batch_details", batch)
            intent.putExtra("param_coowner_settings", coownerSettings)
            // Request 1222 returns with updated co-owner settings and a result code that picks a
            // follow-up action in onActivityResult.
            startActivityForResult(intent, 1222)
        }
    }

    override fun openUpdateBatch(openForTiming: Int, openFromSettings: Boolean) {
        val intent = Intent(this, UpdateBatchActivity::class.java)
        intent.putExtra("param_batch_details", batch)
        intent.putExtra("OPEN_FROM_SETTINGS", openFromSettings)
        // Edit-icon analytics is sent only when the update screen is opened directly, not when
        // opened from settings.
        if (!openFromSettings) {
            if (viewModel.isTutor()) {
                try {
                    batch?.let {
                        val attributes = HashMap<String, Any>()
                        attributes["ACTION"] = "Batch edit icon click"
                        attributes["batchId"] = it.batchId
                        attributes["batchCode"] = it.batchCode
                        attributes["batchName"] = it.name
                        attributes["batchCategory"] = it.subjects
                        attributes["batchCourse"] = it.courseName
                        AnalyticsTracker.INSTANCE.trackEvent(attributes, this)
                    }
                } catch (e: Exception) {
                    CommonUtils.logException(e)
                }
            }
        }
        // The OPEN_TIMING extra is true only for the argument 1231190. When the update screen
        // returns it, the timings screen opens next.
        intent.putExtra("OPEN_TIMING",
            openForTiming == 1231190)
        startActivityForResult(intent, 9432)
    }

    override fun onStudentTypeChanged(isRequestedStudent: Boolean) {
        //no-op
    }

    override fun openStudentsTab(isRequestedStudent: Boolean) {
        // Does nothing when the students tab was never built. Otherwise it loads the requested or
        // current list, then switches to that tab.
        if (studentsFragment != null) {
            if (isRequestedStudent) {
                studentsFragment!!.loadStudents(AppConstants.BATCH_STUDENT_TYPE.REQUESTED.value)
            } else {
                studentsFragment!!.loadStudents(AppConstants.BATCH_STUDENT_TYPE.CURRENT.value)
            }

            pagerAdapter?.let {
                binding.viewPagerBatchDetails.currentItem =
                    it.getTabPosition(getString(R.string.view_pager_batch_details_students)
                    )
            }
        }

    }

    override fun openAddStudents() {
        val intent = Intent(this, AddStudentsActivity::class.java)
        intent.putExtra("PARAM_BATCH_ID", batch?.batchId)
        intent.putExtra("PARAM_BATCH_CODE", batch?.batchCode)
        // Add type is fixed at 4 here. Request 101 is handled in onActivityResult.
        intent.putExtra("param_add_type", 4)
        startActivityForResult(intent, 101)
    }

    fun onFabClick() {
        // The FAB action depends on the type of the current page. Pages of any other type do
        // nothing, and each action goes through the stored fragment field.
        when (pagerAdapter?.getItem(binding.viewPagerBatchDetails.currentItem)) {
            is AnnouncementsFragment -> {
                announcementsFragment?.onAddClicked()
            }
            is TestsFragment -> {
                testsFragment?.openCreateTest("FAB")
            }
            is ResourcesFragment -> {
                resourcesFragment?.onAddClicked()
            }
            is ContentListFragment -> {
                homeworkFragment?.onAddClicked()
            }
        }
    }

    /**
     * Both tab switchers use the string-resource title, so a tab whose server label differs from
     * that title is looked up by the string-resource title alone.
     */
    override fun openAnnouncementsTab() {
        pagerAdapter?.let {
            binding.viewPagerBatchDetails.currentItem =
                it.getTabPosition(getString(R.string.view_pager_batch_details_announcements))
        }
    }

    override fun openAttendanceTab() {
        pagerAdapter?.let {
            binding.viewPagerBatchDetails.currentItem =
                it.getTabPosition(getString(R.string.view_pager_batch_details_attendance))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Added students: reload the current list, notify other screens through the bus, and
        // refresh overview and live classes whenever an OK result comes back.
        if (requestCode == 101) {
            if (data != null && resultCode == RESULT_OK) {
                val students = data.getParcelableArrayListExtra<Parcelable>("param_added_students")
                // The bus events and the students reload happen only when at least one student
                // came back. The overview and live refresh run for any OK result.
                if (students != null && students.size > 0) {
                    if (studentsFragment != null) studentsFragment!!.loadStudents(AppConstants.BATCH_STUDENT_TYPE.CURRENT.value)
                    (applicationContext as ValmeraApplication).bus().send(StudentsAddedEvent(true))
                    (applicationContext as ValmeraApplication).bus().send(BatchRefreshEvent())
                }
                overviewFragment?.refresh()
                liveFragment?.refreshData()
            }
        } else if (requestCode == 765) {
            // Returning from an announcement preview: 767 removes the item, 768 replaces it, and
            // any other code is ignored.
            if (announcementsFragment == null) return
            if (resultCode == 767) {
                val announcementItem =
                    data?.getParcelableExtra<Parcelable>("param_notice_item")
                (announcementItem as? NoticeHistoryItem)?.let {
                    announcementsFragment?.removeAnnouncement(it)
                }
            } else if (resultCode == 768) {
                val announcementItem =
                    data?.getParcelableExtra<Parcelable>("param_notice_item")
                (announcementItem as? NoticeHistoryItem)?.let {
                    announcementsFragment?.updateAnnouncement(it)
                }
            }
        } else if (requestCode == 1222) {
            // Every settings result except 12322 first applies the returned co-owner settings,
            // then branches: 12311 opens the update screen, 12326 the create screen, 12321 the
            // timings screen.
            when (resultCode) {
                RESULT_OK -> {
                    coownerSettingsModels = data
                        ?.getParcelableArrayListExtra("param_coowner_settings")
                    pushCoownerSettings()
                }
                12311 -> {
                    coownerSettingsModels = data
                        ?.getParcelableArrayListExtra("param_coowner_settings")
                    pushCoownerSettings()
                    // Opened from settings, so no edit-icon analytics is logged.
                    openUpdateBatch(
                        12311,
                        true)
                }
                12326 -> {
                    coownerSettingsModels = data
                        ?.getParcelableArrayListExtra("param_coowner_settings")
                    pushCoownerSettings()
                    openCreateBatch()
                }
                12321 -> {
                    coownerSettingsModels = data
                        ?.getParcelableArrayListExtra("param_coowner_settings")
                    pushCoownerSettings()
                    try {
                        batch?.let {
                            val attributes = HashMap<String, Any>()
                            attributes["ACTION"] = "Batch settings edit timing icon click"
                            attributes["batchId"] = it.batchId
                            attributes["batchCode"] = it.batchCode
                            attributes["batchName"] = it.name
                            attributes["batchCategory"] = it.subjects
                            attributes["batchCourse"] = it.courseName
                            AnalyticsTracker.INSTANCE.trackEvent(attributes, this)
                        }
                    } catch (e: Exception) {
                        CommonUtils.logException(e)
                    }
                    openBatchTimings()
                }
                12322 -> {
                    // Result 12322 closes this screen as well, passing the same code to the
                    // caller.
                    finishWithResult()
                }
            }
        } else if (requestCode == 1231) {
            // A new code reopens this screen for it and finishes the current one. An empty or
            // missing code leaves the screen as it is.
            if (resultCode == RESULT_OK) {
                val code = data?.getStringExtra("PARAM_BATCH_CODE")
                if (!TextUtils.isEmpty(code)) {
                    val intent = Intent(this, BatchDetailsActivity::class.java)
                    intent.putExtra("PARAM_BATCH_CODE", code)
                    startActivity(intent)
                    finish()
                }
            }
        } else if (requestCode == 9432) {
            // Result 1001 from the update screen reopens settings. Result 12311 carries an updated
            // batch.
            if (resultCode == 1001) {
                openBatchSettings()
            } else if (resultCode == 12311) {
                // Takes the returned batch, which may be null, then refreshes the header and each
                // built fragment that uses batch data.
                batch = data?.getParcelableExtra("param_batch_details")
                updateHeader()
                if (overviewFragment != null) {
                    overviewFragment?.updateBatch(batch)
                    overviewFragment?.updateViews()
                }
                if (studentsFragment != null) {
                    batch?.let {
                        studentsFragment?.updateBatchInfo(batch?.batchCode, it.ownerId)
                    }
                }
                if (announcementsFragment != null) {
                    batch?.let {
                        announcementsFragment?.updateBatchInfo(batch?.batchCode, it.ownerId)
                    }
                }
                testsFragment?.updateBatch(batch)
                // Chains into the timings screen when the update screen asked for it.
                if (data != null && data.getBooleanExtra("OPEN_TIMING", false)) {
                    openBatchTimings()
                }
            }
        } else if (requestCode == 9433) {
            // Any result from the timings screen refreshes the overview.
            overviewFragment?.let {
                it.refresh()
            }
        }
    }

    fun finishWithResult() {
        // Result 12322 with an empty intent is the code this screen always returns when closing by
        // back press or settings.
        setResult(
            12322,
            Intent()
        )
        finish()
    }

    /**
     * Copies each model value onto the matching permission field by its type string. Unknown types
     * are ignored, later duplicates overwrite earlier ones, and nothing changes when
     * coownerSettings is null.
     */
    fun translateCoownerSettings(list: ArrayList<BatchCoownerSettingsModel>) {
        for (model in list) {
            when (model.type) {
                "BATCH" -> {
                    coownerSettings?.batchEditPermission = model.value
                }
                "STUDENT" -> {
                    coownerSettings?.studentManagementPermission = model.value
                }
                "ATTENDANCE" -> {
                    coownerSettings?.attendancePermission = model.value
                }
                "VIDEO" -> {
                    coownerSettings?.resourceManagementPermission = model.value
                }
                "ANNOUNCEMENT" -> {
                    coownerSettings?.announcementPermission = model.value
                }
                "TEST" -> {
                    coownerSettings?.testPermission = model.value
                }
                "ASSIGNMENT" -> {
                    coownerSettings?.homeworkManagementPermission = model.value
                }
                else -> {
                    //no-op
                }
            }
        }
    }

    override fun onResourceStatusChanged(statusCode: Int) {
    }

    /**
     * Translates first, so every fragment receives the already-updated object. Only fragments that
     * were built are notified.
     */
    fun pushCoownerSettings() {
        coownerSettingsModels?.let { translateCoownerSettings(it) }
        overviewFragment?.updateCoownerSettings(coownerSettings)
        studentsFragment?.updateCoownerSettings(coownerSettings)
        announcementsFragment?.updateCoownerSettings(coownerSettings)
        if (attendanceFragment != null) {
            // Attendance takes non-null settings only, hence the extra let.
            coownerSettings?.let { attendanceFragment?.updateCoownerSettings(it) }
        }
        testsFragment?.updateCoownerSettings(coownerSettings)
        resourcesFragment?.updateCoownerSettings(coownerSettings)
        studyMaterialFragment?.updateCoownerSettings(coownerSettings)
        homeworkFragment?.updateCoownerSettings(coownerSettings)
    }

    private fun onAppShareEvent(eventType: Any?) {
        // The bus carries many event types. Only share data opens the dialog.
        if (eventType !is AppSharingData) {
            return
        }
        // The event is tagged before display so the dialog's analytics use this event name.
        eventType.cleverTapEventData = CleverTapEventData(
            "LIVE_CLASS_ENDED", null)
        // This activity is passed as the PermissionCallbacks the dialog uses.
        AppShareBottomSheetDialog.getInstance(
            this, eventType, this)
            .show()
    }

    private fun logRxError(throwable: Throwable) {
        // The throwable is wrapped in a new Exception that keeps only its message, not its stack
        // trace.
        CommonUtils.logException(Exception(throwable.message))
    }

    override fun openAnnouncementPreview(noticeHistoryItem: NoticeHistoryItem) {
        // A preview opens only when checkPremiumAccess passes. Request 765 comes back with a
        // remove or update result.
        if (checkPremiumAccess()) {
            val announcementsDetailActivity = Intent(this, AnnouncementPreviewActivity::class.java)
            announcementsDetailActivity.putExtra("param_notice_item", noticeHistoryItem)
            announcementsDetailActivity.putExtra("PARAM_BATCH_CODE", batch?.batchCode)
            announcementsDetailActivity.putExtra("PARAM_BATCH_OWNER_ID", batch?.ownerId)
            announcementsDetailActivity.putExtra("PARAM_BATCH_OWNER_PRO_STATUS", batch?.ownerPremiumStatus)
            announcementsDetailActivity.putExtra("param_coowner_settings", coownerSettings)
            announcementsDetailActivity.putExtra("PARAM_BATCH_NAME", batch?.name)
            startActivityForResult(
                announcementsDetailActivity,
                765
            )
        }
    }

    override fun setArchived(isArchived: Boolean) {
        archived = isArchived
    }

    override fun isBatchArchived(): Boolean {
        // isArchived wraps the non-null archived flag, so the !! cannot fail.
        return isArchived()!!
    }

    override fun onOverviewUpdated() {
        if (overviewFragment != null) {
            overviewFragment!!.isDataLoaded()
        }
    }

    override fun onDaysUpdated(days: ArrayList<Day>?, changeDateValue: Boolean) {
        // Always stores the new list, even null. The overview timings change only when asked to
        // and when the list is non-null.
        this.days = days
        if (changeDateValue && days != null) overviewFragment?.setTimings(
            viewModel.formatDays(days)
        )
    }

    /**
     * Returns null until details have loaded.
     */
    override fun getBatchDetails(): BatchList? {
        return batch
    }

    fun shareIfValid(link: String?) {
        // Rejects null links and links made only of characters at or below the space character,
        // plus devices below Lollipop. The view model then decides whether the link is valid.
        if (link != null && link.trim { it <= ' ' }.isNotEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (viewModel.isShareLinkValid(link)) {
                shareBatch(link)
            }
        }
    }

    fun shareBatch(msg: String) {
        // The message and the JSON from buildUserProperties are passed to f.u.a.h.a.b. Its result
        // and the original message go to ShareBatchTask.
        val shortenedBatchUrl = f.u.a.h.a.b(msg, buildUserProperties())
        ShareBatchTask(shortenedBatchUrl, this, msg).execute(shortenedBatchUrl)
    }

    override fun getOrganizationDetails(): OrganizationDetails {
        return viewModel.getOrganizationDetails()
    }

    /**
     * Maps the intent's tab key to a page. The first six keys are fixed tag names that resolve
     * through their string-resource titles.
     */
    private fun selectOpenTab() {
        pagerAdapter ?: return
        if (openTab == BatchOverviewFragment.TAG) {
            binding.viewPagerBatchDetails.currentItem =
                pagerAdapter!!.getTabPosition(getString(R.string.view_pager_batch_details_overview))
        } else if (openTab == StudentsFragment.TAG) {
            binding.viewPagerBatchDetails.currentItem =
                pagerAdapter!!.getTabPosition(getString(R.string.view_pager_batch_details_students))
        } else if (openTab == "TutorAttendanceFragment") {
            binding.viewPagerBatchDetails.currentItem =
                pagerAdapter!!.getTabPosition(getString(R.string.view_pager_batch_details_attendance))
        } else if (openTab == "AnnouncementHistoryFragment") {
            binding.viewPagerBatchDetails.currentItem =
                pagerAdapter!!.getTabPosition(getString(R.string.view_pager_batch_details_announcements))
        } else if (openTab == "BatchDetailsTestsFragment") {
            binding.viewPagerBatchDetails.currentItem =
                pagerAdapter!!.getTabPosition(getString(R.string.view_pager_batch_details_tests))
        } else if (openTab == "ResourcesFragment") {
            binding.viewPagerBatchDetails.currentItem =
                pagerAdapter!!.getTabPosition(getString(R.string.view_pager_batch_details_resources))
        } else if (openTab == pagerAdapter!!.getTabPosition(getString(R.string.view_pager_batch_details_homework))
                .toString()
        ) {
            binding.viewPagerBatchDetails.currentItem =
                pagerAdapter!!.getTabPosition(getString(R.string.view_pager_batch_details_homework))
        } else if (openTab == pagerAdapter!!.getTabPosition(getString(R.string.view_pager_batch_details_study_material))
                .toString()
        ) {
            binding.viewPagerBatchDetails.currentItem =
                pagerAdapter!!.getTabPosition(getString(R.string.view_pager_batch_details_study_material))
        } else if (openTab == pagerAdapter!!.getTabPosition(getString(R.string.view_pager_batch_details_live))
                .toString()
        ) {
            binding.viewPagerBatchDetails.currentItem =
                pagerAdapter!!.getTabPosition(getString(R.string.view_pager_batch_details_live))
        } else {
            // Fallback: the key is uppercased and used as a title. For example, "tests" looks up
            // "TESTS". A position equal to the STATUS.NO value, or past the last tab, leaves the
            // selection unchanged.
            val position = pagerAdapter!!.getTabPosition(openTab?.uppercase(Locale.getDefault()))
            if (!(position == AppConstants.STATUS.NO.value || position >= pagerAdapter!!.count)) {
                binding.viewPagerBatchDetails.currentItem = position
            }
        }
    }

    fun selectOpenTabLater() {
        // Delays selection until the pager has processed the new adapter. Without the post,
        // setting currentItem could act on the old page set.
        binding.viewPagerBatchDetails.post { selectOpenTab() }
    }

    private fun trackTabAnalytics(currentTab: CharSequence?, batchId: Int, batchCode: String) {
        try {
            // Matches the uppercased display title using the default locale. For example, "Study
            // Material" becomes "STUDY MATERIAL". Titles not listed log nothing.
            val attributes: String = when (currentTab.toString().uppercase(Locale.getDefault())) {
                "OVERVIEW" -> "Batch overview Click"
                "ATTENDANCE" -> "Attendance tab click"
                "STUDENTS" -> "Students tab click"
                "ANNOUNCEMENTS" -> "Announcement tab click"
                "TESTS" -> "Tests tab click"
                "VIDEOS" -> "Videos tab click"
                "ASSIGNMENTS" -> "Assignment tab click"
                "STUDY MATERIAL" -> "Study material tab click"
                "LIVE CLASSES" -> "Live classes tab click"
                else -> ""
            }
            if (attributes != "") {
                val map = HashMap<String, Any>()
                map["ACTION"] = attributes
                map["batchId"] = batchId
                map["batchCode"] = batchCode
                AnalyticsTracker.INSTANCE.trackEvent(map, this)
            }
        } catch (e: Exception) {
            CommonUtils.logException(e)
        }
    }

    fun getAnalyticsParams(): HashMap<String, Any> {
        // The returned map is the same one the page listener updates, not a copy.
        return analyticsParams
    }

    fun isArchived(): Boolean? {
        return archived
    }

    /**
     * Each field is put in its own try, so one failure skips only that key. With org.json, a null
     * value removes or omits the key.
     */
    fun buildUserProperties(): JSONObject {
        var userModel: UserBaseModel? = null
        try {
            userModel = viewModel.getCurrentUser()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val json = JSONObject()
        try {
            json.put("userId", userModel?.id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            json.put("email", userModel?.email)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            json.put("orgCode", viewModel.getOrganizationDetails()?.orgCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            json.put("orgId", viewModel.getOrganizationDetails()?.orgId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            json.put("isTutorPremium",
                if (viewModel.isTutorPremium()) 1 else 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            var userType = "TUTOR"
            // The user type defaults to TUTOR. Type 1 maps to STUDENT and 2 to PARENT.
            if (userModel?.type == 1) userType = "STUDENT" else if (userModel?.type == 2) userType = "PARENT"
            json.put("userType", userType)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // Drops the first three characters of the mobile number. For example, "0001234567"
            // becomes "1234567". A shorter number throws, is caught, and leaves phoneNo out.
            json.put("phoneNo", userModel?.mobile?.substring(3))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }

    fun hasStudentManagementPermission(): Boolean {
        // The owner always has permission. Otherwise the co-owner student setting must pass
        // BatchUtils.isStatusYes. With no loaded batch, only that setting is checked.
        val isOwner = batch?.let { viewModel.isBatchOwner(it.ownerId) } ?: false
        return isOwner || BatchUtils.isStatusYes(coownerSettings?.studentManagementPermission)
    }
}
