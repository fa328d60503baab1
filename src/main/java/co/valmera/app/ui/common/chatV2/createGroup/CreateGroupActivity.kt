/*
 * Runs a group-chat screen in one of several modes, picked by the integer ui type in the launching
 * intent. Mode 1 builds a new group from a participant map passed in, and the other handled modes
 * show and manage an existing conversation's participants. onCreate injects the presenter and
 * attaches it before initViews reads the extras, builds the bottom sheet and adapter, and starts
 * the first participant fetch. The presenter answers through the CreateGroupView callbacks, which
 * update the list, the title and the count label. Search text goes through a debounced
 * PublishSubject, and scrolling to the end asks for the next page. conversationId, selectedUser,
 * editMode and participantsMap are shared across the click handlers, the bottom sheet and the
 * activity results.
 */
package co.valmera.app.ui.common.chatV2.createGroup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.data.analytics.logger.AnalyticsLogger
import co.valmera.app.ui.base.ActivityComponent
import app.core.main.ui.common.chat.group.CreateGroupPresenter
import app.core.main.ui.common.chat.group.CreateGroupView
import app.core.main.ui.common.chat.group.ParticipantsAdapter
import app.core.main.ui.common.widgets.ClickUtils
import co.valmera.app.ui.common.utils.dialogs.ConfirmationDialog
import co.valmera.app.utils.LogUtils
import app.core.main.utils.events.GroupChatCreatedEvent

import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.chatV2.ChatUser
import co.valmera.app.data.model.chatV2.Conversation
import co.valmera.app.data.model.chatV2.ParticipantsResponseModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.chatV2.selectrecipient.SelectRecipientActivity
import co.valmera.app.ui.common.userprofile.UserProfileActivity
import co.valmera.app.utils.AppConstants
import co.valmera.gravity.R

import com.google.android.material.bottomsheet.BottomSheetDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import kotlinx.android.synthetic.main.activity_create_group.*

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

import javax.inject.Inject

/**
 * Acts as the adapter's click listener and as the presenter's view, so user taps and server
 * results both end up in this class's callbacks.
 */
class CreateGroupActivity : BaseActivity(), ParticipantsAdapter.ParticipantClickListener, CreateGroupView {
    /**
     * Set by onParticipantClicked just before the bottom sheet shows; the sheet's show listener
     * and both confirm handlers read it to decide the options and which user id to send.
     */
    var selectedUser: ChatUser? = null
    var conversationId: String? = null
    var conversation: Conversation? = null
    /**
     * Name-field state read by the tv_edit click handler: 0 is locked with Edit shown, 1 is
     * editable and waiting for Save, -1 is the new-group mode and 2 is modes 3 and 5. The handler
     * acts only on 0 and 1.
     */
    private var editMode: Int = 0

    private var searchEditText: EditText? = null
    /**
     * Created in initViews after the text watcher is attached; the watcher uses a safe call, so
     * text changes before creation are dropped.
     */
    private var searchSubject: PublishSubject<String>? = null
    private var searchDisposable: Disposable? = null


    @Inject
    lateinit var presenter: CreateGroupPresenter<CreateGroupView>

    /**
     * Set only after the presenter confirms a rename; it makes onBackPressed return a result
     * telling the caller to refresh the conversation.
     */
    private var groupNameUpdated: Boolean = false
    var adapter: ParticipantsAdapter? = null
    /**
     * Stays -1 until read from the intent; initViews handles 1, 2, 3, 5 and 8, and any other value
     * matches no branch.
     */
    var uiType: Int = -1
    private var dialog: BottomSheetDialog? = null
    private var title: String = ""
    /**
     * Filled only in mode 1 from the intent's map. Its keys become the id list sent by
     * createGroup, and the whole map is returned to the caller on back or on the add-participants
     * click.
     */
    var participantsMap = HashMap<Int, ChatUser>()
    /**
     * This flag and the two below come from intent extras and default to NO, so a missing extra
     * hides admin and member-editing actions.
     */
    private var isAdmin: Int = AppConstants.STATUS.NO.value
    private var canAddMembers: Int = AppConstants.STATUS.NO.value
    private var canDeleteMembers: Int = AppConstants.STATUS.NO.value
    /**
     * Backing list given to the adapter at construction; mode 1 appends to it directly and then
     * calls notifyDataSetChanged.
     */
    private val participants = ArrayList<ChatUser>()

    companion object {
    }

