/*
 * Binds the report type row layout: a ConstraintLayout root holding a check box and a label. The
 * root is also exposed as container. inflate passes the new tree to bind, which resolves both
 * child views and throws on the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import co.valmera.gravity.R;

public final class ReportTypeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbReportType;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView tvReportType;

  public ReportTypeBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbReportType,
      @NonNull ConstraintLayout container, @NonNull TextView tvReportType) {
    this.rootView = rootView;
    this.cbReportType = cbReportType;
    this.container = container;
    this.tvReportType = tvReportType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; the root is attached below, and only when asked.
    View root = inflater.inflate(R.layout.report_type_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportTypeBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, for the error below.
    int id;
    missingId: {
      id = R.id.cb_report_type;
      CheckBox cbReportType = rootView.findViewById(id);
      if (cbReportType == null) {
        break missingId;
      }

      // The root is cast between the two lookups, so a root that is not a ConstraintLayout throws
      // a ClassCastException before a missing tv_report_type could be reported.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tv_report_type;
      TextView tvReportType = rootView.findViewById(id);
      if (tvReportType == null) {
        break missingId;
      }

      // rootView and container refer to the same ConstraintLayout.
      return new ReportTypeBinding((ConstraintLayout) rootView, cbReportType, container,
          tvReportType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
