/*
 * Shows a batch's weekly timings as seven swipeable tabs, one BatchTimingFragment per day from
 * Monday to Sunday. onCreate reads the batch details from the intent and finishes early if
 * required extras are missing. It then calls setupViewPager, which builds or reuses the day
 * fragments, loads each page's data only when that page is shown, and selects today's tab. Screens
 * launched through openForResult report days back, and onActivityResult reloads those days'
 * fragments and selects the first returned day.
 */
package co.valmera.app.ui.tutor.batchTimings

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.viewpager.widget.ViewPager
import co.valmera.app.data.model.days.DayV2
import co.valmera.app.ui.base.ActivityComponent
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.pager.adapter.BatchPagerAdapter
import co.valmera.app.ui.tutor.batchTimings.BatchTimingFragment.BatchTimingView
import co.valmera.app.utils.AppConstants
import co.valmera.gravity.R
import kotlinx.android.synthetic.main.activity_batch_timing.*
import java.util.Calendar

class BatchTimingActivity : BaseActivity(), BatchTimingView {
    /**
     * Read from PARAM_IS_STUDENT. When true, the owner, course and edit-permission fields below
     * keep their defaults.
     */
    @JvmField
    var isStudent = false
    lateinit var batchCode: String
    private var pagerAdapter: BatchPagerAdapter? = null
    var hasEditPerm = false
    /**
     * A value of -1 means the extra was not supplied.
     */
    var courseId = -1
    var batchId = -1
    var batchOwnerId = -1
    var batchOwnerUid = -1
    private var batchOwnerName = ""
    /**
     * Tabs are added in this list's order, so the Calendar mapping in setupViewPager assumes
     * Monday is tab 0 and Sunday is tab 6.
     */
    private val days = arrayListOf(
            DayV2(AppConstants.DAY_TEXT.MONDAY.getDayString(), AppConstants.DAY_NUMBER.MONDAY.getDayNumber()),
            DayV2(AppConstants.DAY_TEXT.TUESDAY.getDayString(), AppConstants.DAY_NUMBER.TUESDAY.getDayNumber()),
            DayV2(AppConstants.DAY_TEXT.WEDNESDAY.getDayString(), AppConstants.DAY_NUMBER.WEDNESDAY.getDayNumber()),
            DayV2(AppConstants.DAY_TEXT.THURSDAY.getDayString(), AppConstants.DAY_NUMBER.THURSDAY.getDayNumber()),
            DayV2(AppConstants.DAY_TEXT.FRIDAY.getDayString(), AppConstants.DAY_NUMBER.FRIDAY.getDayNumber()),
            DayV2(AppConstants.DAY_TEXT.SATURDAY.getDayString(), AppConstants.DAY_NUMBER.SATURDAY.getDayNumber()),
            DayV2(AppConstants.DAY_TEXT.SUNDAY.getDayString(), AppConstants.DAY_NUMBER.SUNDAY.getDayNumber()))

    override fun getActivityComponent(): ActivityComponent? {
        return null
    }
    /**
     * onActivityResult matches this same request code, so the two values must stay equal.
     */
    override fun openForResult(intent: Intent) { startActivityForResult(intent, 9434) }

