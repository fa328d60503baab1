/*
 * Connects CownerDetailsActivity's layout to its fields and click handlers. The constructor looks
 * up each of six required views, casts it into the matching activity field, keeps its own
 * reference to it and installs a debouncing listener that calls the activity method. unbind
 * reverses all of this once: it clears the activity fields, removes the listeners and drops its
 * references, and a second call throws IllegalStateException.
 */
package co.valmera.app.ui.tutor.batchdetails.settings.coownerdetails;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.valmera.gravity.R;

public class CownerDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound, and unbind uses null as the already-cleared marker.
   */
  public CownerDetailsActivity target;

  /**
   * The view references are kept here so unbind can still remove listeners after the activity's
   * fields are nulled.
   */
  public View nameView;

  public View nameLayoutView;

  public View mobileLayoutView;

  public View mobileView;

  public View removeView;

  public View addFromContactsView;

  public CownerDetailsActivity_ViewBinding(final CownerDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails, using the description string, if the id is absent from source, so
    // every one of these ids must exist in the layout.
    view = Utils.findRequiredView(source, R.id.ll_remove, "field 'll_remove' and method 'onDeleteClicked'");
    target.ll_remove = Utils.castView(view, R.id.ll_remove, "field 'll_remove'", LinearLayout.class);
    removeView = view;
    // The debouncing listener keeps rapid repeat taps from firing onDeleteClicked more than once
    // in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDeleteClicked();
      }
    });
    // The row and its EditText both route to onNameClicked, so a tap on either behaves the same.
    view = Utils.findRequiredView(source, R.id.ll_name, "field 'll_name' and method 'onNameClicked'");
    target.ll_name = Utils.castView(view, R.id.ll_name, "field 'll_name'", LinearLayout.class);
    nameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNameClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_name, "field 'et_name' and method 'onNameClicked'");
    target.et_name = Utils.castView(view, R.id.et_name, "field 'et_name'", EditText.class);
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNameClicked();
      }
    });
    // The mobile row and its field both route to onMobileClicked, mirroring the name pair.
    view = Utils.findRequiredView(source, R.id.ll_mobile, "field 'll_mobile' and method 'onMobileClicked'");
    target.ll_mobile = Utils.castView(view, R.id.ll_mobile, "field 'll_mobile'", LinearLayout.class);
    mobileLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMobileClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_mobile, "field 'et_mobile' and method 'onMobileClicked'");
    target.et_mobile = Utils.castView(view, R.id.et_mobile, "field 'et_mobile'", EditText.class);
    mobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMobileClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_add_from_contacts, "field 'layout_add_from_contacts' and method 'onAddFromContactClicked'");
    target.layout_add_from_contacts = Utils.castView(view, R.id.layout_add_from_contacts, "field 'layout_add_from_contacts'", LinearLayout.class);
    addFromContactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddFromContactClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CownerDetailsActivity target = this.target;
    // This guard makes unbind one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The local target keeps the activity reachable while its bound fields are cleared.
    target.ll_remove = null;
    target.ll_name = null;
    target.et_name = null;
    target.ll_mobile = null;
    target.et_mobile = null;
    target.layout_add_from_contacts = null;

    // Listeners are removed through this object's own references, since the activity fields are
    // already null at this point.
    removeView.setOnClickListener(null);
    removeView = null;
    nameLayoutView.setOnClickListener(null);
    nameLayoutView = null;
    nameView.setOnClickListener(null);
    nameView = null;
    mobileLayoutView.setOnClickListener(null);
    mobileLayoutView = null;
    mobileView.setOnClickListener(null);
    mobileView = null;
    addFromContactsView.setOnClickListener(null);
    addFromContactsView = null;
  }
}
