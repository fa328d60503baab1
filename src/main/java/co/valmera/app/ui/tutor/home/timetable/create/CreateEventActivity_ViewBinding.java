/*
 * Connects CreateEventActivity's view fields and click handlers to the views under source: each
 * required view is looked up by id and cast, and the time label, batch label and done button get
 * listeners that call onSelectTimeClicked, onSelectBatchClicked and onDoneClicked. The tappable
 * views are kept in fields so unbind can remove their listeners later. unbind works once; it
 * clears the activity's view fields and these listeners and throws on a second call.
 */
package co.valmera.app.ui.tutor.home.timetable.create;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import co.valmera.gravity.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CreateEventActivity_ViewBinding implements Unbinder {
  public CreateEventActivity target;

  public View viewSelectTime;

  public View viewSelectBatch;

  public View viewDone;

  public CreateEventActivity_ViewBinding(final CreateEventActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_select_time, "field 'tv_select_time' and method 'onSelectTimeClicked'");
    target.tv_select_time = Utils.castView(view, R.id.tv_select_time, "field 'tv_select_time'", TextView.class);
    viewSelectTime = view;
    // The debouncing listener ignores rapid repeated taps, so one tap opens one date picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectTimeClicked();
      }
    });
    target.et_event_name = Utils.findRequiredViewAsType(source, R.id.et_event_name, "field 'et_event_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_select_batch, "field 'tv_select_batch' and method 'onSelectBatchClicked'");
    target.tv_select_batch = Utils.castView(view, R.id.tv_select_batch, "field 'tv_select_batch'", TextView.class);
    viewSelectBatch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectBatchClicked();
      }
    });
    target.cb_send_sms_event = Utils.findRequiredViewAsType(source, R.id.cb_send_sms_event, "field 'cb_send_sms_event'", CheckBox.class);
    // The done button is bound only for its click handler; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.b_done, "method 'onDoneClicked'");
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoneClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CreateEventActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_select_time = null;
    target.et_event_name = null;
    target.tv_select_batch = null;
    target.cb_send_sms_event = null;

    // Removing the listeners drops their references to the activity held by the views.
    viewSelectTime.setOnClickListener(null);
    viewSelectTime = null;
    viewSelectBatch.setOnClickListener(null);
    viewSelectBatch = null;
    viewDone.setOnClickListener(null);
    viewDone = null;
  }
}