    /**
     * injectDependencies must run before initViews, because initViews calls the presenter for the
     * first fetch.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_group)
        injectDependencies()
        initViews()
        setupToolbar()
    }

    override fun getActivityComponent(): ActivityComponent? {
        return null
    }

    /**
     * The presenter is detached first. The search subject is then completed and its subscription
     * disposed, so no pending debounced query reaches fetchParticipants after the screen is gone.
     */
    override fun onDestroy() {
        presenter.onDetach()
        super.onDestroy()
        searchSubject?.onComplete()
        if (searchDisposable?.isDisposed == false)
            searchDisposable?.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onParticipantImageClicked(chatUser: ChatUser) {
        // Either check opens the profile, and a user matching both opens it only once.
        if (presenter.isOwnProfileViewable() && chatUser.userId == presenter.loggedInUser().id) {
            openUserProfile(chatUser.userId)
        } else if (presenter.isUserProfileViewable() && chatUser.userType == 1) {
            openUserProfile(chatUser.userId)
        }
    }

    fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Reloads from the first page with whatever search text is in the box, so the list stays
     * filtered after an add or remove.
     */
    override fun onParticipantsUpdated() {
        conversationId?.let {
            presenter.fetchParticipants(true, it, searchEditText?.text.toString())
        }
    }

    /**
     * Mode 1 never opens the action sheet, and neither does a user whose permissions report admin
     * as YES; everyone else becomes selectedUser before the sheet shows.
     */
    override fun onParticipantClicked(user: ChatUser) {
        if (uiType != 1 &&
                user.permissions?.isAdmin() != AppConstants.STATUS.YES.value) {
            selectedUser = user
            dialog?.show()
        }
    }

    /**
     * Posts the new conversation id on the application bus and logs analytics under the tutor or
     * the default event name, chosen by the logged-in user's role. It then returns RESULT_OK with
     * extra_result_intent set to 1 and closes.
     */
    override fun onGroupCreated(conversationId: String) {
        (application as ValmeraApplication).bus().send(GroupChatCreatedEvent(conversationId))

        if (presenter.loggedInUser().type == AppConstants.ROLE_TYPE.TUTOR.value)
            AnalyticsLogger.logGroupChatCreated(this, AnalyticsLogger.tutorEventName(), null, conversationId)
        else
            AnalyticsLogger.logGroupChatCreated(this, AnalyticsLogger.defaultEventName(), null, conversationId)

        val i = Intent()
        i.putExtra("extra_result_intent", 1)
        setResult(Activity.RESULT_OK, i)
        finish()
    }

    /**
     * Runs only on a successful rename. It shows the server-confirmed name in both the field and
     * the title, locks the field again and sets groupNameUpdated so that back press reports the
     * change.
     */
    override fun onGroupNameUpdated(name: String) {
        et_grp_name.setText(name)
        tv_title_name.text = name
        editMode = 0
        et_grp_name.isEnabled = false
        groupNameUpdated = true
        showToast(this.getString(R.string.gp_name_updated_successfully))
    }

    fun openUserProfile(userId: Int) {
        startActivity(Intent(this@CreateGroupActivity, UserProfileActivity::class.java).apply {
            putExtra("EXTRA_USER_ID", userId.toString())
        })

    }

    /**
     * The presenter supplies the list to show; isRefresh is passed to the adapter unchanged. Count
     * label example: totalCount 12 gives the label followed by " (12)", while 0 or -1 gives the
     * bare label. Only modes 2, 3 and 8 write it, so mode 5 keeps its layout text and mode 1 keeps
     * the selected count.
     */
    override fun onParticipantsFetched(data: ParticipantsResponseModel, isRefresh: Boolean, filteredParticipantsList: ArrayList<ChatUser>) {
        presenter.setLoading(false)
        data.participantsResponse?.let { participantsResponseModel ->
            participantsResponseModel.participantList?.let {
                ll_data.visibility = View.VISIBLE
                ll_no_data.visibility = View.GONE
                adapter?.updateParticipants(filteredParticipantsList, isRefresh)

                val stringBuilder = StringBuilder()
                // Both -1 and 0 count as having no known total, so neither shows a number in
                // brackets.
                if (participantsResponseModel.totalCount == -1 || participantsResponseModel.totalCount == 0)
                    stringBuilder.append(applicationContext.getString(R.string.label_participants))
                else
                    stringBuilder.append(applicationContext.getString(R.string.label_participants)).append(" (").append(participantsResponseModel.totalCount).append(")")

                if (uiType == 2 || uiType == 3 || uiType == 8) tv_participants_group.text = stringBuilder
            }
        }

        // The empty view is decided by the adapter's item count after the update, so it also
        // appears when the response carries no participant list at all.
        adapter?.itemCount?.let {
            if (it <= 0)
                ll_no_data.visibility = View.VISIBLE
            else
                ll_no_data.visibility = View.GONE
        }
    }

    /**
     * In mode 1 back works like confirming: the selected map and the typed name go back to the
     * caller, so the selection screen can reopen with the same state. After a rename it returns a
     * refresh flag; otherwise it falls through to the default behaviour.
     */
    override fun onBackPressed() {
        if(uiType == 1){
            val i = Intent()
            i.putExtra("extra_selected_items", participantsMap)
            i.putExtra("PARAM_GROUP_NAME", et_grp_name?.text.toString())
            setResult(Activity.RESULT_OK, i)
            finish()
        }
        else if (groupNameUpdated){
            val i = Intent()
            i.putExtra("EXT_TO_UPDATE_CONVERSTAION", true)
            setResult(Activity.RESULT_OK, i)
            finish()
        }
        else super.onBackPressed()
    }

    /**
     * The component must inject the presenter before onAttach, because onAttach uses it.
     */
    fun injectDependencies() {
        getComponent().inject(this)
        presenter.onAttach(this)
    }

    /**
     * finish() only schedules closing, so without PARAM_UI_TYPE the rest of this method still runs
     * with uiType -1, which matches no branch below.
     */
    fun initViews() {
        if (!intent.hasExtra("PARAM_UI_TYPE")) {
            finish()
        } else {
            uiType = intent.getIntExtra("PARAM_UI_TYPE", -1)
            conversationId = intent.getStringExtra("PARAM_CONVERSATION_ID")
            isAdmin = intent.getIntExtra("PARAM_IS_ADMIN", AppConstants.STATUS.NO.value)
            canAddMembers = intent.getIntExtra("PARAM_CAN_ADD_MEMBERS", AppConstants.STATUS.NO.value)
            canDeleteMembers = intent.getIntExtra("PARAM_CAN_DELETE_MEMBERS", AppConstants.STATUS.NO.value)
            if (intent.hasExtra("PARAM_CONVERSATION"))
                conversation = intent.getParcelableExtra("PARAM_CONVERSATION")

            // The title is the conversation's name when the extra carried a non-empty one,
            // otherwise empty; mode 1 replaces it later with the new-group label.
            title =
                    if (!conversation?.conversationName.isNullOrEmpty()) {
                        conversation?.conversationName.toString()
                    } else ""
            // The bottom sheet is built only when a ui type was supplied.
            setupBottomSheet()
        }

        rv_participants.layoutManager = LinearLayoutManager(this@CreateGroupActivity, RecyclerView.VERTICAL, false)
        // The adapter receives the mode and whether the current user is an admin, so rows can
        // differ per mode.
        adapter = ParticipantsAdapter(this, participants, this@CreateGroupActivity, uiType, isAdmin == AppConstants.STATUS.YES.value)
        rv_participants.adapter=adapter

        // Each mode sets its own visible sections and starting editMode. Every mode except 1 needs
        // a conversationId and finishes without one.
        when (uiType) {
            // Existing group shown with an admin check: admins see Edit, and non-admins lose both
            // Edit and the add-participants row.
            8 -> {
                if (conversationId != null) {
                    ll_name.visibility = View.VISIBLE
                    et_grp_name.setText(title)
                    et_grp_name.isEnabled = false
                    ll_participants_group.visibility = View.VISIBLE
                    ll_search.visibility = View.VISIBLE

                    if(isAdmin == AppConstants.STATUS.YES.value)
                        tv_edit.visibility = View.VISIBLE
                    else {
                        tv_edit.visibility = View.GONE
                        llAddParticipants.visibility = View.GONE
                    }
                    editMode = 0
                    conversationId?.let {
                        presenter.fetchParticipants(true, it, "")
                    }
                } else finish()
            }
            // New-group mode: the name is editable, the Done button is shown, and participants
            // come from the serialized map rather than from the presenter.
            1 -> {
                ll_name.visibility = View.VISIBLE
                ll_participants_group.visibility = View.VISIBLE
                editMode = -1
                et_grp_name.isEnabled = true
                ll_btn_done.visibility = View.VISIBLE
                if (intent.hasExtra("PARAM_GROUP_NAME")){
                    et_grp_name.setText(intent.getStringExtra("PARAM_GROUP_NAME"))
                }
                tv_edit.visibility = View.GONE
                title = applicationContext.getString(R.string.label_new_group_chat)


                // Clears and refills the map from the extra, appending each value to the adapter's
                // list in the same pass; three entries make the label read selected_participants
                // formatted with 3.
                participantsMap.apply {
                    clear()
                    (intent.getSerializableExtra("PARAM_PARTICIPANT_LIST") as HashMap<Int, ChatUser>).forEach {
                        this[it.key] = it.value
                        participants.add(it.value)
                    }
                }

                adapter?.notifyDataSetChanged()
                tv_participants_group.text = getString(R.string.selected_participants, participants.size)
            }

            // Like mode 8, but Edit is always shown and the add row is left as laid out.
            2 -> {
                if (conversationId != null) {
                    ll_name.visibility = View.VISIBLE
                    et_grp_name.setText(title)
                    et_grp_name.isEnabled = false
                    ll_participants_group.visibility = View.VISIBLE
                    ll_search.visibility = View.VISIBLE
                    tv_edit.visibility = View.VISIBLE
                    editMode = 0

                    conversationId?.let {
                        presenter.fetchParticipants(true, it, "")
                    }

                } else finish()
            }

            // Participant list without the name row or the add row; editMode 2 makes the Edit
            // button do nothing.
            3 -> {
                llAddParticipants.visibility = View.GONE
                if (conversationId != null) {
                    ll_participants_group.visibility = View.VISIBLE
                    ll_name.visibility = View.GONE
                    ll_search.visibility = View.VISIBLE
                    editMode = 2
                    conversationId?.let {
                        presenter.fetchParticipants(true, it, "")
                    }
                } else finish()
            }

            // The add row, with its faculty description, appears only when canAddMembers is YES;
            // the rest matches mode 3.
            5 -> {
                if (canAddMembers == AppConstants.STATUS.YES.value) {
                    llAddParticipants.visibility = View.VISIBLE
                    tv_description.text = getString(R.string.add_faculties)
                } else
                    llAddParticipants.visibility = View.GONE

                if (conversationId != null) {
                    ll_participants_group.visibility = View.VISIBLE
                    ll_name.visibility = View.GONE
                    ll_search.visibility = View.VISIBLE
                    editMode = 2
                    conversationId?.let {
                        presenter.fetchParticipants(true, it, "")
                    }
                } else finish()

            }
        }

        // Set after the mode branch, so mode 1's new-group label wins over the conversation name.
        tv_title_name.text = title
        iv_user_image.setImageDrawable(LogUtils.getDrawable(R.drawable.ic_group_chat_black, this))

        // Two-step toggle. The first tap from 0 unlocks the field and shows Save. The second sends
        // the rename and relocks at once; the field text is only replaced with the server's name
        // when onGroupNameUpdated arrives.
        tv_edit.setOnClickListener {
            when (editMode) {
                0 -> {
                    editMode = 1
                    tv_edit.text = getString(R.string.save)
                    et_grp_name.isEnabled = true
                }
                1 -> {
                    editMode = 0
                    conversationId?.let { conversationId ->
                        presenter.updateGroupName(conversationId, et_grp_name.text.toString())
                    }
                    tv_edit.text = getString(R.string.edit)
                    et_grp_name.isEnabled = false

                }
            }
        }

        // Each keystroke pushes the trimmed text into the subject; the fetch itself happens in the
        // subscription below.
        searchEditText = findViewById(R.id.et_search)
        searchEditText?.let {
            it.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    searchSubject?.onNext(s.toString().trim())
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

        }


        // Debounce example: typing "a", "ab", "abc" within 750 ms sends one refresh fetch for
        // "abc", 750 ms after the last keystroke. Results are observed on the main thread, and
        // errors are only printed.
        searchSubject = PublishSubject.create<String>()

        searchDisposable = searchSubject
                ?.debounce(750L, TimeUnit.MILLISECONDS)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                        { query ->
                            conversationId?.let { conversationId ->
                                presenter.fetchParticipants(true, conversationId, query)
                            }
                        }
                ) { throwable ->
                    throwable.printStackTrace()
                }

        // Pagination: with 20 rows and row 19 the last visible, 19 + 1 equals 20, so the next page
        // is requested with isRefresh false. This happens only when the presenter is not loading
        // and reports more pages, never in mode 1, and it keeps the current search text.
        rv_participants.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleContent = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() + 1
                val lastVisibleItem = visibleContent == recyclerView.adapter?.itemCount
                if (lastVisibleItem) {
                    if (!presenter.isLoading() && presenter.hasMorePages() && uiType != 1) {
                        conversationId?.let {
                            presenter.fetchParticipants(false, it, searchEditText?.text.toString())
                        }
                    }
                }
            }
        })
        // Mode 1 returns the same result as back. Modes 5 and 2, and mode 8 for admins, open
        // SelectRecipientActivity with request 102, and only mode 5 adds the course-chat flag.
        // Every other case does nothing.
        llAddParticipants.setOnClickListener {
            if (uiType == 1) {
                val i = Intent()
                i.putExtra("extra_selected_items", participantsMap)
                i.putExtra("PARAM_GROUP_NAME", et_grp_name?.text.toString())
                setResult(Activity.RESULT_OK, i)
                finish()
            }
            else if (uiType == 5) {
                val i = Intent(this@CreateGroupActivity, SelectRecipientActivity::class.java)
                i.putExtra("PARAM_CONVERSATION_ID", conversationId)
                i.putExtra("extra_title", title)
                i.putExtra("extra_is_course_chat", true)
                i.putExtra("extra_type", "update_group_chat")
                startActivityForResult(i, 102)
            }
            else if (uiType == 2) {
                val i = Intent(this@CreateGroupActivity, SelectRecipientActivity::class.java)
                i.putExtra("PARAM_CONVERSATION_ID", conversationId)
                i.putExtra("extra_title", title)
                i.putExtra("extra_type", "update_group_chat")
                startActivityForResult(i, 102)
            } else if (uiType == 8 && isAdmin == AppConstants.STATUS.YES.value) {
                val i = Intent(this@CreateGroupActivity, SelectRecipientActivity::class.java)
                i.putExtra("PARAM_CONVERSATION_ID", conversationId)
                i.putExtra("extra_title", title)
                i.putExtra("extra_type", "update_group_chat")
                startActivityForResult(i, 102)
            }
        }

        // The Done button runs DoneClickAction through ClickUtils, not through a plain click
        // listener.
        ClickUtils.setClickAction(btn_done, DoneClickAction())
    }


    /**
     * Sends the create request only when the name is non-empty, passing 2 and the map's keys as
     * the participant id list; an empty name shows a long toast instead.
     */
    private inner class DoneClickAction : Function0<Unit> {
        override fun invoke() {
            createGroup()
        }

        private fun createGroup() {
            if (!TextUtils.isEmpty(et_grp_name.text.toString()))
                presenter.createGroup(2, et_grp_name.text.toString(), participantsMap.keys.toCollection(java.util.ArrayList<Int>()))
            else
                Toast.makeText(this@CreateGroupActivity, getString(R.string.gp_name_required), Toast.LENGTH_LONG).show()

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from SelectRecipientActivity refreshes. The refresh keeps the
        // current search text so later pages use the same filter.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK && data != null) {
            conversationId?.let {
                presenter.fetchParticipants(true, it, searchEditText?.text.toString())
            }
            showToast(getString(R.string.information_updated))
        }
    }

    /**
     * Builds the action sheet once. Its options are reconfigured on every show from selectedUser
     * and the mode, so the same view serves different users.
     */
    fun setupBottomSheet() {
        dialog = BottomSheetDialog(this@CreateGroupActivity)
        val bottomSheetView: View = layoutInflater.inflate(R.layout.layout_bottomsheet_chats_new, null)
        val tv_option_1: TextView = bottomSheetView.findViewById(R.id.tv_option_1)
        val tv_option_2: TextView = bottomSheetView.findViewById(R.id.tv_option_2)
        val tv_cancel: TextView = bottomSheetView.findViewById(R.id.tv_cancel)

        // On confirm it acts only in mode 2, or in mode 8 for admins, and also needs the
        // conversation's permissions to allow deleting members, otherwise it shows a permission
        // error. The sheet is dismissed as soon as the confirmation dialog opens.
        fun showRemoveParticipantDialog() {

            val title = tv_option_2.context.getString(R.string.remove_confirmation)
            val message = tv_option_2.context.getString(R.string.are_you_sure_wanna_remove_participant_from_gp)

            ConfirmationDialog(this, 3, R.drawable.ic_delete_dialog,
                    title, message, "DELETE", object : ConfirmationDialog.ConfirmationDialogListener {
                override fun onCancel(dialog: Int) {

                }

                override fun onConfirm(dialogCode: Int) {
                    if (uiType == 2 || (isAdmin == AppConstants.STATUS.YES.value && uiType == 8)) {
                        if(conversation?.permissions !=null && conversation?.permissions?.canDeleteMembers == AppConstants.STATUS.YES.value) {
                            selectedUser?.userId?.let {
                                conversationId?.let { conversationId ->
                                    presenter.removeParticipant(conversationId, it)
                                }
                            }
                        }else{
                            showError(tv_option_2.context.getString(R.string.you_dont_have_required_permission))
                        }
                    }

                }
            }, false, "", false).show()
            dialog?.dismiss()
        }

        // The confirm handler has no permission check of its own; it is reachable only through the
        // show listener's mode 5, canDeleteMembers YES and userType 3 branch.
        fun showRemoveFacultyDialog() {

            val title = tv_option_2.context.getString(R.string.remove_confirmation)
            val message = tv_option_2.context.getString(R.string.are_you_sure_wanna_remove_faculty_from_gp)

            ConfirmationDialog(this, 3, R.drawable.ic_delete_dialog,
                    title, message, tv_option_2.context.getString(R.string.delete_caps), object : ConfirmationDialog.ConfirmationDialogListener {
                override fun onCancel(dialog: Int) {

                }

                override fun onConfirm(dialogCode: Int) {
                    selectedUser?.userId?.let {
                        conversationId?.let { conversationId ->
                            presenter.removeParticipant(conversationId, it)
                        }
                    }
                }
            }, false, "", false).show()
            dialog?.dismiss()
        }


        tv_cancel.setOnClickListener {
            dialog?.dismiss()
        }
        // A null selectedUser makes the sheet close as soon as it opens. Otherwise the second
        // option becomes remove faculty, is hidden in modes 5 and 3, or becomes remove
        // participant, and the first option is always the reply toggle.
        dialog?.setOnShowListener {
            if (selectedUser != null) {
                if (uiType == 5 && canDeleteMembers == AppConstants.STATUS.YES.value && selectedUser?.userType == 3) {
                    tv_option_2.visibility = View.VISIBLE
                    tv_option_2.text = tv_option_2.context.getString(R.string.remove_faculty)
                    tv_option_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_close_cross_seconday, 0, 0, 0)
                    tv_option_2.setOnClickListener {
                        showRemoveFacultyDialog()
                    }
                } else if (uiType == 5 || uiType == 3)
                    tv_option_2.visibility = View.GONE
                else {
                    tv_option_2.visibility = View.VISIBLE
                    tv_option_2.text = tv_option_2.context.getString(R.string.label_remove_participants)
                    tv_option_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_close_cross_seconday, 0, 0, 0)
                    tv_option_2.setOnClickListener {
                        showRemoveParticipantDialog()
                    }
                }

                tv_option_1.visibility = View.VISIBLE
                // a reply permission of -1 leaves the option's text and icon as they are
                if (selectedUser?.permissions?.canReply != -1) {
                    if (selectedUser?.permissions?.canReply == 1) {
                        tv_option_1.text = tv_option_1.context.getString(R.string.label_turn_off_reply)
                        tv_option_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_turn_off_replies, 0, 0, 0)
                    } else {
                        tv_option_1.text = tv_option_1.context.getString(R.string.label_turn_on_reply)
                        tv_option_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_turn_on_replies, 0, 0, 0)
                    }
                }

                // Sends 0 when the user can currently reply and 1 otherwise, but only if the
                // conversation's permissions allow turning off replies; in every case the sheet
                // then closes.
                tv_option_1.setOnClickListener {
                    if(conversation?.permissions !=null && conversation?.permissions?.canTurnOffReply == AppConstants.STATUS.YES.value) {
                        selectedUser?.userId?.let {
                            conversationId?.let { conversationId ->
                                presenter.updateReplyPermission(conversationId, it, if (selectedUser?.permissions?.canReply == 1) 0 else 1)
                            }
                        }
                    }else showError(R.string.you_dont_have_required_permission)
                    dialog?.dismiss()
                }
            } else dialog?.dismiss()
        }

        // The content view is set after the listeners are wired, and the cancel listener is
        // assigned again here.
        dialog?.setContentView(bottomSheetView)
        tv_cancel.setOnClickListener {
            dialog?.dismiss()
        }
    }


}
