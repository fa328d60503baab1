/*
 * Binds the fragment_notices_history layout, whose root is a SwipeRefreshLayout, to typed fields
 * for the announce button, two included layouts, the empty-state views and the notices list.
 * inflate() builds the tree and hands its root to bind(). bind() walks the required ids in a fixed
 * order, wrapping each include in its own binding as soon as it is found, and throws a
 * NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import co.valmera.gravity.R;

public final class NoticesHistoryBinding implements ViewBinding {

    @NonNull
    public final SwipeRefreshLayout rootView;

    @NonNull
    public final Button btnMakeAnnouncement;

    @NonNull
    public final SearchLayoutBinding layoutSearch;

    @NonNull
    public final HelpVideosBinding llHelpVideos;

    @NonNull
    public final LinearLayout llNoAnnouncements;

    @NonNull
    public final RecyclerView recyclerviewNotices;

    @NonNull
    public final RelativeLayout rlRecyclerParent;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final TextView tvEmptySubMsg;

    @NonNull
    public final TextView tvEmptyTitle;

    public NoticesHistoryBinding(@NonNull SwipeRefreshLayout rootView,
            @NonNull Button btnMakeAnnouncement, @NonNull SearchLayoutBinding layoutSearch,
            @NonNull HelpVideosBinding llHelpVideos, @NonNull LinearLayout llNoAnnouncements,
            @NonNull RecyclerView recyclerviewNotices, @NonNull RelativeLayout rlRecyclerParent,
            @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvEmptySubMsg,
            @NonNull TextView tvEmptyTitle) {
        this.rootView = rootView;
        this.btnMakeAnnouncement = btnMakeAnnouncement;
        this.layoutSearch = layoutSearch;
        this.llHelpVideos = llHelpVideos;
        this.llNoAnnouncements = llNoAnnouncements;
        this.recyclerviewNotices = recyclerviewNotices;
        this.rlRecyclerParent = rlRecyclerParent;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.tvEmptySubMsg = tvEmptySubMsg;
        this.tvEmptyTitle = tvEmptyTitle;
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NoticesHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The tree is inflated with attachToRoot false so the returned view is the
        // SwipeRefreshLayout root, which bind() casts. It is attached afterwards only when
        // attachToParent is true, and then parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_notices_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NoticesHistoryBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btn_make_announcement;
            Button btnMakeAnnouncement = (Button) rootView.findViewById(id);
            if (btnMakeAnnouncement == null) {
                break missingId;
            }
            // Included layouts are located as plain Views and null-checked here; what lies inside
            // each include is resolved by the nested binding's own bind().
            id = R.id.layout_search;
            View layoutSearch = rootView.findViewById(id);
            if (layoutSearch == null) {
                break missingId;
            }
            SearchLayoutBinding binding_layoutSearch = SearchLayoutBinding.bind(layoutSearch);
            id = R.id.ll_help_videos;
            View llHelpVideos = rootView.findViewById(id);
            if (llHelpVideos == null) {
                break missingId;
            }
            HelpVideosBinding binding_llHelpVideos = HelpVideosBinding.bind(llHelpVideos);
            id = R.id.ll_no_announcements;
            LinearLayout llNoAnnouncements = (LinearLayout) rootView.findViewById(id);
            if (llNoAnnouncements == null) {
                break missingId;
            }
            id = R.id.recyclerviewNotices;
            RecyclerView recyclerviewNotices = (RecyclerView) rootView.findViewById(id);
            if (recyclerviewNotices == null) {
                break missingId;
            }
            id = R.id.rl_recycler_parent;
            RelativeLayout rlRecyclerParent = (RelativeLayout) rootView.findViewById(id);
            if (rlRecyclerParent == null) {
                break missingId;
            }
            // swipeRefreshLayout is not looked up: it is the root cast again, so it and rootView
            // refer to the same view, and it has no id step in the failure path.
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;
            id = R.id.tv_empty_sub_msg;
            TextView tvEmptySubMsg = (TextView) rootView.findViewById(id);
            if (tvEmptySubMsg == null) {
                break missingId;
            }
            // tv_empty_title is the last lookup; if only it is missing, every earlier view was
            // found and then discarded, and the message names tv_empty_title.
            id = R.id.tv_empty_title;
            TextView tvEmptyTitle = (TextView) rootView.findViewById(id);
            if (tvEmptyTitle == null) {
                break missingId;
            }
            return new NoticesHistoryBinding((SwipeRefreshLayout) rootView, btnMakeAnnouncement,
                binding_layoutSearch, binding_llHelpVideos, llNoAnnouncements, recyclerviewNotices,
                rlRecyclerParent, swipeRefreshLayout, tvEmptySubMsg, tvEmptyTitle);
        }
        // This point is reached only through a break, so id is the one whose lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
