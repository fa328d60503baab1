/*
 * Binds one search-result row to its SearchStudentViewHolder. The constructor looks up the photo,
 * name, number, email, checkbox and footer views, assigns them to the holder's public fields, and
 * sends clicks on layout_add_from_contacts to the holder's onClick. unbind clears the fields and
 * listener.
 */
package co.valmera.app.ui.parent.linkstudent;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.valmera.gravity.R;

import com.github.siyamed.shapeimageview.CircularImageView;

public class SearchStudentAdapter$SearchStudentViewHolder_ViewBinding implements Unbinder {
  public SearchStudentAdapter.SearchStudentViewHolder target;

  public View itemLayout;

  public SearchStudentAdapter$SearchStudentViewHolder_ViewBinding(
      final SearchStudentAdapter.SearchStudentViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the field if the view is absent from the row layout
    // or has another type.
    target.iv_contact_image = Utils.findRequiredViewAsType(source, R.id.iv_contact_image, "field 'iv_contact_image'", CircularImageView.class);
    target.tv_contact_name = Utils.findRequiredViewAsType(source, R.id.tv_contact_name, "field 'tv_contact_name'", TextView.class);
    target.tv_contact_number = Utils.findRequiredViewAsType(source, R.id.tv_contact_number, "field 'tv_contact_number'", TextView.class);
    target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
    target.cb_contact_select = Utils.findRequiredViewAsType(source, R.id.cb_contact_select, "field 'cb_contact_select'", CheckBox.class);
    target.common_layout_footer = Utils.findRequiredView(source, R.id.common_layout_footer, "field 'common_layout_footer'");
    View view;
    // The whole row container is the click target, so a tap anywhere on the row reaches onClick.
    itemLayout = Utils.findRequiredView(source, R.id.layout_add_from_contacts, "method 'onClick'");
    view = itemLayout;
    // Debouncing keeps a quick double tap from opening two confirmation flows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    SearchStudentAdapter.SearchStudentViewHolder target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_contact_image = null;
    target.tv_contact_name = null;
    target.tv_contact_number = null;
    target.tv_email = null;
    target.cb_contact_select = null;
    target.common_layout_footer = null;

    // Detaching the listener releases the holder it captured.
    itemLayout.setOnClickListener(null);
    itemLayout = null;
  }
}
