/*
 * Binds the add-address form: name, mobile, address lines, landmark, city, state and pincode
 * fields, the default-address checkbox, a state selector frame, the toolbar and the save button.
 * inflate builds the layout and hands its root to bind. bind looks up each required id in a fixed
 * order and throws on the first absent view. The constructor then reads the found views by the
 * same indexes, so the id array and the casts must stay aligned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import co.valmera.gravity.R;

/** View binding of activity_add_address, in the shape of generated code. */
public final class AddAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final CheckBox cbDefaultAddress;

  @NonNull
  public final EditText etAddressLine1;

  @NonNull
  public final EditText etAddressLine2;

  @NonNull
  public final EditText etCity;

  @NonNull
  public final EditText etLandmark;

  @NonNull
  public final EditText etMobile;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etPincode;

  @NonNull
  public final EditText etState;

  @NonNull
  public final FrameLayout stateSelector;

  @NonNull
  public final Toolbar toolbar;

  /**
   * views arrives in the order of the ids array in bind: index 0 is btn_save and index 11 is
   * toolbar.
   */
  private AddAddressBinding(@NonNull LinearLayout rootView, @NonNull View[] views) {
    this.rootView = rootView;
    this.btnSave = (Button) views[0];
    this.cbDefaultAddress = (CheckBox) views[1];
    this.etAddressLine1 = (EditText) views[2];
    this.etAddressLine2 = (EditText) views[3];
    this.etCity = (EditText) views[4];
    this.etLandmark = (EditText) views[5];
    this.etMobile = (EditText) views[6];
    this.etName = (EditText) views[7];
    this.etPincode = (EditText) views[8];
    this.etState = (EditText) views[9];
    this.stateSelector = (FrameLayout) views[10];
    this.toolbar = (Toolbar) views[11];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and adds the view by hand only when asked; with attachToParent true
    // and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_add_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddAddressBinding bind(@NonNull View rootView) {
    // The order of these twelve ids sets the index each view gets in the constructor.
    int[] ids = {R.id.btn_save, R.id.cb_default_address, R.id.et_address_line1, R.id.et_address_line2,
        R.id.et_city, R.id.et_landmark, R.id.et_mobile, R.id.et_name, R.id.et_pincode, R.id.et_state,
        R.id.state_selector, R.id.toolbar};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = rootView.findViewById(ids[i]);
      if (views[i] == null) {
        // Turns the numeric id into its resource name so that the exception message names the view
        // that is missing.
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new AddAddressBinding((LinearLayout) rootView, views);
  }
}
