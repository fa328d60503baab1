/*
 * Looks up thirteen views into the fragment's fields. It then gives six views a debouncing click
 * listener each, and every listener routes by view id. Two of the clickable views are labels the
 * fragment holds no field for, so they exist only in clickViews. unbind uses that array to remove
 * the listeners after the fields are nulled, and it can run once; a second call throws.
 */
package co.valmera.app.ui.tutor.createbatch.batchinfo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import co.valmera.gravity.R;

/**
 * Binds the fragment's views and click handlers, and clears them in unbind. The fragment's
 * @OnClick annotations lost their ids: the labels of the name and code fields, the start date,
 * course and subject texts and Done are the views bound here.
 */
public class BatchInfoFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind. It also guards against unbinding twice.
   */
  private BatchInfoFragment target;

  /**
   * Every view given a click listener, including the two labels that are not stored on the
   * fragment.
   */
  private View[] clickViews;

  public BatchInfoFragment_ViewBinding(final BatchInfoFragment target, View source) {
    this.target = target;

    target.et_batch_name = Utils.findRequiredViewAsType(source, R.id.et_batch_name, "field 'et_batch_name'", EditText.class);
    target.ll_categories = Utils.findRequiredViewAsType(source, R.id.ll_categories, "field 'll_categories'", LinearLayout.class);
    target.ll_course = Utils.findRequiredViewAsType(source, R.id.ll_course, "field 'll_course'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.spinner_categories = Utils.findRequiredViewAsType(source, R.id.spinner_categories, "field 'spinner_categories'", Spinner.class);
    target.tv_batch_create_date = Utils.findRequiredViewAsType(source, R.id.tv_batch_create_date, "field 'tv_batch_create_date'", TextView.class);
    target.tv_select_course = Utils.findRequiredViewAsType(source, R.id.tv_select_course, "field 'tv_select_course'", TextView.class);
    target.tv_select_subject = Utils.findRequiredViewAsType(source, R.id.tv_select_subject, "field 'tv_select_subject'", TextView.class);
    target.ll_subjects = Utils.findRequiredViewAsType(source, R.id.ll_subjects, "field 'll_subjects'", LinearLayout.class);
    target.b_done = Utils.findRequiredViewAsType(source, R.id.b_done, "field 'b_done'", Button.class);
    target.et_batch_code = Utils.findRequiredViewAsType(source, R.id.et_batch_code, "field 'et_batch_code'", EditText.class);
    target.rl_progress_bar_batch_code = Utils.findRequiredViewAsType(source, R.id.rl_progress_bar_batch_code, "field 'rl_progress_bar_batch_code'", RelativeLayout.class);
    target.iv_tick = Utils.findRequiredViewAsType(source, R.id.iv_tick, "field 'iv_tick'", ImageView.class);

    // The two labels are looked up only here. Their description strings name the handlers they
    // lead to and appear in the exception if an id is absent.
    clickViews = new View[] {
        Utils.findRequiredView(source, R.id.tv_label_batch_name, "method 'onEnterBatchNameClicked'"),
        Utils.findRequiredView(source, R.id.tv_label_batch_code, "method 'onEnterBatchCodeClicked'"),
        target.tv_batch_create_date, target.tv_select_course, target.tv_select_subject, target.b_done};
    // Each view gets its own listener, but every instance runs the same id checks. Adding a view
    // therefore means adding both an array entry and a branch.
    for (final View view : clickViews) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // Dispatch goes by the clicked view's id. A tap on tv_select_course fails the first
          // three tests and calls onSelectCourseClicked. Any id that matches none of the tests
          // falls through to onSubmitClicked, and of the six views only b_done does that.
          if (v.getId() == R.id.tv_label_batch_name) target.onEnterBatchNameClicked();
          else if (v.getId() == R.id.tv_label_batch_code) target.onEnterBatchCodeClicked();
          else if (v.getId() == R.id.tv_batch_create_date) target.onSelectBatchCreationClicked();
          else if (v.getId() == R.id.tv_select_course) target.onSelectCourseClicked();
          else if (v.getId() == R.id.tv_select_subject) target.onSelectSubjectClicked();
          else target.onSubmitClicked();
        }
      });
    }
  }

  @Override
  public void unbind() {
    BatchInfoFragment target = this.target;
    // The local copy lets the fields be cleared after this.target has been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_batch_name = null;
    target.ll_categories = null;
    target.ll_course = null;
    target.progressBar = null;
    target.spinner_categories = null;
    target.tv_batch_create_date = null;
    target.tv_select_course = null;
    target.tv_select_subject = null;
    target.ll_subjects = null;
    target.b_done = null;
    target.et_batch_code = null;
    target.rl_progress_bar_batch_code = null;
    target.iv_tick = null;

    // The fields are already null at this point, so listeners are removed through the array, which
    // also still holds the two labels.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
