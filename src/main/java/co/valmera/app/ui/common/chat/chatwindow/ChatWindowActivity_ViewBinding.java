/*
 * Wires ChatWindowActivity to its layout. The constructor looks up each view by id, stores it in
 * the activity's fields, and attaches debounced click listeners that call the activity's handler
 * methods. unbind undoes both and may run only once per binding. The five clickable views are also
 * kept here so that their listeners can be removed later.
 */
package co.valmera.app.ui.common.chat.chatwindow;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.siyamed.shapeimageview.CircularImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.valmera.gravity.R;

/**
 * Binds ChatWindowActivity's views and its click handlers (info, attach, back, send, voice note);
 * unbind releases them.
 */
public class ChatWindowActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind finds it null and throws.
   */
  public ChatWindowActivity target;

  /**
   * The view carrying the info click; the same view is also stored as the activity's
   * imageViewInfo.
   */
  public View infoView;

  /**
   * Shares its view with the activity's layoutBackImage field.
   */
  public View attachView;

  /**
   * The back button is kept only for its click; the activity gets no field for it.
   */
  public View backView;

  /**
   * Same view as the activity's ivSendMessage.
   */
  public View sendView;

  /**
   * Its click calls recordAndSendAudio; the same view is the activity's layoutRepliesToggler.
   */
  public View repliesTogglerView;

  /**
   * source is the root in which the ids are looked up. Every lookup is required, so the layout
   * must contain each id or construction fails.
   */
  public ChatWindowActivity_ViewBinding(final ChatWindowActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // text names the field in that error.
    target.recyclerViewMessagesChat = Utils.findRequiredViewAsType(source, R.id.recycler_view_messages_chat, "field 'recyclerViewMessagesChat'", RecyclerView.class);
    target.imageViewProfile = Utils.findRequiredViewAsType(source, R.id.image_view_profile, "field 'imageViewProfile'", CircularImageView.class);
    target.textViewChatsTitle = Utils.findRequiredViewAsType(source, R.id.text_view_chats_title, "field 'textViewChatsTitle'", TextView.class);
    target.textViewChatsSubTitle = Utils.findRequiredViewAsType(source, R.id.text_view_chats_sub_title, "field 'textViewChatsSubTitle'", TextView.class);
    target.editTextChatWindow = Utils.findRequiredViewAsType(source, R.id.edit_text_chat_window, "field 'editTextChatWindow'", EditText.class);
    target.imageViewInfo = Utils.findRequiredViewAsType(source, R.id.image_view_info, "field 'imageViewInfo'", ImageView.class);
    target.textViewInternetBanner = Utils.findRequiredViewAsType(source, R.id.text_view_internet_banner, "field 'textViewInternetBanner'", TextView.class);
    target.ivOnlineStatus = Utils.findRequiredViewAsType(source, R.id.iv_onlinegreen, "field 'ivOnlineStatus'", ImageView.class);
    target.swipeRefreshLayoutChatWindow = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout_chat_window, "field 'swipeRefreshLayoutChatWindow'", SwipeRefreshLayout.class);
    target.rlNoMessages = Utils.findRequiredViewAsType(source, R.id.rl_no_messages, "field 'rlNoMessages'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // The field name and the id differ, ll_message_editor against ll_messages_editor. Both must
    // stay as they are to match the activity and the layout.
    target.ll_message_editor = Utils.findRequiredViewAsType(source, R.id.ll_messages_editor, "field 'll_message_editor'", LinearLayout.class);
    target.llMessageSend = Utils.findRequiredViewAsType(source, R.id.ll_message_send, "field 'llMessageSend'", LinearLayout.class);
    target.layoutBackImage = Utils.findRequiredViewAsType(source, R.id.layout_attach, "field 'layoutBackImage'", LinearLayout.class);
    target.layoutRepliesToggler = Utils.findRequiredViewAsType(source, R.id.layout_replies_toggler, "field 'layoutRepliesToggler'", LinearLayout.class);
    target.layoutSendChatMessage = Utils.findRequiredViewAsType(source, R.id.layout_send_chat_message, "field 'layoutSendChatMessage'", LinearLayout.class);
    target.ivSendMessage = Utils.findRequiredViewAsType(source, R.id.iv_send_chat_message, "field 'ivSendMessage'", ImageView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    target.tvDisappearingGroupExpiresAtText = Utils.findRequiredViewAsType(source, R.id.tvDisappearingGroupExpiresAtText, "field 'tvDisappearingGroupExpiresAtText'", TextView.class);
    target.llHeaderContainer = Utils.findRequiredViewAsType(source, R.id.llHeaderContainer, "field 'llHeaderContainer'", LinearLayout.class);
    // One local is reused for each of the five click views.
    View view;
    infoView = Utils.findRequiredView(source, R.id.image_view_info, "method 'onChatInfoClicked'");
    view = infoView;
    // Debouncing drops a second click that arrives before the first has been handled, so a quick
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChatInfoClicked();
      }
    });
    attachView = Utils.findRequiredView(source, R.id.layout_attach, "method 'onAttachClicked'");
    view = attachView;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttachClicked();
      }
    });
    backView = Utils.findRequiredView(source, R.id.image_view_back, "method 'onBackClicked'");
    view = backView;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    sendView = Utils.findRequiredView(source, R.id.iv_send_chat_message, "method 'onSendMessageClicked'");
    view = sendView;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendMessageClicked();
      }
    });
    repliesTogglerView = Utils.findRequiredView(source, R.id.layout_replies_toggler, "method 'recordAndSendAudio'");
    view = repliesTogglerView;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recordAndSendAudio();
      }
    });
  }

  /**
   * Releases the activity's view references and the listeners, which hold the activity, so the
   * views no longer keep a destroyed activity alive.
   */
  @Override
  public void unbind() {
    ChatWindowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding lets go of its target first; the fields below are cleared through the local
    // copy.
    this.target = null;

    // Each field set in the constructor is nulled here, so a field added there needs its matching
    // line here too.
    target.recyclerViewMessagesChat = null;
    target.imageViewProfile = null;
    target.textViewChatsTitle = null;
    target.textViewChatsSubTitle = null;
    target.editTextChatWindow = null;
    target.imageViewInfo = null;
    target.textViewInternetBanner = null;
    target.ivOnlineStatus = null;
    target.swipeRefreshLayoutChatWindow = null;
    target.rlNoMessages = null;
    target.progressBar = null;
    target.ll_message_editor = null;
    target.llMessageSend = null;
    target.layoutBackImage = null;
    target.layoutRepliesToggler = null;
    target.layoutSendChatMessage = null;
    target.ivSendMessage = null;
    target.llContent = null;
    target.tvDisappearingGroupExpiresAtText = null;
    target.llHeaderContainer = null;

    // Listeners are removed before the view references are dropped, because afterwards this
    // binding has no way to reach them.
    infoView.setOnClickListener(null);
    infoView = null;
    attachView.setOnClickListener(null);
    attachView = null;
    backView.setOnClickListener(null);
    backView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    repliesTogglerView.setOnClickListener(null);
    repliesTogglerView = null;
  }
}
