package app.shared.core.ui.common.chat.recipients;

import java.util.ArrayList;

import co.valmera.app.data.model.chatV2.ChatUser;
import co.valmera.app.data.model.chatV2.filters.FiltersData;
import co.valmera.app.ui.base.MvpView;

/** A screen picking chat recipients or their filters. */
public interface ShowAllFiltersView extends MvpView {

    void onFiltersLoaded(boolean refresh, FiltersData data);

    /** selectedCount: how many users match in all; maxRecipients: the most one may pick, -1 no limit. */
    void onUsersLoaded(boolean reset, ArrayList<ChatUser> users, int selectedCount, int maxRecipients, boolean isUserAdd);

    default void onEmptyState() {
    }

    /** Every user the search and filters match, all pages. */
    default void onAllUsersLoaded(ArrayList<ChatUser> users) {
    }

    /** The group's new participants were saved. */
    default void finishWithResult() {
    }
}
