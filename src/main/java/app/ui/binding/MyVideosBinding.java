/*
 * Binds the activity_my_videos layout to typed fields: a ConstraintLayout root, a nested binding
 * for the included empty-state layout, a RecyclerView, a SwipeRefreshLayout and a Toolbar. The
 * one-argument inflate() forwards to the three-argument form with no parent, which inflates the
 * tree and passes its root to bind(). bind() resolves each child by id in a fixed order and throws
 * on the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import co.valmera.gravity.R;

public final class MyVideosBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final GrowEmptyStateBinding growEmptyState;

    @NonNull
    public final RecyclerView recyclerViewMyVideos;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final Toolbar toolbar;

    public MyVideosBinding(@NonNull ConstraintLayout rootView, @NonNull GrowEmptyStateBinding growEmptyState, @NonNull RecyclerView recyclerViewMyVideos, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.growEmptyState = growEmptyState;
        this.recyclerViewMyVideos = recyclerViewMyVideos;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MyVideosBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToParent false, the inflated root gets no layout params
        // from a parent and is not added anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MyVideosBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_my_videos, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MyVideosBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The include's view is checked with != null, so a missing include skips the whole
            // block and the error reports this id; a present one is wrapped by
            // GrowEmptyStateBinding.bind(), which resolves the views inside it.
            id = R.id.grow_empty_state;
            View growEmptyState = rootView.findViewById(id);
            if (growEmptyState != null) {
                GrowEmptyStateBinding binding_growEmptyState = GrowEmptyStateBinding.bind(growEmptyState);
                id = R.id.recyclerViewMyVideos;
                RecyclerView recyclerViewMyVideos = (RecyclerView) rootView.findViewById(id);
                if (recyclerViewMyVideos == null) {
                    break missingId;
                }
                id = R.id.swipe_refresh_layout;
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
                if (swipeRefreshLayout == null) {
                    break missingId;
                }
                id = R.id.toolbar;
                Toolbar toolbar = (Toolbar) rootView.findViewById(id);
                if (toolbar == null) {
                    break missingId;
                }
                // Casting rootView to ConstraintLayout assumes the layout's root is one; any other
                // root type fails here with a ClassCastException rather than the missing-id error.
                return new MyVideosBinding((ConstraintLayout) rootView, binding_growEmptyState,
                    recyclerViewMyVideos, swipeRefreshLayout, toolbar);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
