/*
 * Gives typed access to the views of an input bottom sheet: a submit button, an input field, a
 * close icon and a heading, all under a ConstraintLayout root. inflate() creates the layout and
 * hands its root to bind(), which looks up each child by id in a fixed order and fails on the
 * first one absent. The binding keeps no state beyond these final references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import co.valmera.gravity.R;

public final class InputBottomSheetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etInputData;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvMainHeading;

  public InputBottomSheetBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSubmit,
      @NonNull EditText etInputData, @NonNull ImageView ivClose,
      @NonNull TextView tvMainHeading) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etInputData = etInputData;
    this.ivClose = ivClose;
    this.tvMainHeading = tvMainHeading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout's own root, which bind()
    // needs, while the parent still supplies layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.layout_input_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id into id before testing, so a break leaves id at the first missing
    // view; e.g. a null from iv_close skips the heading lookup and the message reports iv_close.
    missingId: {
      id = R.id.btn_submit;
      Button btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_input_data;
      EditText etInputData = rootView.findViewById(id);
      if (etInputData == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_main_heading;
      TextView tvMainHeading = rootView.findViewById(id);
      if (tvMainHeading == null) {
        break missingId;
      }

      return new InputBottomSheetBinding((ConstraintLayout) rootView, btnSubmit, etInputData,
          ivClose, tvMainHeading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
