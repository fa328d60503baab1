/*
 * Wires a compose-message screen. The constructor looks up eighteen views in the inflated layout
 * and stores them straight into the activity's fields. It then attaches four listeners to four of
 * those views and keeps those views in listenerViews. unbind undoes both halves and nulls target,
 * so it can run once per binding and a second call throws. The constructor must run after the
 * layout is inflated, because every lookup is required and an absent id fails at once.
 */
package co.valmera.app.ui.tutor.composemessage;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.circleprogress.DonutProgress;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.valmera.gravity.R;

/**
 * Binds CreateMessageActivity's views and handlers (written in the shape of ButterKnife's
 * generated binders, which this build doesn't run). The handlers' @OnClick/@OnTouch lost their
 * ids; each is bound to the view its name and the layout show: the add-recipient icon, the attach
 * row, the scroll view's empty space and the message field. Unbind releases them.
 */
public class CreateMessageActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is null after unbind, and that null is how a repeated unbind is
   * detected.
   */
  private CreateMessageActivity target;

  /**
   * The four views that got listeners, in a fixed order that unbind relies on: indexes 0 to 2 hold
   * click listeners and index 3 holds a touch listener.
   */
  private View[] listenerViews;

  public CreateMessageActivity_ViewBinding(final CreateMessageActivity target, View source) {
    this.target = target;

    // Each lookup casts to the declared type. The description string is used only in the exception
    // thrown when the id is absent or the view has another type.
    target.et_message = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'et_message'", EditText.class);
    target.card_recipients = Utils.findRequiredViewAsType(source, R.id.card_recipients, "field 'card_recipients'", CardView.class);
    target.rl_recipients = Utils.findRequiredViewAsType(source, R.id.rl_recipients, "field 'rl_recipients'", RelativeLayout.class);
    target.tv_recipient_label = Utils.findRequiredViewAsType(source, R.id.tv_recipient_label, "field 'tv_recipient_label'", TextView.class);
    target.rv_recipients = Utils.findRequiredViewAsType(source, R.id.rv_recipients, "field 'rv_recipients'", RecyclerView.class);
    target.donut_progress = Utils.findRequiredViewAsType(source, R.id.donut_progress, "field 'donut_progress'", DonutProgress.class);
    // ll_attach, and ll_sms_progress below, are fetched as plain View, so no type is checked for
    // these two.
    target.ll_attach = Utils.findRequiredView(source, R.id.ll_attach, "field 'll_attach'");
    target.selected_text = Utils.findRequiredViewAsType(source, R.id.selected_text, "field 'selected_text'", TextView.class);
    target.tv_type_msg = Utils.findRequiredViewAsType(source, R.id.tv_type_msg, "field 'tv_type_msg'", TextView.class);
    target.iv_add_recipient = Utils.findRequiredViewAsType(source, R.id.iv_add_recipient, "field 'iv_add_recipient'", ImageView.class);
    target.rv_attachments_photos = Utils.findRequiredViewAsType(source, R.id.rv_attachments_photos, "field 'rv_attachments_photos'", RecyclerView.class);
    target.rv_attachments_docs = Utils.findRequiredViewAsType(source, R.id.rv_attachments_docs, "field 'rv_attachments_docs'", RecyclerView.class);
    target.rv_attachments_audio = Utils.findRequiredViewAsType(source, R.id.rv_attachments_audio, "field 'rv_attachments_audio'", RecyclerView.class);
    target.cb_send_sms = Utils.findRequiredViewAsType(source, R.id.cb_send_sms, "field 'cb_send_sms'", CheckBox.class);
    target.info_btn = Utils.findRequiredViewAsType(source, R.id.info_btn, "field 'info_btn'", ImageView.class);
    target.rv_attachments_prefilled = Utils.findRequiredViewAsType(source, R.id.rv_attachments_prefilled, "field 'rv_attachments_prefilled'", RecyclerView.class);
    target.nested_scroll_view = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nested_scroll_view'", NestedScrollView.class);
    target.ll_sms_progress = Utils.findRequiredView(source, R.id.ll_sms_progress, "field 'll_sms_progress'");

    // Captured before any listener is set. unbind nulls the activity's fields first and then
    // clears the same view objects through this array.
    listenerViews = new View[]{target.iv_add_recipient, target.ll_attach, target.nested_scroll_view, target.et_message};
    // The debouncing listener ignores a click that arrives before an earlier one has finished
    // dispatching, so a quick double tap calls onAddRecipientsClicked once.
    target.iv_add_recipient.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddRecipientsClicked();
      }
    });
    target.ll_attach.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttachClicked();
      }
    });
    // Only clicks on the scroll view itself, not on a child that consumes them, reach
    // onEmptySpaceClicked.
    target.nested_scroll_view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmptySpaceClicked();
      }
    });
    // This is a touch listener, not a click listener. Its return value comes from
    // onEditMessageTouched, and a true there consumes the event so the EditText's own touch
    // handling is skipped.
    target.et_message.setOnTouchListener((view, event) -> target.onEditMessageTouched(view, event));
  }

  @Override
  public void unbind() {
    CreateMessageActivity target = this.target;
    // The local copy lets the fields be cleared after this.target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_message = null;
    target.card_recipients = null;
    target.rl_recipients = null;
    target.tv_recipient_label = null;
    target.rv_recipients = null;
    target.donut_progress = null;
    target.ll_attach = null;
    target.selected_text = null;
    target.tv_type_msg = null;
    target.iv_add_recipient = null;
    target.rv_attachments_photos = null;
    target.rv_attachments_docs = null;
    target.rv_attachments_audio = null;
    target.cb_send_sms = null;
    target.info_btn = null;
    target.rv_attachments_prefilled = null;
    target.nested_scroll_view = null;
    target.ll_sms_progress = null;

    // The fields are already null at this point, so the listeners are removed through the saved
    // array rather than through target.
    listenerViews[0].setOnClickListener(null);
    listenerViews[1].setOnClickListener(null);
    listenerViews[2].setOnClickListener(null);
    // Index 3 is et_message, which had a touch listener rather than a click listener.
    listenerViews[3].setOnTouchListener(null);
    // Dropping the array releases the last references this binder holds to the views.
    listenerViews = null;
  }
}
