/*
 * Looks up each of the homework detail screen's views under the source view and stores it in the
 * activity's matching field, then hooks fourteen of those views to the activity's click methods.
 * All field lookups run before any listener is set, so a missing view stops binding before any
 * handler is attached. The binder keeps the activity in target and the clicked views in
 * clickViews. unbind uses both: it clears every field and listener, then refuses any second call.
 * The activity must not read these fields after unbind, when they are all null.
 */
package co.valmera.app.ui.student.batchdetails.homework;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.valmera.gravity.R;

/**
 * Binds StudentHomeworkDetailActivity's views and its click handlers (written in the shape of
 * ButterKnife's generated binders, which this build doesn't run). The handlers' @OnClick lost
 * their ids; each is bound to the view its name and the layout show. Unbind releases them.
 */
public class StudentHomeworkDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is null once unbind has run, which is how a repeated unbind is
   * detected.
   */
  private StudentHomeworkDetailActivity target;

  /**
   * The fourteen views given click listeners. They are kept here so unbind can detach those
   * listeners without going through the activity's fields, which it has already set to null by
   * then. Slot order follows the assignments in the constructor.
   */
  private final View[] clickViews;

  /**
   * source must contain every id looked up below, since each lookup searches beneath it by id
   * alone.
   */
  public StudentHomeworkDetailActivity_ViewBinding(final StudentHomeworkDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the view by id and casts it to the given class. The quoted
    // string names the field in the error raised when the view is missing or of another type, so
    // it should stay in step with the field name.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_homework_name = Utils.findRequiredViewAsType(source, R.id.tv_homework_name, "field 'tv_homework_name'", TextView.class);
    target.tv_assignee_name = Utils.findRequiredViewAsType(source, R.id.tv_assignee_name, "field 'tv_assignee_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_hw_status = Utils.findRequiredViewAsType(source, R.id.tv_hw_status, "field 'tv_hw_status'", TextView.class);
    // The ll_ fields are cast to LinearLayout, so changing one of those elements to another
    // container class in the layout makes binding fail here, not at first use.
    target.ll_submitted_on = Utils.findRequiredViewAsType(source, R.id.ll_submitted_on, "field 'll_submitted_on'", LinearLayout.class);
    target.tv_submitted_on = Utils.findRequiredViewAsType(source, R.id.tv_submitted_on, "field 'tv_submitted_on'", TextView.class);
    target.tv_submissions = Utils.findRequiredViewAsType(source, R.id.tv_submissions, "field 'tv_submissions'", TextView.class);
    target.ll_notes = Utils.findRequiredViewAsType(source, R.id.ll_notes, "field 'll_notes'", LinearLayout.class);
    target.tv_notes = Utils.findRequiredViewAsType(source, R.id.tv_notes, "field 'tv_notes'", TextView.class);
    target.tv_read_more = Utils.findRequiredViewAsType(source, R.id.tv_read_more, "field 'tv_read_more'", TextView.class);
    target.tv_read_less = Utils.findRequiredViewAsType(source, R.id.tv_read_less, "field 'tv_read_less'", TextView.class);
    target.ll_remarks_text = Utils.findRequiredViewAsType(source, R.id.ll_remarks_text, "field 'll_remarks_text'", LinearLayout.class);
    target.tv_remarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tv_remarks'", TextView.class);
    target.tv_remarks_read_more = Utils.findRequiredViewAsType(source, R.id.tv_remarks_read_more, "field 'tv_remarks_read_more'", TextView.class);
    target.tv_remarks_read_less = Utils.findRequiredViewAsType(source, R.id.tv_remarks_read_less, "field 'tv_remarks_read_less'", TextView.class);
    target.ll_attachments = Utils.findRequiredViewAsType(source, R.id.ll_attachments, "field 'll_attachments'", LinearLayout.class);
    target.tv_attachment_heading = Utils.findRequiredViewAsType(source, R.id.tv_attachment_heading, "field 'tv_attachment_heading'", TextView.class);
    target.tv_attachment_view_more = Utils.findRequiredViewAsType(source, R.id.tv_attachment_view_more, "field 'tv_attachment_view_more'", TextView.class);
    target.tv_attachment_view_less = Utils.findRequiredViewAsType(source, R.id.tv_attachment_view_less, "field 'tv_attachment_view_less'", TextView.class);
    // Lists are bound as RecyclerViews only; no adapter or layout manager is set on them here, so
    // the activity must supply both.
    target.rv_questions = Utils.findRequiredViewAsType(source, R.id.rv_questions, "field 'rv_questions'", RecyclerView.class);
    target.ll_answers_cancel = Utils.findRequiredViewAsType(source, R.id.ll_answers_cancel, "field 'll_answers_cancel'", LinearLayout.class);
    target.tv_answers_heading = Utils.findRequiredViewAsType(source, R.id.tv_answers_heading, "field 'tv_answers_heading'", TextView.class);
    target.tv_answers_view_more = Utils.findRequiredViewAsType(source, R.id.tv_answers_view_more, "field 'tv_answers_view_more'", TextView.class);
    target.tv_answers_view_less = Utils.findRequiredViewAsType(source, R.id.tv_answers_view_less, "field 'tv_answers_view_less'", TextView.class);
    target.rv_answers = Utils.findRequiredViewAsType(source, R.id.rv_answers, "field 'rv_answers'", RecyclerView.class);
    target.rv_answers_audio = Utils.findRequiredViewAsType(source, R.id.rv_answers_audio, "field 'rv_answers_audio'", RecyclerView.class);
    target.rv_answers_photos = Utils.findRequiredViewAsType(source, R.id.rv_answers_photos, "field 'rv_answers_photos'", RecyclerView.class);
    target.ll_answers_edit = Utils.findRequiredViewAsType(source, R.id.ll_answers_edit, "field 'll_answers_edit'", LinearLayout.class);
    target.ll_btn_submit = Utils.findRequiredViewAsType(source, R.id.ll_btn_submit, "field 'll_btn_submit'", LinearLayout.class);
    target.ll_answers_add = Utils.findRequiredViewAsType(source, R.id.ll_answers_add, "field 'll_answers_add'", LinearLayout.class);
    // b_submit and ll_answers_add are bound as fields here and again as click views below. Both
    // lookups search the same source for the same id, so the field and the listener refer to one
    // widget.
    target.b_submit = Utils.findRequiredViewAsType(source, R.id.b_submit, "field 'b_submit'", Button.class);
    target.tv_talk = Utils.findRequiredViewAsType(source, R.id.tv_talk, "field 'tv_talk'", TextView.class);
    target.ll_talk = Utils.findRequiredViewAsType(source, R.id.ll_talk, "field 'll_talk'", LinearLayout.class);
    target.ll_remarks_attachments = Utils.findRequiredViewAsType(source, R.id.ll_remarks_attachments, "field 'll_remarks_attachments'", LinearLayout.class);
    target.tv_remarks_attachment_heading = Utils.findRequiredViewAsType(source, R.id.tv_remarks_attachment_heading, "field 'tv_remarks_attachment_heading'", TextView.class);
    target.tv_remarks_attachment_view_more = Utils.findRequiredViewAsType(source, R.id.tv_remarks_attachment_view_more, "field 'tv_remarks_attachment_view_more'", TextView.class);
    target.tv_remarks_attachment_view_less = Utils.findRequiredViewAsType(source, R.id.tv_remarks_attachment_view_less, "field 'tv_remarks_attachment_view_less'", TextView.class);
    target.rv_remarks = Utils.findRequiredViewAsType(source, R.id.rv_remarks, "field 'rv_remarks'", RecyclerView.class);
    target.tv_answers_closed = Utils.findRequiredViewAsType(source, R.id.tv_answers_closed, "field 'tv_answers_closed'", TextView.class);

    // The size must equal the number of click bindings. A smaller array throws on the last
    // assignment, and a larger one leaves a null slot that unbind's loop would dereference.
    clickViews = new View[14];
    // findRequiredView does no cast, since setOnClickListener exists on every View; the quoted
    // method name appears in the error if the id is missing.
    clickViews[0] = Utils.findRequiredView(source, R.id.b_submit, "method 'onSubmitClicked'");
    // DebouncingOnClickListener runs doClick and then ignores clicks on every debouncing listener
    // until a task posted to the main thread runs. A fast double tap on Submit therefore calls
    // onSubmitClicked once.
    clickViews[0].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the captured constructor parameter, not this.target, so nulling the field
        // does not stop the call; detaching the listener in unbind is what stops it.
        target.onSubmitClicked();
      }
    });
    // OnAnswerAddClicked, with its capital O, is the activity's method name as it stands and must
    // match it exactly.
    clickViews[1] = Utils.findRequiredView(source, R.id.ll_answers_add, "method 'OnAnswerAddClicked'");
    clickViews[1].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnAnswerAddClicked();
      }
    });
    // Read more and read less for the notes are separate views, each with its own handler.
    clickViews[2] = Utils.findRequiredView(source, R.id.tv_read_more, "method 'onReadMoreClicked'");
    clickViews[2].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReadMoreClicked();
      }
    });
    // The remarks have their own read-more and read-less pair, independent of the notes' pair.
    clickViews[3] = Utils.findRequiredView(source, R.id.tv_remarks_read_more, "method 'onRemarksReadMoreClicked'");
    clickViews[3].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemarksReadMoreClicked();
      }
    });
    clickViews[4] = Utils.findRequiredView(source, R.id.tv_read_less, "method 'onReadLessClicked'");
    clickViews[4].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReadLessClicked();
      }
    });
    clickViews[5] = Utils.findRequiredView(source, R.id.tv_remarks_read_less, "method 'onRemarksReadLessClicked'");
    clickViews[5].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemarksReadLessClicked();
      }
    });
    // The attachment section's view-more and view-less views call separate handlers.
    clickViews[6] = Utils.findRequiredView(source, R.id.tv_attachment_view_more, "method 'onAttachmentViewMoreClicked'");
    clickViews[6].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttachmentViewMoreClicked();
      }
    });
    clickViews[7] = Utils.findRequiredView(source, R.id.tv_attachment_view_less, "method 'onAttachmentViewLessClicked'");
    clickViews[7].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttachmentViewLessClicked();
      }
    });
    // The remarks attachment section's more and less views call onRemarksViewMoreClicked and
    // onRemarksViewLessClicked, not the attachment handlers above.
    clickViews[8] = Utils.findRequiredView(source, R.id.tv_remarks_attachment_view_more, "method 'onRemarksViewMoreClicked'");
    clickViews[8].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemarksViewMoreClicked();
      }
    });
    clickViews[9] = Utils.findRequiredView(source, R.id.tv_remarks_attachment_view_less, "method 'onRemarksViewLessClicked'");
    clickViews[9].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemarksViewLessClicked();
      }
    });
    // The answers section's more and less views follow the same pattern with their own handlers.
    clickViews[10] = Utils.findRequiredView(source, R.id.tv_answers_view_more, "method 'onAnswersViewMoreClicked'");
    clickViews[10].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAnswersViewMoreClicked();
      }
    });
    clickViews[11] = Utils.findRequiredView(source, R.id.tv_answers_view_less, "method 'onAnswersViewLessClicked'");
    clickViews[11].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAnswersViewLessClicked();
      }
    });
    // Edit and cancel for the answers are LinearLayouts, clickable only through these listeners.
    // Slots 12 and 13 fill the array.
    clickViews[12] = Utils.findRequiredView(source, R.id.ll_answers_edit, "method 'onEditAnswersClicked'");
    clickViews[12].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditAnswersClicked();
      }
    });
    clickViews[13] = Utils.findRequiredView(source, R.id.ll_answers_cancel, "method 'onCancelEditAnswersClicked'");
    clickViews[13].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelEditAnswersClicked();
      }
    });
  }

  /**
   * Reads target into a local so the field can be cleared before the views are.
   */
  @Override
  public void unbind() {
    StudentHomeworkDetailActivity target = this.target;
    // A second call finds the field null and throws IllegalStateException instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be collected even while the activity object stays
    // reachable. Every field set in the constructor is cleared here, so a field added there needs
    // a matching line here.
    target.toolbar = null;
    target.tv_homework_name = null;
    target.tv_assignee_name = null;
    target.tv_time = null;
    target.tv_hw_status = null;
    target.ll_submitted_on = null;
    target.tv_submitted_on = null;
    target.tv_submissions = null;
    target.ll_notes = null;
    target.tv_notes = null;
    target.tv_read_more = null;
    target.tv_read_less = null;
    target.ll_remarks_text = null;
    target.tv_remarks = null;
    target.tv_remarks_read_more = null;
    target.tv_remarks_read_less = null;
    target.ll_attachments = null;
    target.tv_attachment_heading = null;
    target.tv_attachment_view_more = null;
    target.tv_attachment_view_less = null;
    target.rv_questions = null;
    target.ll_answers_cancel = null;
    target.tv_answers_heading = null;
    target.tv_answers_view_more = null;
    target.tv_answers_view_less = null;
    target.rv_answers = null;
    target.rv_answers_audio = null;
    target.rv_answers_photos = null;
    target.ll_answers_edit = null;
    target.ll_btn_submit = null;
    target.ll_answers_add = null;
    target.b_submit = null;
    target.tv_talk = null;
    target.ll_talk = null;
    target.ll_remarks_attachments = null;
    target.tv_remarks_attachment_heading = null;
    target.tv_remarks_attachment_view_more = null;
    target.tv_remarks_attachment_view_less = null;
    target.rv_remarks = null;
    target.tv_answers_closed = null;

    // Detaches all fourteen listeners. Each anonymous listener holds the activity, so a listener
    // left attached would keep the activity reachable from its view.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
  }
}
