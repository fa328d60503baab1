/*
 * Shows a student's performance list and lets the user narrow it by date range, test type, batches
 * and courses through a bottom sheet. On view creation it asks the presenter for filters, turns
 * the sub-tab's filter keys into appliedFilters, and builds the sheet with only the sections those
 * keys enable. Batch and course lists arrive later through the view callbacks showFilterItems and
 * showCourses. The sheet edits pending state (adapter selections, checkbox set, radio check).
 * Apply copies that into the applied sets and requests performance, and every dismiss puts the
 * views back to the applied choices.
 */
package app.performance.filter

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.valmera.app.data.analytics.AnalyticsTracker2
import co.valmera.app.ui.common.utils.BatchUtils
import co.valmera.app.ui.common.utils.dialogs.DatePickerFragment
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.utils.DateUtils2
import co.valmera.app.utils.LogUtils
import co.valmera.app.data.model.student.dashboard.StudentBatchTest
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.SubTabFilter
import co.valmera.app.data.model.studentprofile.SubTabs
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CourseModel
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.utils.AppConstants
import co.valmera.gravity.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

class PerformanceFilterFragment : BaseFragment(), PerformanceView {

    @Inject
    lateinit var presenter: PerformancePresenter<PerformanceView>

    /**
     * Keys "Date", "Test", "Batches" and "Course" mark which sheet sections this sub-tab offers.
     * Values are always 1, and only the keys are read. The map is created in onViewCreated, and
     * the later !! reads depend on that happening first.
     */
    private var appliedFilters: HashMap<String, Int>? = null
    /**
     * Both calendars are created once and changed in place by the date presets and the custom
     * pickers.
     */
    private var startDate: Calendar? = null
    private var endDate: Calendar? = null
    /**
     * Formatted bounds passed to presenter.getPerformance. Null means that side is not sent as a
     * bound. Presets set only the start bound, and the custom pickers set both.
     */
    private var startDateText: String? = null
    private var endDateText: String? = null
    /**
     * Built in onViewCreated from R.string.date_format with Locale.ENGLISH, so the formatted text
     * does not follow the device locale.
     */
    private var dateFormat: SimpleDateFormat? = null
    private var performanceAdapter: PerformanceAdapter? = null
    private var filterView: View? = null
    /**
     * The applied sets: they change only on Apply or Clear All plus Apply.
     */
    private val selectedBatches: HashSet<Int> = HashSet()
    /**
     * Applied course ids. Apply replaces them from coursesAdapter, and they are loaded back into
     * the adapter each time the sheet opens.
     */
    private val selectedCourses: HashSet<Int> = HashSet()
    /**
     * Gathers the batch adapter's selected ids whenever the custom date option is tapped.
     */
    private val batchIds: HashSet<Int> = HashSet()
    private val filterIds: HashSet<Int> = HashSet()
    private var batchesAdapter: FilterAdapter? = null
    private var coursesAdapter: FilterAdapter? = null
    private var batchesViewMore: TextView? = null
    private var coursesViewMore: TextView? = null
    /**
     * Mirrors whether every batch is selected and picks the Select all / Unselect all label. It is
     * set by the label's own click and by the adapter's onAllSelectionChanged callback.
     */
    private var allSelected: Boolean = false
    /**
     * Same role as allSelected, for the course list.
     */
    private var allCoursesSelected: Boolean = false
    /**
     * Assigned in setupCoursesList and run by the sheet's show listener. It stays null until
     * courses arrive, and the ?.invoke then skips it.
     */
    private var courseShowAction: (() -> Unit)? = null
    /**
     * Assigned in setupBatchesList and run by the sheet's show listener. It stays null until batch
     * items arrive.
     */
    private var batchShowAction: (() -> Unit)? = null

    private var closeButton: ImageView? = null
    private var applyButton: Button? = null
    private var headingText: TextView? = null
    private var coursesCountText: TextView? = null
    private var batchesCountText: TextView? = null
    private var batchesRecycler: RecyclerView? = null
    private var coursesRecycler: RecyclerView? = null
    private var clearAllButton: Button? = null

    /**
     * Its checked id is the pending date choice. Apply copies it into selectedDateRange.
     */
    private var dateRadioGroup: RadioGroup? = null

    /**
     * Created by initFilterSheet from onViewCreated. Showing it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var filterBottomSheet: BottomSheetDialog

    private var dateLayout: LinearLayout? = null
    /**
     * Set true by loadInitialData and onRefresh, and set false by getPerformance. While true,
     * opening the sheet wipes its views, and showPerformance does not push the filter flag.
     */
    private var loading: Boolean = false
    /**
     * Set by Clear All and reset each time the sheet opens. On Apply it first wipes the applied
     * state, then copies in the pending choices.
     */
    private var isClearingFilters = false

    //test types
    private val selectedTestTypes: HashSet<Int> = HashSet()
    /**
     * Test type ids used by these boxes: online 1, offline 2, practice 3, and subjective
     * AppConstants.TEST_TYPE.Subjective.value.
     */
    private var onlineTestCheck: CheckBox? = null
    private var offlineTestCheck: CheckBox? = null
    private var practiceTestCheck: CheckBox? = null
    private var subjectiveTestCheck: CheckBox? = null
    private var testTypeLayout: LinearLayout? = null
    var canSelectAll: Boolean = true

