/*
 * Holds typed references to the views of the content-updates fragment layout: counters and icons,
 * last-modified texts, a list, an accept button, and no-content and no-connection panels. inflate
 * builds the tree from fragment_content_updates and hands the root to bind. bind checks each id in
 * a fixed order and wraps the noConnection view in NoConnectionBinding. It then returns the
 * binding or throws with the resource name of the first missing view. The root must be a
 * SwipeRefreshLayout and is held twice, as rootView and swipeRefresh.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import co.valmera.gravity.R;

public final class FragmentContentUpdatesBinding implements ViewBinding {
  /**
   * Same object as swipeRefresh, because bind passes the cast root for both.
   */
  @NonNull
  public final SwipeRefreshLayout rootView;

  @NonNull
  public final Button acceptUpdatesButton;

  @NonNull
  public final ImageView newFilesIcon;

  @NonNull
  public final ImageView newTestsIcon;

  @NonNull
  public final ImageView newVideosIcon;

  @NonNull
  public final ImageView numFilesIcon;

  @NonNull
  public final ImageView numTestsIcon;

  @NonNull
  public final ImageView numVideosIcon;

  @NonNull
  public final ConstraintLayout filesLayout;

  @NonNull
  public final ConstraintLayout lastModifiedLayout;

  @NonNull
  public final ConstraintLayout mainContentLayout;

  @NonNull
  public final LinearLayout noContentLayout;

  @NonNull
  public final ConstraintLayout testLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Wraps the view with id noConnection, built by passing that view to NoConnectionBinding.bind.
   */
  @NonNull
  public final NoConnectionBinding noConnection;

  /**
   * The view with id rv_content_updates; nothing here sets an adapter or layout manager, so the
   * caller supplies both.
   */
  @NonNull
  public final RecyclerView contentUpdatesList;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView contentSummaryText;

  @NonNull
  public final TextView lastModifiedText;

  @NonNull
  public final TextView lastModifiedLabel;

  @NonNull
  public final TextView numFilesText;

  @NonNull
  public final TextView numTestsText;

  @NonNull
  public final TextView numVideosText;

  /**
   * Only stores references; an instance built here directly skips the lookups and null checks done
   * in bind.
   */
  public FragmentContentUpdatesBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull Button acceptUpdatesButton, @NonNull ImageView newFilesIcon,
      @NonNull ImageView newTestsIcon, @NonNull ImageView newVideosIcon,
      @NonNull ImageView numFilesIcon, @NonNull ImageView numTestsIcon,
      @NonNull ImageView numVideosIcon, @NonNull ConstraintLayout filesLayout,
      @NonNull ConstraintLayout lastModifiedLayout, @NonNull ConstraintLayout mainContentLayout,
      @NonNull LinearLayout noContentLayout, @NonNull ConstraintLayout testLayout,
      @NonNull NestedScrollView nestedScrollView, @NonNull NoConnectionBinding noConnection,
      @NonNull RecyclerView contentUpdatesList, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView contentSummaryText, @NonNull TextView lastModifiedText,
      @NonNull TextView lastModifiedLabel, @NonNull TextView numFilesText,
      @NonNull TextView numTestsText, @NonNull TextView numVideosText) {
    this.rootView = rootView;
    this.acceptUpdatesButton = acceptUpdatesButton;
    this.newFilesIcon = newFilesIcon;
    this.newTestsIcon = newTestsIcon;
    this.newVideosIcon = newVideosIcon;
    this.numFilesIcon = numFilesIcon;
    this.numTestsIcon = numTestsIcon;
    this.numVideosIcon = numVideosIcon;
    this.filesLayout = filesLayout;
    this.lastModifiedLayout = lastModifiedLayout;
    this.mainContentLayout = mainContentLayout;
    this.noContentLayout = noContentLayout;
    this.testLayout = testLayout;
    this.nestedScrollView = nestedScrollView;
    this.noConnection = noConnection;
    this.contentUpdatesList = contentUpdatesList;
    this.swipeRefresh = swipeRefresh;
    this.contentSummaryText = contentSummaryText;
    this.lastModifiedText = lastModifiedText;
    this.lastModifiedLabel = lastModifiedLabel;
    this.numFilesText = numFilesText;
    this.numTestsText = numTestsText;
    this.numVideosText = numVideosText;
  }

  /**
   * Returns the SwipeRefreshLayout that is also held in swipeRefresh.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate overload, so a caller with no parent passes null and false.
   */
  @NonNull
  public static FragmentContentUpdatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed to the inflater, and the view is added by hand below, so root is the
    // inflated layout and not the parent; bind needs the inflated layout.
    View root = inflater.inflate(R.layout.fragment_content_updates, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentUpdatesBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    // id is set before each lookup and left untouched on a break, so the error path always knows
    // which lookup failed.
    missingId: {
      id = R.id.btn_accept_updates;
      Button acceptUpdatesButton = rootView.findViewById(id);
      if (acceptUpdatesButton == null) {
        break missingId;
      }

      id = R.id.iv_new_files;
      ImageView newFilesIcon = rootView.findViewById(id);
      if (newFilesIcon == null) {
        break missingId;
      }

      id = R.id.iv_new_tests;
      ImageView newTestsIcon = rootView.findViewById(id);
      if (newTestsIcon == null) {
        break missingId;
      }

      id = R.id.iv_new_videos;
      ImageView newVideosIcon = rootView.findViewById(id);
      if (newVideosIcon == null) {
        break missingId;
      }

      id = R.id.iv_num_files;
      ImageView numFilesIcon = rootView.findViewById(id);
      if (numFilesIcon == null) {
        break missingId;
      }

      id = R.id.iv_num_tests;
      ImageView numTestsIcon = rootView.findViewById(id);
      if (numTestsIcon == null) {
        break missingId;
      }

      id = R.id.iv_num_videos;
      ImageView numVideosIcon = rootView.findViewById(id);
      if (numVideosIcon == null) {
        break missingId;
      }

      id = R.id.ll_files;
      ConstraintLayout filesLayout = rootView.findViewById(id);
      if (filesLayout == null) {
        break missingId;
      }

      id = R.id.llLastModified;
      ConstraintLayout lastModifiedLayout = rootView.findViewById(id);
      if (lastModifiedLayout == null) {
        break missingId;
      }

      id = R.id.ll_main_content_updates;
      ConstraintLayout mainContentLayout = rootView.findViewById(id);
      if (mainContentLayout == null) {
        break missingId;
      }

      id = R.id.ll_no_content;
      LinearLayout noContentLayout = rootView.findViewById(id);
      if (noContentLayout == null) {
        break missingId;
      }

      id = R.id.llTest;
      ConstraintLayout testLayout = rootView.findViewById(id);
      if (testLayout == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.noConnection;
      // Fetched as a plain View, so only its presence is checked here; its own contents are
      // handled by the nested binding.
      View noConnection = rootView.findViewById(id);
      if (noConnection == null) {
        break missingId;
      }
      NoConnectionBinding binding_noConnection = NoConnectionBinding.bind(noConnection);

      id = R.id.rv_content_updates;
      RecyclerView contentUpdatesList = rootView.findViewById(id);
      if (contentUpdatesList == null) {
        break missingId;
      }

      // swipeRefresh is the root cast, not a lookup. It runs only after every earlier lookup has
      // passed, so a missing earlier view is reported before a wrong root type, which throws
      // ClassCastException here.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.tvContentSummary;
      TextView contentSummaryText = rootView.findViewById(id);
      if (contentSummaryText == null) {
        break missingId;
      }

      id = R.id.tv_last_modified;
      TextView lastModifiedText = rootView.findViewById(id);
      if (lastModifiedText == null) {
        break missingId;
      }

      id = R.id.tv_last_modified_label;
      TextView lastModifiedLabel = rootView.findViewById(id);
      if (lastModifiedLabel == null) {
        break missingId;
      }

      id = R.id.tv_num_files;
      TextView numFilesText = rootView.findViewById(id);
      if (numFilesText == null) {
        break missingId;
      }

      id = R.id.tv_num_tests;
      TextView numTestsText = rootView.findViewById(id);
      if (numTestsText == null) {
        break missingId;
      }

      id = R.id.tv_num_videos;
      TextView numVideosText = rootView.findViewById(id);
      if (numVideosText == null) {
        break missingId;
      }

      // The root is cast again here, giving rootView and swipeRefresh the same object.
      return new FragmentContentUpdatesBinding((SwipeRefreshLayout) rootView, acceptUpdatesButton,
          newFilesIcon, newTestsIcon, newVideosIcon, numFilesIcon, numTestsIcon, numVideosIcon,
          filesLayout, lastModifiedLayout, mainContentLayout, noContentLayout, testLayout,
          nestedScrollView, binding_noConnection, contentUpdatesList, swipeRefresh,
          contentSummaryText, lastModifiedText, lastModifiedLabel, numFilesText, numTestsText,
          numVideosText);
    }
    // If both tv_last_modified and tv_num_files are missing, id stops at tv_last_modified because
    // it is checked first, and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
