/*
 * Abstract data-binding base for the video_templates_fragment layout. It holds typed references to
 * a header include, title and subtitle texts, a footer include, a list RecyclerView and a grid
 * RecyclerView, a SwipeRefreshLayout and a divider. Both inflate() overloads end in
 * ViewDataBinding.inflateInternal, which creates the binding for the layout, and the result is
 * cast to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.valmera.gravity.R;

public abstract class VideoTemplatesFragmentBinding extends ViewDataBinding {
  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final TextView title;

  @NonNull
  public final ToolbarLayoutBinding footer;

  @NonNull
  public final RecyclerView templateList;

  @NonNull
  public final RecyclerView templateGrid;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final View divider;

  /**
   * The views are stored as given; _bindingComponent, _root and _localFieldCount are passed
   * through to ViewDataBinding unchanged.
   */
  public VideoTemplatesFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HeaderBinding header, TextView title, ToolbarLayoutBinding footer, RecyclerView templateList,
      RecyclerView templateGrid, TextView subtitle, SwipeRefreshLayout refreshLayout, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.title = title;
    this.footer = footer;
    this.templateList = templateList;
    this.templateGrid = templateGrid;
    this.subtitle = subtitle;
    this.refreshLayout = refreshLayout;
    this.divider = divider;
  }

  @NonNull
  public static VideoTemplatesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload, passing DataBindingUtil.getDefaultComponent() as the binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoTemplatesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot true the inflated layout is attached to root, so root must then be
    // non-null; the cast throws ClassCastException if the binding created for this layout is not a
    // subclass of this type.
    return (VideoTemplatesFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.video_templates_fragment, root, attachToRoot, bindingComponent);
  }
}
