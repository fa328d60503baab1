/*
 * Robolectric tests of a parent searching for a student, confirming the choice, passing OTP
 * verification and linking the student. Each test seeds two students and marks the stored user as
 * type 3. search() builds a fresh screen and enters a query, and tapAndConfirm() taps the first
 * result and accepts the confirmation dialog. The verification result is then fed back to the
 * search screen, which asks the backend to link. The screen and activity fields hold the screen
 * built most recently. search() and the recreate step replace them, so helpers always act on the
 * current instance.
 */
package co.valmera.app.ui.parent.linkstudent;

import static co.valmera.app.BackendRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import co.valmera.app.BackendRule;
import co.valmera.app.data.AppDataManager;
import co.valmera.app.ui.common.dialogs.confirmation.ConfirmationDialog;
import co.valmera.app.ui.common.verification.VerificationActivity;
import co.valmera.app.ui.parent.home.ParentHomeActivity;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class SearchStudentActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    private ActivityController<SearchStudentActivity> screen;
    private SearchStudentActivity activity;

    @Before
    public void seed() {
        server.backend.parents().addStudent("Riya Shah", "919876543210", "riya@school.in");
        // The second student has an empty email.
        server.backend.parents().addStudent("Arjun Rao", "919811100000", "");
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit()
                .putInt("user_type", 3).commit();
    }

    private void search(String query) throws InterruptedException {
        screen = Robolectric.buildActivity(SearchStudentActivity.class).setup();
        activity = screen.get();
        // false sets the query without submitting it, so the results come from the screen reacting
        // to the typed text. The wait ends on either results or the empty-state view.
        activity.sv_search.setQuery(query, false);
        idleUntil(() -> activity.adapter.getItemCount() > 0 || activity.ll_no_results.getVisibility() == View.VISIBLE);
    }

    /** Taps the first result and confirms; gives the Intent of the verification screen. */
    private Intent tapAndConfirm() {
        RecyclerView list = activity.rv_search_results;
        list.measure(0, 0);
        // The list has no window, so it is measured and laid out by hand to create the first row's
        // view holder.
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_add_from_contacts).performClick();
        shadowOf(activity.getMainLooper()).idle();
        // The confirmation dialog is found by its fragment tag, and its positive button leads to
        // the verification screen started for a result.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ConfirmationDialog.TAG);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void findsAStudentVerifiesAndLinksIt() throws Exception {
        search("riya");
        RecyclerView list = activity.rv_search_results;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals("Riya Shah", ((TextView) row.findViewById(R.id.tv_contact_name)).getText().toString());
        // Only the last four digits of 919876543210 are shown, after six X characters.
        assertEquals("XXXXXX3210", ((TextView) row.findViewById(R.id.tv_contact_number)).getText().toString());

        Intent verify = tapAndConfirm();
        assertEquals(VerificationActivity.class.getName(), verify.getComponent().getClassName());
        VerificationActivity verification = Robolectric.buildActivity(VerificationActivity.class, verify).setup().get();
        // The code is recorded against the stored number with a + prefix. The test waits for it,
        // then types it back as the user would.
        idleUntil(() -> server.backend.parents().codeSentTo("+919876543210") != null);
        ((EditText) verification.findViewById(R.id.et_otp)).setText(server.backend.parents().codeSentTo("+919876543210"));
        verification.findViewById(R.id.btn_verify).performClick();
        idleUntil(verification::isFinishing);

        // The search screen was recreated meanwhile; the student picked is kept.
        screen.recreate();
        activity = screen.get();
        // The verification screen's own result Intent is handed to the recreated search screen,
        // which must still know the student picked before recreation.
        shadowOf(activity).receiveResult(verify, Activity.RESULT_OK, shadowOf(verification).getResultIntent());
        idleUntil(activity::isFinishing);
        // Student id 1 is now linked. The screen confirms with a toast and goes to the parent home
        // screen.
        assertEquals(Collections.singletonList(1), server.backend.parents().linked());
        assertEquals("Student linked", ShadowToast.getTextOfLatestToast());
        assertEquals(ParentHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Linked now: a second tap only says so.
        search("riya");
        activity.rv_search_results.measure(0, 0);
        activity.rv_search_results.layout(0, 0, 1000, 1000);
        activity.rv_search_results.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.layout_add_from_contacts).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("This student is already linked to you", ShadowToast.getTextOfLatestToast());
        // An already-linked student gets a toast only; no confirmation dialog is added.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ConfirmationDialog.TAG));
    }

    @Test
    public void aTokenForAnotherContactIsRefused() throws Exception {
        search("arjun");
        Intent verify = tapAndConfirm();
        // The token in the result was never issued for this contact, so the backend refuses the
        // link.
        shadowOf(activity).receiveResult(verify, Activity.RESULT_OK, new Intent().putExtra("param_otp_token", "forged"));
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        // The refusal's status code appears in the toast, nothing is linked, and the screen stays
        // open for another try.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("403"));
        assertTrue(server.backend.parents().linked().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noMatchShowsTheEmptyStateAndBackGoesHome() throws Exception {
        search("zzz");
        assertEquals(0, activity.adapter.getItemCount());

        // Back from the search screen starts the parent home screen.
        activity.onBackPressed();
        assertEquals(ParentHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