    fun setupViewPager() {
        pagerAdapter = BatchPagerAdapter(supportFragmentManager)
        for (day in days) {
            // If findFragment returns a fragment the fragment manager already holds at this day's
            // position, that fragment is reused. Otherwise a new one is built from the batch
            // fields, so those fields must be set before this method runs.
            var fragment = BatchPagerAdapter.findFragment(supportFragmentManager, viewPager.id,
                    pagerAdapter!!.getDayPosition(day.dayText)) as BatchTimingFragment?
            if (fragment == null) fragment = BatchTimingFragment.newInstance(day.dayNumber, batchId,
                    courseId, batchCode, batchOwnerId, hasEditPerm, batchOwnerName, batchOwnerUid)

            pagerAdapter!!.addFragment(fragment, day.dayText)
        }
        viewPager.adapter = pagerAdapter
        // Setting the limit to the page count keeps all seven day pages alive while swiping. It
        // falls back to 1 if the adapter is null.
        viewPager.offscreenPageLimit = pagerAdapter?.getCount() ?: 1

        tab_layout.setupWithViewPager(viewPager)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Data loads lazily: a page fetches only when it is selected and isDataLoaded is still
            // false.
            override fun onPageSelected(position: Int) {
                (pagerAdapter?.getItem(position) as BaseFragment?)?.let {
                    if (!it.isDataLoaded()) it.loadData()
                }
            }
        })
        // ViewPager does not call onPageSelected for the initial page, so the current page is
        // loaded here once the view has been laid out.
        viewPager.post {
            val adapter = pagerAdapter
            if (adapter != null && adapter.getCount() > 0) {
                (adapter.getItem(viewPager.currentItem) as BaseFragment?)?.let {
                    if (!it.isDataLoaded()) it.loadData()
                }
            }
        }

        // select the tab for today's day
        val currentDay = Calendar.getInstance()
        // DAY_OF_WEEK is always one of the seven cases, so the default is overwritten. For
        // example, a Sunday gives 6, the last tab.
        var todayPos = 1
        when (currentDay[Calendar.DAY_OF_WEEK]) {
            Calendar.MONDAY -> todayPos = 0
            Calendar.TUESDAY -> todayPos = 1
            Calendar.WEDNESDAY -> todayPos = 2
            Calendar.THURSDAY -> todayPos = 3
            Calendar.FRIDAY -> todayPos = 4
            Calendar.SATURDAY -> todayPos = 5
            Calendar.SUNDAY -> todayPos = 6
        }
        val actionTab = tab_layout.getTabAt(todayPos)
        // Selection is posted so it runs after setupWithViewPager has created the tabs.
        if (actionTab != null) tab_layout.post { actionTab.select() }
    }

    fun initPresenter() {
        getComponent().inject(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 9434) {
            if (resultCode == RESULT_OK) {
                // PARAM_DAYS carries the list of days reported back by the launched screen.
                val days: ArrayList<DayV2> = data?.getSerializableExtra("PARAM_DAYS") as ArrayList<DayV2>
                for (day in days) {
                    // Both fragments are reloaded: the adapter's item at the day's position and
                    // the fragment the manager holds there. A null from findFragment skips only
                    // the second reload.
                    var fragment: BatchTimingFragment? = pagerAdapter?.getItem(pagerAdapter!!.getDayPosition(day.dayText)) as BatchTimingFragment
                    fragment?.loadData()
                    fragment = BatchPagerAdapter.findFragment(
                            supportFragmentManager,
                            viewPager.id,
                            pagerAdapter!!.getDayPosition(day.dayText)) as BatchTimingFragment?

                    if (fragment == null) continue
                    fragment.loadData()
                }

                // select the tab of the first returned day
                val currentDay = pagerAdapter!!.getDayPosition(days[0].dayText)
                tab_layout.getTabAt(currentDay)?.let { tab -> tab_layout.post { tab.select() } }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_batch_timing)
        setSupportActionBar(toolbar)

        // Injection runs before the intent checks, so it happens even when the activity finishes
        // early.
        initPresenter()
        isStudent = intent.getBooleanExtra("PARAM_IS_STUDENT", false)
        // Every viewer needs a batch code and a batch id. A batch id of -1 counts as missing.
        if (intent == null || intent.getStringExtra("PARAM_BATCH_CODE") == null ||
                intent.getIntExtra("PARAM_BATCH_ID", -1) == -1) {
            showMessage(R.string.error_in_displaying_timings)
            finish()
            return
        }

        batchCode = intent.getStringExtra("PARAM_BATCH_CODE") ?: ""
        batchId = intent.getIntExtra("PARAM_BATCH_ID", -1)
        // Non-students also need an owner id. hasEditPerm is true only when the extra is exactly
        // 1, so 0 or an absent extra gives false.
        if (!isStudent) {
            if (intent.getIntExtra("PARAM_BATCH_OWNER_ID", -1) == -1) {
                showToast(getString(R.string.error_in_displaying_timings))
                finish()
                return
            }
            batchOwnerId = intent.getIntExtra("PARAM_BATCH_OWNER_ID", -1)
            batchOwnerUid = intent.getIntExtra("PARAM_BATCH_OWNER_UID", -1)
            batchOwnerName = intent.getStringExtra("PARAM_BATCH_OWNER_NAME") ?: ""
            courseId = intent.getIntExtra("PARAM_COURSE_ID", -1)
            hasEditPerm = intent.getIntExtra("PARAM_HAS_EDIT_PERM", -1) == 1
        }

        // Runs last because newInstance captures the fields read above.
        setupViewPager()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up button simply closes the screen.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object
}
