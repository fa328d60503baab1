/*
 * Binds the views of the pride_zo_sheet layout. inflate builds the layout's view tree without
 * attaching it, adds it to the parent only when asked, and hands the root to bind. bind looks up
 * seven required views by id in a fixed order. It either builds the binding from all of them or
 * throws, naming the first id it could not find. The root must be a LinearLayout, since bind casts
 * it to one.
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
import androidx.viewbinding.ViewBinding;

import co.valmera.gravity.R;

/** View binding of pride_zo_sheet, in the shape of generated code. */
public final class PrideZoSheetBinding implements ViewBinding {
  /**
   * The root view given to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLater;

  @NonNull
  public final Button btnSkip;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvFilesLimit;

  @NonNull
  public final TextView tvQuestionPaper;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked that every view exists.
   */
  private PrideZoSheetBinding(@NonNull LinearLayout rootView, @NonNull Button btnLater,
      @NonNull Button btnSkip, @NonNull Button btnSubmit, @NonNull ImageView ivClose,
      @NonNull TextView tvFilesLimit, @NonNull TextView tvQuestionPaper,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnLater = btnLater;
    this.btnSkip = btnSkip;
    this.btnSubmit = btnSubmit;
    this.ivClose = ivClose;
    this.tvFilesLimit = tvFilesLimit;
    this.tvQuestionPaper = tvQuestionPaper;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrideZoSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout params to the root.
    // Attaching by hand on the next lines means bind always receives the layout's own root and not
    // the parent, which inflate would return if it attached.
    View root = inflater.inflate(R.layout.pride_zo_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrideZoSheetBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was missing.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the constructor and reaching
    // the throw below. For example, if btn_skip is absent, btn_later is found, btn_skip fails, and
    // the message names btn_skip.
    missingId: {
      id = R.id.btn_later;
      Button btnLater = rootView.findViewById(id);
      if (btnLater == null) {
        break missingId;
      }

      id = R.id.btn_skip;
      Button btnSkip = rootView.findViewById(id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_files_limit;
      TextView tvFilesLimit = rootView.findViewById(id);
      if (tvFilesLimit == null) {
        break missingId;
      }

      id = R.id.tv_question_paper;
      TextView tvQuestionPaper = rootView.findViewById(id);
      if (tvQuestionPaper == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new PrideZoSheetBinding((LinearLayout) rootView, btnLater, btnSkip, btnSubmit,
          ivClose, tvFilesLimit, tvQuestionPaper, tvTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
