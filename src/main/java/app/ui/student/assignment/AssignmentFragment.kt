/*
 * Shows a student's assignments for one tab in a swipe-to-refresh list and lets the user narrow
 * them through a bottom-sheet filter over batches, courses, a date range and online/offline test
 * type. Which filter sections appear depends on the tab's filter keys, which parseFilters turns
 * into availableFilters before setupFilterViews builds the sheet, so that order is required.
 * Choices live in two layers: on-screen state (adapter selections, the radio group, testTypeIds,
 * startDate/endDate) and applied state (batchFilterIds, courseFilterIds, selectedTestTypes,
 * selectedRadioId, appliedStartDate/appliedEndDate). Apply copies the first layer into the second
 * and asks the presenter for filtered results, while showing or dismissing the sheet rebuilds the
 * first layer from the second. The presenter answers through the AssignmentView callbacks that
 * fill the list, the batch and course choices, the empty state and the refresh spinner.
 */
package app.ui.student.assignment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.valmera.app.data.analytics.AnalyticsTracker2
import co.valmera.app.ui.common.utils.dialogs.DatePickerFragment
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.utils.DateUtils2
import co.valmera.app.utils.DeepLinkHelper
import co.valmera.app.utils.LogUtils
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.SubTabFilter
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CourseModel
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO
import co.valmera.gravity.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

/**
 * Serves as the view for the injected presenter and as the list adapter's listener, so deeplink
 * taps in the list come back here.
 */
