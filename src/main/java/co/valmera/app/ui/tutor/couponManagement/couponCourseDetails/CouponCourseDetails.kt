/*
 * Lets a tutor browse and pick courses for a coupon. The coupon type in the intent decides what
 * happens next: the coupon goes on to student selection, is created through the presenter, or has
 * its course list updated. onCreate reads the coupon JSON and the mode flags, then configures the
 * screen for that type. It then sets up the course list, search and filters; the list and filter
 * setup ask CouponCoursePresenter for data, which comes back through onCoursesLoaded and
 * onFiltersLoaded. Search, filter, price and check actions each append a small JSON record to
 * filterSelection, and on submit that array is attached to the coupon or sent as the course
 * update.
 */
package co.valmera.app.ui.tutor.couponManagement.couponCourseDetails

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.coupon.CouponCreateModel
import co.valmera.app.data.model.videostore.course.CourseBaseModel
import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponStudentSelection.CouponStudentSelection
import co.valmera.app.ui.tutor.couponManagement.coupondetails.CouponDetails

import co.valmera.app.utils.analytics.AnalyticsTracker3
import co.valmera.app.ui.base.ActivityComponent
import co.valmera.app.ui.common.filters.generic.FilterBottomSheet
import co.valmera.app.ui.common.filters.generic.FilterItem
import co.valmera.app.ui.common.filters.generic.GenericFiltersModel
import co.valmera.lib.ui.tutor.coupon.courses.CouponCourseView
import co.valmera.lib.ui.tutor.coupon.courses.CouponCoursePresenter
import co.valmera.lib.ui.tutor.coupon.courses.CourseSelectionAdapter
import co.valmera.lib.bus.events.CouponCreatedEvent

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import kotlinx.android.synthetic.main.coupon_course_details.*

import java.util.concurrent.TimeUnit

import javax.inject.Inject

/**
 * Serves as both the adapter's selection listener and the presenter's view. Clicks, checks and
 * unchecks from the list, and course, filter and coupon results from the presenter, all arrive in
 * this one activity.
 */
class CouponCourseDetails : BaseActivity(), CourseSelectionAdapter.CourseSelectionListener, CouponCourseView {

    /**
     * Opens the course detail screen for the tapped row; it does not change the selection.
     */
    override fun onCourseClicked(course: CourseBaseModel) {
        startActivity(Intent(this, OnlineBatchDetailActivity::class.java)
            .putExtra("PARAM_COURSE_NAME", course.name)
            .putExtra("PARAM_COURSE_ID", course.id))
    }
    /**
     * Built in setupCourseList and null before then, so every use goes through a safe call.
     */
    private var adapter: CourseSelectionAdapter? = null
    /**
     * Fed by the search box's text watcher and debounced in setupSearch.
     */
    private var searchSubject: PublishSubject<String>? = null
    private var searchDisposable: Disposable? = null
    /**
     * Maps a filter key to a bracketed value such as "[499,2000000]" or "[a,b]". The same map is
     * passed to every fetchCourses call, and sendFilterEvent strips its outer brackets.
     */
    private val appliedFilters = HashMap<String, String>()
    private var filterSheet: FilterBottomSheet? = null
    private val filters = ArrayList<FilterItem>()
    /**
     * Set by configureForCouponType and read when the adapter is built, so onCreate has to call
     * configureForCouponType first.
     */
    private var selectionEnabled = false
    private var couponTypeIntent = ""
    /**
     * Together with maxCartValue this forms the priceRange string "[min,max]". onFiltersLoaded
     * replaces maxCartValue with the upper bound of the last price option.
     */
    private var minimumCartValue = "0"
    private var maxCartValue = "2000000"
    /**
     * Gets tabCategoryId and filterId at the end of onCreate, after this same map object has
     * already been handed to the first fetchCourses call.
     */
    private val queryParams = HashMap<String, String>()

    @Inject
    lateinit var presenter: CouponCoursePresenter<CouponCourseView>

