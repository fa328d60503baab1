/*
 * Robolectric tests drive the lead-assignment screen against a stub backend that holds two seeded
 * assignees. open() builds the screen and waits until the selection fragment's list shows both
 * rows. With type 1, the screen pre-checks the assignee passed in and returns the tapped one as
 * its result. With type 2, it sends the assignment to the backend using the JSON body passed in
 * and returns an OK result with no extras. The last two tests cover a missing type and the Add new
 * menu item, which is gated by the stored edit permission.
 */
package co.valmera.app.ui.tutor.enquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import co.valmera.app.BackendRule;
import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.base.NameId;
import co.valmera.app.ui.tutor.batchdetails.settings.coownerdetails.CownerDetailsActivity;
import co.valmera.app.ui.common.utils.singleitemselector.SelectSingleItemFragment;
import co.valmera.app.ui.tutor.enquiry.create.AssignLeadActivity;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class AssignLeadActivityTest {

    @Rule
    public BackendRule rule = new BackendRule();

    private AssignLeadActivity activity;

    /**
     * Caretakers are added in this order, so "You" is row 0 with id 1 and "Ravi" is row 1 with id
     * 2; the tests pick and check by these values.
     */
    @Before
    public void seedAssignees() {
        rule.backend.coowners().addCaretaker("assignee", "You", "9000000001");
        rule.backend.coowners().addCaretaker("assignee", "Ravi", "9000000002");
    }

    private ListView open(Intent intent) throws Exception {
        intent.setClass(RuntimeEnvironment.getApplication(), AssignLeadActivity.class);
        // setup() runs create, start and resume. The backend answers on other threads, so the test
        // polls with idleUntil instead of idling the looper once.
        activity = Robolectric.buildActivity(AssignLeadActivity.class, intent).setup().get();
        // list() is null until the fragment is added, so that is checked first; a count of 2 means
        // both seeded assignees have arrived.
        BackendRule.idleUntil(() -> list() != null && list().getCount() == 2);
        return list();
    }

    private ListView list() {
        SelectSingleItemFragment fragment = (SelectSingleItemFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(SelectSingleItemFragment.TAG);
        // Returns null before the fragment is added, which is the case open() polls past.
        return fragment == null ? null : (ListView) fragment.getView();
    }

    private static void pick(ListView list, int position) {
        // The position also serves as the row id. getChildAt needs the row to be laid out already,
        // which open() ensures by waiting for the count.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void showsThePreviousAssigneeAndReturnsThePickedOne() throws Exception {
        // The passed-in selection is Ravi with id 2, which sits at list position 1, so position 1
        // is checked on open.
        ListView list = open(new Intent().putExtra("PARAM_TYPE", 1).putExtra("param_selected_item", new NameId("Ravi", 2)));
        assertEquals("Assign lead", activity.getSupportActionBar().getTitle().toString());
        assertEquals(1, list.getCheckedItemPosition());

        // Tapping row 0 picks "You", which was seeded first and so carries id 1.
        pick(list, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        NameId picked = shadowOf(activity).getResultIntent().getParcelableExtra("param_selected_item");
        assertEquals(1, picked.getId());
    }

    @Test
    public void typeTwoAssignsTheEnquiryOnTheBackend() throws Exception {
        rule.backend.enquiries().addEnquiry("Asha Rao", "9876543210", -1);
        // The JSON names enquiry 1 and a note. After the pick, the stored enquiry shows assignedTo
        // 2 from the tapped row and the note from this body.
        ListView list = open(new Intent().putExtra("PARAM_TYPE", 2).putExtra("param_send_json", "{\"id\":1,\"note\":\"call back\"}"));

        pick(list, 1);
        // The assignment call runs off the main thread, so the test waits for the screen to finish
        // before reading the backend.
        BackendRule.idleUntil(activity::isFinishing);

        assertEquals(2, rule.backend.enquiries().enquiries().get(0).get("assignedTo").getAsInt());
        assertEquals("call back", rule.backend.enquiries().enquiries().get(0).get("note").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent().getExtras());
    }

    @Test
    public void withoutATypeTheScreenClosesWithAnError() {
        // The screen is built with no extras, so PARAM_TYPE is absent; it finishes during setup
        // and shows a toast.
        activity = Robolectric.buildActivity(AssignLeadActivity.class).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals("Something went wrong with the selection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addNewNeedsEditPermissionAndReloadsTheAssigneesAfterwards() throws Exception {
        // false comes first, so the screen left in activity after the loop is the one whose menu
        // has Add new. Each pass writes the flag before open() so the new screen reads it.
        boolean[] permissions = {false, true};
        for (boolean permission : permissions) {
            RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit()
                    .putBoolean(AppDataManager.PREF_EDIT_PERMISSION, permission).commit();
            open(new Intent().putExtra("PARAM_TYPE", 1));
            // Runs pending main-thread work before the toolbar menu is read.
            shadowOf(Looper.getMainLooper()).idle();
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            assertEquals(permission, toolbar.getMenu().findItem(R.id.option_1) != null);
        }
        assertEquals("Add new", ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.option_1).getTitle().toString());

        // Add new starts the co-owner details screen for a result, with param_cowner_type set to
        // 84.
        shadowOf(activity).clickMenuItem(R.id.option_1);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CownerDetailsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(84, started.intent.getIntExtra("param_cowner_type", 0));

        // A third assignee is added before the OK result arrives, so the count reaching 3 shows
        // that the screen fetched the list again on return.
        rule.backend.coowners().addCaretaker("assignee", "Meena", "9000000003");
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        BackendRule.idleUntil(() -> list().getCount() == 3);
    }
}
