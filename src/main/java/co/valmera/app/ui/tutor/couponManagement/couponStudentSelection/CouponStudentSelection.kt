/*
 * Shows a paged, searchable and filterable list of students for a coupon and sends the tutor's
 * choice to a presenter, either to create or edit the coupon or to update the students of an
 * existing coupon code. Intent extras pick the mode: plain create, edit, course edit, or a
 * read-only details view that hides selection and submit controls. Search keystrokes are debounced
 * through a PublishSubject, applied filters become a key-to-string map, and both reload the first
 * page through the presenter, while scrolling to the end loads more. User actions are appended to
 * one JSON event log that is submitted with the coupon. On success the screen opens CouponDetails.
 */
package co.valmera.app.ui.tutor.couponManagement.couponStudentSelection

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.coupon.CouponCreateModel
import co.valmera.app.ui.base.ActivityComponent
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.filters.generic.FilterBottomSheet
import co.valmera.app.ui.common.filters.generic.FilterItem
import co.valmera.app.ui.common.filters.generic.GenericFiltersModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel
import co.valmera.app.ui.tutor.couponManagement.coupondetails.CouponDetails
import co.valmera.app.utils.analytics.AnalyticsTracker3
import co.valmera.gravity.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.coupon_student_selection.*
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.abs

class CouponStudentSelection : BaseActivity(), CouponStudentContract, StudentSelectionAdapter.StudentSelectionListener {

    /**
     * Built anew on each call to showStudentInfoDialog, replacing any earlier instance.
     */
    private var studentInfoDialog: BottomSheetDialog? = null
    /**
     * Total from the first refresh load only; getSelectCount uses it as an upper bound.
     */
    private var eligibleCount = 0
    /**
     * Only tells the first refresh load apart from later ones; it goes from 0 to 1 once and is
     * never reset.
     */
    private var loadCount = 0
    /**
     * Total of the latest refresh load, so it follows the current search and filters while
     * eligibleCount stays fixed.
     */
    private var currentCount = 0
    private var couponModel: CouponCreateModel? = null
    private var searchText: String? = null
    private var isEditCoupon = false
    private var isCheckable = true
    private var isCourseEdit = false
    private var couponCode: String? = null
    private var isDetailsScreen = false
    private var studentAdapter: StudentSelectionAdapter? = null
    private var filterSheet: FilterBottomSheet? = null
    /**
     * Filter definitions handed to the filter sheet; replaced by onFiltersLoaded and again by each
     * applied result.
     */
    private var filters = ArrayList<FilterItem>()
    private var searchSubject: io.reactivex.subjects.PublishSubject<String>? = null
    private var searchDisposable: Disposable? = null
    /**
     * Query parameters for getStudents, keyed by filterKey, built by updateFilterMap.
     */
    private var selectedFilters = HashMap<String, String>()
    private val gson = Gson()
    /**
     * Ordered log of {event, data} objects; it is never cleared here, so every submit sends the
     * whole history of this screen.
     */
    private var eventLog = JsonArray()

    override fun getActivityComponent(): ActivityComponent? = null