class AssignmentFragment :
    BaseFragment(),
    AssignmentView,
    AssignmentAdapter.AssignmentAdapterListener {
    private var offlineTestCheckBox: CheckBox? = null
    private var filterView: View? = null
    /**
     * Built only in initFilterDialog. initViews returns before that when there is no tab, and any
     * later use of the sheet then throws because the property was never set.
     */
    private lateinit var filterDialog: BottomSheetDialog
    /**
     * Stays true until the first onNoAssignments. Until then a swipe refresh does not reset the
     * empty state.
     */
    private var isFirstLoad = true
    private var startCalendar: Calendar? = null
    private var endCalendar: Calendar? = null
    private var dateFormat: SimpleDateFormat? = null
    /**
     * startDate and endDate are the on-screen range that the radio listener and the date pickers
     * write. The applied pair below keeps what was last sent, so a dismiss can put the screen
     * back.
     */
    private var startDate: String? = null
    private var endDate: String? = null
    private var appliedStartDate: String? = null
    private var appliedEndDate: String? = null
    private var assignmentAdapter: AssignmentAdapter? = null
    private var batchesRecycler: RecyclerView? = null
    private var batchesAdapter: SelectionAdapter? = null
    private var batchesViewMore: TextView? = null
    private var coursesRecycler: RecyclerView? = null
    private var coursesAdapter: SelectionAdapter? = null
    private var coursesViewMore: TextView? = null
    var batchesCountText: TextView? = null
    var coursesCountText: TextView? = null
    private var filterHeading: TextView? = null
    private var closeButton: ImageView? = null
    private var applyButton: Button? = null
    private var clearAllButton: Button? = null
    private var timeRadioGroup: RadioGroup? = null
    private var dateLayout: LinearLayout? = null
    private var testTypeLayout: LinearLayout? = null
    private var onlineTestCheckBox: CheckBox? = null

    private val selectedBatchIds = HashSet<Int>()
    private val selectedCourseIds = HashSet<Int>()
    /**
     * Applied test types, where 1 is the online box and 2 the offline box, the same mapping
     * restoreTestTypeChecks and updateTestTypeIds use.
     */
    private val selectedTestTypes = HashSet<Int>()
    /**
     * Select-all flag for batches. The toggle flips it, and the adapter's onAllSelectedChanged
     * also writes it when the user picks every item by hand.
     */
    private var allSelected = false
    private var allCoursesSelected = false
    /**
     * Keys are "Date", "Test", "Batches" and "Course". The stored value is always 1, and only the
     * presence of a key is ever checked.
     */
    private var availableFilters: HashMap<String, Int>? = null

    @Inject
    lateinit var presenter: AssignmentPresenter<AssignmentView>

    /**
     * List-type codes the presenter receives when it fetches the batch and course choices.
     */
    private val assignmentListType = 2
    private val progressListType = 3
    /**
     * Applied batch and course ids. They are sent with each filtered fetch and pushed back into
     * the adapters every time the sheet is shown.
     */
    private val batchFilterIds = HashSet<Int>()
    private val courseFilterIds = HashSet<Int>()
    /**
     * Set by Clear All. The next Apply then wipes the applied state before it reads the screen, so
     * old ranges and ids are not carried over.
     */
    var filtersChanged = false
    var testFilterSelected = false
    /**
     * On-screen test types. Both the click listeners and the checked-change listeners write here,
     * and Apply rebuilds it from the boxes before copying it into selectedTestTypes.
     */
    val testTypeIds = HashSet<Int>()
    /**
     * The applied date option of this fragment. A value of 0 means no date option is applied.
     */
    private var selectedRadioId = 0

    /**
     * Inflates the fragment layout without attaching it. Views are looked up later in initViews.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_student_assignment, container, false)
    }

    /**
     * Injection comes first because presenter is lateinit and every later step uses it. Both
     * selection adapters and availableFilters are created before parseFilters and
     * setupFilterViews, because the setup code registers listeners on the adapters and calls
     * containsKey through !!.
     */
    override fun initViews(view: View) {
        injectDependencies()

        // Without a tab there is nothing to set up
        if (getTab() == null) {
            return
        }

        // A pull to refresh fetches the unfiltered list again. It then clears the on-screen
        // controls and the applied filters, so the sheet and the request agree that nothing is
        // filtered. refreshed is a companion flag shared by every instance.
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener {
            presenter.fetchAssignments(getMetaData()?.userId ?: -1, getTab()!!.tabCategory)
            resetFilters()
            clearSelections()
            refreshed = true
            setFilterMode(false)
            // Once an empty result has been seen, the empty view is redrawn. hasActiveFilters is
            // now false, so the list is hidden and the unfiltered message shows until results
            // arrive.
            if (!isFirstLoad) {
                updateEmptyState(false)
            }
        }

        // Initialize adapters
        batchesAdapter = SelectionAdapter()
        coursesAdapter = SelectionAdapter()
        // This must be non-null before parseFilters and setupFilterViews run, since both call it
        // through ?. and setupFilterViews applies !! to the result.
        availableFilters = HashMap()

        getTab()?.filters?.let { parseFilters(it) }
        // With no filter list, availableFilters stays empty, so only the bare sheet is built and
        // none of its sections are shown.
        if (getTab()?.filters == null) {
            setFilterMode(false)
        }
        // The calendars and dateFormat are created after this call. That works because the sheet's
        // listeners read them only later, when the user interacts.
        setupFilterViews()

        startCalendar = Calendar.getInstance()
        endCalendar = Calendar.getInstance()
        // The pattern comes from a string resource. Locale.ENGLISH keeps the digits and month
        // names the same on every device locale.
        dateFormat = SimpleDateFormat(getString(R.string.date_format), Locale.ENGLISH)

        // The lambda given to the list adapter opens the filter sheet.
        assignmentAdapter = AssignmentAdapter {
            showFilterDialog()
        }.apply {
            setListener(this@AssignmentFragment)
        }

        view.findViewById<RecyclerView>(R.id.rv_assignment).layoutManager = LinearLayoutManager(requireContext())
        view.findViewById<RecyclerView>(R.id.rv_assignment).adapter = assignmentAdapter

        // isVisibleToUser and isDataLoaded come from BaseFragment. refreshAssignments sets the
        // loaded flag, so this first fetch happens once.
        if (isVisibleToUser && !isDataLoaded()) {
            refreshAssignments()
        }

        setFilterMode(false)
        // The batch and course choices are requested whatever filters the tab offers. The answers
        // arrive in showBatches and showCourses.
        fetchFilterBatches()
        fetchFilterCourses()
    }

    /**
     * Builds the sheet first, then reveals each section whose key was parsed. Courses must come
     * before batches, because the batch setup replaces the dialog's show listener with one that
     * also resets the course section.
     */
    fun setupFilterViews() {
        initFilterDialog()

        if (availableFilters?.containsKey("Course")!!) setupCoursesFilter()
        if (availableFilters?.containsKey("Date")!!) setupDateFilters()
        if (availableFilters?.containsKey("Batches")!!) setupBatchesFilter()
        if (availableFilters?.containsKey("Test")!!) setupTestTypeFilter()
    }

    fun initFilterDialog() {
        // The sheet is inflated with no parent because the dialog gets it as content at the end of
        // this method.
        filterView = layoutInflater.inflate(R.layout.layout_bottom_sheet_assignment_filters, null)!!
        filterDialog = BottomSheetDialog(context!!)

        dateLayout = filterView!!.findViewById(R.id.ll_date)
        timeRadioGroup = filterView!!.findViewById(R.id.rg_time_group)
        closeButton = filterView!!.findViewById(R.id.iv_close)
        filterHeading = filterView!!.findViewById(R.id.tv_heading)
        batchesCountText = filterView!!.findViewById(R.id.tv_batches_count)
        coursesCountText = filterView!!.findViewById(R.id.tv_Courses_count)
        applyButton = filterView!!.findViewById(R.id.btn_apply_payment_filter)
        clearAllButton = filterView!!.findViewById(R.id.tv_clear_all_button)
        testTypeLayout = filterView!!.findViewById(R.id.testTypeHolder)
        offlineTestCheckBox = filterView!!.findViewById(R.id.chk_offlinetest)
        onlineTestCheckBox = filterView!!.findViewById(R.id.chk_onlinetest)

        // A dialog keeps one show listener, so setupCoursesFilter and setupBatchesFilter replace
        // this one when they run. Their listeners expand the sheet on show as well.
        filterDialog.setOnShowListener { dialog -> expandSheet(dialog) }

        // The checked-change listeners are attached even when the Test section stays hidden. This
        // keeps testTypeIds following every change to the boxes.
        setupTestTypeListeners()
        clearAllButton?.setOnClickListener { v -> onClearAllClick(v) }
        closeButton?.setOnClickListener { v -> onFilterDismissClick(v) }
        applyButton?.setOnClickListener { v -> onApplyFilterClick(v) }

        // Dismissing without applying puts the radio group, the dates and the test check boxes
        // back to the last applied state. The dates come after the check, which also reports the
        // radio it unchecks. Setting isChecked fires the checked-change listeners, which add ids
        // back into testTypeIds. On apply the set is rebuilt from the boxes anyway.
        filterDialog.setOnDismissListener { dialog ->
            try {
                // Wrapped in try so that a failure to restore the radio is only logged, and the
                // dates and check boxes are still restored below.
                timeRadioGroup?.check(selectedRadioId)
            } catch (_e: Exception) {
                LogUtils.logException(_e)
            }
            startDate = appliedStartDate
            endDate = appliedEndDate
            testTypeIds.clear()
            restoreTestTypeChecks()
        }

        // Set after every listener and lookup, so the dialog shows the fully wired view.
        filterDialog.setContentView(filterView!!)
    }

    @SuppressLint("SetTextI18n")
    fun setupDateFilters() {
        dateLayout?.visibility = View.VISIBLE
        timeRadioGroup?.setOnCheckedChangeListener { group, checkedId ->
            onTimeRangeChecked(group, checkedId)
        }

        val last7Days = filterView?.findViewById<RadioButton>(R.id.radio_btn_one)
        val lastMonth = filterView?.findViewById<RadioButton>(R.id.radio_btn_1_month)
        val custom = filterView?.findViewById<RadioButton>(R.id.radio_btn_three)
        val last3Months = filterView?.findViewById<RadioButton>(R.id.radio_btn_3_months)
        val last14Days = filterView?.findViewById<RadioButton>(R.id.radio_btn_two)

        filterHeading?.text = getString(R.string.filter)
        last7Days?.text = getString(R.string.last_7_days)
        last14Days?.text = getString(R.string.last_14_days)
        lastMonth?.text = getString(R.string.last_1_month)
        last3Months?.text = getString(R.string.last_3_months)
        custom?.text = getString(R.string.custom_date)
        custom?.setOnClickListener { v -> onCustomDateClick(v) }

        try {
            // The listener is already attached, so checking the applied id here also recomputes
            // startDate for that preset.
            timeRadioGroup?.check(selectedRadioId)
        } catch (_e: Exception) {
            LogUtils.logException(_e)
        }
    }

    /**
     * allCoursesSelected is the courses' own flag; the batches keep theirs in allSelected.
     */
    private fun toggleCourseSelection(tvSelectAllCourse: TextView?, v: View) {
        // The adapter change is posted to the main looper, which runs it after this click returns.
        // The label and the flag change at once, and the adapter's onAllSelectedChanged callback
        // may write the flag again when it finishes.
        if (allCoursesSelected) {
            Handler().post {
               clearCourseSelection()
            }
            tvSelectAllCourse?.text = getString(R.string.select_all)
            allCoursesSelected = false
        } else {
            Handler().post {
                selectAllCourses()
            }
            tvSelectAllCourse?.text = getString(R.string.deselect_all)
            allCoursesSelected = true
        }
    }

    @SuppressLint("SetTextI18n")
    fun setupCoursesFilter() {
        filterView?.findViewById<LinearLayout>(R.id.courses_layout)!!.visibility = View.VISIBLE
        val tvSelectAllCourse = filterView?.findViewById<TextView>(R.id.tv_courses_select_all)
        tvSelectAllCourse?.setOnClickListener { v ->
            toggleCourseSelection(tvSelectAllCourse, v)
        }
        coursesAdapter?.setSelectionListener(object : SelectionAdapter.SelectionListener {
            override fun onAllSelectedChanged(allSel: Boolean) {
                allCoursesSelected = allSel
                if (allSel) tvSelectAllCourse?.text = getString(R.string.unselect_all) else tvSelectAllCourse?.text = getString(R.string.select_all)
            }

            override fun onSelectionCountChanged(count: Int) {
                coursesCountText?.text = DateUtils2.getCoursesCountText(requireContext(), count)
            }
        })
        coursesRecycler = filterView?.findViewById(R.id.rv_courses)
        coursesRecycler?.isNestedScrollingEnabled = false
        coursesRecycler?.adapter = coursesAdapter
        coursesViewMore = filterView?.findViewById<TextView>(R.id.tv_courses_view_more_less)!!
        coursesViewMore?.setOnClickListener { v -> onCoursesViewMoreClick(v) }
        // On show, the course list is reset to the applied ids and the sheet is expanded.
        // setupBatchesFilter replaces this listener when batches are also offered.
        filterDialog.setOnShowListener { dialog ->
            onCourseSheetShow(tvSelectAllCourse, dialog)
            expandSheet(dialog)
        }
    }

    /**
     * Checked-change listeners fire for changes made in code as well as by the user.
     * restoreTestTypeChecks and resetFilters therefore also update testTypeIds.
     */
    fun setupTestTypeListeners() {
        onlineTestCheckBox?.setOnCheckedChangeListener { buttonView, isChecked ->
            onOnlineTestChecked(buttonView, isChecked)
        }
        offlineTestCheckBox?.setOnCheckedChangeListener { buttonView, isChecked ->
            onOfflineTestChecked(buttonView, isChecked)
        }
    }

    /**
     * Tells the list adapter whether a filter is applied. hasActiveFilters and onEndDateSet drive
     * this, along with the resets.
     */
    fun setFilterMode(filterMode: Boolean) {
        assignmentAdapter?.setFilterApplied(filterMode)
    }

    @SuppressLint("SetTextI18n", "InflateParams")
    fun setupBatchesFilter() {
        filterView?.findViewById<LinearLayout>(R.id.batches_layout)!!.visibility = View.VISIBLE
        val tvSelectAll = filterView?.findViewById<TextView>(R.id.tv_select_all)
        if (tvSelectAll != null) {
            tvSelectAll.setOnClickListener { v ->
                toggleBatchSelection(tvSelectAll, v)
            }
        }
        batchesAdapter?.setSelectionListener(object : SelectionAdapter.SelectionListener {
            override fun onAllSelectedChanged(allSel: Boolean) {
                allSelected = allSel
                if (allSel) tvSelectAll?.text = getString(R.string.unselect_all) else tvSelectAll?.text = getString(R.string.select_all)
            }

            override fun onSelectionCountChanged(count: Int) {
                batchesCountText?.text = DateUtils2.getBatchesCountText(requireContext(), count)
            }
        })
        batchesRecycler = filterView?.findViewById(R.id.rv_Batches)
        batchesRecycler?.isNestedScrollingEnabled = false
        batchesRecycler?.adapter = batchesAdapter
        batchesViewMore = filterView?.findViewById<TextView>(R.id.tv_view_more_less)!!
        batchesViewMore!!.setOnClickListener { v -> onBatchesViewMoreClick(v) }
        // This replaces any show listener set earlier, including the course one. setupFilterViews
        // sets up courses before batches, so when both filters exist this listener also runs
        // onCourseSheetShow. showBatches calls this again, which sets the listeners once more.
        filterDialog.setOnShowListener { dialog ->
            onBatchSheetShow(tvSelectAll, dialog)
            if (availableFilters?.containsKey("Course") == true) {
                onCourseSheetShow(filterView?.findViewById(R.id.tv_courses_select_all), dialog)
            }
            expandSheet(dialog)
        }
        // Binds the same dismiss handler as initFilterDialog. The dismiss listener then restores
        // the applied state.
        closeButton?.setOnClickListener { v -> onFilterDismissClick(v) }
    }

    fun setupTestTypeFilter() {
        testTypeLayout?.visibility = View.VISIBLE
        // Clicks write into testTypeIds, the on-screen set. Setting isChecked from
        // code fires only the checked-change listeners, not these.
        offlineTestCheckBox?.setOnClickListener { v -> onOfflineTestCheckClick(v) }
        onlineTestCheckBox?.setOnClickListener { v -> onOnlineTestCheckClick(v) }
    }

    /**
     * Pushes the applied test types back onto the boxes. Each write fires the checked-change
     * listeners, which add the matching ids to testTypeIds.
     */
    fun restoreTestTypeChecks() {
        onlineTestCheckBox?.isChecked = selectedTestTypes.contains(1)
        offlineTestCheckBox?.isChecked = selectedTestTypes.contains(2)
    }

    /**
     * Rebuilds the on-screen set from the boxes alone. For example, online checked and offline
     * unchecked gives {1}. The !! calls need both boxes in the sheet layout.
     */
    fun updateTestTypeIds() {
        testTypeIds.clear()
        if (onlineTestCheckBox?.isChecked!!) testTypeIds.add(1)
        if (offlineTestCheckBox?.isChecked!!) testTypeIds.add(2)
    }

    private fun clearCourseSelection() {
        coursesAdapter?.deselectAll()
    }

    private fun selectAllCourses() {
        coursesAdapter?.selectAll()
    }

    private fun selectAllBatches() {
        batchesAdapter?.selectAll()
    }


    /**
     * This check also sends its result to setFilterMode, so calling it updates the list adapter as
     * a side effect. Example: with no ids and selectedRadioId 5, the result is true; with
     * selectedRadioId -1 or 0 and empty sets, it is false.
     */
    fun hasActiveFilters(): Boolean {
        val hasFilters = batchFilterIds.size > 0 ||
                selectedRadioId > 0 ||
                courseFilterIds.size > 0 ||
                selectedTestTypes.size > 0
        setFilterMode(hasFilters)
        return hasFilters
    }

    /**
     * Clears only state held in fields: applied ids, types, radio, both date pairs and the Clear
     * All flag. The on-screen controls are cleared separately by resetFilters.
     */
    fun clearSelections() {
        courseFilterIds.clear()
        batchFilterIds.clear()
        selectedTestTypes.clear()
        selectedRadioId = 0
        filtersChanged = false
        startDate = null
        endDate = null
        appliedStartDate = null
        appliedEndDate = null
    }

    /**
     * Records the on-screen dates as applied so a later dismiss restores them, then requests
     * results. The user id falls back to -1 when there is no metadata, and getTab()!! throws when
     * there is no tab.
     */
    fun applyFilterSelection() {
        appliedStartDate = startDate
        appliedEndDate = endDate
        presenter.fetchFilteredAssignments(
            getMetaData()?.userId ?: -1,
            getTab()!!.tabCategory,
            batchFilterIds,
            courseFilterIds,
            startDate,
            endDate,
            selectedTestTypes
        )
    }

    /**
     * With nothing applied, the dates are dropped first. A range computed by a radio change that
     * was not kept therefore does not reach the request.
     */
    fun applyFilters() {
        if (!hasActiveFilters()) {
            endDate = null
            startDate = null
        }
        applyFilterSelection()
    }

    private fun clearBatchSelection() {
        batchesAdapter?.deselectAll()
    }

    /**
     * filterId is the custom radio's view id. It is carried through both pickers and stored as the
     * applied radio once the range is complete. The start picker opens on today and allows any day
     * from the epoch up to now.
     */
    fun showStartDatePicker(filterId: Int) {
        val datePicker = DatePickerFragment()
        datePicker.setTitle(getString(R.string.start_date))
        val date = Calendar.getInstance()
        datePicker.setDate(
            date[Calendar.YEAR],
            date[Calendar.MONTH],
            date[Calendar.DATE]
        )
        datePicker.setMinDate(0)
        datePicker.setMaxDate(System.currentTimeMillis())
        datePicker.setOnDateSetListener { year, month, day ->
            onCustomStartDateSet(filterId, year, month, day)
        }
        datePicker.show(fragmentManager!!, DatePickerFragment.TAG)
    }

    /**
     * Stores the chosen start day, then opens the end picker at once. A range is only applied
     * after both picks.
     */
    private fun onCustomStartDateSet(filterId: Int, year: Int, month: Int, day: Int) {
        startCalendar?.set(Calendar.YEAR, year)
        startCalendar?.set(Calendar.MONTH, month)
        startCalendar?.set(Calendar.DATE, day)
        showEndDatePicker(filterId)
    }

    fun showEndDatePicker(filterId: Int) {
        val datePicker = DatePickerFragment()
        datePicker.setTitle(getString(R.string.end_date))
        val date = Calendar.getInstance()
        datePicker.setDate(
            date[Calendar.YEAR],
            date[Calendar.MONTH],
            date[Calendar.DATE]
        )
        // The end picker's earliest allowed day is the chosen start, so the end can't fall before
        // the start.
        datePicker.setMinDate(startCalendar!!.timeInMillis)
        datePicker.setMaxDate(System.currentTimeMillis())
        datePicker.setOnDateSetListener { year, month, day ->
            onEndDateSet(filterId, year, month, day)
        }
        datePicker.show(fragmentManager!!, DatePickerFragment.TAG)
    }

    /**
     * Formats both days with dateFormat and records the custom radio as applied. It then requests
     * results directly, without going through Apply, so the batch, course and test filters stay as
     * last applied.
     */
    private fun onEndDateSet(filterId: Int, year: Int, month: Int, day: Int) {
        endCalendar?.set(Calendar.YEAR, year)
        endCalendar?.set(Calendar.MONTH, month)
        endCalendar?.set(Calendar.DATE, day)
        startDate = dateFormat?.format(startCalendar?.time)
        endDate = dateFormat?.format(endCalendar?.time)
        selectedRadioId = filterId
        setFilterMode(true)
        applyFilterSelection()
    }

    private fun onFilterDismissClick(v: View) {
        // Dismissing runs the dismiss listener, which puts the radio, dates and test boxes back to
        // the applied state.
        filterDialog.dismiss()
    }

    /**
     * Looks up the Material sheet container by its library id and forces it fully open instead of
     * its peek height. If the container is not found, nothing changes.
     */
    private fun expandSheet(dialog: DialogInterface) {
        val bottomSheet = (dialog as BottomSheetDialog).findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheet?.let { BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED }
    }

    /**
     * Makes the batch section match the applied state each time the sheet opens. The selection is
     * reset before the applied ids go back in, so choices left from a dismissed sheet don't stay.
     * An expanded list is collapsed to match the "view more" label, and the radio is synced to
     * selectedRadioId again.
     */
    private fun onBatchSheetShow(tvSelectAll: TextView?, dialog: DialogInterface) {
        if (allSelected) tvSelectAll?.text = getString(R.string.deselect_all) else tvSelectAll?.text = getString(R.string.select_all)
        batchesAdapter?.resetSelection()
        batchesAdapter?.setSelectedIds(batchFilterIds)
        if (batchesAdapter?.isExpanded()!!) {
            batchesAdapter?.toggleViewMore()
        }
        try {
            timeRadioGroup?.check(selectedRadioId)
        } catch (_e: Exception) {
            LogUtils.logException(_e)
        }
        batchesViewMore?.text = getString(R.string.view_more)
        batchesCountText?.text = DateUtils2.getBatchesCountText(requireContext(), batchFilterIds.size)
    }

    /**
     * Course counterpart of onBatchSheetShow, without the radio sync.
     */
    private fun onCourseSheetShow(tvSelectAll: TextView?, dialog: DialogInterface) {
        if (allCoursesSelected) tvSelectAll?.text = getString(R.string.deselect_all) else tvSelectAll?.text = getString(R.string.select_all)
        coursesAdapter?.resetSelection()
        coursesAdapter?.setSelectedIds(courseFilterIds)
        if (coursesAdapter?.isExpanded()!!) {
            coursesAdapter?.toggleViewMore()
        }
        coursesViewMore?.text = getString(R.string.view_more)
        coursesCountText?.text = DateUtils2.getCoursesCountText(requireContext(), courseFilterIds.size)
    }

    private fun onBatchesViewMoreClick(v: View) {
        // The label is compared with the literal "VIEW MORE". The view_more string must show
        // exactly that text for the label to flip to view_less, but the adapter toggles either
        // way.
        if (batchesViewMore!!.text.toString() == "VIEW MORE") batchesViewMore?.text = getString(R.string.view_less) else batchesViewMore?.text = getString(R.string.view_more)
        batchesAdapter?.toggleViewMore()
    }

    private fun onCoursesViewMoreClick(v: View) {
        if (coursesViewMore?.text.toString() == "VIEW MORE") coursesViewMore?.text = getString(R.string.view_less) else coursesViewMore?.text = getString(R.string.view_more)
        coursesAdapter?.toggleViewMore()
    }

    /**
     * Presets count whole days back from now: 7, 14, 30 or 90 days. For example, radio_btn_one
     * sets startDate to the day 7 days before today, formatted with dateFormat, and leaves endDate
     * null. radio_btn_zero clears both dates. Any other id, including the custom radio and -1 from
     * clearCheck, leaves the dates as they were.
     */
    private fun onTimeRangeChecked(group_category: RadioGroup, checkedId: Int) {
        when(checkedId) {
            R.id.radio_btn_1_month -> {
                startCalendar?.timeInMillis = System.currentTimeMillis()
                startCalendar?.add(Calendar.DAY_OF_YEAR, -30)
                endCalendar?.timeInMillis = System.currentTimeMillis()
                startDate = dateFormat?.format(startCalendar?.time)
                endDate = null
            }
            R.id.radio_btn_3_months -> {
                startCalendar?.timeInMillis = System.currentTimeMillis()
                startCalendar?.add(Calendar.DAY_OF_YEAR, -90)
                endCalendar?.timeInMillis = System.currentTimeMillis()
                startDate = dateFormat?.format(startCalendar?.time)
                endDate = null
            }
            R.id.radio_btn_one -> {
                startCalendar?.timeInMillis = System.currentTimeMillis()
                startCalendar?.add(Calendar.DAY_OF_YEAR, -7)
                endCalendar?.timeInMillis = System.currentTimeMillis()
                startDate = dateFormat?.format(startCalendar?.time)
                endDate = null
            }
            R.id.radio_btn_two -> {
                startCalendar?.timeInMillis = System.currentTimeMillis()
                startCalendar?.add(Calendar.DAY_OF_YEAR, -14)
                endCalendar?.timeInMillis = System.currentTimeMillis()
                startDate = dateFormat?.format(startCalendar?.time)
                endDate = null
            }
            R.id.radio_btn_zero -> {
                startDate = null
                endDate = null
            }
        }
    }

    /**
     * Batch counterpart of toggleCourseSelection, using allSelected and a posted adapter call.
     */
    private fun toggleBatchSelection(tvSelectAll: TextView, v: View) {
        if (allSelected) {
            Handler().post {
                clearBatchSelection()
            }
            tvSelectAll.text = getString(R.string.select_all)
            allSelected = false
        } else {
            Handler().post {
                selectAllBatches()
            }
            tvSelectAll.text = getString(R.string.deselect_all)
            allSelected = true
        }
    }

    /**
     * By the time the click runs, the box has already toggled, so isChecked is the new state. Id 1
     * stands for online.
     */
    private fun onOnlineTestCheckClick(v: View) {
        val checked = onlineTestCheckBox!!.isChecked
        if (checked) testTypeIds.add(1) else testTypeIds.remove(1)
    }

    /**
     * Same as the online handler, with id 2 for offline.
     */
    private fun onOfflineTestCheckClick(v: View) {
        val checked = offlineTestCheckBox!!.isChecked
        if (checked) testTypeIds.add(2) else testTypeIds.remove(2)
    }

    private fun onOnlineTestChecked(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) testTypeIds.add(1) else testTypeIds.remove(1)
    }

    private fun onOfflineTestChecked(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) testTypeIds.add(2) else testTypeIds.remove(2)
    }

    /**
     * Keeps the current batch picks in selectedBatchIds, opens the start picker with the custom
     * radio's id, and closes the sheet. The dismiss listener then restores the applied radio and
     * dates, and the pickers write new dates once the user picks.
     */
    private fun onCustomDateClick(v: View) {
        batchesAdapter?.getSelectedIds()?.let { selectedBatchIds.addAll(it) }
        showStartDatePicker(v.id)
        filterDialog.dismiss()
    }

    /**
     * Only the controls are cleared now. The flag makes the next Apply wipe the applied state too,
     * so closing without applying keeps the old filters.
     */
    private fun onClearAllClick(v: View) {
        filtersChanged = true
        resetFilters()
    }

    /**
     * After a Clear All, the applied state is wiped first. startDate is then recomputed from
     * whatever radio the user checked since. Next the screen is copied into the applied fields:
     * test types from the boxes, the radio id (-1 when none), and batch and course ids from the
     * adapters. The request goes out before the dismiss, so the dismiss listener restores to the
     * state just applied.
     */
    private fun onApplyFilterClick(v: View) {
        if (filtersChanged) {
            clearSelections()
            timeRadioGroup?.let { onTimeRangeChecked(it, it.checkedRadioButtonId) }
        }
        updateTestTypeIds()
        selectedTestTypes.clear()
        selectedTestTypes.addAll(testTypeIds)
        testFilterSelected = true
        // The !! requires the sheet layout to contain the radio group.
        selectedRadioId = timeRadioGroup?.checkedRadioButtonId!!
        batchFilterIds.clear()
        batchesAdapter?.getSelectedIds()?.let { batchFilterIds.addAll(it) }
        courseFilterIds.clear()
        coursesAdapter?.getSelectedIds()?.let { courseFilterIds.addAll(it) }
        hasActiveFilters()
        applyFilters()
        filterDialog.dismiss()
    }

    /**
     * Clears the controls only; the applied ids stay in place. Unchecking the boxes fires their
     * checked-change listeners, which remove 1 and 2 from testTypeIds. clearCheck reports -1,
     * which leaves the dates unchanged.
     */
    fun resetFilters() {
        batchesAdapter?.resetSelection()
        coursesAdapter?.resetSelection()
        offlineTestCheckBox?.isChecked = false
        offlineTestCheckBox?.isSelected = false
        onlineTestCheckBox?.isChecked = false
        onlineTestCheckBox?.isSelected = false
        try {
            timeRadioGroup?.clearCheck()
        } catch (_e: Exception) {
            LogUtils.logException(_e)
        }
    }

    /**
     * Matching is by substring. For example, a key "dateRangeFrom" enables Date, and one key can
     * enable several sections. A null key throws at the !!. An empty list turns filter mode off
     * and enables no sections.
     */
    fun parseFilters(filters: ArrayList<SubTabFilter>) {
        if (filters.isEmpty()) {
            setFilterMode(false)
            return
        }
        for (filter in filters) {
            if (filter.key?.contains("dateRange")!!) {
                availableFilters?.put("Date", 1)
            }
            if (filter.key?.contains("testType")!!) {
                availableFilters?.put("Test", 1)
            }
            if (filter.key?.contains("batchIdColl")!!) {
                availableFilters?.put("Batches", 1)
            }
            if (filter.key?.contains("courses")!!) {
                availableFilters?.put("Course", 1)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showAssignments(assignments: ArrayList<AssignmentModel>) {
        updateEmptyState(true)
        assignmentAdapter?.addAssignments(assignments)
    }

    override fun showBatches(batches: ArrayList<BatchProgressModel>) {
        // "View more" shows only when there are more than five batches, for example six. The label
        // is reset, since the list is new.
        batchesViewMore?.visibility = if (batches.size > 5) View.VISIBLE else View.GONE
        batchesViewMore?.text = getString(R.string.view_more)
        val batchItems: ArrayList<MyBottomSheetDTO> = ArrayList(batches.size)
        // Each batch becomes a sheet item of name, no second value, and batch id. A batch with a
        // null name throws at the !!.
        for (batchModel in batches) {
            batchItems.add(
                MyBottomSheetDTO(
                    batchModel.name!!,
                    null,
                    batchModel.batchId
                )
            )
        }
        batchesAdapter?.setItems(batchItems)
        // Runs the batch setup again now that the items exist. This sets the show listener again,
        // and with it the select-all and count listeners.
        if (availableFilters?.containsKey("Batches") == true) setupBatchesFilter()
    }

    /**
     * Same as showBatches for courses, but without repeating the course setup; the course listener
     * set earlier keeps working.
     */
    override fun showCourses(courses: ArrayList<CourseModel>) {
        coursesViewMore?.visibility = if (courses.size > 5) View.VISIBLE else View.GONE
        coursesViewMore?.text = getString(R.string.view_more)
        val courseItems: ArrayList<MyBottomSheetDTO> = ArrayList(courses.size)
        for (course in courses) {
            courseItems.add(
                MyBottomSheetDTO(
                    course.name!!,
                    null,
                    course.id
                )
            )
        }
        coursesAdapter?.setItems(courseItems)
    }

    /**
     * Requests the unfiltered list and marks the data as loaded, so initViews does not fetch
     * again.
     */
    override fun refreshAssignments() {
        presenter.fetchAssignments(
            getMetaData()?.userId ?: -1,
            getTab()!!.tabCategory
        )
        setDataLoaded(true)
    }

    /**
     * Logs the filter tap, then shows the sheet. Its show listener resets the sections to the
     * applied state.
     */
    fun showFilterDialog() {
        trackFilterEvent("ProfileAssignmentFilterClick")
        filterDialog.show()
    }

    /**
     * Sends a one-entry event map under the "ACTION" key, with the student id or -1 when there is
     * no metadata.
     */
    fun trackFilterEvent(event: String) {
        val studentId = getMetaData()?.userId ?: -1
        val events = HashMap<String, Any>()
        events["ACTION"] = event
        AnalyticsTracker2.trackEvent(requireContext(), events, studentId)
    }

    /**
     * Course choices use progressListType, while batches use assignmentListType.
     */
    fun fetchFilterCourses() {
        presenter.fetchFilterCourses(
            getMetaData()?.userId ?: -1,
            progressListType
        )
    }

    fun fetchFilterBatches() {
        presenter.fetchFilterBatches(
            getMetaData()?.userId ?: -1,
            assignmentListType
        )
    }

    @SuppressLint("SetTextI18n")
    fun updateEmptyState(hasData: Boolean) {
        if (hasData) {
            view!!.findViewById<RecyclerView>(R.id.rv_assignment).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.empty_view).visibility = View.GONE
        } else {
            view!!.findViewById<View>(R.id.empty_view).visibility = View.VISIBLE
            if (hasActiveFilters()) {
                view!!.findViewById<RecyclerView>(R.id.rv_assignment).visibility = View.VISIBLE
            } else {
                view!!.findViewById<RecyclerView>(R.id.rv_assignment).visibility = View.GONE
            }

            if (!hasActiveFilters()) {
                view!!.findViewById<ImageView>(R.id.imageView).setImageDrawable(
                    LogUtils.getDrawable(
                        R.drawable.empty_state_drawable,
                        context
                    )
                )

                // For a tutor, the text is the student's name from metadata followed by a string
                // resource. If getMetaData() returns null, Kotlin's String?.plus writes "null" in
                // its place.
                if (presenter.isTutor()) {
                    view!!.findViewById<TextView>(R.id.empty_view_text).text =
                        getMetaData()?.name +
                                getString(R.string.has_not_sumitted_any_assignment)
                    view!!.findViewById<TextView>(R.id.empty_view_text).text =
                        getMetaData()?.name +
                                getString(R.string.has_not_assigned_assignment)
                } else if (presenter.isParent()) {
                    view!!.findViewById<TextView>(R.id.empty_view_text).text =
                        getString(R.string.your_ward_has_not_assigned_assignment)
                } else {
                    view!!.findViewById<TextView>(R.id.empty_view_text).text =
                        getString(R.string.studentnotSubmittedAssignment)
                    view!!.findViewById<TextView>(R.id.empty_view_text).text =
                        getString(R.string.studentnotSubmittedAssignments)
                }
            } else {
                view!!.findViewById<TextView>(R.id.empty_view_text).text =
                    getString(R.string.your_filters_returned_no_results)
                view!!.findViewById<ImageView>(R.id.imageView).setImageDrawable(
                    LogUtils.getDrawable(
                        R.drawable.filtered_empty_state,
                        context
                    )
                )
            }
        }
    }

    /**
     * Same path as showAssignments: data state first, then the adapter.
     */
    override fun onAssignmentsLoaded(assignments: ArrayList<AssignmentModel>) {
        updateEmptyState(true)
        assignmentAdapter?.addAssignments(assignments)
    }


    /**
     * Clears isFirstLoad so later swipe refreshes redraw the empty state. Then shows the empty
     * view and empties the adapter.
     */
    override fun onNoAssignments() {
        isFirstLoad = false
        updateEmptyState(false)
        assignmentAdapter?.clearAssignments()
    }

    /**
     * Does nothing when the assignment has no deeplink.
     */
    override fun onDeeplinkClick(assignmentModel: AssignmentModel) {
        assignmentModel.deeplink?.let {
            DeepLinkHelper.openDeeplink(
                requireContext(),
                it
            )
        }
    }

    /**
     * Starts the spinner only if it is not already running. view!! throws if this runs without a
     * view.
     */
    override fun showRefreshing() {
        if (!view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing) {
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = true
        }
    }

    /**
     * Checks for a missing view first, so a call made after the view is gone does nothing.
     */
    override fun hideRefreshing() {
        if (view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) != null && view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing) {
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
        }
    }

    /**
     * Detaches the presenter before the view is torn down. Callbacks that use view!! then stop
     * reaching this fragment.
     */
    override fun onDestroyView() {
        presenter.onDetach()
        super.onDestroyView()
    }

    /**
     * The component must inject before onAttach, because presenter is lateinit until injection.
     */
    fun injectDependencies() {
        getFragmentComponent().inject(this)
        presenter.onAttach(this)
    }

    companion object {
        /**
         * Set to true on every swipe refresh. As a companion property, it is shared by all
         * instances.
         */
        var refreshed = false

        /**
         * Puts the metadata and tab into the arguments under keys from BaseFragment. The metadata
         * may be null; the tab may not.
         */
        fun newInstance(studentModel: MetaData?, tabContent: Tab): AssignmentFragment {
            val args = Bundle()
            args.putParcelable(BaseFragment.getMetaDataKey(), studentModel)
            args.putParcelable(BaseFragment.getTabKey(), tabContent)

            val fragment = AssignmentFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
