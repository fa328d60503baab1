package co.valmera.app.ui.tutor.batchdetails.content;

import co.valmera.app.ui.common.videostore.batchdetail.CourseTabFragment;

/** A list of content that the screen may refresh by pulling down. */
public class ContentListFragment extends CourseTabFragment {

    public interface ContentListListener {
        boolean isSwipeRefreshAllowed();

        void showRefreshing();

        void scheduleRefresh();

        void refreshCurrentTab();
    }
}
