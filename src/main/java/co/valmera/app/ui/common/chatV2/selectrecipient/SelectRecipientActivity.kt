/*
 * Lets the user pick chat recipients from a paged, searchable and filterable user list, then,
 * depending on the extra_type mode, hands the picks to a broadcast composer or a group creator,
 * asks the presenter to add them to an existing group, or opens a chat window for a tapped user.
 * onCreate reads the intent extras, builds the toolbar, adapter and search pipeline, then asks the
 * injected presenter for filters and the first page. The presenter answers through the
 * ShowAllFiltersView callbacks onFiltersLoaded, onUsersLoaded and onAllUsersLoaded. The four
 * filter hash maps and the search text are sent with every fetch, so search, filtering and paging
 * all share that state. Select-all mode is held in allSelectedByUser and selectAll together with
 * the adapter's selected and unselected maps, and these decide both the header count and what is
 * handed on.
 */
package co.valmera.app.ui.common.chatV2.selectrecipient

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.data.model.chat.DbParticipant
import co.valmera.app.data.model.chatV2.ChatUser
import co.valmera.app.data.model.chatV2.filters.AppDownloads
import co.valmera.app.data.model.chatV2.filters.FiltersData
import co.valmera.app.data.model.chatV2.filters.UserType
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.chat.chatwindow.ChatWindowActivity
import co.valmera.app.ui.common.chatV2.createBroadcast.CreateBroadcastActivity
import co.valmera.app.ui.common.chatV2.createGroup.CreateGroupActivity
import co.valmera.app.utils.AppConstants
import co.valmera.gravity.R

import co.valmera.app.data.analytics.logger.AnalyticsLogger
import co.valmera.app.ui.base.ActivityComponent
import app.filter.sheet.FilterBottomSheetDialog
import app.shared.core.ui.common.chat.recipients.RecipientAdapter
import app.shared.core.ui.common.chat.recipients.Presenter
import app.shared.core.ui.common.chat.recipients.ShowAllFiltersView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import kotlinx.android.synthetic.main.activity_multiple_selection.*

import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.inject.Inject

/**
 * Implements ShowAllFiltersView so the presenter can push filters and user pages back.
 * initPresenter must run before any presenter call, which is why onCreate calls it right after
 * setContentView.
 */
class SelectRecipientActivity : BaseActivity(), ShowAllFiltersView {

    /**
     * True while the pick means every matching user minus adapter.unselectedMap, rather than
     * adapter.selectedMap. It is read by finishWithResult, the broadcast button and the count
     * listener, and it is cleared when a later page arrives with isUserAdd set.
     */
    private var allSelectedByUser = false
    private var selectAllMenuItem: MenuItem? = null
    /**
     * Built only in onFiltersLoaded, so until filters arrive showFilterSheet does nothing and the
     * filter button fetches filters instead.
     */
    private var filterSheet: FilterBottomSheetDialog? = null

    @Inject
    lateinit var presenter: Presenter<ShowAllFiltersView>

    /**
     * Replaced in onCreate by the title chosen from type, before setupToolbar reads it.
     */
    private var title: String? = null
    private var appDownloads: AppDownloads? = null

    private var searchDisposable: Disposable? = null
    private var adapter: RecipientAdapter? = null
    /**
     * Initial picks from extra_selected_items. setupRecyclerView hands them to the adapter, so the
     * intent must be read before that call.
     */
    private var selectedUsers: ArrayList<ChatUser> = ArrayList()
    private var conversationId: String? = null
    /**
     * Mode string that decides the title, the button label, the click action and the menu. If
     * extra_type is present but null, it becomes "", which counts as a picking mode and takes the
     * select_recipients title.
     */
    private var type: String = "start_a_conversation"
    /**
     * Sent to CreateGroupActivity and refreshed from its result, so a name typed there survives a
     * trip back to this screen.
     */
    private var groupName: String? = ""
    /**
     * Message and attachments are forwarded to the broadcast composer and replaced by whatever it
     * returns under the same keys.
     */
    private var attachments: ArrayList<Attachment>? = ArrayList()
    private var message: String? = ""

