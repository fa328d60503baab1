package co.valmera.app.ui.tutor.batchdetails.announcements.list;

import java.util.ArrayList;
import java.util.List;

import co.valmera.app.data.model.notices.history.NoticeHistoryItem;
import co.valmera.app.ui.common.videostore.batchdetail.CourseTabFragment;

/** A batch's or course's announcements. */
public class AnnouncementsFragment extends CourseTabFragment {

    public interface AnnouncementsListener {
        void openAnnouncementPreview(NoticeHistoryItem item);
    }

    private final List<NoticeHistoryItem> notices = new ArrayList<>();

    public static AnnouncementsFragment newInstance(boolean isOnlineCourse, int id) {
        AnnouncementsFragment fragment = withArgs(new AnnouncementsFragment(), id);
        fragment.requireArguments().putBoolean("PARAM_IS_ONLINE_COURSE", isOnlineCourse);
        return fragment;
    }

    public void onNewAnnouncement(NoticeHistoryItem item) {
        addNotice(item);
    }

    public void addNotice(NoticeHistoryItem item) {
        if (item != null) {
            notices.add(0, item);
        }
    }

    public void updateNotice(NoticeHistoryItem item) {
        for (int i = 0; item != null && i < notices.size(); i++) {
            if (notices.get(i).id == item.id) {
                notices.set(i, item);
            }
        }
    }
}