    @Inject
    lateinit var presenter: StudentSelectionPresenter<CouponStudentContract>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.coupon_student_selection)
        // Injection and attach must run first because fetchStudents and the setup steps call the
        // lateinit presenter.
        attachPresenter()
        setupToolbar()
        fetchStudents()
        // Puts a default FILTER entry at the head of the log before any user action is recorded.
        trackDefaultFilter()
        setupFilterButton()
        setupSearch()
        setupFilterSheet()
        // If the extra is missing, Gson returns null, and buildCouponModel then hands null to
        // createCoupon.
        couponModel = gson.fromJson(intent.getStringExtra("PARAM_COUPON_BUNDLE"), CouponCreateModel::class.java)
        isEditCoupon = intent.getBooleanExtra("PARAM_EDIT_COUPON", false)
        isDetailsScreen = intent.getBooleanExtra("COUPON_DETAILS_SCREEN", false)
        // Titles are set in order, so course edit overrides edit and the details view overrides
        // both.
        if (isEditCoupon) supportActionBar?.title = getString(R.string.edit_coupon_code)
        isCourseEdit = intent.getBooleanExtra("PARAM_COUPON_COURSE_EDIT", false)
        if (isCourseEdit) {
            supportActionBar?.title = getString(R.string.edit_student_list)
            selectedStudents.text = getString(R.string.select_student)
            couponCode = intent.getStringExtra("PARAM_COUPON_CODE")
        }
        // isCheckable must be set before setupRecyclerView below, which passes it to the adapter.
        if (isDetailsScreen) {
            button_container.visibility = View.GONE
            title_eligible.visibility = View.VISIBLE
            title_eligible.text = getString(R.string.student_list)
            selectStudentsTag.visibility = View.GONE
            countSelectedLayout.visibility = View.GONE
            isCheckable = false
            supportActionBar?.title = getString(R.string.eligible_students)
        }
        setupRecyclerView()

        // The button label is the toggle state. On deselect the count is set before deselectAll,
        // so getDeselectedCount reads the adapter before it changes.
        selectdeselectStudent.setOnClickListener {
            if (selectdeselectStudent.text.toString() == getString(R.string.select_all)) {
                trackEvent("SELECT_ALL", "true")
                selectdeselectStudent.text = getString(R.string.deselect_all)
                studentAdapter?.selectAll()
                studentAdapter?.setSelectedCount(getSelectCount())
            } else {
                trackEvent("DESELECT_ALL", "true")
                selectdeselectStudent.text = getString(R.string.select_all)
                studentAdapter?.setSelectedCount(getDeselectedCount())
                studentAdapter?.deselectAll()
            }
        }

        // Course edit sends the raw event log under the coupon code and does nothing without a
        // code; the other modes send the coupon model with the log attached.
        button.setOnClickListener {
            if (isCourseEdit) {
                if (couponCode != null) {
                    trackEvent("SUBMIT", "true")
                    presenter.updateCouponStudents(eventLog, couponCode!!)
                }
            } else {
                presenter.createCoupon(buildCouponModel(), isEditCoupon)
            }
        }
    }

    private fun fetchStudents() {
        presenter.getStudents(true, searchText, selectedFilters)
    }

    private fun setupFilterButton() {
        tvFilter.setOnClickListener {
            filterSheet?.setFilters(filters)
            filterSheet?.show(supportFragmentManager, "GENERIC_FILTER_BOTTOM_SHEET")
        }
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView).run {
            // The adapter callback fires the info sheet for the student the adapter reports as
            // selected.
            studentAdapter = StudentSelectionAdapter(this@CouponStudentSelection) {
                showStudentInfoDialog()
            }
            studentAdapter?.setCheckable(isCheckable)
            layoutManager = LinearLayoutManager(this@CouponStudentSelection, LinearLayoutManager.VERTICAL, false)
            adapter = studentAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val pos = layoutManager.findLastVisibleItemPosition()
                    val numItems = recyclerView.adapter?.itemCount
                    // Load the next page once the last item is visible
                    if (pos + 1 == numItems && !presenter.isLoading() && presenter.isMoreAvailable()) {
                        presenter.getStudents(false, searchText, selectedFilters)
                    }
                }
            })
        }
    }

    private fun attachPresenter() {
        getComponent().inject(this)
        presenter.onAttach(this)
    }

    private fun setupFilterSheet() {
        filterSheet = FilterBottomSheet()
        // The result arrives in onFiltersLoaded, which fills the list this sheet is given when
        // opened.
        presenter.fetchFilters()
        filterSheet?.setFilterListener(object : FilterBottomSheet.FilterSheetListener {
            override fun onFiltersApplied(filters: ArrayList<FilterItem>) {
                // Copies the sheet's result into the screen's own list so it is shown again next
                // time, then rebuilds the query map, logs it and reloads from the first page.
                this@CouponStudentSelection.filters.clear()
                this@CouponStudentSelection.filters.addAll(filters)
                updateFilterMap(this@CouponStudentSelection.filters)
                trackFilterEvent(selectedFilters)
                presenter.getStudents(true, searchText, selectedFilters)
            }
        })
    }

    private fun setupSearch() {
        findViewById<AppCompatEditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each change is pushed at once; the debounce below decides which values reach the
                // presenter.
                searchSubject?.onNext(s.toString().trim())
            }

            override fun afterTextChanged(s: Editable?) = Unit

        })
        searchSubject = io.reactivex.subjects.PublishSubject.create()
        // debounce emits only after 750 ms without a new value, so typing "a" then "ab" quickly
        // gives one request for "ab". A cleared field emits "" and also reloads.
        searchDisposable = searchSubject!!.debounce(750, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    searchText = it
                    trackEvent("SEARCH", it)
                    presenter.getStudents(true, searchText, selectedFilters)
                }, Consumer {
                    it.printStackTrace()
                })
    }

    private fun setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.create_coupon_code)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_single_option, menu)
        menu.findItem(R.id.option_1)?.title = getString(R.string.skip)
        return true
    }

    override fun onDestroy() {
        // Disposing stops a pending debounced search from calling the presenter after it is
        // detached.
        searchDisposable?.let {
            if (!it.isDisposed) it.dispose()
        }
        presenter.onDetach()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.option_1 -> {
                showSkipDialog()
                return true
            }
        }
        super.onOptionsItemSelected(item)
        return super.onOptionsItemSelected(item)
    }

    private fun showSkipDialog() {
        val builder = AlertDialog.Builder(this)
                .setMessage(getString(R.string.coupon_skip_students))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.select_student_caps)) { dialog, _ ->
                    dialog?.dismiss()
                }.setNegativeButton(getString(R.string.skip_anyway)) { dialog, _ ->
                    try {
                        val data = hashMapOf<String, Any>()
                        data["ACTION"] = "Coupon code private student skip click"
                        AnalyticsTracker3.logStoreBaseEvent(this@CouponStudentSelection, data)
                    } catch (e2: Exception) {
                        // No implementation required
                    }
                    // Skip creates the coupon with no event log attached.
                    presenter.createCoupon(buildCouponModel(true), isEditCoupon)
                    dialog?.dismiss()
                }
        val dialog = builder.create()
        if(!dialog.isShowing)
            dialog.show()
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Skip is only offered in create and edit modes.
        menu?.findItem(R.id.option_1)?.isVisible = !(isCourseEdit || isDetailsScreen)
        return true
    }

    override fun onStudentsLoaded(refresh: Boolean, couponSelectionModel: CouponSelectionModel) {
        // Example: first load totals 120, so eligible and current are 120; a search then totals
        // 15, so current becomes 15 while eligible stays 120.
        if (refresh) {
            if (loadCount == 0) {
                eligibleCount = couponSelectionModel.data?.totalCount ?: 0
                currentCount = eligibleCount
                loadCount++
            } else {
                currentCount = couponSelectionModel.data?.totalCount ?: 0
            }
            studentAdapter?.getChangedCount()
            studentAdapter?.setStudents(couponSelectionModel.data?.students)
            // A fresh list has no bulk selection, so the toggle goes back to its select-all label.
            selectdeselectStudent.text = getString(R.string.select_all)
            selectedStudents.text = getString(R.string.eligible_students)
            if (isDetailsScreen)
                title_eligible.text = getString(R.string.student_list_num, eligibleCount)
        } else {
            studentAdapter?.addStudents(couponSelectionModel.data?.students)
        }
    }

    override fun onCountChanged(count: Int) {}

    private fun showStudentInfoDialog() {
        studentInfoDialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.coupon_about_student, null)
        studentInfoDialog?.setContentView(view)
        val cancel = view.findViewById<Button>(R.id.cancel)
        val studentName = view.findViewById<TextView>(R.id.studentName)
        val courses = view.findViewById<TextView>(R.id.courses)
        val batches = view.findViewById<TextView>(R.id.batches)
        studentName.text = studentAdapter?.getSelectedStudentName()
        courses.text = joinNames(studentAdapter?.getSelectedStudentCourses())
        batches.text = joinNames(studentAdapter?.getSelectedStudentBatches())
        cancel.setOnClickListener {
            studentInfoDialog?.dismiss()
        }
        studentInfoDialog?.show()
    }

    /**
     * Joins with ", ": ["A","B","C"] gives "A, B, C", ["A"] gives "A", and null or empty gives "".
     */
    private fun joinNames(list: ArrayList<String>?): String {
        if (list == null) {
            return ""
        }
        if (list.size == 0)
            return ""
        if (list.size == 1)
            return list[0]
        var result = ""
        if (list.size >= 2) {
            if (list.size-2 >= 0)
                for (index in 0..list.size-2)
                    result += list[index] + ", "
            result += list[list.size-1]
        }
        return result
    }

    private fun updateFilterMap(filters: ArrayList<FilterItem>) {
        filters.forEach {
            if (it.selectedItems.isNotEmpty()) {
                // A list filter sends its selected keys as a set string without spaces, e.g. keys
                // 3 and 7 give "[3,7]"; HashSet order is not fixed.
                val string = HashSet(it.selectedItems.keys).toString()
                selectedFilters[it.filterKey] = string.replace(" ", "")
            } else if (it.filterType.equals("range", true)) {
                // A range is sent only when its max is non-zero and it differs from the full
                // range, e.g. 10 to 50 within 0 to 100 gives "[10,50]"; otherwise the key is
                // dropped. Keys of filters no longer in the list are left in the map.
                if (it.selectedMax != 0 && (it.selectedMin != it.minValue || it.selectedMax != it.maxValue)) {
                    val string = "[${it.selectedMin},${it.selectedMax}]"
                    selectedFilters[it.filterKey] = string
                } else
                    selectedFilters.remove(it.filterKey)
            } else {
                selectedFilters.remove(it.filterKey)
            }
        }
    }

    override fun onFiltersLoaded(genericFiltersModel: GenericFiltersModel) {
        // Missing or empty data leaves the filter list empty.
        filters.clear()
        genericFiltersModel.data?.filters?.let {
            if (it.size > 0)
                filters.addAll(it)
        }
    }

    override fun onCouponSaved(createCouponModel: CouponBaseModel?) {
        // A null result means failure and only shows an error toast; otherwise analytics and toast
        // depend on edit mode before CouponDetails opens.
        createCouponModel?.let {
            if (isEditCoupon) {
                try {
                    val data = hashMapOf<String, Any>()
                    data["ACTION"] = "Coupon code edit done"
                    data["couponCode"] = couponModel?.code.toString()
                    AnalyticsTracker3.logStoreBaseEvent(this@CouponStudentSelection, data)
                } catch (e: Exception) {
                    // No implementation required
                }
                showToast(R.string.coupon_updated_successfully)
            } else {
                try {
                    val data = hashMapOf<String, Any>()
                    data["ACTION"] = "Coupon code created"
                    AnalyticsTracker3.logStoreBaseEvent(this@CouponStudentSelection, data)
                } catch (e2: Exception) {
                    // No implementation required
                }
                showToast(R.string.coupon_created_successfully)
            }
            val intent = Intent(this, CouponDetails::class.java).apply {
                // The code comes from the coupon model parsed from the intent, not from the saved
                // result.
                putExtra("PARAM_COUPON_CODE", couponModel?.code.toString())
                putExtra("PARAM_IS_EDITABLE", true)
            }
            startActivity(intent)
        } ?: run {
            showToast(R.string.something_went_wrong)
        }
    }

    override fun onCouponUpdated(couponBaseModel: CouponBaseModel?) {
        // Opens details for the code taken from the intent extra in course-edit mode.
        couponBaseModel?.let {
            showToast(getString(R.string.coupon_students_updated_successfully))
            val intent = Intent(this, CouponDetails::class.java).apply {
                putExtra("PARAM_COUPON_CODE", couponCode)
                putExtra("PARAM_IS_EDITABLE", true)
            }
            startActivity(intent)
        } ?: run {
            showToast(R.string.something_went_wrong)
        }
    }

    override fun onStudentChecked(id: String) {
        trackEvent("CHECK", id)
    }

    override fun onStudentUnchecked(id: String) {
        trackEvent("UNCHECK", id)
    }

    private fun getSelectCount(): Int {
        // Adds the adapter's changed count to the current total and caps it at the eligible total:
        // 15 + 3 gives 18, while 118 + 5 gives 123, capped to 120.
        val selectedCount = (studentAdapter?.getChangedCount() ?: 0) + currentCount
        if (selectedCount > eligibleCount)
            return eligibleCount
        return selectedCount
    }

    private fun getDeselectedCount(): Int {
        // abs keeps the count non-negative: current 15 and changed 20 give 5.
        return abs(currentCount - (studentAdapter?.getChangedCount() ?: 0))
    }

    private fun buildCouponModel(skip: Boolean = false): CouponCreateModel? {
        // The same couponModel object is mutated, so a skip clears any log attached by an earlier
        // submit.
        if (skip) {
            couponModel?.appliedFiltersUsers = null
            return couponModel
        }
        // SUBMIT is logged before the log is attached, so it is always the last entry sent.
        trackEvent("SUBMIT", "true")
        couponModel?.appliedFiltersUsers = eventLog
        return couponModel
    }

    private fun trackFilterEvent(filters: HashMap<String, String>?) {
        filters?.let {
            // Rebuilds the map's set strings as JSON arrays; a missing key gives an empty array.
            // The nested data object is stored as a serialized string, not as a JSON object.
            val courseIds = it["courseId"]
            val batchIds = it["batchId"]
            val appDownloadIds = it["appDownloadId"]
            val courses = parseIdList(courseIds)
            val batches = parseIdList(batchIds)
            val appDownloads = parseIdList(appDownloadIds)
            val eventData = JsonObject()
            val data = JsonObject()
            data.addProperty("appDownloads", getAppDownloadsType(appDownloads))
            data.add("courses", courses)
            data.add("batches", batches)
            eventData.addProperty("event", "FILTER")
            eventData.addProperty("data", data.toString())
            eventLog.add(eventData)
        }
    }

    // The last selected app download id decides the type; "2" stands for new downloads
    private fun getAppDownloadsType(appDownloads: JsonArray?): String {
        var adId = "APP_DOWNLOADS"
        // Each element's toString is a quoted JSON string, so substring strips the quotes; the
        // last element wins, and null or empty input keeps the default.
        appDownloads?.forEach {
            adId = it.toString().substring(1, it.toString().length-1)
        }
        return if (adId == "2") "NEW_APP_DOWNLOADS" else "APP_DOWNLOADS"
    }

    private fun parseIdList(itemIds: String?): JsonArray {
        val courseList = JsonArray()
        if (itemIds == null || itemIds.isEmpty())
            return courseList
        // Drops the first and last characters and splits on commas: "[3,7]" becomes ["3","7"], and
        // "[]" becomes one empty string.
        val idString = itemIds.substring(1, itemIds.length-1)
        val ids = idString.split(",")
        for (index in ids.indices)
            courseList.add(ids.get(index))
        return courseList
    }

    /**
     * Logged data is a plain string, unlike FILTER entries whose data is serialized JSON.
     */
    private fun trackEvent(event: String, data: String) {
        val eventData = JsonObject()
        eventData.addProperty("event", event)
        eventData.addProperty("data", data)
        eventLog.add(eventData)
    }

    private fun trackDefaultFilter() {
        val eventData = JsonObject()
        val data = JsonObject()
        // Passing null always yields the default type, and the entry has no courses or batches
        // arrays.
        data.addProperty("appDownloads", getAppDownloadsType(null))
        eventData.addProperty("event", "FILTER")
        eventData.addProperty("data", data.toString())
        eventLog.add(eventData)
    }

    companion object {

    }
}
