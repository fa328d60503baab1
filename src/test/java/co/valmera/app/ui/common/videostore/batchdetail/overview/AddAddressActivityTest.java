/*
 * Robolectric tests drive AddAddressActivity against the backend that BackendScreenTest provides,
 * signed in as user 7 through a token in shared preferences. One test fills the form, picks a
 * state from a sheet built from the states extra, saves and checks the stored address. The other
 * edits an address it stores first, then tries an id the backend lacks. Each test reads its form
 * through the layout binding and waits for loading to end or the screen to finish. It then checks
 * the toast, the ADDRESS_ID result and the backend's addresses for user 7.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.binding.AddAddressBinding;
import co.valmera.app.ValmeraApplication;
import co.valmera.app.data.AppDataManager;
import co.valmera.app.ui.tutor.BackendScreenTest;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class AddAddressActivityTest extends BackendScreenTest {

    /**
     * Runs before each test and again in the add test to restore the token after it is removed.
     */
    @Before
    public void signIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit()
                .putString("token", backend.signIn(2, 7, "Asha Rao")).commit();
    }

    /**
     * setClass points the caller's intent at the activity and keeps its extras.
     */
    private static AddAddressActivity open(Intent intent) {
        return Robolectric.buildActivity(AddAddressActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), AddAddressActivity.class)).setup().get();
    }

    /** Taps the view where it shows on the screen, as a finger does. */
    private static void tap(Activity activity, View view) {
        // The touch lands 10 pixels inside the view's top-left corner in window coordinates. Down
        // and up are sent through the decor view, so the views' touch handling runs rather than a
        // direct click listener call.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + 10, at[1] + 10, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen's own views, bound again. */
    private static AddAddressBinding binding(AddAddressActivity activity) {
        // The content root's first child is the layout the activity inflated, so binding it again
        // gives the test the same views.
        return AddAddressBinding.bind(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void addsAnAddressWithThePickedStateAndReturnsItsId() throws Exception {
        // The states extra is a JSON list, so position 1 in the picker is Tamil Nadu.
        AddAddressActivity activity = open(new Intent().putExtra(AddAddressActivity.STATE_ADDRESS,
                "[{\"key\":\"KA\",\"name\":\"Karnataka\"},{\"key\":\"TN\",\"name\":\"Tamil Nadu\"}]"));
        AddAddressBinding form = binding(activity);
        assertEquals("Add your address", activity.getSupportActionBar().getTitle());
        form.etName.setText("Asha Rao");
        form.etAddressLine1.setText("12 Lake Road");
        form.etCity.setText("Chennai");
        tap(activity, form.etState);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView states = sheet.findViewById(R.id.rv_country);
        // Measure and layout make the sheet's RecyclerView create the holder at position 1.
        states.measure(0, 0);
        states.layout(0, 0, 1000, 1000);
        states.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Tamil Nadu", form.etState.getText().toString());
        assertFalse(sheet.isShowing());
        form.etPincode.setText("600001");
        // Save stays disabled until the mobile number is filled in as well.
        assertFalse(form.btnSave.isEnabled());
        form.etMobile.setText("9876543210");
        assertTrue(form.btnSave.isEnabled());

        form.cbDefaultAddress.setChecked(true);
        // Signed out, the backend refuses the address.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit().remove("token").commit();
        form.btnSave.performClick();
        idleUntil(() -> !activity.isLoading());
        assertFalse(activity.isFinishing());
        signIn();
        // After signing in again the same save succeeds and returns id 1, the first address stored
        // for user 7, with isDefault 1 from the checkbox.
        form.btnSave.performClick();
        idleUntil(activity::isFinishing);
        assertEquals("Address added", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra(AddAddressActivity.ADDRESS_ID, 0));
        JsonObject stored = backend.addresses().addresses(7).get(0);
        assertEquals("Tamil Nadu / 600001 / 1", stored.get("state").getAsString() + " / "
                + stored.get("pincode").getAsInt() + " / " + stored.get("isDefault").getAsInt());
    }

    @Test
    public void editsTheAddressItIsGivenOrStaysOpenWhenTheBackendRefuses() throws Exception {
        ((ValmeraApplication) RuntimeEnvironment.getApplication()).getComponent().dataManager().addAddress(
                new AddShipmentAddressModel("Asha Rao", "12 Lake Road", "", "", "Chennai", "Tamil Nadu", 600001, "9876543210", 0))
                .blockingGet();
        ShipmentAddressModel saved = new ShipmentAddressModel();
        saved.id = 1;
        saved.name = "Asha Rao";
        saved.addressLine1 = "12 Lake Road";
        saved.city = "Chennai";
        saved.state = "Tamil Nadu";
        saved.pincode = 600001;
        saved.mobile = "9876543210";
        saved.isDefault = 0;
        AddAddressActivity activity = open(new Intent().putExtra(AddAddressActivity.EDIT_ADDRESS, saved));
        AddAddressBinding form = binding(activity);
        assertEquals("Edit your address", activity.getSupportActionBar().getTitle());
        assertTrue(form.btnSave.isEnabled());
        assertEquals("Asha Rao / 600001 / Tamil Nadu", form.etName.getText() + " / " + form.etPincode.getText()
                + " / " + form.etState.getText());
        // Without the states the picker does nothing.
        form.stateSelector.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        form.etCity.setText("Madurai");
        form.btnSave.performClick();
        idleUntil(activity::isFinishing);
        assertEquals("Address updated", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra(AddAddressActivity.ADDRESS_ID, 0));
        assertEquals("Madurai", backend.addresses().addresses(7).get(0).get("city").getAsString());

        // The same model with id 9, which the backend does not hold, is refused, and the screen
        // stays open.
        saved.id = 9;
        AddAddressActivity unknown = open(new Intent().putExtra(AddAddressActivity.EDIT_ADDRESS, saved));
        binding(unknown).btnSave.performClick();
        idleUntil(() -> !unknown.isLoading());
        assertFalse(unknown.isFinishing());
    }
}