    /**
     * Category values sent with the course and batch performance requests.
     */
    private val courseCategory: Int = 3
    private val batchCategory: Int = 2
    /**
     * Test types ticked in the sheet but not yet applied. The checkbox listeners keep it in step,
     * collectTestTypes rebuilds it on Apply, and the dismiss listener clears it.
     */
    private var pendingTestTypes: HashSet<Int> = HashSet()

    // Each instance keeps its own. It holds a radio button view id, not a number of days. A value
    // of 0 or below means no date range.
    var selectedDateRange = 0

    companion object Factory {
        /**
         * Stores the three values under BaseFragment's keys in the arguments bundle. Fragment
         * arguments are kept when the system recreates the fragment.
         */
        fun newInstance(data: MetaData?, tab: Tab, subTab: SubTabs): PerformanceFilterFragment {
            val f = PerformanceFilterFragment()
            Bundle().apply {
                putParcelable(BaseFragment.metaDataKey, data)
                putParcelable(BaseFragment.tabKey, tab)
                putParcelable(BaseFragment.subTabKey, subTab)
                f.arguments = this
            }
            return f
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The presenter is injected and attached here, before onViewCreated calls loadInitialData
        // on it.
        val view = inflater.inflate(R.layout.fragment_student_performance_child, container, false)
        injectPresenter()
        return view
    }

    /**
     * Order matters here. appliedFilters and both adapters must exist before parseFilterKeys fills
     * the map and setupFilterVisibility builds the sheet and reads the map with !!. The calendars
     * and formatter must exist before any date listener runs.
     */
    override fun onViewCreated(view: View) {
        (this.view?.findViewById<View>(R.id.swipe_refresh_layout) as SwipeRefreshLayout).setOnRefreshListener {
            onRefresh()
        }
        appliedFilters = HashMap()
        batchesAdapter = FilterAdapter()
        coursesAdapter = FilterAdapter()
        startDate = Calendar.getInstance()
        endDate = Calendar.getInstance()
        dateFormat = SimpleDateFormat(getString(R.string.date_format), Locale.ENGLISH)
        loadInitialData()

        subTabs?.filters?.let {
            parseFilterKeys(it)
        }

        // This goes through performanceAdapter, which stays null until the first showPerformance.
        if (subTabs?.filters == null) {
            setFilterApplied(false)
        }
        setupFilterVisibility()
    }

    override fun onDestroyView() {
        // Detaches the presenter that injectPresenter attached. Every new view creation injects
        // and attaches again.
        presenter.onDetach()
        super.onDestroyView()
    }

    private fun injectPresenter() {
        // component.inject fills the lateinit presenter. onAttach must come after it, or the
        // property access throws.
        component.inject(this)
        presenter.onAttach(this)
    }

    /**
     * Sets loading so the next sheet opening wipes its views, unticks the sheet's views, clears
     * the adapter's filter flag and reloads filters. The applied sets keep their contents.
     */
    private fun onRefresh() {
        setLoading(true)
        resetFilterViews()
        setFilterApplied(false)
        loadInitialData()
    }

    private fun loadInitialData() {
        // Stays true until getPerformance runs, which only happens through applyFilters.
        loading = true

        presenter.loadFilters(this.metaData?.userId, tab?.tabCategory, subTabs?.id)
    }

    /**
     * Matches by substring, so any key containing "dateRange" enables the Date section. Repeated
     * keys just put 1 again. A null key throws at the !!. An empty list adds nothing, so no
     * section is shown later, and the adapter is told no filter is applied.
     */
    private fun parseFilterKeys(key: ArrayList<SubTabFilter>) {
        if (key.isEmpty()) {
            setFilterApplied(false)
        }
        key.forEach {
            if (it.key?.contains("dateRange")!!) {
                getAppliedFilters()?.put("Date", 1)
            }
            if (it.key?.contains("testType")!!) {
                getAppliedFilters()?.put("Test", 1)
            }
            if (it.key?.contains("batchIdColl")!!) {
                getAppliedFilters()?.put("Batches", 1)
            }
            if (it.key?.contains("courses")!!) {
                getAppliedFilters()?.put("Course", 1)
            }
        }
    }

    /**
     * The sheet must be built first, because every section setup looks up its views in filterView.
     * Course and batch sections only start requests here. Their lists are built when showCourses
     * and showFilterItems are called.
     */
    private fun setupFilterVisibility() {
        initFilterSheet()

        if (appliedFilters?.containsKey("Course")!!) {
            fetchCoursePerformance()
        }
        if (appliedFilters?.containsKey("Date")!!) {
            setupDateFilter()
        }
        if (appliedFilters?.containsKey("Batches")!!) {
            fetchBatchPerformance()
        }
        if (appliedFilters?.containsKey("Test")!!) {
            setupTestTypeFilters()
        }
    }

    private fun initFilterSheet() {
        // A new dialog and layout are made on each view creation, and all view fields below point
        // into this layout.
        filterBottomSheet = BottomSheetDialog(requireContext())


        filterView =
            layoutInflater.inflate(R.layout.layout_bottom_sheet_assignment_filters, null)


        dateLayout = filterView?.findViewById(R.id.ll_date)
        dateRadioGroup = filterView?.findViewById(R.id.rg_time_group)
        closeButton = filterView?.findViewById(R.id.iv_close)
        headingText = filterView?.findViewById(R.id.tv_heading)
        batchesCountText = filterView?.findViewById(R.id.tv_batches_count)
        coursesCountText = filterView?.findViewById(R.id.tv_Courses_count)
        applyButton = filterView?.findViewById(R.id.btn_apply_payment_filter)
        clearAllButton = filterView?.findViewById(R.id.tv_clear_all_button)
        testTypeLayout = filterView?.findViewById(R.id.testTypeHolder)
        offlineTestCheck = filterView?.findViewById(R.id.chk_offlinetest)
        onlineTestCheck = filterView?.findViewById(R.id.chk_onlinetest)
        practiceTestCheck = filterView?.findViewById(R.id.chk_practiceTest)
        subjectiveTestCheck = filterView?.findViewById(R.id.chk_subjectiveTest)
        // Installs checked-change listeners, so the pending set follows every check change,
        // including the ones made in code by resetFilterViews and restoreTestTypeChecks.
        setupTestTypeListeners()
        // Clear All only unticks the views and raises the clearing flag. Applied state changes
        // only if Apply follows. Closing the sheet instead lets the dismiss listener restore the
        // applied choices.
        clearAllButton?.setOnClickListener {
            // equals on a nullable String returns false for a null name, so a missing sub-tab name
            // logs the course event.
            if (subTabs?.name.equals("Batch test")) {
                logFilterEvent("ProfilePerformanceBatchFilterClear")
            } else {
                logFilterEvent("ProfilePerformanceCourseFilterClear")
            }
            setFilterClearing(true)
            resetFilterViews()
        }

        closeButton?.setOnClickListener {
            filterBottomSheet.dismiss()
        }
        applyButton?.setOnClickListener {
            if (subTabs?.name.equals("Batch test")) {
                logFilterEvent("ProfilePerformanceBatchFilterApply")
            } else {
                logFilterEvent("ProfilePerformanceCourseFilterApply")
            }
            // Saves the bounds before clearFilterState wipes the applied batches, test types, date
            // range and bounds.
            if (isFilterClearing()) {
                val pendingStartText = startDateText
                val pendingEndText = endDateText
                clearFilterState()
                // A date preset picked after Clear All keeps the bounds it set.
                if ((dateRadioGroup?.checkedRadioButtonId ?: -1) > 0) {
                    startDateText = pendingStartText
                    endDateText = pendingEndText
                }
            }
            // Rebuilds the pending set from the boxes' current states, then that set replaces the
            // applied test types.
            collectTestTypes()
            selectedTestTypes.clear()
            selectedTestTypes.addAll(getPendingTestTypes())
            // checkedRadioButtonId is -1 when nothing is checked. Storing -1 counts as no range,
            // because updateFilterState tests for a value of 0 or below.
            selectedDateRange = dateRadioGroup?.checkedRadioButtonId!!
            // Each adapter's current selection becomes the applied set. Course ids are replaced
            // here whether or not Clear All ran.
            selectedBatches.clear()

            batchesAdapter?.getSelectedIds()?.let { selectedBatches.addAll(it) }
            selectedCourses.clear()
            coursesAdapter?.getSelectedIds()?.let { selectedCourses.addAll(it) }

            // applyFilters repeats this check and nulls both bounds when nothing is applied.
            // dismiss then triggers the dismiss listener, which re-checks the newly applied range.
            updateFilterState()
            applyFilters()
            filterBottomSheet.dismiss()
        }


        // Runs on every dismiss: close button, Apply, tapping the custom date option, or a tap
        // outside. It re-checks the applied range, and the date listener then recomputes preset
        // bounds from the current time.
        filterBottomSheet.setOnDismissListener {
            try {
                dateRadioGroup?.check(selectedDateRange)
            } catch (e: Exception) {
                LogUtils.logException(e)
            }
            // With no range applied, no date bound is kept.
            if (selectedDateRange <= 0) {
                startDateText = null
                endDateText = null
            }
            // Pending is rebuilt from the boxes by collectTestTypes on Apply, so this cleared set
            // does not decide what gets applied. restoreTestTypeChecks re-ticks the boxes from the
            // applied set.
            getPendingTestTypes().clear()
            restoreTestTypeChecks()
        }
        filterBottomSheet.setOnShowListener {
            // Either action may still be null if its section is not enabled or its data has not
            // arrived.
            courseShowAction?.invoke()
            batchShowAction?.invoke()
        }
        filterBottomSheet.setOnCancelListener {

        }

        // filterView was inflated just above, so the !! holds here.
        filterBottomSheet.setContentView(filterView!!)

    }

    @SuppressLint("SetTextI18n")
    private fun setupDateFilter() {
        // Each preset sets startDate to now minus a fixed number of days and formats only that.
        // For example, on day 40 of the year the 7-day preset starts at day 33. endDate is moved
        // to now but is not formatted for presets.
        dateLayout?.visibility = View.VISIBLE
        // Fires for taps and for check() and clearCheck() calls made in code. clearCheck passes
        // -1, which matches no branch and leaves the bounds as they were.
        dateRadioGroup?.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // This option clears both bounds, so no date is sent.
                R.id.radio_btn_zero -> {
                    startDateText = null
                    endDateText = null
                }
                R.id.radio_btn_one -> {
                    startDate?.timeInMillis = System.currentTimeMillis()
                    startDate?.add(Calendar.DAY_OF_YEAR, -7)
                    endDate?.timeInMillis = System.currentTimeMillis()
                    startDateText = dateFormat?.format(startDate?.time)
                    endDateText = null
                }
                R.id.radio_btn_two -> {
                    startDate?.timeInMillis = System.currentTimeMillis()
                    startDate?.add(Calendar.DAY_OF_YEAR, -14)
                    endDate?.timeInMillis = System.currentTimeMillis()
                    startDateText = dateFormat?.format(startDate?.time)
                    endDateText = null
                }
                R.id.radio_btn_1_month -> {
                    startDate?.timeInMillis = System.currentTimeMillis()
                    // A fixed 30 days, not a calendar month. Calendar.add rolls back across a year
                    // boundary when needed.
                    startDate?.add(Calendar.DAY_OF_YEAR, -30)
                    endDate?.timeInMillis = System.currentTimeMillis()
                    startDateText = dateFormat?.format(startDate?.time)
                    endDateText = null
                }
                R.id.radio_btn_3_months -> {
                    startDate?.timeInMillis = System.currentTimeMillis()
                    startDate?.add(Calendar.DAY_OF_YEAR, -90)
                    endDate?.timeInMillis = System.currentTimeMillis()
                    startDateText = dateFormat?.format(startDate?.time)
                    endDateText = null
                }
            }
        }
        // The when above has no branch for radio_btn_three. Checking the custom option leaves the
        // bounds alone, and its bounds come only from the pickers.
        val radioButton1 = filterView?.findViewById<RadioButton>(R.id.radio_btn_one)
        val radioButton2 = filterView?.findViewById<RadioButton>(R.id.radio_btn_two)
        val radioButton3 = filterView?.findViewById<RadioButton>(R.id.radio_btn_three)
        val radioButton4 = filterView?.findViewById<RadioButton>(R.id.radio_btn_1_month)
        val radioButton5 = filterView?.findViewById<RadioButton>(R.id.radio_btn_3_months)
        headingText?.text = getString(R.string.filter)
        radioButton1?.text = getString(R.string.last_7_days)
        radioButton2?.text = getString(R.string.last_14_days)
        radioButton4?.text = getString(R.string.last_1_month)
        radioButton5?.text = getString(R.string.last_3_months)
        radioButton3?.text = getString(R.string.custom_date)
        // Opens the start picker with this button's id and dismisses the sheet. The dismiss
        // listener re-checks the previously applied range, and the custom id becomes
        // selectedDateRange only after an end date is set.
        radioButton3?.setOnClickListener {
            val batchIdList = batchesAdapter?.getSelectedIds()
            if (batchIdList != null) {
                batchIds.addAll(batchIdList)
            }
            showStartDatePicker(it.id)
            filterBottomSheet.dismiss()
        }
        try {
            // selectedDateRange is 0 on first setup. The try/catch logs anything check throws
            // instead of crashing.
            dateRadioGroup?.check(selectedDateRange)
        } catch (e: Exception) {
            LogUtils.logException(e)
        }

    }

    /**
     * Batch items are stored every time, but the batch section is built only when the Batches key
     * is present. A repeated call re-runs setupBatchesList, which replaces its listeners and
     * batchShowAction.
     */
    override fun showFilterItems(itemlist: List<MyBottomSheetDTO>) {
        batchesAdapter?.setItems(itemlist)
        if (appliedFilters?.containsKey("Batches")!!) {
            setupBatchesList()
        }
    }

    /**
     * The start date can be anything from the epoch to now. Choosing it writes into startDate and
     * chains straight into the end picker with the same radio id.
     */
    private fun showStartDatePicker(id: Int) {
        val picker = DatePickerFragment()
        picker.setTitle(getString(R.string.start_date))
        val calendar = Calendar.getInstance()
        picker.setDate(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        picker.setMinDate(0)
        picker.setMaxDate(System.currentTimeMillis())
        picker.setOnDateSetListener { year, month, dayOfMonth ->
            startDate?.set(Calendar.YEAR, year)
            startDate?.set(Calendar.MONTH, month)
            startDate?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            showEndDatePicker(id)
        }
        picker.show(requireFragmentManager(), DatePickerFragment.TAG)
    }

    private fun showEndDatePicker(id: Int) {
        val picker = DatePickerFragment()
        picker.setTitle("End Date")
        // startDate is created in onViewCreated, so the !! holds once the view exists.
        val calendar = startDate!!
        picker.setDate(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        // Using the chosen start as the minimum keeps the end picker from offering a date before
        // it.
        picker.setMinDate(calendar.timeInMillis)
        picker.setMaxDate(System.currentTimeMillis())
        picker.setOnDateSetListener { year, month, dayOfMonth ->
            endDate?.set(Calendar.YEAR, year)
            endDate?.set(Calendar.MONTH, month)
            endDate?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            // Only the year, month and day fields were set, so both calendars keep their previous
            // time of day. The formatted text follows date_format.
            startDateText = dateFormat?.format(startDate?.time)
            endDateText = dateFormat?.format(endDate?.time)
            selectedDateRange = id

            // Applies at once, without the Apply button. Only the applied batch, course and test
            // type sets are sent with the new bounds, not unapplied sheet picks.
            applyFilters()

        }
        picker.show(requireFragmentManager(), DatePickerFragment.TAG)
    }

    private fun selectAllCourses() {
        coursesAdapter?.selectAll()
    }

    private fun clearCourseSelection() {
        coursesAdapter?.deselectAll()
    }

    @SuppressLint("SetTextI18n")
    private fun setupCoursesList() {
        val coursesLayout = filterView?.findViewById<LinearLayout>(R.id.courses_layout)
        coursesLayout!!.visibility = View.VISIBLE
        val selectAll = filterView?.findViewById<TextView>(R.id.tv_courses_select_all)

        selectAll?.setOnClickListener {
            if (allCoursesSelected) {
                // The selection change is posted to the looper of the current, main thread and
                // runs after this click returns. The label and flag change at once, and the
                // adapter's onAllSelectionChanged may set them again afterwards.
                Handler().post { clearCourseSelection() }
                selectAll.text = getString(R.string.select_all)
                allCoursesSelected = false
            } else {
                Handler().post { selectAllCourses() }
                selectAll.text = getString(R.string.unselect_all)
                allCoursesSelected = true
            }
        }
        coursesAdapter?.setListener(object : FilterAdapter.FilterAdapterListenerImpl() {
            // The count shown follows the adapter's live selection, while the sheet is open.
            override fun onCountChanged(count: Int) {
                coursesCountText?.text = DateUtils2.getCoursesCountText(requireContext(), count)
            }

            // Keeps the flag and label in step when single taps select or unselect every course.
            override fun onAllSelectionChanged(isAllSelected: Boolean) {
                allCoursesSelected = isAllSelected
                if (isAllSelected) {
                    selectAll?.text = getString(R.string.unselect_all)
                } else {
                    selectAll?.text = getString(R.string.select_all)
                }
            }
        })
        coursesRecycler = filterView?.findViewById(R.id.rv_courses)
        coursesRecycler?.isNestedScrollingEnabled = false
        coursesRecycler?.adapter = coursesAdapter

        // Throws if the layout lacks this view. The lookup is repeated on each setup call.
        coursesViewMore = filterView?.findViewById<TextView>(R.id.tv_courses_view_more_less)!!
        // The label's current text decides which text comes next. The adapter toggles on its own,
        // and the show action keeps the two in step by collapsing the list and resetting the
        // label.
        coursesViewMore!!.setOnClickListener {
            if (coursesViewMore?.text.toString() == getString(R.string.view_more)) {
                coursesViewMore?.text = getString(R.string.view_less)
            } else {
                coursesViewMore?.text = getString(R.string.view_more)
            }
            coursesAdapter?.toggleViewMore()
        }

        // A Dialog keeps a single show listener, so it runs both the course and the batch actions
        // when the sheet opens.
        courseShowAction = {
            setFilterClearing(false)

            coursesAdapter?.clearSelection()
            coursesAdapter?.setSelectedIds(selectedCourses)
            if (allCoursesSelected) {
                selectAll?.text = getString(R.string.unselect_all)
            } else {
                selectAll?.text = getString(R.string.select_all)
            }
            if (coursesAdapter?.isAllSelected()!!) {
                coursesAdapter?.notifyDataChanged()
            }
            if (coursesAdapter?.isExpanded()!!) {
                coursesAdapter?.toggleViewMore()
            }
            coursesViewMore?.text = getString(R.string.view_more)
            coursesCountText?.text =
                DateUtils2.getCoursesCountText(requireContext(), selectedCourses.size)
            if (isLoading()) {
                resetFilterViews()
            }
        }
    }

    @SuppressLint("SetTextI18n", "InflateParams")
    private fun setupBatchesList() {
        val batchesLayout = filterView?.findViewById<LinearLayout>(R.id.batches_layout)
        batchesLayout!!.visibility = View.VISIBLE
        val selectAll = filterView?.findViewById<TextView>(R.id.tv_select_all)
        val batchesFilter = filterView?.findViewById<LinearLayout>(R.id.ll_batches_filter)

        selectAll?.setOnClickListener {
            if (allSelected) {
                Handler().post { clearBatchSelection() }
                selectAll.text = getString(R.string.select_all)
                allSelected = false
            } else {
                Handler().post { selectAllBatches() }
                selectAll.text = getString(R.string.unselect_all)
                allSelected = true
            }
        }

        batchesAdapter?.setListener(object : FilterAdapter.FilterAdapterListenerImpl() {
            override fun onCountChanged(count: Int) {
                batchesCountText?.text = DateUtils2.getBatchesCountText(requireContext(), count)
            }

            override fun onAllSelectionChanged(isAllSelected: Boolean) {
                allSelected = isAllSelected
                if (isAllSelected) {
                    selectAll?.text = getString(R.string.unselect_all)
                } else {
                    selectAll?.text = getString(R.string.select_all)
                }
            }

        })

        batchesRecycler = filterView?.findViewById(R.id.rv_Batches)
        batchesRecycler?.isNestedScrollingEnabled = false
        batchesRecycler?.adapter = batchesAdapter

        batchesViewMore = filterView?.findViewById<TextView>(R.id.tv_view_more_less)!!
        batchesViewMore!!.setOnClickListener {
            if (batchesViewMore!!.text.toString() == getString(R.string.view_more)) {
                batchesViewMore?.text = getString(R.string.view_less)
            } else {
                batchesViewMore?.text = getString(R.string.view_more)
            }
            batchesAdapter?.toggleViewMore()
        }
        // Same as for courses, but this action also re-checks the applied date radio. The sheet's
        // show listener runs both the course and the batch actions.
        batchShowAction = {
            setFilterClearing(false)

            batchesAdapter?.clearSelection()
            batchesAdapter?.setSelectedIds(selectedBatches)
            batchesAdapter?.setListener(object : FilterAdapter.FilterAdapterListenerImpl() {
                override fun onCountChanged(count: Int) {
                    batchesCountText?.text = DateUtils2.getBatchesCountText(requireContext(), count)
                }

                override fun onAllSelectionChanged(isAllSelected: Boolean) {
                    allSelected = isAllSelected
                    if (isAllSelected) {
                        selectAll?.text = getString(R.string.unselect_all)
                    } else {
                        selectAll?.text = getString(R.string.select_all)
                    }
                }
            })
            if (allSelected) {
                selectAll?.text = getString(R.string.unselect_all)
            } else {
                selectAll?.text = getString(R.string.select_all)
            }
            if (batchesAdapter?.isAllSelected()!!) {
                batchesAdapter?.notifyDataChanged()
            }

            try {
                dateRadioGroup?.check(selectedDateRange)
            } catch (e: Exception) {
                LogUtils.logException(e)
            }
            if (batchesAdapter?.isExpanded()!!) {
                batchesAdapter?.toggleViewMore()
            }
            batchesViewMore?.text = getString(R.string.view_more)
            batchesCountText?.text =
                DateUtils2.getBatchesCountText(requireContext(), selectedBatches.size)
            if (isLoading()) {
                resetFilterViews()
            }
        }

        // Replaces initFilterSheet's close listener with the same dismiss behaviour.
        closeButton?.setOnClickListener {
            filterBottomSheet.dismiss()
        }


    }

    private fun selectAllBatches() {
        batchesAdapter?.selectAll()
    }

    private fun clearBatchSelection() {
        batchesAdapter?.deselectAll()
    }

    override fun onBatchesReceived(batches: ArrayList<BatchProgressModel>) {
        // View more shows only when there are more than five batches: six shows it, five hides it.
        // batchesViewMore is null until setupBatchesList runs, and the ?. then skips both lines.
        batchesViewMore?.visibility = if (batches.size > 5) View.VISIBLE else View.GONE
        batchesViewMore?.text = getString(R.string.view_more)

        presenter.onBatchesReceived(batches)
    }

    override fun showCourses(coursesData: ArrayList<CourseModel>) {
        coursesViewMore?.visibility = if (coursesData.size > 5) View.VISIBLE else View.GONE
        coursesViewMore?.text = getString(R.string.view_more)
        // Each course becomes an entry of name, null and id. A null name throws at the !!. Items
        // are set before setupCoursesList attaches the adapter to its list.
        val courseList = ArrayList<MyBottomSheetDTO>(coursesData.size)
        coursesData.forEach { course ->
            courseList.add(MyBottomSheetDTO(course.name!!, null, course.id))

        }
        coursesAdapter?.setItems(courseList)
        setupCoursesList()
    }

    @SuppressLint("SetTextI18n")
    override fun showEmptyState() {
        view?.findViewById<View>(R.id.empty_view)?.visibility = View.VISIBLE
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE
        if (!updateFilterState()) {
            view?.findViewById<View>(R.id.empty_view)!!
                .findViewById<ImageView>(R.id.empty_imageView).setImageDrawable(
                    LogUtils.getDrawable(
                        R.drawable.empty_performance_tab, context
                    )
                )
            if (presenter.isNoAttempts()) {
                val name = metaData?.name + getString(
                    R.string.has_not_attempted_any_test_yet
                )
                view?.findViewById<View>(R.id.empty_view)!!
                    .findViewById<TextView>(R.id.empty_title_text).text = name
            } else if (presenter.isWardView()) {
                view?.findViewById<View>(R.id.empty_view)!!
                    .findViewById<TextView>(R.id.empty_title_text).text =
                    getString(R.string.your_ward_hasnt_attempted_any_test)
            } else {
                view?.findViewById<View>(R.id.empty_view)!!
                    .findViewById<TextView>(R.id.empty_title_text)
                    .setText(R.string.student_title_performance_empty_state)
            }
            view?.findViewById<View>(R.id.empty_view)!!
                .findViewById<TextView>(R.id.empty_subtitle_text)
                .setText(R.string.student_subtitle_performance_empty_state)

        } else {
            view?.findViewById<View>(R.id.empty_view)!!
                .findViewById<TextView>(R.id.empty_title_text).text =
                getString(R.string.your_filters_returned_no_results_pull_down_refresh)
            view?.findViewById<View>(R.id.empty_view)!!
                .findViewById<TextView>(R.id.empty_subtitle_text).text = ""
            view?.findViewById<View>(R.id.empty_view)!!
                .findViewById<ImageView>(R.id.empty_imageView).setImageDrawable(
                    LogUtils.getDrawable(
                        R.drawable.filtered_empty_state, context
                    )
                )
        }
    }

    override fun showPerformance(performanceResponseModel: PerformanceResponseModel) {
        showRecyclerList()
        // A new adapter is built for each response. Its callback opens the filter sheet and
        // ignores the int it passes. The boolean is true only when the sub-tab id equals 2.
        performanceAdapter = PerformanceAdapter(
            context,
            performanceResponseModel.data.performanceData,
            subTabs?.id == 2
        ) {
            showFilterSheet(it)
        }
        performanceAdapter?.setClickListener(object : PerformanceAdapter.PerformanceClickListener {})
        performanceAdapter?.setItemListener(
            object : PerformanceAdapter.PerformanceItemListener {
                override fun onItemClick(test: StudentBatchTest?) {
                    test?.let {
                        if (it.testType == AppConstants.TEST_TYPE.Offline.value) {

                        } else if (it.testType == AppConstants.TEST_TYPE.Online.value || it.testType == AppConstants.TEST_TYPE.Subjective.value || it.testType == AppConstants.TEST_TYPE.Practice.value) {
                            if (BatchUtils.isValidUrl(it.solutionUrl)) {
                                startActivity(
                                    Intent(
                                        requireContext(), CMSWebviewActivity::class.java
                                    ).apply {
                                        putExtra(
                                            "PARAM_CMS_URL", it.solutionUrl
                                        )

                                    })
                            }
                        }
                    }
                }
            }
        )

        (view?.findViewById<View>(R.id.recyclerView) as RecyclerView).layoutManager =
            LinearLayoutManager(requireContext())
        (view?.findViewById<View>(R.id.recyclerView) as RecyclerView).adapter = performanceAdapter
        // While loading is true, the new adapter is not given the current filter flag.
        if (!isLoading()) {
            updateFilterState()
        }

        // An empty list clears the adapter and switches to the empty state, which works out
        // whether filters caused the emptiness.
        if (performanceResponseModel.data.performanceData.size <= 0) {
            performanceAdapter?.clear()
            showEmptyState()
        }

    }

    override fun showLoading() {
        // Sets isRefreshing only when it is not already set, matching hideLoading's check.
        if (!(view?.findViewById<View>(R.id.swipe_refresh_layout) as SwipeRefreshLayout).isRefreshing) {
            (view?.findViewById<View>(R.id.swipe_refresh_layout) as SwipeRefreshLayout).isRefreshing = true
        }
    }

    override fun hideLoading() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.let {
            if (it.isRefreshing) {
                it.isRefreshing = false
            }
        }
    }

    /**
     * Counts as filtered when any applied set is non-empty or the stored radio id is positive. For
     * example, test types {2} alone give true, while an Apply with nothing checked stores -1 and
     * gives false. The result is also pushed to the adapter.
     */
    private fun updateFilterState(): Boolean {
        var subActive = false
        if (selectedBatches.size <= 0
            && selectedCourses.size <= 0
            && selectedDateRange <= 0
            && selectedTestTypes.size <= 0
        ) {
            setFilterApplied(false)
        } else {
            setFilterApplied(true)
            subActive = true
        }
        return subActive
    }

    /**
     * Clears loading and sends only the applied sets and bounds. A missing user id, tab category
     * or sub-tab id throws at the !!.
     */
    private fun getPerformance() {
        loading = false
        val userId = this.metaData?.userId
        val tabCategory = this.tab?.tabCategory
        val subTabId = this.subTabs?.id
        presenter.getPerformance(
            userId!!,
            tabCategory!!,
            subTabId!!,
            selectedBatches,
            selectedCourses,
            startDateText,
            endDateText,
            selectedTestTypes
        )

    }

    /**
     * When nothing is applied, the bounds are nulled so stale dates are not sent. After a custom
     * range, selectedDateRange holds the custom radio id, which is positive, so the bounds are
     * kept.
     */
    private fun applyFilters() {
        if (!updateFilterState()) {

            endDateText = null
            startDateText = null
        }
        getPerformance()

    }

    private fun showRecyclerList() {
        view?.findViewById<View>(R.id.empty_view)?.visibility = View.GONE
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE

    }

    private fun setFilterApplied(filterApplied: Boolean) {
        performanceAdapter?.setFilterApplied(filterApplied)
    }

    /**
     * Shows the sheet built by initFilterSheet, which then runs the course and batch show actions.
     */
    private fun showFilterSheet(it: Int) {
        logFilterEvent("ProfilePerformanceCourseFilterClick")
        filterBottomSheet.show()

    }

    private fun isLoading(): Boolean {
        return loading
    }

    private fun setLoading(isLoading: Boolean) {
        this.loading = isLoading
    }

    /**
     * These click listeners edit the pending test types as soon as a box is tapped. On Apply, the
     * applied set is replaced by the pending set.
     */
    private fun setupTestTypeFilters() {
        testTypeLayout?.visibility = View.VISIBLE
        // These click listeners and the checked-change listeners both update the pending set. It
        // is a set, so the double update leaves one entry.
        offlineTestCheck?.setOnClickListener {
            val isSelected: Boolean = offlineTestCheck!!.isChecked
            if (isSelected) {
                pendingTestTypes.add(2)
            } else {
                pendingTestTypes.remove(2)
            }
        }
        onlineTestCheck?.setOnClickListener {
            val isSelected: Boolean = onlineTestCheck!!.isChecked
            if (isSelected) {
                pendingTestTypes.add(1)
            } else {
                pendingTestTypes.remove(1)
            }
        }
        practiceTestCheck?.setOnClickListener {
            val isSelected: Boolean = practiceTestCheck!!.isChecked
            if (isSelected) {
                pendingTestTypes.add(3)
            } else {
                pendingTestTypes.remove(3)
            }
        }
        subjectiveTestCheck?.let { subjective ->
            subjective.setOnClickListener {
                val isSelected: Boolean = subjective.isChecked
                if (isSelected) {
                    pendingTestTypes.add(AppConstants.TEST_TYPE.Subjective.value)
                } else {
                    pendingTestTypes.remove(AppConstants.TEST_TYPE.Subjective.value)
                }
            }
        }
    }

    private fun isFilterClearing(): Boolean {
        return isClearingFilters
    }

    private fun setFilterClearing(filterClearing: Boolean) {
        this.isClearingFilters = filterClearing
    }

    private fun getPendingTestTypes(): HashSet<Int> {
        return pendingTestTypes
    }

    private fun getAppliedFilters(): HashMap<String, Int>? {
        return appliedFilters
    }

    /**
     * Wipes the applied batches, test types, date range and bounds, plus filterIds. Courses are
     * left here, because Apply replaces selectedCourses from the adapter right after this.
     */
    private fun clearFilterState() {
        filterIds.clear()
        selectedBatches.clear()
        selectedTestTypes.clear()
        selectedDateRange = 0
        startDateText = null
        endDateText = null
    }

    /**
     * Touches only views. Unticking a checked box fires its checked-change listener, which removes
     * that id from the pending set. clearCheck sets the radio group to -1.
     */
    private fun resetFilterViews() {

        batchesAdapter?.clearSelection()
        coursesAdapter?.clearSelection()

        offlineTestCheck?.isSelected = false
        offlineTestCheck?.isChecked = false
        onlineTestCheck?.isSelected = false
        onlineTestCheck?.isChecked = false
        practiceTestCheck?.isSelected = false
        practiceTestCheck?.isChecked = false
        subjectiveTestCheck?.isSelected = false
        subjectiveTestCheck?.isChecked = false
        try {
            dateRadioGroup?.clearCheck()
        } catch (e: Exception) {
            LogUtils.logException(e)
        }
    }

    /**
     * Rebuilds the boxes from the applied set. For example, applied {1, 3} leaves online and
     * practice ticked and the others unticked.
     */
    private fun restoreTestTypeChecks() {
        onlineTestCheck?.isChecked = selectedTestTypes.contains(1)
        offlineTestCheck?.isChecked = selectedTestTypes.contains(2)
        practiceTestCheck?.isChecked = selectedTestTypes.contains(3)
        subjectiveTestCheck?.isChecked =
            selectedTestTypes.contains(AppConstants.TEST_TYPE.Subjective.value)
    }

    /**
     * Makes pending exactly match the ticked boxes. For example, online and practice ticked give
     * {1, 3}, whatever the set held before.
     */
    private fun collectTestTypes() {
        pendingTestTypes.clear()
        if (onlineTestCheck?.isChecked == true) pendingTestTypes.add(1)
        if (offlineTestCheck?.isChecked == true) pendingTestTypes.add(2)
        if (practiceTestCheck?.isChecked == true) pendingTestTypes.add(3)
        if (subjectiveTestCheck?.isChecked == true) pendingTestTypes.add(AppConstants.TEST_TYPE.Subjective.value)
    }

    private fun setupTestTypeListeners() {
        onlineTestCheck?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) pendingTestTypes.add(1) else pendingTestTypes.remove(1)
        }
        offlineTestCheck?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) pendingTestTypes.add(2) else pendingTestTypes.remove(2)
        }
        practiceTestCheck?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) pendingTestTypes.add(3) else pendingTestTypes.remove(3)
        }
        subjectiveTestCheck?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) pendingTestTypes.add(AppConstants.TEST_TYPE.Subjective.value)
            else pendingTestTypes.remove(AppConstants.TEST_TYPE.Subjective.value)
        }
    }

    private fun fetchBatchPerformance() {
        // Throws at the !! when there is no user id. fetchCoursePerformance has the same rule.
        val userId = this.metaData?.userId
        presenter.getBatchPerformance(userId!!, batchCategory)
    }

    private fun fetchCoursePerformance() {
        val userId = this.metaData?.userId
        presenter.getCoursePerformance(userId!!, courseCategory)
    }

    private fun logFilterEvent(action: String) {
        // Uses -1 as the user id when meta data is missing, and sends one map with a single ACTION
        // entry.
        val userId = metaData?.userId ?: -1
        val analyticsEventData = HashMap<String, Any>()
        analyticsEventData["ACTION"] = action
        AnalyticsTracker2.trackEvent(requireContext(), analyticsEventData, userId)
    }
}