    private var isCourseChat = false

    /**
     * Injects the presenter and attaches this view to it. onDestroy detaches it again, before the
     * Rx cleanup.
     */
    fun initPresenter() {
        getComponent().inject(this)
        presenter.onAttach(this)
    }

    private fun setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(title)
    }

    /**
     * Driven by onUsersLoaded after each page: the view shows when the adapter holds no rows.
     */
    private fun setEmptyState(enabled: Boolean) {
        if (enabled) {
            ll_no_chat?.visibility = View.VISIBLE
        } else {
            ll_no_chat?.visibility = View.GONE
        }
    }

    /**
     * When the adapter is not fully selected, the toggle flips the user-driven flag and selects
     * everything in that mode. Otherwise it asks the adapter to flip its selection, and the
     * user-driven flag follows it.
     */
    private fun toggleSelectAll() {
        // A null adapter counts as not fully selected. For example, with selectAll false, this
        // branch sets allSelectedByUser to true and calls selectAllUsers(true).
        if (adapter?.isAllSelected() != true) {
            allSelectedByUser = !selectAll
            selectAllUsers(allSelectedByUser)
        } else {
            allSelectedByUser = !selectAll
            adapter?.selectAll(!selectAll)
        }
    }

    override fun finishWithResult() {
        // In select-all mode the picks are every user the search and filters match (all pages),
        // less the unticked ones: the presenter loads them and hands them to onAllUsersLoaded.
        if (allSelectedByUser) {
            presenter.fetchAllUsers(conversationId, searchEditText?.text.toString(), HashSet(batchesHash.keys),
                HashSet(coursesHash.keys), HashSet(appDownloadsHash.keys), HashSet(recipientsHash.keys))
            return
        }
        // Outside select-all mode the result is the adapter's selectedUsers values. A null adapter
        // still finishes with RESULT_OK and an empty list.
        finishWith(adapter?.selectedUsers?.values ?: emptyList())
    }

    /**
     * Drops every loaded user whose userId is in adapter.unselectedMap. For example, loaded ids 1,
     * 2 and 3 with 2 unticked gives 1 and 3. With a null adapter, nothing is dropped.
     */
    override fun onAllUsersLoaded(users: ArrayList<ChatUser>) {
        finishWith(users.filter { adapter?.unselectedMap?.containsKey(it.userId) != true })
    }

    private fun finishWith(users: Collection<ChatUser>) {
        // The picked users, under the key the broadcast composer that opened this screen reads.
        setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("extra_selected_items",
            ArrayList<co.valmera.app.ui.base.Selectable>(users)))
        finish()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Setup order matters here. The intent is read before setupRecyclerView because the
        // adapter takes type and selectedUsers. The adapter must exist before handleDeeplink
        // writes into it.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multiple_selection)
        initPresenter()

        intent.let {
            if (it.hasExtra("extra_selected_items")) {
                // The list is copied into a new ArrayList. If the key is present but holds null,
                // the !! throws.
                selectedUsers =
                    ArrayList(it.getParcelableArrayListExtra<ChatUser>("extra_selected_items")!!)
            }

            if (it.hasExtra("extra_message")) {
                message = it.getStringExtra("extra_message")
            }

            if (it.hasExtra("extra_attachment")) {
                attachments = it.getParcelableArrayListExtra("extra_attachment")
            }

            if (it.hasExtra("PARAM_CONVERSATION_ID")) {
                conversationId = it.getStringExtra("PARAM_CONVERSATION_ID")
            }
            if (it.hasExtra("extra_title")) {
                title = it.getStringExtra("extra_title")
            }
            if (it.hasExtra("extra_type")) {
                type = it.getStringExtra("extra_type")
                    ?: ""
            }

            if (it.hasExtra("extra_is_course_chat")) {
                isCourseChat = it.getBooleanExtra("extra_is_course_chat", false)
            }

            // Every picking mode shows the selection header, starting from the zero-selected text.
            if (type != "start_a_conversation") {
                tv_header.visibility = View.VISIBLE
                tv_header.text =
                    String.format(Locale.getDefault(), getString(R.string.selected_zero_caps))
            }
        }

        // Both group modes share one label, and any unknown type falls back to select_recipients.
        title = when (type) {
            "broadcast" -> getString(R.string.select_recipients)
            "start_group_chat" -> getString(R.string.add_participants)
            "update_group_chat" -> getString(R.string.add_participants)
            "start_a_conversation" -> getString(R.string.select_recipient)
            else -> getString(R.string.select_recipients)
        }

        setupToolbar()
        // Created before setupSearch because the text watcher pushes into it through a safe call,
        // so any text pushed while the subject is null would be lost.
        searchSubject = PublishSubject.create()
        setEmptyState(false)
        setupRecyclerView()
        setupSearch()
        setupViews()

        // Each keystroke pushes trimmed text. The 750 ms debounce emits only once typing pauses,
        // so typing "ab" quickly gives one fetch for "ab". Every search restarts paging from the
        // first page and keeps the current filter keys. Errors are only printed.
        searchDisposable = searchSubject
            ?.debounce(750, TimeUnit.MILLISECONDS)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                presenter.fetchUsers(
                    conversationId = conversationId,
                    reset = true,
                    search = it,
                    batches = HashSet(batchesHash.keys),
                    courses = HashSet(coursesHash.keys),
                    appDownloads = HashSet(appDownloadsHash.keys),
                    users = HashSet(recipientsHash.keys)
                )
            }, {
                it.printStackTrace()
            })

        // Fetches filters up front so the sheet is ready by the time the filter button is tapped.
        if (!filtersLoaded)
            presenter.fetchFilters(false, null, null)

        // First page, with empty filter sets because nothing has been picked yet, and with
        // whatever text the search box holds.
        presenter.fetchUsers(
            conversationId = conversationId,
            reset = true,
            search = searchEditText?.text.toString(),
            batches = HashSet(),
            courses = HashSet(),
            appDownloads = HashSet(),
            users = HashSet()
        )

        // Restores preselected users into the adapter, which setupRecyclerView has already built
        // by this point.
        if (intent.hasExtra("broadcast_deeplink")) {
            handleDeeplink()
        }
    }

    private var filtersLoaded = false

    /**
     * The lists are cleared before refilling, so repeated loads do not duplicate entries. The hash
     * maps are not cleared, so filter choices made earlier carry over into the new sheet.
     */
    override fun onFiltersLoaded(pickAllowed: Boolean, data: FiltersData) {
        filtersLoaded = true
        recipientsList.clear()
        batchesList.clear()
        coursesList.clear()
        val filterData = data.data
        filterData.userType?.userTypeList?.let {
            recipientsList.addAll(it)
        }
        filterData.batchData?.batchesList?.let {
            batchesList.addAll(it)
        }
        filterData.courseData?.coursesList?.let {
            coursesList.addAll(it)
        }
        appDownloads = filterData.appDownloads

        // The sheet receives this activity's own list and map objects. updateRecipientLists later
        // swaps in whatever maps it is given.
        filterSheet = FilterBottomSheetDialog(
            recipientsList,
            batchesList,
            coursesList,
            appDownloads,
            recipientsHash,
            batchesHash,
            coursesHash,
            appDownloadsHash
        )
    }

    /**
     * Requires extra_selected_items to be present, because of the !!. Keying by userId means that
     * with duplicate ids, the last entry wins.
     */
    private fun handleDeeplink() {
        val existingSelectedUsers =
            ArrayList(intent.getParcelableArrayListExtra<ChatUser>("extra_selected_items")!!)

        if (intent.hasExtra("extra_message"))
            message = intent.getStringExtra("extra_message")

        val selectedUsersHashMap = hashMapOf<Int, ChatUser>()
        existingSelectedUsers.forEach {
            selectedUsersHashMap[it.userId] = it
        }

        // Sets the selected map and defaults, then the select-all flag, and only then redraws, so
        // the rows bind against the final state.
        adapter?.selectedMap = selectedUsersHashMap
        adapter?.setSelectedDefaults(selectedUsersHashMap)
        adapter?.setAllSelected(allSelectedByUser)
        adapter?.notifyDataSetChanged()
    }

    private fun setupViews() {

        // The filter row is hidden when the presenter reports no filters, and also in course
        // chats.
        if (!presenter.isFiltersAvailable()) {
            filters_layout.visibility = View.GONE
        }

        if (isCourseChat) {
            filters_layout.visibility = View.GONE
        }

        // Before filters load, a tap only starts the fetch, so the user must tap again once they
        // arrive to see the sheet.
        filters_layout.setOnClickListener {

            if (!filtersLoaded)
                presenter.fetchFilters(false, null, null)
            else {
                showFilterSheet()
            }
        }

        // Done when adding to an existing group, Next for every other mode.
        btn_create_batch_announcement.text =
            if (type == "update_group_chat") getString(R.string.done) else getText(
                R.string.label_next
            )
        btn_create_batch_announcement.setOnClickListener {
            // An empty pick is refused in every mode except broadcast, which checks its own count
            // below.
            if (adapter!!.selectedUsers.size <= 0 && type != "broadcast") {
                Toast.makeText(
                    this,
                    getString(R.string.select_recipients),
                    Toast.LENGTH_LONG
                ).show()
            } else if (type == "broadcast") {

                // With everything selected, the count is the total minus the users taken out
                val selectedCount = if (allSelectedByUser)
                    this.selectedCount.minus(adapter?.unselectedMap?.size ?: 0)
                else {
                    (adapter?.selectedMap?.size ?: 0).minus(adapter?.unselectedMap?.size ?: 0)
                }
                // For example, a count of 120 from onUsersLoaded with 5 unticked gives 115 in
                // select-all mode. Outside it, 8 ticked with 2 in unselectedMap gives 6. Zero or
                // less, which includes the -1 start value before any page, is refused with a
                // toast.
                if (selectedCount <= 0) {
                    Toast.makeText(
                        this,
                        getString(R.string.select_recipients),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    val intent = Intent(this, CreateBroadcastActivity::class.java)
                    val selectedusersList = arrayListOf<ChatUser>()

                    // In select-all mode the explicit list stays empty. The composer instead gets
                    // the flag, the unticked users, the count and the filter ids, so it can
                    // rebuild the same query.
                    if (!allSelectedByUser) {
                        adapter?.selectedMap?.forEach {
                            selectedusersList.add(it.value)
                        }
                    }

                    val unselectedUsersList = arrayListOf<ChatUser>()
                    adapter?.unselectedMap?.forEach {
                        unselectedUsersList.add(it.value)
                    }

                    // The keys of each filter map are the chosen filter ids, sent so the composer
                    // sees the same filters this list was fetched with.
                    val selectedBatches = arrayListOf<Int>()
                    batchesHash.forEach {
                        selectedBatches.add(it.key)
                    }
                    val selectedCourses = arrayListOf<Int>()
                    coursesHash.forEach {
                        selectedCourses.add(it.key)
                    }

                    val selectedUsers = arrayListOf<Int>()
                    recipientsHash.forEach {
                        selectedUsers.add(it.key)
                    }

                    val selectedAppDownloads = arrayListOf<Int>()
                    appDownloadsHash.forEach {
                        selectedAppDownloads.add(it.key)
                    }

                    intent.putExtra("PARAM_SELECTED_LIST", selectedusersList)
                    intent.putExtra(
                        "PARAM_UNSELECTED_LIST",
                        unselectedUsersList
                    )
                    intent.putExtra(
                        "PARAM_IS_ALL_SELECTED",
                        allSelectedByUser
                    )
                    intent.putExtra("PARAM_SELECTED_COUNT", selectedCount)

                    intent.putExtra("PARAM_BATCH_IDS", selectedBatches)
                    intent.putExtra("PARAM_COURSE_IDS", selectedCourses)
                    intent.putExtra("PARAM_USER_IDS", selectedUsers)
                    intent.putExtra(
                        "PARAM_APPDOWNLOADS_IDS",
                        selectedAppDownloads
                    )

                    intent.putExtra("extra_message", message)
                    intent.putExtra("extra_attachment", attachments)

                    // Request code 101 matches the broadcast branch in onActivityResult.
                    startActivityForResult(intent, 101)
                }
            } else if (type == "start_group_chat") {
                // When the presenter requires a minimum, fewer than 2 picks is refused.
                if (presenter.isMinParticipantsRequired()) {
                    if ((adapter?.selectedUsers?.size ?: 0) < 2) {
                        showMessage(getString(R.string.we_need_atleast_3_participants_in_gp))
                        return@setOnClickListener
                    }
                }

                // A maxRecipients of -1 means no cap. For example, with a cap of 50, picking 51
                // shows the message and stops.
                if (maxRecipients != -1) {
                    if ((adapter?.selectedUsers?.size ?: 0) > maxRecipients) {
                        showMessage(
                            getString(
                                R.string.max_recipientAllowed_participants_in_gp,
                                maxRecipients
                            )
                        )
                        return@setOnClickListener
                    }
                }
                val intent = Intent(this, CreateGroupActivity::class.java).apply {
                    putExtra(
                        "PARAM_UI_TYPE",
                        1
                    )
                    putExtra(
                        "PARAM_PARTICIPANT_LIST",
                        adapter?.selectedUsers
                    )
                    putExtra(
                        "PARAM_GROUP_NAME",
                        groupName
                    )
                }
                // Request code 100 matches the group branch in onActivityResult.
                startActivityForResult(intent, 100)
            } else if (type == "update_group_chat") {
                // This screen does not finish here; any follow-up comes back through the
                // presenter.
                presenter.updateGroup(
                    conversationId = conversationId,
                    users = adapter?.selectedUsers,
                    forMoreUser = AppConstants.STATUS.YES.value
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both request codes handle results the same way. A returned selection is restored into
        // the adapter, while extra_result_intent ends this screen through finishWithResult.
        when (requestCode) {
            100 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (data.hasExtra("extra_selected_items")) {
                        adapter?.let {
                            // The group creator sends the selection back as a serializable map
                            // keyed by userId, and it replaces the adapter's map as a whole.
                            it.selectedMap =
                                data.getSerializableExtra("extra_selected_items") as HashMap<Int, ChatUser>
                        }
                        if (data.hasExtra("PARAM_GROUP_NAME")) {
                            groupName = data.getStringExtra("PARAM_GROUP_NAME")
                        }
                        adapter?.notifyDataSetChanged()
                    } else if (data.hasExtra("extra_result_intent")) {
                        finishWithResult()
                    }
                }
            }
            101 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {

                    if (data.hasExtra("extra_selected_items")) {
                        val selectedUsersHashMap = hashMapOf<Int, ChatUser>()
                        val unselectedUsersHashMap = hashMapOf<Int, ChatUser>()

                        // The user lists come back through the string list getter and are cast to ChatUser lists
                        val existingSelectedUsers =
                            data.getStringArrayListExtra("extra_selected_items") as ArrayList<ChatUser>
                        val applicableUnselectedUsers =
                            data.getStringArrayListExtra("extra_unselected_items") as ArrayList<ChatUser>
                        // The composer's select-all flag replaces this screen's flag before the
                        // adapter is updated below.
                        allSelectedByUser =
                            data.getBooleanExtra("extra_is_all_selected", false)

                        if (data.hasExtra("extra_message"))
                            message = data.getStringExtra("extra_message")

                        if (data.hasExtra("extra_attachment"))
                            attachments = data.getParcelableArrayListExtra("extra_attachment")

                        // Lists are re-keyed by userId, so a duplicated id keeps its last entry.
                        existingSelectedUsers.forEach {
                            selectedUsersHashMap[it.userId] = it
                        }

                        applicableUnselectedUsers.forEach {
                            unselectedUsersHashMap[it.userId] = it
                        }

                        // Both maps and the flag are set before the single redraw, so the rows
                        // bind the restored state in one pass.
                        adapter?.let {
                            it.selectedMap = selectedUsersHashMap
                            it.setSelectedDefaults(selectedUsersHashMap)
                            it.unselectedMap = unselectedUsersHashMap
                            it.setAllSelected(allSelectedByUser)
                            it.notifyDataSetChanged()
                        }
                    } else if (data.hasExtra("extra_result_intent")) {
                        finishWithResult()
                    }
                }
            }
        }
        // Every result goes on to the filter sheet, including those already handled above.
        filterSheet?.onActivityResult(requestCode, resultCode, data)
    }

    private fun showFilterSheet() {
        filterSheet?.show(
            this@SelectRecipientActivity.supportFragmentManager,
            "FILTER_BOTTOM_SHEET"
        )
    }

    /**
     * The title reflects selectAll each time the menu is rebuilt. invalidateOptionsMenu calls
     * elsewhere trigger that rebuild.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_single_option, menu)
        selectAllMenuItem = menu.findItem(R.id.option_1)
        if (selectAll)
            selectAllMenuItem?.title = getString(R.string.unselect_all_caps)
        else
            selectAllMenuItem?.title = getString(R.string.select_all_caps)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The select-all item is shown only in broadcast mode, with a case-insensitive match.
        menu?.findItem(R.id.option_1)?.isVisible = type.equals("broadcast", true)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.option_1 -> {
                toggleSelectAll()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The subject is completed and the subscription disposed, so a pending debounced search does
     * not reach the presenter after it is detached.
     */
    override fun onDestroy() {
        presenter.onDetach()
        super.onDestroy()
        searchSubject?.onComplete()
        searchDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    private fun selectAllUsers(selected: Boolean) {
        // The title is set from selectAll as it stands now, before adapter.selectAll runs.
        // onAllSelectedChanged later updates selectAll and rebuilds the menu.
        if (selectAll)
            toolbar.menu.findItem(R.id.option_1).title = getString(R.string.unselect_all_caps)
        else
            toolbar.menu.findItem(R.id.option_1).title = getString(R.string.select_all_caps)

        adapter?.selectAll(selected)
    }

    /**
     * Mirrors the adapter's all-selected state, set only through onAllSelectedChanged and reset on
     * an isUserAdd page.
     */
    private var selectAll = false

    private var searchSubject: PublishSubject<String>? = null
    /**
     * The count received with the latest page, -1 until the first one arrives. The broadcast and
     * count-listener arithmetic subtract unticked users from it.
     */
    private var selectedCount = -1
    /**
     * Cap received with each page. -1 means no cap, and every check skips it in that case.
     */
    private var maxRecipients = -1
    override fun onUsersLoaded(
        reset: Boolean,
        users: ArrayList<ChatUser>,
        selectedCount: Int,
        maxRecipients: Int,
        isUserAdd: Boolean
    ) {
        this.selectedCount = selectedCount
        this.maxRecipients = maxRecipients
        // Row selection is enabled only while the search box holds non-blank text.
        adapter?.selectEnabled = !TextUtils.isEmpty(searchEditText?.text.toString().trim())
        // The done bar is revealed with the first page in picking modes. It is hidden again when
        // the list empties, so this setup can run again later.
        if (ll_btn_done.visibility == View.GONE && !type.equals("start_a_conversation", true)) {
            ll_btn_done.visibility = View.VISIBLE

            if (maxRecipients != -1) {
                tvHeaderTitle.visibility = View.VISIBLE
                tvHeaderTitle.text =
                    getString(R.string.max_recipientAllowed_participants_in_gp, maxRecipients)

                tv_header.text =
                    String.format(
                        Locale.getDefault(),
                        getString(R.string.selected_size_recipientAllowed),
                        0,
                        maxRecipients
                    )
            } else
                tvHeaderTitle.visibility = View.GONE
        } else if (type == "start_a_conversation") {
            // A one-to-one start shows the received user count instead of a selection count, with
            // the cap when there is one.
            if (selectedCount != -1) {
                tv_header.visibility = View.VISIBLE

                if (maxRecipients != -1) {
                    tv_header.text =
                        String.format(
                            Locale.getDefault(),
                            tv_header.context.getString(R.string.users_size_recipientAllowed),
                            selectedCount,
                            maxRecipients
                        )
                } else {
                    tvHeaderTitle.visibility = View.GONE
                    tv_header.text =
                        String.format(
                            Locale.getDefault(),
                            tv_header.context.getString(R.string.users_size),
                            selectedCount
                        )
                }
            }
        }

        // Users already marked isAdded are left out. For example, 20 users with 3 added puts 17
        // rows into the adapter.
        val filteredusers = arrayListOf<ChatUser>()
        users.forEach {
            if (!it.isAdded)
                filteredusers.add(it)
        }

        adapter?.addUsers(reset, filteredusers)
        setEmptyState((adapter?.itemCount ?: 0) <= 0)

        if (adapter?.itemCount == 0) {
            ll_btn_done.visibility = View.GONE
        }

        // Only later pages update the broadcast header. When isUserAdd is set, the selection and
        // select-all mode are cleared and the menu is rebuilt.
        if (!reset) {
            if (type.equals("broadcast", true)) {
                tv_header.text =
                    String.format(Locale.getDefault(), getString(R.string.users_size), selectedCount)
            }

            if (isUserAdd) {
                adapter?.clearSelection()
                selectAll = false
                allSelectedByUser = false
                invalidateOptionsMenu()
            }
        }
    }

    private fun setupSearch() {
        searchEditText = findViewById(R.id.et_search)
        searchEditText?.hint = getString(R.string.search_by_name_or_number)
        searchEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Pushes trimmed text on every change; the debounce set up in onCreate decides
                // when a fetch runs.
                searchSubject?.onNext(s.toString().trim())
            }
        })
    }

    private var searchEditText: EditText? = null

    private fun setupRecyclerView() {
        // The second argument is false only in start_a_conversation mode, matched
        // case-insensitively.
        adapter = RecipientAdapter(this, !type.equals("start_a_conversation", true), type)
        adapter?.setInitialSelectedUsers(selectedUsers)
        adapter?.setListener(object : RecipientAdapter.Listener {
            override fun onSelectionCountChanged(count: Int) {
                // In select-all mode the count is every user the search and filters match, less the unticked.
                val count = if (allSelectedByUser) selectedCount.minus(adapter?.unselectedMap?.size ?: 0) else count
                if (type != "start_a_conversation") {
                    if (maxRecipients != -1) {
                        tv_header.text =
                            String.format(
                                Locale.getDefault(),
                                getString(R.string.selected_size_recipientAllowed),
                                count,
                                maxRecipients
                            )
                    } else
                        tv_header.text =
                            String.format(Locale.getDefault(), getString(R.string.selected_size), count)
                }
            }

            // Keeps selectAll in step with the adapter and rebuilds the menu, so the item's title
            // follows.
            override fun onAllSelectedChanged(allSelected: Boolean) {
                selectAll = allSelected
                invalidateOptionsMenu()
            }

            override fun onUserClicked(user: ChatUser) {
                AnalyticsLogger.sendEvent(
                    this@SelectRecipientActivity,
                    AnalyticsLogger.getUserId(),
                    null,
                    user.conversationId
                )
                // Both permissions are needed to open the chat. Otherwise they are requested with
                // code 1, and the chat is not opened on this tap.
                if (hasPermission("android.permission.WRITE_EXTERNAL_STORAGE") && hasPermission("android.permission.CAMERA")) {
                    val participant = DbParticipant()
                    participant.name = user.name
                    participant.userId = user.userId
                    participant.imageUrl = user.imageUrl

                    val intent = Intent(
                        this@SelectRecipientActivity,
                        ChatWindowActivity::class.java
                    )
                    intent.putExtra("Participant_Parcel", participant)
                    intent.putExtra(
                        "PARAM_CONVERSATION_ID",
                        user.conversationId
                    )
                    this@SelectRecipientActivity.startActivity(intent)
                    // Finishing means that backing out of the chat does not return to this picker.
                    this@SelectRecipientActivity.finish()
                } else {
                    askPermissions(
                        1,
                        *presenter.getPermissions(
                            "android.permission.CAMERA",
                            "android.permission.WRITE_EXTERNAL_STORAGE"
                        )
                    )
                }
            }
        })
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = adapter

        rv_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val lastItem: Int =
                    (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                val adapter = recyclerView.adapter
                // Loads the next page when the last visible row is the adapter's last item, no
                // load is running and more remain. For example, with 30 items, reaching position
                // 29 fetches with the current search and filters.
                if (adapter != null && lastItem + 1 == adapter.itemCount && !presenter.isLoading() && presenter.hasMore()) {
                    presenter.fetchUsers(
                        conversationId = conversationId,
                        reset = false,
                        search = searchEditText?.text.toString(),
                        batches = HashSet(batchesHash.keys),
                        courses = HashSet(coursesHash.keys),
                        appDownloads = HashSet(appDownloadsHash.keys),
                        users = HashSet(recipientsHash.keys)
                    )
                }
            }
        })
    }

    override fun getActivityComponent(): ActivityComponent? {
        return null
    }

    /**
     * Filter options from onFiltersLoaded, shown by the sheet.
     */
    var recipientsList= ArrayList<UserType>()
    private var batchesList = ArrayList<UserType>()
    private var coursesList = ArrayList<UserType>()
    private var appDownloadsList = ArrayList<UserType>()

    /**
     * Chosen filter entries keyed by id. Their key sets go with every fetch, and the broadcast
     * composer receives them as id lists.
     */
    private var recipientsHash = hashMapOf<Int, UserType>()
    private var batchesHash = hashMapOf<Int, UserType>()
    private var coursesHash = hashMapOf<Int, UserType>()
    private var appDownloadsHash = hashMapOf<Int, UserType>()

    /**
     * Swaps in the lists and maps it is given and refetches from the first page with
     * fetchViaFilters set. The list arguments must be ArrayList instances, or the casts throw
     * ClassCastException.
     */
    fun updateRecipientLists(
        recipientsList: List<UserType>,
        batchesList: List<UserType>,
        coursesList: List<UserType>,
        appDownloadsList: List<UserType>,
        recipientsHash: HashMap<Int, UserType>,
        batchesHash: HashMap<Int, UserType>,
        coursesHash: HashMap<Int, UserType>,
        appDownloadsHash: HashMap<Int, UserType>
    ) {
        this.recipientsList = recipientsList as ArrayList<UserType>
        this.batchesList = batchesList as ArrayList<UserType>
        this.coursesList = coursesList as ArrayList<UserType>
        this.recipientsHash = recipientsHash
        this.batchesHash = batchesHash
        this.coursesHash = coursesHash

        this.appDownloadsList = appDownloadsList as ArrayList<UserType>
        this.appDownloadsHash = appDownloadsHash

        presenter.fetchUsers(
            conversationId = conversationId,
            reset = true,
            search = searchEditText?.text.toString(),
            batches = HashSet(batchesHash.keys),
            courses = HashSet(coursesHash.keys),
            appDownloads = HashSet(appDownloadsHash.keys),
            users = HashSet(recipientsHash.keys),
            fetchViaFilters = true
        )
    }
}
