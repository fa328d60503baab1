/*
 * Pages through a group's participants with paging state held in fields. page is the last page
 * loaded, and loaded and total drive hasMorePages. A refresh bumps generation, and every response
 * from an older generation is dropped, so a superseded search cannot overwrite a newer one.
 * Creating, renaming, removing and setting reply permission each run on io and report back on ui,
 * only while a view is attached; errors pass their message to onError.
 */
package app.core.main.ui.common.chat.group;

import java.util.ArrayList;

import javax.inject.Inject;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.base.UserBaseModel;
import co.valmera.app.data.model.chatV2.ChatUser;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.utils.AppConstants;
import co.valmera.app.utils.rx.SchedulerProvider;
import io.reactivex.Completable;
import io.reactivex.functions.Action;

/**
 * Creates a group chat, pages a group's participants (with a search), renames the group, removes
 * participants and turns their replies on or off.
 */
public class CreateGroupPresenter<V extends CreateGroupView> extends BasePresenter<V> {

    /**
     * Set to true by each fetch and cleared by an error. A successful page leaves it set until the
     * view calls setLoading(false).
     */
    private boolean loading;
    private int page;
    private int loaded;
    private int total;
    /**
     * Counts refreshes. Each fetch captures the value, and callbacks whose captured value is no
     * longer current do nothing.
     */
    private int generation;

    @Inject
    public CreateGroupPresenter(AppDataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }

    public UserBaseModel loggedInUser() {
        return getDataManager().getCurrentUser();
    }

    public boolean isOwnProfileViewable() {
        return true;
    }

    /** Only tutors open other users' (students') profiles. */
    public boolean isUserProfileViewable() {
        return loggedInUser().getType() == AppConstants.ROLE_TYPE.TUTOR.getValue();
    }

    public void fetchParticipants(boolean refresh, String conversationId, String query) {
        // A refresh resets paging, so the next request is for page 1.
        if (refresh) {
            page = 0;
            loaded = 0;
            generation++;
        }
        // page advances only when a response succeeds, so a failed page is asked for again on the
        // next call. For example, after pages 1 and 2, page is 2 and next is 3.
        int next = page + 1;
        int gen = generation;
        loading = true;
        getCompositeDisposable().add(getDataManager().getGroupParticipants(conversationId, next, query)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(model -> {
                    // For example, a new search bumps generation from 3 to 4. A late page from
                    // generation 3 then returns here without touching page, loaded or the list.
                    if (gen != generation) {
                        return;
                    }
                    page = next;
                    ArrayList<ChatUser> participants = new ArrayList<>();
                    if (model.getParticipantsResponse() != null) {
                        // With no participants response, total keeps its old value and nothing is
                        // added to loaded.
                        total = model.getParticipantsResponse().getTotalCount();
                        if (model.getParticipantsResponse().getParticipantList() != null) {
                            participants.addAll(model.getParticipantsResponse().getParticipantList());
                        }
                    }
                    loaded += participants.size();
                    if (isViewAttached()) {
                        // next == 1 tells the view to replace its list instead of appending to it.
                        getMvpView().onParticipantsFetched(model, next == 1, participants);
                    }
                }, error -> {
                    if (gen != generation) {
                        return;
                    }
                    loading = false;
                    if (isViewAttached()) {
                        getMvpView().onError(error.getMessage());
                    }
                }));
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean hasMorePages() {
        // For example, with a total of 45, pages of 20 and 20 give loaded 40 and more remains; a
        // third page of 5 reaches 45 and paging stops. Before any response, 0 < 0 is false.
        return loaded < total;
    }

    public void createGroup(int type, String name, ArrayList<Integer> participantIds) {
        getCompositeDisposable().add(getDataManager().createGroup(type, name, participantIds)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(conversationId -> {
                    if (isViewAttached()) {
                        getMvpView().onGroupCreated(conversationId);
                    }
                }, this::showError));
    }

    public void updateGroupName(String conversationId, String name) {
        run(getDataManager().updateGroupName(conversationId, name), () -> getMvpView().onGroupNameUpdated(name));
    }

    public void removeParticipant(String conversationId, int userId) {
        run(getDataManager().removeGroupParticipant(conversationId, userId), () -> getMvpView().onParticipantsUpdated());
    }

    public void updateReplyPermission(String conversationId, int userId, int canReply) {
        run(getDataManager().updateReplyPermission(conversationId, userId, canReply),
                () -> getMvpView().onParticipantsUpdated());
    }

    /**
     * Shared path for the Completable actions. done runs only if a view is still attached, and any
     * error goes to showError.
     */
    private void run(Completable call, Action done) {
        getCompositeDisposable().add(call
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(() -> {
                    if (isViewAttached()) {
                        done.run();
                    }
                }, this::showError));
    }

    private void showError(Throwable error) {
        if (isViewAttached()) {
            getMvpView().onError(error.getMessage());
        }
    }
}
