/*
 * Pages through chat recipients and typed recipient filters, keeping its own page counters and the
 * loading and more flags that the screen polls through isLoading and hasMore. Each paged call
 * captures a generation number when it starts. A reset or refresh bumps that number, so answers to
 * older requests are dropped without touching state. fetchAllUsers instead chains page requests
 * until the total is reached and hands over one list. updateGroup sends the picked ids and calls
 * finishWithResult on success.
 */
package app.shared.core.ui.common.chat.recipients

import co.valmera.app.data.AppDataManager
import co.valmera.app.data.model.chatV2.ChatUser
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.rx.SchedulerProvider
import io.reactivex.Single
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import javax.inject.Inject

/**
 * Loads the users one may chat with, a page at a time (search and filters go with each page), the
 * recipients' filters (all of them, or one kind a page at a time) and adds picked users to a group.
 */
class Presenter<V : ShowAllFiltersView?> @Inject constructor(
    dataManager: AppDataManager,
    schedulerProvider: SchedulerProvider
) : BasePresenter<V>(dataManager, schedulerProvider) {

    /**
     * Shared by user pages and typed filter pages, so whichever request ran last decides what
     * isLoading and hasMore report.
     */
    private var loading = false
    private var more = false
    private var usersPage = 0
    private var usersLoaded = 0
    private var filtersPage = 0
    /**
     * Bumped by each refresh or reset. A response whose captured generation no longer matches is
     * ignored, error included.
     */
    private var filtersGeneration = 0
    private var usersGeneration = 0
    private var minParticipantsRequired = false

    /** type "1" batches, "2" courses, a page at a time; null: every filter, as the sheet shows them. */
    fun fetchFilters(refresh: Boolean, type: String?, query: String?) {
        if (refresh) {
            filtersPage = 0
            filtersGeneration++
        }
        val generation = filtersGeneration
        val next = filtersPage + 1
        // Only typed requests are paged, so only they set loading and later advance the page and
        // the more flag. A null type never moves filtersPage, so it keeps asking for the same
        // page.
        if (type != null) loading = true
        compositeDisposable.add(dataManager.getChatFilters(type, next, query)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ data ->
                if (generation != filtersGeneration) return@subscribe
                if (type != null) {
                    loading = false
                    filtersPage = next
                    // Any non-null type other than "1" reads the course list.
                    val page = if (type == "1") data.data.batchData?.batchesList else data.data.courseData?.coursesList
                    // A full page means there may be more: CHAT_PAGE_SIZE or more results set more
                    // to true, while fewer or none set it false.
                    more = (page?.size ?: 0) >= AppDataManager.CHAT_PAGE_SIZE
                }
                mvpView?.onFiltersLoaded(next == 1, data)
            }, { error ->
                if (generation != filtersGeneration) return@subscribe
                loading = false
                mvpView?.onError(error.message)
            }))
    }

    fun fetchUsers(
        conversationId: String?, reset: Boolean, search: String, batches: HashSet<Int>, courses: HashSet<Int>,
        appDownloads: HashSet<Int>, users: HashSet<Int>, fetchViaFilters: Boolean = false
    ) {
        if (reset) {
            usersPage = 0
            usersLoaded = 0
            usersGeneration++
        }
        val generation = usersGeneration
        val next = usersPage + 1
        loading = true
        compositeDisposable.add(dataManager.getChatRecipients(conversationId, next, search, batches, courses, appDownloads, users)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ model ->
                if (generation != usersGeneration) return@subscribe
                loading = false
                usersPage = next
                usersLoaded += model.users?.size ?: 0
                // Counts arrivals against the backend's total. With a total of 45 and pages of 20,
                // more stays true after 20 and 40 and turns false at 45.
                more = usersLoaded < model.totalCount
                minParticipantsRequired = model.isMinParticipantsRequired
                mvpView?.onUsersLoaded(next == 1, ArrayList(model.users ?: emptyList()), model.totalCount,
                    model.maxRecipients, fetchViaFilters)
                // Only a first page reporting a total of zero triggers the empty state.
                if (next == 1 && model.totalCount == 0) mvpView?.onEmptyState()
            }, { error ->
                if (generation != usersGeneration) return@subscribe
                loading = false
                mvpView?.onError(error.message)
            }))
    }

    /** Every user the search and filters match, page after page, handed to onAllUsersLoaded. */
    fun fetchAllUsers(
        conversationId: String?, search: String, batches: HashSet<Int>, courses: HashSet<Int>,
        appDownloads: HashSet<Int>, users: HashSet<Int>
    ) {
        val all = ArrayList<ChatUser>()
        // Each page's users are appended to the same list. The next page is requested only from
        // inside the previous page's flatMap, so pages arrive in order.
        fun from(page: Int): Single<ArrayList<ChatUser>> =
            dataManager.getChatRecipients(conversationId, page, search, batches, courses, appDownloads, users).flatMap { model ->
                all.addAll(model.users ?: emptyList())
                // Stops at an empty or null page, or once the list holds the total. With a total
                // of 45 and pages of 20, 20 and 5, it ends after page 3.
                if (model.users.isNullOrEmpty() || all.size >= model.totalCount) Single.just(all) else from(page + 1)
            }
        // Not tied to the users generation; loading and more are left untouched.
        compositeDisposable.add(from(1)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ mvpView?.onAllUsersLoaded(it) }, { error -> mvpView?.onError(error.message) }))
    }

    /** Only tutors filter their recipients. */
    fun isFiltersAvailable(): Boolean = dataManager.currentUser.type == AppConstants.ROLE_TYPE.TUTOR.value

    /** As the backend said with the last page of users. */
    fun isMinParticipantsRequired(): Boolean = minParticipantsRequired

    /** Adds the users to the group (forMoreUser: STATUS.YES, added to the members it has). */
    fun updateGroup(conversationId: String?, users: HashMap<Int, ChatUser>?, forMoreUser: Int) {
        // Nothing is sent and no loading is shown when there is no conversation or no user.
        if (conversationId == null || users.isNullOrEmpty()) return
        mvpView?.showLoading()
        // Only the map's keys, the user ids, are sent.
        compositeDisposable.add(dataManager.addGroupParticipants(conversationId, ArrayList(users.keys), forMoreUser)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                mvpView?.hideLoading()
                mvpView?.finishWithResult()
            }, { error ->
                mvpView?.hideLoading()
                mvpView?.onError(error.message)
            }))
    }

    fun isLoading(): Boolean = loading

    fun hasMore(): Boolean = more

    fun getPermissions(vararg permissions: String): Array<String> = arrayOf(*permissions)
}