    /**
     * The coupon most recently prepared for forwarding; it is set just before being serialized
     * into the next screen's intent.
     */
    private var couponBundle: CouponCreateModel? = null
    /**
     * Parsed from the PARAM_COUPON_BUNDLE JSON; it is null when that extra is absent.
     * prepareCouponModel changes and returns this same object.
     */
    private var editingCoupon: CouponCreateModel? = null


    private var tabCategoryId: Int? = -1
    private var tabCategoryName: String? = null
    private var tabQueryParam: String = ""
    /**
     * The last debounced query, null until the first search. Paging and filter refetches reuse it
     * so they keep the current query.
     */
    private var searchTerm : String? = null

    private var skipMenuItem: MenuItem? = null
    private val gson: Gson = Gson()

    /**
     * From PARAM_EDIT_COUPON; passed on to createCoupon and to the student selection screen.
     */
    private var editMode = false
    /**
     * From PARAM_COUPON_COURSE_EDIT; decides where the adapter gets its minimum cart value.
     */
    private var courseEditMode = false

    /**
     * Only read from the intent in course edit mode, and it defaults to 0f when the extra is
     * missing.
     */
    private var editMinimumCartValue: Float? = null
    private var editCouponCode: String? = null

    /**
     * An append-only list of event records; nothing here clears it, so it holds every recorded
     * action since the screen opened.
     */
    private var filterSelection : JsonArray = JsonArray()


