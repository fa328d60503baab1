/*
 * Binds a section header layout rooted at a LinearLayout: a heading, a filter group with an icon
 * and text, and a sort-type group with text. inflate() creates the layout and hands the root to
 * bind(), which resolves six children by id in order and throws, naming the first one absent. The
 * root is held twice, as rootView and rootAlias.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.valmera.gravity.R;

public final class SectionItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The same object as rootView, taken from the root cast in bind() and not from an id lookup.
   */
  @NonNull
  public final LinearLayout rootAlias;

  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final LinearLayout llFilter;

  @NonNull
  public final LinearLayout llSortType;

  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final TextView tvHeading;

  @NonNull
  public final TextView tvSortType;

  public SectionItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rootAlias,
      @NonNull ImageView ivFilter, @NonNull LinearLayout llFilter,
      @NonNull LinearLayout llSortType, @NonNull TextView tvFilter, @NonNull TextView tvHeading,
      @NonNull TextView tvSortType) {
    this.rootView = rootView;
    this.rootAlias = rootAlias;
    this.ivFilter = ivFilter;
    this.llFilter = llFilter;
    this.llSortType = llSortType;
    this.tvFilter = tvFilter;
    this.tvHeading = tvHeading;
    this.tvSortType = tvSortType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root itself, which bind() needs for its
    // LinearLayout cast; the parent only supplies layout params unless attachToParent adds the
    // view.
    View root = inflater.inflate(R.layout.item_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup and without setting id, so a root of another class throws
      // ClassCastException rather than the missing-view error.
      LinearLayout rootAlias = (LinearLayout) rootView;

      // From here on, each id is stored before its lookup, so a break leaves id at the failing
      // view; e.g. with iv_filter and ll_filter found but ll_sort_type null, the message names
      // ll_sort_type.
      id = R.id.iv_filter;
      ImageView ivFilter = rootView.findViewById(id);
      if (ivFilter == null) {
        break missingId;
      }

      id = R.id.ll_filter;
      LinearLayout llFilter = rootView.findViewById(id);
      if (llFilter == null) {
        break missingId;
      }

      id = R.id.ll_sort_type;
      LinearLayout llSortType = rootView.findViewById(id);
      if (llSortType == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      TextView tvFilter = rootView.findViewById(id);
      if (tvFilter == null) {
        break missingId;
      }

      id = R.id.tv_heading;
      TextView tvHeading = rootView.findViewById(id);
      if (tvHeading == null) {
        break missingId;
      }

      id = R.id.tv_sort_type;
      TextView tvSortType = rootView.findViewById(id);
      if (tvSortType == null) {
        break missingId;
      }

      return new SectionItemBinding((LinearLayout) rootView, rootAlias, ivFilter, llFilter,
          llSortType, tvFilter, tvHeading, tvSortType);
    }
    // Converts the stored numeric id into its resource name so the message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
