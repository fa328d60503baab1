/*
 * Robolectric tests for the screen that adds, shows or removes a batch co-owner, an enquiry or
 * payment caretaker, or an assignee; the integer type extra selects the mode. start() builds the
 * screen with that type, the fixed batch and optional existing details. fillAndSubmit() types a
 * name and a mobile number and taps the submit menu item, and confirmRemoval() taps remove and
 * accepts the confirmation dialog. Results are checked through the activity's result code and
 * intent and through the records in the server's co-owner store. In these tests 78 adds a
 * co-owner, 79 shows one, 80, 82 and 84 add enquiry, payment and assignee caretakers, 81 and 83
 * remove caretakers, and 77 is refused.
 */
package co.valmera.app.ui.tutor.batchdetails.settings.coownerdetails;

import static co.valmera.app.BackendRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import co.valmera.app.BackendRule;
import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.base.NameId;
import co.valmera.app.data.model.base.TutorBaseModel;
import co.valmera.app.data.model.batch.settings.BatchOwner;
import co.valmera.app.data.model.contact.ContactModel;
import co.valmera.app.ui.common.dialogs.confirmation.ConfirmationDialog;
import co.valmera.app.ui.common.pickcontact.PickContactActivity;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class CownerDetailsActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    /**
     * A batch with id 7 and code phy11 is sent with every start. The server in
     * addsACoOwnerAndReturnsIt holds its own batch with that code under id 1, and stores the
     * co-owners against 1.
     */
    private static final BatchBaseModel BATCH = new Gson().fromJson("{\"id\":7,\"batchCode\":\"phy11\"}", BatchBaseModel.class);

    private static CownerDetailsActivity start(int type, Parcelable details) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CownerDetailsActivity.class)
                .putExtra("param_cowner_type", type).putExtra("param_batch_details", BATCH)
                .putExtra("param_cowner_details", details);
        return Robolectric.buildActivity(CownerDetailsActivity.class, intent).setup().get();
    }

    /**
     * Validation runs synchronously on the menu tap, which is why callers can read its toast
     * without idling.
     */
    private static void fillAndSubmit(CownerDetailsActivity activity, String name, String mobile) {
        activity.et_name.setText(name);
        activity.et_mobile.setText(mobile);
        shadowOf(activity).clickMenuItem(R.id.option_1);
    }

    /**
     * Idling lets the click's fragment transaction commit, so the dialog fragment can be found by
     * its tag before the positive button is pressed.
     */
    private static void confirmRemoval(CownerDetailsActivity activity) {
        activity.ll_remove.performClick();
        shadowOf(activity.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ConfirmationDialog.TAG);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void addsACoOwnerAndReturnsIt() throws Exception {
        // A batch as the batch handler holds it (its first: id 1); tutors 1 and 5 are users, 5 with this mobile.
        server.backend.batches().add("Physics XI", "phy11");
        server.backend.signIn(1, 1, "Asha");
        server.backend.signIn(5, 50, "Meera", "919812345678");
        // The co-owner is the user with the mobile; a mobile no user has is a new user's.
        Object[][] cases = {{"Meera", "9812345678", 5}, {"Ravi", "9811122233", 6}};
        for (Object[] c : cases) {
            CownerDetailsActivity activity = start(78, null);
            assertEquals(View.GONE, activity.ll_remove.getVisibility());
            fillAndSubmit(activity, (String) c[0], (String) c[1]);
            idleUntil(activity::isFinishing);

            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            NameId added = shadowOf(activity).getResultIntent().getParcelableExtra("PARAM_ADDED_COWNER_DETAILS");
            assertEquals(c[0], added.getName());
            assertEquals(c[2], added.getId());
        }
        assertEquals(java.util.Arrays.asList("1:Meera:919812345678", "1:Ravi:919811122233"), server.backend.coowners().coowners());
    }

    @Test
    public void showsAndRemovesACoOwner() throws Exception {
        // A co-owner already on batch 7. In view mode, type 79, the mobile is shown without its 91
        // prefix and the name field is disabled.
        int id = server.backend.coowners().addCoowner(7, "Meera", "919812345678");
        CownerDetailsActivity activity = start(79, new BatchOwner(id, "Meera", "919812345678"));
        assertEquals("9812345678", activity.et_mobile.getText().toString());
        assertFalse(activity.et_name.isEnabled());

        confirmRemoval(activity);
        idleUntil(() -> server.backend.coowners().coowners().isEmpty());
        idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void addsCaretakersAndAssignees() throws Exception {
        // Each add type maps to the caretaker kind stored beside the name and the prefixed mobile,
        // in the order the records are added.
        Object[][] cases = {{80, "enquiry"}, {82, "payment"}, {84, "assignee"}};
        for (Object[] c : cases) {
            CownerDetailsActivity activity = start((int) c[0], null);
            fillAndSubmit(activity, "Ravi", "9811122233");
            idleUntil(activity::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        }
        assertEquals(java.util.Arrays.asList("enquiry:Ravi:919811122233", "payment:Ravi:919811122233",
                "assignee:Ravi:919811122233"), server.backend.coowners().caretakers());
    }

    @Test
    public void removesEnquiryAndPaymentCaretakers() throws Exception {
        // For each kind, a caretaker is stored first and then removed through the view types 81
        // and 83; afterwards the caretaker list is empty.
        for (Object[] c : new Object[][]{{81, "enquiry"}, {83, "payment"}}) {
            int id = server.backend.coowners().addCaretaker((String) c[1], "Ravi", "919811122233");
            CownerDetailsActivity activity = start((int) c[0], new TutorBaseModel(id, "Ravi", "919811122233"));
            confirmRemoval(activity);
            idleUntil(activity::isFinishing);
        }
        assertTrue(server.backend.coowners().caretakers().isEmpty());
    }

    @Test
    public void anAssigneeComesFromAPickedContact() {
        CownerDetailsActivity activity = start(84, null);
        assertEquals(View.VISIBLE, activity.layout_add_from_contacts.getVisibility());
        activity.layout_add_from_contacts.performClick();
        // ButterKnife's click debouncing is static: it re-enables clicks on the main looper.
        shadowOf(activity.getMainLooper()).idle();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PickContactActivity.class.getName(), pick.getComponent().getClassName());

        // The picked contact's "+91" mobile is reduced to its last ten digits in the mobile field.
        ArrayList<ContactModel> contacts = new ArrayList<>(Collections.singletonList(new ContactModel("Ravi", "+919811122233")));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("param_selected_contacts", contacts));

        assertEquals("Ravi", activity.et_name.getText().toString());
        assertEquals("9811122233", activity.et_mobile.getText().toString());
    }

    @Test
    public void badInputOrAnUnknownBatchIsRefused() throws Exception {
        // Each case is an empty name or a nine-digit mobile. Both are refused with a toast for a
        // co-owner, type 78, and for a caretaker, type 80, and the screen stays open.
        String[][] cases = {{"", "9811122233", "Enter a name"}, {"Ravi", "981112223", "Enter a 10-digit mobile number"}};
        for (int type : new int[]{78, 80}) {
            for (String[] c : cases) {
                CownerDetailsActivity activity = start(type, null);
                fillAndSubmit(activity, c[0], c[1]);
                assertEquals(c[2], ShadowToast.getTextOfLatestToast());
                assertFalse(activity.isFinishing());
            }
        }
        // Valid input, but this test's server holds no batch, so the request fails with a toast
        // containing 404 and nothing is stored.
        CownerDetailsActivity activity = start(78, null);
        fillAndSubmit(activity, "Meera", "9812345678");
        idleUntil(() -> ShadowToast.getTextOfLatestToast().contains("404"));
        assertFalse(activity.isFinishing());
        assertTrue(server.backend.coowners().coowners().isEmpty() && server.backend.coowners().caretakers().isEmpty());
    }

    @Test
    public void anUnknownTypeEndsTheScreen() {
        // An unrecognised type, 77, shows a toast and finishes the screen during setup.
        CownerDetailsActivity activity = start(77, null);
        assertEquals("Could not show these details", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
