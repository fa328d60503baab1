/*
 * Opens the add enquiry screen with the name and mobile passed as PARAM_NAME and PARAM_MOBILE
 * extras, submits it, and checks the outcome. BackendRule provides the test backend for each test.
 * A valid enquiry is stored and the screen finishes with RESULT_OK. An empty or missing field is
 * flagged and nothing is sent. A stopped backend leaves the screen open, with no result and no
 * loading state.
 */
package co.valmera.app.ui.tutor.enquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import co.valmera.app.BackendRule;
import co.valmera.app.data.AppDataManager;
import co.valmera.app.ui.tutor.enquiry.create.AddEnquiryActivity;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class AddEnquiryActivityTest {

    @Rule
    public BackendRule rule = new BackendRule();

    private AddEnquiryActivity open(String name, String mobile) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEnquiryActivity.class)
                .putExtra("PARAM_NAME", name).putExtra("PARAM_MOBILE", mobile);
        AddEnquiryActivity activity = Robolectric.buildActivity(AddEnquiryActivity.class, intent).setup().get();
        // Idling runs the work that setup posted, so the prefilled fields are in place before the
        // test acts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void addsThePrefilledEnquiryForTheSignedInUserAndReturnsOk() throws Exception {
        // Signs in tutor 7, the id the saved enquiry is expected to be assigned to.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit().putString("token", rule.backend.signIn(7, 70, "Meera")).commit();
        AddEnquiryActivity activity = open("Asha Rao", "9876543210");
        assertEquals("Add enquiry", activity.getSupportActionBar().getTitle().toString());

        activity.findViewById(R.id.btn_submit).performClick();
        // The submit is asynchronous, so the test waits for the screen to finish before reading
        // the backend.
        BackendRule.idleUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject saved = rule.backend.enquiries().enquiries().get(0);
        assertEquals("Asha Rao", saved.get("name").getAsString());
        assertEquals("9876543210", saved.get("mobile").getAsString());
        // Assigned to the signed-in user, sent as -1.
        assertEquals(7, saved.get("assignedTo").getAsInt());
    }

    @Test
    public void aMissingNameOrMobileIsFlaggedAndNothingIsSent() {
        // Each case leaves one field empty or missing; the flagged array gives, in the same order,
        // the field expected to show an error.
        String[][] cases = {{"", "9876543210"}, {"Asha Rao", null}};
        int[] flagged = {R.id.et_name, R.id.et_mobile};
        for (int i = 0; i < cases.length; i++) {
            AddEnquiryActivity activity = open(cases[i][0], cases[i][1]);
            activity.findViewById(R.id.btn_submit).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(((EditText) activity.findViewById(flagged[i])).getError().length() > 0);
            assertFalse(activity.isFinishing());
        }
        // Neither case reached the backend.
        assertTrue(rule.backend.enquiries().enquiries().isEmpty());
    }

    @Test
    public void aBackendErrorIsShownAndTheScreenStays() throws Exception {
        // With the backend stopped, the submit call fails.
        rule.backend.stop();
        AddEnquiryActivity activity = open("Asha Rao", "9876543210");

        activity.findViewById(R.id.btn_submit).performClick();
        // The failure is reported by a toast, so the test waits for one to appear.
        BackendRule.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertFalse(activity.isFinishing());
        assertFalse(activity.isLoading());
        // No result is set when the submit fails.
        assertNull(shadowOf(activity).getResultIntent());
    }
}
