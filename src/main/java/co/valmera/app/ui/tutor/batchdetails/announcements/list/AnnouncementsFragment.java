/*
 * Serves two modes chosen by which newInstance built it. In batch mode the batch screen adds,
 * replaces and removes items in announcements by id, and loadData only decides whether the add
 * button shows. In online course mode it fetches the course's announcements into notices and lists
 * their descriptions through CourseTabFragment; taps go to the host. The two lists are separate,
 * and the host activity must implement AnnouncementsListener.
 */
package co.valmera.app.ui.tutor.batchdetails.announcements.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import co.valmera.app.data.model.batch.list.BatchCoownerSettings;
import co.valmera.app.data.model.notices.history.NoticeHistoryItem;
import co.valmera.app.ui.common.videostore.batchdetail.CourseTabFragment;
import co.valmera.app.ui.tutor.composemessage.CreateMessageActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.List;

/**
 * A batch's announcements tab; only what the batch screen calls: it
 * keeps the announcements it is given, added, replaced and removed by id. On an online course's
 * screen it lists the course's announcements.
 */
public class AnnouncementsFragment extends CourseTabFragment {

    /**
     * The batch-mode list; addAnnouncement inserts at index 0, so the newest comes first.
     */
    private final ArrayList<NoticeHistoryItem> announcements = new ArrayList<>();

    public static AnnouncementsFragment newInstance(String batchCode, int ownerId, BatchCoownerSettings coownerSettings,
                                                    String batchName) {
        AnnouncementsFragment fragment = new AnnouncementsFragment();
        Bundle args = new Bundle();
        args.putString("PARAM_BATCH_CODE", batchCode);
        args.putInt("PARAM_BATCH_OWNER_ID", ownerId);
        args.putParcelable("param_coowner_settings", coownerSettings);
        args.putString("PARAM_BATCH_NAME", batchName);
        fragment.setArguments(args);
        return fragment;
    }

    public ArrayList<NoticeHistoryItem> getAnnouncements() {
        return announcements;
    }

    public void addAnnouncement(NoticeHistoryItem item) {
        announcements.add(0, item);
    }

    public void removeAnnouncement(NoticeHistoryItem item) {
        // Removes every entry with the same id; if none matches, nothing changes.
        announcements.removeIf(announcement -> announcement.getId() == item.getId());
    }

    public void updateAnnouncement(NoticeHistoryItem item) {
        // Puts item in place of every entry with its id; the list size stays the same.
        announcements.replaceAll(announcement -> announcement.getId() == item.getId() ? item : announcement);
    }

    /** The FAB's add: the announcement composer for the batch. */
    public void onAddClicked() {
        startActivity(new Intent(requireContext(), CreateMessageActivity.class).putExtra("param_message_type", "type_announcement")
                .putExtra("PARAM_BATCH_CODE", requireArguments().getString("PARAM_BATCH_CODE"))
                .putExtra("PARAM_BATCH_NAME", requireArguments().getString("PARAM_BATCH_NAME")));
    }

    /**
     * Writes into the arguments, so later loads and the add button use the new code and owner.
     */
    public void updateBatchInfo(String batchCode, int ownerId) {
        requireArguments().putString("PARAM_BATCH_CODE", batchCode);
        requireArguments().putInt("PARAM_BATCH_OWNER_ID", ownerId);
    }

    public void updateCoownerSettings(BatchCoownerSettings coownerSettings) {
        requireArguments().putParcelable("param_coowner_settings", coownerSettings);
    }

    /** What the announcements tab asks of the batch screen. */
    public interface AnnouncementsListener {

        void openAnnouncementPreview(NoticeHistoryItem noticeHistoryItem);

        default void setFabVisibility(boolean isVisible) {
        }
    }

    /**
     * The course-mode list; its indexes match the positions that showItems reports on a tap.
     */
    private final List<NoticeHistoryItem> notices = new ArrayList<>();

    @Nullable
    private Disposable noticesDisposable;

    public static AnnouncementsFragment newInstance(boolean isOnlineCourse, int id) {
        AnnouncementsFragment fragment = new AnnouncementsFragment();
        Bundle args = new Bundle();
        args.putInt("PARAM_COURSE_ID", id);
        args.putBoolean("PARAM_IS_ONLINE_COURSE", isOnlineCourse);
        fragment.setArguments(args);
        return fragment;
    }

    /** An online course's tab lists its announcements; a batch's has no view here. */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // In batch mode no view is created.
        return requireArguments().getBoolean("PARAM_IS_ONLINE_COURSE") ? super.onCreateView(inflater, container, savedInstanceState) : null;
    }

    @Override
    public void onDestroyView() {
        // Cancels a course load that is still running and marks the data as not loaded, so it can
        // load again when the view comes back.
        if (noticesDisposable != null && !noticesDisposable.isDisposed()) {
            noticesDisposable.dispose();
            setDataLoaded(false);
        }
        super.onDestroyView();
    }

    /**
     * The course's announcements from the backend; a tap opens its preview through the screen. A
     * batch's tab offers the add button to its owner or a co-owner allowed announcements.
     */
    @Override
    public void loadData() {
        if (requireArguments().getBoolean("PARAM_IS_ONLINE_COURSE")) {
            // The tab is marked loaded before the response arrives; an error clears the mark
            // again.
            setDataLoaded(true);
            noticesDisposable = getComponent().dataManager().getCourseAnnouncements(requireArguments().getInt("PARAM_COURSE_ID"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(items -> {
                        notices.clear();
                        notices.addAll(items);
                        showNotices();
                    }, error -> {
                        setDataLoaded(false);
                        onError(error.getMessage());
                    });
        } else {
            showAddButton(requireArguments().getInt("PARAM_BATCH_OWNER_ID"), requireArguments().getParcelable("param_coowner_settings"),
                    BatchCoownerSettings::getAnnouncementPermission, ((AnnouncementsListener) requireActivity())::setFabVisibility);
        }
    }

    private void showNotices() {
        List<String> texts = new ArrayList<>();
        for (NoticeHistoryItem notice : notices) {
            texts.add(notice.getDescription());
        }
        // The descriptions are shown in the same order as notices, so a tapped position opens
        // notices.get(position).
        showItems(getView(), texts,
                position -> ((AnnouncementsListener) requireActivity()).openAnnouncementPreview(notices.get(position)));
    }

    public void onNewAnnouncement(NoticeHistoryItem item) {
        addNotice(item);
    }

    /**
     * A null item is ignored; a new item goes to the top and the list is redrawn.
     */
    public void addNotice(NoticeHistoryItem item) {
        if (item != null) {
            notices.add(0, item);
            showNotices();
        }
    }

    public void updateNotice(NoticeHistoryItem item) {
        // Every entry with the item's id is replaced; with a null item the loop does nothing, but
        // the list is still redrawn.
        for (int i = 0; item != null && i < notices.size(); i++) {
            if (notices.get(i).getId() == item.getId()) {
                notices.set(i, item);
            }
        }
        showNotices();
    }
}