    /**
     * Builds the adapter, chooses its minimum cart value, requests the first page and installs
     * endless scrolling.
     */
    private fun setupCourseList() {
        adapter = CourseSelectionAdapter(this, ArrayList(), this)
        adapter?.setSelectionEnabled(selectionEnabled)
        // In course edit mode the value comes from the intent's float extra; otherwise it comes
        // from the coupon bundle, which may be null.
        if(courseEditMode)
            editMinimumCartValue?.let { adapter?.setMinimumCartValue(it) }
        else
            adapter?.setMinimumCartValue((editingCoupon?.minimumCartValueAllowed))
        // The first page is requested with clear=false, so onCoursesLoaded handles it through
        // addCourses and leaves the empty-state views as they are.
        presenter.fetchCourses(false, searchTerm, queryParams, appliedFilters, null)
        rvCourses?.let {
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
            it.adapter = adapter

            // Loads the next page once the last item becomes visible
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // This cast relies on the LinearLayoutManager set just above.
                    val lm = recyclerView.layoutManager as LinearLayoutManager
                    val lastPosition = lm.findLastVisibleItemPosition()
                    val adapter = recyclerView.adapter
                    if (adapter != null) {
                        val itemCount = adapter.itemCount
                        // With 20 items and last visible index 19, 19+1 == 20 triggers a fetch.
                        // The isLoading guard stops duplicate requests while a page is in flight,
                        // and isMoreAvailable stops requests after the last page.
                        if (lastPosition + 1 == itemCount && !presenter.isLoading() && presenter.isMoreAvailable()) {
                            presenter.fetchCourses(false, searchTerm, queryParams, appliedFilters, null)
                        }
                    }
                }
            })
        }
    }

    /**
     * Sets the default "create" title; onCreate and configureForCouponType may replace it for edit
     * and detail modes.
     */
    private fun setupToolbar() {
        toolbar.setNavigationIcon(co.valmera.gravity.R.drawable.ic_arrow_back)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(co.valmera.gravity.R.string.create_coupon_code))
    }

    private fun setupSearch() {
        et_search.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each keystroke pushes the trimmed text, and the debounce below keeps only the
                // latest value. The safe call drops text that changes before the subject exists.
                searchSubject?.onNext(s.toString().trim())
            }
        })

        searchSubject = PublishSubject.create<String>()
        val subscribeOn = Schedulers.io()
        val observeOn = AndroidSchedulers.mainThread()

        // A value is passed on only after 750 ms with no newer text, so typing "java" quickly
        // gives one search, delivered on the main thread. In RxJava an error ends the
        // subscription, so no search runs after logSearchError.
        searchDisposable = searchSubject?.debounce(750, TimeUnit.MILLISECONDS)
                ?.subscribeOn(subscribeOn)
                ?.observeOn(observeOn)
                ?.subscribe({
                    searchCourses(it)
                }, {
                    logSearchError(it)
                })
    }

    private fun logSearchError(e: Throwable) {
        e.printStackTrace()
    }

    private fun setSearchTerm(searchTerm: String) {
        this.searchTerm = searchTerm
    }

    /**
     * Stores the term for later paging, records a SEARCH event, and refetches with clear=true so
     * the list is replaced rather than appended to.
     */
    private fun searchCourses(searchTerm: String) {

        val map = HashMap<String, String>()
        map["ACTION"] = "Courses Search"
        map["searchTerm"] = searchTerm

        setSearchTerm(searchTerm)

        sendEvent("SEARCH",searchTerm)

        tabCategoryId?.let {
            map["tabCategoryId"] = it.toString()
        }

        tabCategoryName?.let {
            map["tabCategoryName"] = it
        }

        map["tabQueryParam"] = tabQueryParam

        presenter.fetchCourses(true, searchTerm, queryParams, appliedFilters, null)
    }

    /**
     * The sheet is created once and reused. The filter definitions load separately through
     * fetchFilters and arrive in onFiltersLoaded.
     */
    private fun setupFilterSheet() {
        filterSheet = FilterBottomSheet().apply {
            setFilterListener(object : FilterBottomSheet.FilterSheetListener {
                override fun onFiltersApplied(filters: ArrayList<FilterItem>) {
                    // Copies the sheet's result into this list, rebuilds appliedFilters from it,
                    // then logs and refetches. The order matters because sendFilterEvent and
                    // fetchCourses both read the map that updateFilterIndicator has just rebuilt.
                    this@CouponCourseDetails.filters.clear()
                    this@CouponCourseDetails.filters.addAll(filters)
                    this@CouponCourseDetails.updateFilterIndicator(this@CouponCourseDetails.filters)
                    this@CouponCourseDetails.sendFilterEvent(this@CouponCourseDetails.appliedFilters)
                    this@CouponCourseDetails.presenter.fetchCourses(true, this@CouponCourseDetails.searchTerm,
                            this@CouponCourseDetails.queryParams, this@CouponCourseDetails.appliedFilters, null)
                }
            })
        }
        presenter.fetchFilters(1)
    }

    private fun setupFilterClick() {
        tvFilter.setOnClickListener(::openFilterSheet)
    }

    /**
     * Hands the sheet the current filter list, so earlier choices appear again; nothing is shown
     * if the sheet has not been created.
     */
    fun openFilterSheet(view: View) {
        filterSheet?.let {
            it.setFilters(filters)
            it.show(supportFragmentManager, "GENERIC_FILTER_BOTTOM_SHEET")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(co.valmera.gravity.R.layout.coupon_course_details)
        // Must run before any setup step, since setupCourseList and setupFilterSheet call the
        // presenter.
        injectDependencies()
        setupToolbar()

        // Gson returns null for a null JSON string, which leaves editingCoupon null; the price
        // filter below is then skipped and submit passes a null coupon.
        editingCoupon = gson.fromJson(intent.getStringExtra("PARAM_COUPON_BUNDLE"), CouponCreateModel::class.java)
        couponTypeIntent = intent.getStringExtra("PARAM_COUPON_TYPE") ?: ""

        editingCoupon?.let {
            // toInt truncates, so a minimum of 499.99 becomes "499" and the filter becomes
            // "[499,2000000]".
            minimumCartValue = it.minimumCartValueAllowed.toInt().toString()
            appliedFilters["priceRange"] = "[$minimumCartValue,$maxCartValue]"
            sendPriceEvent(minimumCartValue)
        }

        editMode = intent.getBooleanExtra("PARAM_EDIT_COUPON", false)
        if(editMode)
            supportActionBar?.setTitle(getString(co.valmera.gravity.R.string.edit_coupon_code))

        courseEditMode = intent.getBooleanExtra("PARAM_COUPON_COURSE_EDIT", false)
        if(courseEditMode) {
            supportActionBar?.setTitle(getString(co.valmera.gravity.R.string.edit_course_list))
            editMinimumCartValue = intent.getFloatExtra("PARAM_MINIMUM_CART_VALUE", 0f)
            editCouponCode = intent.getStringExtra("PARAM_COUPON_CODE")
        }

        // Runs before setupCourseList because it sets selectionEnabled. For some types it also
        // clears appliedFilters and sets a new priceRange, replacing the one set above.
        configureForCouponType(couponTypeIntent)

        setupCourseList()
        setupFilterClick()
        setupSearch()
        setupFilterSheet()
        queryParams["tabCategoryId"] = "1"
        queryParams["filterId"] = ""
        button.setOnClickListener(::onSubmitClick)
    }

    /**
     * Branches on an exact match with the coupon type, whereas configureForCouponType matches by
     * substring. Private types go to student selection with the prepared coupon; public types
     * create the coupon directly; course edit sends the event log as the update. Any other type
     * does nothing.
     */
    fun onSubmitClick(view: View) {
        when (couponTypeIntent) {
            "PRIVATE_STUDENT_ALL_COURSES" -> {

                val intent = Intent(this, CouponStudentSelection::class.java)
                setCouponBundle(prepareCouponModel())
                intent.putExtra("PARAM_COUPON_BUNDLE", gson.toJson(getCouponBundle()))
                intent.putExtra("PARAM_EDIT_COUPON", editMode)
                startActivity(intent)
            }
            "PRIVATE_STUDENT_SPECIFIC_COURSES" -> {

                val intent = Intent(this, CouponStudentSelection::class.java)
                setCouponBundle(prepareCouponModel())
                intent.putExtra("PARAM_COUPON_BUNDLE", gson.toJson(getCouponBundle()))
                intent.putExtra("PARAM_EDIT_COUPON", editMode)
                startActivity(intent)
            }
            "PUBLIC_STUDENT_SPECIFIC_COURSES", "PUBLIC_STUDENT_ALL_COURSES" -> {
                presenter.createCoupon(prepareCouponModel(), editMode)
            }
            "SPECIFIC_COURSE_EDIT" -> {
                // Without a coupon code the click is ignored.
                val code = editCouponCode ?:return
                sendEvent("SUBMIT", "true")
                presenter.updateCouponCourses(filterSelection, code)
            }
        }
    }

    /**
     * When skipping, the course filters are removed from the coupon. Otherwise a SUBMIT record is
     * logged first and then the whole filterSelection array is attached, so that record is
     * included. Returns the same editingCoupon instance, or null when there is none.
     */
    private fun prepareCouponModel(isSkip: Boolean = false) : CouponCreateModel? {
        if(isSkip)
            editingCoupon?.appliedFiltersCourses = null
        else{
            sendEvent("SUBMIT","true")
            editingCoupon?.appliedFiltersCourses = filterSelection
        }
        return editingCoupon
    }

    private fun injectDependencies() {
        getComponent().inject(this)
        // The view is attached only after injection has provided the presenter.
        presenter.onAttach(this)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val skipNow = menu?.findItem(co.valmera.gravity.R.id.option_1)
        // The Skip option is only shown for the two specific-course types.
        if (couponTypeIntent == "PRIVATE_STUDENT_SPECIFIC_COURSES" || couponTypeIntent == "PUBLIC_STUDENT_SPECIFIC_COURSES")
        skipNow?.setVisible(true)
        else
        skipNow?.setVisible(false)
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(co.valmera.gravity.R.menu.menu_single_option, menu)
        // Kept so the single generic option can be retitled as Skip.
        skipMenuItem = menu.findItem(co.valmera.gravity.R.id.option_1)
        skipMenuItem?.title = getString(co.valmera.gravity.R.string.skip)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            co.valmera.gravity.R.id.option_1 -> {
                showSkipCoursesDialog(couponTypeIntent)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Cannot be cancelled, so the user has to choose. The positive button only dismisses so the
     * user can keep assigning courses; the negative button goes ahead with the skip.
     */
    private fun showSkipCoursesDialog(intent: String) {
        val builder = AlertDialog.Builder(this).setMessage(getString(co.valmera.gravity.R.string.coupon_skip_courses))
                .setCancelable(false)
                .setPositiveButton(getString(co.valmera.gravity.R.string.assign_courses)) { dialog, _ ->
                    dismissDialog(dialog)
                }
                .setNegativeButton(getString(co.valmera.gravity.R.string.skip_anyway)) { dialog, _ ->
                    onSkipConfirmed(intent, dialog)
                }

        val dialog = builder.create()
        if (!dialog.isShowing) dialog.show()
    }

    private fun dismissDialog(dialog: DialogInterface?) {
        dialog?.dismiss()
    }

    /**
     * A private specific-course coupon goes on to student selection without course filters. Any
     * other type creates the coupon directly. Analytics failures are swallowed so that they never
     * block the flow.
     */
    private fun onSkipConfirmed(intent: String, dialog: DialogInterface?) {

        if(intent.contentEquals("PRIVATE_STUDENT_SPECIFIC_COURSES")){
            try {
                val map = HashMap<String, Any>()
                map["ACTION"] = "Coupon code private course skip click"
                AnalyticsTracker3.logStoreBaseEvent(this, map)
            } catch (e: Exception) {}

            val intent = Intent(this, CouponStudentSelection::class.java)
            setCouponBundle(prepareCouponModel(true))
            intent.putExtra("PARAM_COUPON_BUNDLE", gson.toJson(getCouponBundle()))
            intent.putExtra("PARAM_EDIT_COUPON", editMode)
            startActivity(intent)
        } else {
            try {
                val map = HashMap<String, Any>()
                map["ACTION"] = "Coupon code public course skip click"
                AnalyticsTracker3.logStoreBaseEvent(this, map)
            } catch (e: Exception) {}
            presenter.createCoupon(prepareCouponModel(true), editMode)
        }
        dialog?.dismiss()
    }

    fun getCouponBundle() : CouponCreateModel?{
        return couponBundle
    }

    /**
     * Disposing stops a pending debounced search from reaching this activity after it is
     * destroyed; the presenter is detached before super.onDestroy.
     */
    override fun onDestroy() {
        searchDisposable?.let {
            if(!it.isDisposed)
                it.dispose()
        }
        presenter.onDetach()
        super.onDestroy()
    }

    /**
     * clear=true marks a fresh query: the toggle label resets to "select all", and an empty result
     * shows the no-content view. A null course list leaves both views unchanged. Pages after the
     * first are appended.
     */
    override fun onCoursesLoaded(clear: Boolean, courseListModel: CourseListModel) {
        if(clear){
            selectDeselectCourses.text = getString(co.valmera.gravity.R.string.select_all)
            courseListModel.courseList.courses?.let {
                if(it.size > 0) {
                    rvCourses.visibility = View.VISIBLE
                    ll_no_content.visibility = View.GONE
                    adapter?.setCourses(it)
                } else {
                    rvCourses.visibility = View.GONE
                    ll_no_content.visibility = View.VISIBLE
                }
            }
        } else {
            adapter?.addCourses(courseListModel.courseList.courses)
        }
    }

    /**
     * A null model shows an error toast. On success the code logs analytics, shows a toast, posts
     * CouponCreatedEvent on the app bus and opens CouponDetails. A null code is passed as the text
     * "null", because toString on a null value returns that.
     */
    override fun onCouponCreated(couponModel: CouponBaseModel?) {
        couponModel?.let {
            if(editMode) {
                try {
                    val map = HashMap<String, Any>()
                    map["ACTION"] = "Coupon code edit done"
                    map["couponCode"] = editingCoupon?.code.toString()
                    AnalyticsTracker3.logStoreBaseEvent(this, map)
                } catch (e: Exception) {
                }

                showToast(getString(co.valmera.gravity.R.string.coupon_updated_successfully))
            } else {
                try {
                    val map = HashMap<String, Any>()
                    map["ACTION"] = "Coupon code created"
                    AnalyticsTracker3.logStoreBaseEvent(this, map)
                } catch (e: Exception) {
                }

                showToast(getString(co.valmera.gravity.R.string.coupon_created_successfully))
            }
            (applicationContext as ValmeraApplication).bus().send(CouponCreatedEvent())

            val intent = Intent(this, CouponDetails::class.java)
            intent.putExtra("PARAM_COUPON_CODE", editingCoupon?.code.toString())
            intent.putExtra("PARAM_IS_EDITABLE", true)
            startActivity(intent)
        } ?: showToast(getString(co.valmera.gravity.R.string.something_went_wrong))
    }

    /**
     * Unchecks are recorded in filterSelection with the course id so the server-side log reflects
     * them.
     */
    override fun onCourseUnchecked(id: String) {
        sendEvent("UNCHECK", id)
    }

    override fun onCourseChecked(id: String) {
        sendEvent("CHECK", id)
    }

    fun setCouponBundle(couponBundle: CouponCreateModel?) {
        this.couponBundle = couponBundle
    }

    /**
     * Matches by substring and the first matching branch wins. A type that matches no branch keeps
     * the defaults, with selection off.
     */
    private fun configureForCouponType(couponType: String?) {
        couponType?.let {
            when {
                // A read-only view: submit and selection are hidden, and the price filter is
                // rebuilt from the string extra, replacing any filter set from the coupon bundle.
                it.contains("COUPON_DETAILS_SCREEN") -> {
                    button_container.visibility = View.GONE
                    ll_courseSelection.visibility = View.GONE
                    tag.visibility = View.GONE
                    selectionEnabled = false
                    supportActionBar?.setTitle(getString(co.valmera.gravity.R.string.eligible_courses))
                    minimumCartValue = intent.getStringExtra("PARAM_MINIMUM_CART_VALUE") ?: "0"
                    appliedFilters.clear()
                    appliedFilters["priceRange"] = "[$minimumCartValue,$maxCartValue]"
                    sendPriceEvent(minimumCartValue)
                }
                it.contains("PUBLIC_STUDENT_ALL_COURSES") -> {
                    button.text = getString(co.valmera.gravity.R.string.finish)
                    ll_courseSelection.visibility = View.GONE
                    selectionEnabled = false
                }
                // Course edit mode turns selection on, wires the select-all toggle and rebuilds
                // the price filter from the intent.
                it.contains("SPECIFIC_COURSE_EDIT") -> {
                    button.text = getString(co.valmera.gravity.R.string.finish)
                    selectedCourses.text = getString(co.valmera.gravity.R.string.all_courses)
                    ll_course_details.visibility = View.GONE
                    minimumCartValue = intent.getStringExtra("PARAM_MINIMUM_CART_VALUE") ?: "0"
                    selectDeselectCourses.setOnClickListener(::toggleAllCourses)
                    selectionEnabled = true
                    appliedFilters.clear()
                    appliedFilters["priceRange"] = "[$minimumCartValue,$maxCartValue]"
                    sendPriceEvent(minimumCartValue)
                }
                it.contains("PRIVATE_STUDENT_ALL_COURSES") -> {
                    button.text = getString(co.valmera.gravity.R.string.label_next)
                    ll_courseSelection.visibility = View.GONE
                    selectionEnabled = false
                }
                it.contains("PUBLIC_STUDENT_SPECIFIC_COURSES") -> {
                    button.text = getString(co.valmera.gravity.R.string.finish)
                    selectedCourses.text = getString(co.valmera.gravity.R.string.all_courses)
                    ll_course_details.visibility = View.GONE
                    selectDeselectCourses.setOnClickListener(::toggleAllCoursesPublic)
                    selectionEnabled = true
                }
                it.contains("PRIVATE_STUDENT_SPECIFIC_COURSES") -> {
                    button.text = getString(co.valmera.gravity.R.string.label_next)
                    selectedCourses.text = getString(co.valmera.gravity.R.string.all_courses)
                    ll_course_details.visibility = View.GONE
                    selectDeselectCourses.setOnClickListener(::toggleAllCoursesPrivate)
                    selectionEnabled = true
                }
            }
        }
    }


    /**
     * The button's label holds the state. While it reads "select all", a click selects every
     * course and flips the label; otherwise the selected count is reset to 0, everything is
     * deselected and the label flips back. Each click is logged.
     */
    fun toggleAllCourses(view: View) {
        val text = selectDeselectCourses.text.toString()
        if (text.contentEquals(getString(co.valmera.gravity.R.string.select_all))) {
            sendEvent("SELECT_ALL","true")
            selectDeselectCourses.text = getString(co.valmera.gravity.R.string.deselect_all)
            adapter?.selectAll()
        } else {
            sendEvent("DESELECT_ALL","true")
            selectDeselectCourses.text = getString(co.valmera.gravity.R.string.select_all)
            adapter?.setSelectedCount(0)
            adapter?.deselectAll()
        }
    }

    /**
     * Behaves the same as toggleAllCourses; it is wired for public specific-course coupons.
     */
    fun toggleAllCoursesPublic(view: View) {
        val text = selectDeselectCourses.text.toString()
        if (text.contentEquals(getString(co.valmera.gravity.R.string.select_all))) {
            sendEvent("SELECT_ALL","true")
            selectDeselectCourses.text = getString(co.valmera.gravity.R.string.deselect_all)
            adapter?.selectAll()
        } else {
            sendEvent("DESELECT_ALL","true")
            selectDeselectCourses.text = getString(co.valmera.gravity.R.string.select_all)
            adapter?.setSelectedCount(0)
            adapter?.deselectAll()
        }
    }

    /**
     * Behaves the same as toggleAllCourses; it is wired for private specific-course coupons.
     */
    fun toggleAllCoursesPrivate(view: View) {
        val text = selectDeselectCourses.text.toString()
        if (text.contentEquals(getString(co.valmera.gravity.R.string.select_all))) {
            sendEvent("SELECT_ALL","true")
            selectDeselectCourses.text = getString(co.valmera.gravity.R.string.deselect_all)
            adapter?.selectAll()
        } else {
            sendEvent("DESELECT_ALL","true")
            selectDeselectCourses.text = getString(co.valmera.gravity.R.string.select_all)
            adapter?.setSelectedCount(0)
            adapter?.deselectAll()
        }
    }

    /**
     * Replaces the filter list and takes maxCartValue from the last option of the "PRICE RANGE"
     * filter, whose title is matched ignoring case. A last option named "10000,50000" sets the
     * maximum to "50000".
     */
    override fun onFiltersLoaded(filtersData: GenericFiltersModel) {
        filters.clear()
        filtersData.getData()?.getFilters()?.let { items ->
            if (items.size > 0) {
                filters.addAll(items)
            }
            try {
                val priceRange = items.firstOrNull { filterItem ->
                    "PRICE RANGE".equals(filterItem.getTitle(), true)
                } ?: return
                val priceOptions = priceRange.getOptions() ?: return
                val priceOption = priceOptions.last()
                val priceValue = priceOption.name!!
                val split = priceValue.split(",")
                maxCartValue = split.last()
            } catch (e: Exception) {
                maxCartValue = "2000000"
            }
        }
    }

    /**
     * On success it opens the coupon's details using the code from the intent; a null model shows
     * an error message instead.
     */
    override fun onCouponUpdated(couponModel: CouponBaseModel?) {
        couponModel?.let {
            showToast(getString(co.valmera.gravity.R.string.coupon_course_updated))
            val intent = Intent(this, CouponDetails::class.java)
            intent.putExtra("PARAM_COUPON_CODE", editCouponCode)
            intent.putExtra("PARAM_IS_EDITABLE", true)
            startActivity(intent)
        } ?: run {
            showMessage(co.valmera.gravity.R.string.something_went_wrong)
        }
    }

    override fun getActivityComponent(): ActivityComponent? {
        return null
    }

    companion object {

    }

    /**
     * Rebuilds appliedFilters for each filter's key. Picked items become a HashSet string with
     * spaces removed, such as "[a,b]", with no fixed order. A range filter is dropped when its max
     * is 0 or it covers the full span; otherwise it is stored as "[min,max]", e.g. "[100,5000]".
     * Any other filter with nothing picked is removed. Keys that no filter item uses, such as an
     * earlier priceRange, are left in place.
     */
    private fun updateFilterIndicator(filters: ArrayList<FilterItem>) {

        var hasFilterChanged = false
        filters.forEach { filterItem: FilterItem ->
            if (!filterItem.getSelectedItems().isEmpty()) {
                val selectedItems = HashSet<String>(filterItem.getSelectedItems().keys)
                appliedFilters[filterItem.getFilterKey()] = selectedItems.toString().replace(" ", "")
            } else if ("range".equals(filterItem.getFilterType(), true)) {
                if ((filterItem.getSelectedMax() == 0) || (filterItem.getSelectedMin() == filterItem.getMinValue() && filterItem.getSelectedMax() == filterItem.getMaxValue())) {
                    appliedFilters.remove(filterItem.getFilterKey())
                    return@forEach
                }
                val rangeValue = "[${filterItem.getSelectedMin()},${filterItem.getSelectedMax()}]"
                appliedFilters[filterItem.getFilterKey()] = rangeValue
            } else {
                appliedFilters.remove(filterItem.getFilterKey())
                return@forEach
            }

            hasFilterChanged = true
        }

        // Any active filter tints the icon and shows the dot. INVISIBLE keeps the dot's space in
        // the layout.
        if(hasFilterChanged) {
            iv_filter.setColorFilter(ContextCompat.getColor(this, `in`.juspay.hypersdk.R.color.colorPrimary))
            dot_view.visibility = View.VISIBLE
        }
        else {
            iv_filter.setColorFilter(ContextCompat.getColor(this, co.valmera.gravity.R.color.colorSecondaryText))
            dot_view.visibility = View.INVISIBLE
        }
    }

    /**
     * Records a FILTER event whose data is the inner object serialized as a string. Each value
     * loses its first and last character, so "[100,5000]" becomes "100,5000".
     */
    private fun sendFilterEvent(appliedFilters: HashMap<String, String>?) {
        val step1 = JsonObject()
        step1.addProperty("event", "FILTER")

        val step2 = JsonObject()
        step2.addProperty("tabCategoryId", "1")

        // Filter values are stored wrapped in brackets; the event carries them without
        appliedFilters?.forEach { data ->
            step2.addProperty(data.key, data.value.substring(1, data.value.length-1))
        }
        step1.addProperty("data", step2.toString())

        this.filterSelection.add(step1)
    }

    /**
     * Records the price filter with the current maxCartValue, e.g. "[499,2000000]". Unlike
     * sendFilterEvent, it keeps the brackets.
     */
    private fun sendPriceEvent(minimumCartValue: String?) {
        val step1 = JsonObject()
        step1.addProperty("event", "FILTER")

        val step2 = JsonObject()
        step2.addProperty("tabCategoryId", "1")
        minimumCartValue?.let {
            step2.addProperty("priceRange", "[$minimumCartValue,$maxCartValue]")
        }
        step1.addProperty("data", step2.toString())

        this.filterSelection.add(step1)
    }

    /**
     * Appends a plain {"event","data"} record. Search, check, select-all and submit actions use
     * it.
     */
    private fun sendEvent(action: String, data: String) {
        val per = JsonObject()
        per.addProperty("event", action)
        per.addProperty("data", data)
        this.filterSelection.add(per)
    }
}
