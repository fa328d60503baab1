/*
 * Drives the batch creation screen under Robolectric against a test backend. Before each test a
 * tutor is signed in by writing the backend's token into the app's preferences. Each test starts
 * the screen, types into the info step's fields, clicks done, and then checks what the backend
 * stored, the toast shown and the intent or result the screen left. The typing helpers clear the
 * code check's tick and error before typing and then idle until a fresh check ends, so a test
 * never reads an earlier check's outcome. One test follows the new batch into its details screen
 * to read the owner extras passed on to the timings screen.
 */
package co.valmera.app.ui.tutor.createbatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity;
import co.valmera.app.ui.tutor.BackendScreenTest;
import co.valmera.app.ui.tutor.createbatch.batchinfo.BatchInfoFragment;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class CreateBatchActivityTest extends BackendScreenTest {

    @Before
    public void signIn() {
        // Tutor 4, user 40, "Meera" are the owner values asserted on the timings intent in the
        // first test.
        signIn(4, 40, "Meera");
    }

    /** Signs the tutor in on the backend and keeps the session as the app's sign-in does. */
    private void signIn(int tutorId, int userId, String name) {
        // commit() writes synchronously, so the token and ids are in place before any screen built
        // afterwards reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit()
                .putString("token", backend.signIn(tutorId, userId, name)).putInt("tutor_id", tutorId)
                .putInt("user_type", 1).commit();
    }

    private CreateBatchActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume, so its fragments and views
        // exist on return.
        return Robolectric.buildActivity(CreateBatchActivity.class, intent).setup().get();
    }

    private static BatchInfoFragment info(CreateBatchActivity activity) {
        return (BatchInfoFragment) activity.getSupportFragmentManager().findFragmentByTag(BatchInfoFragment.TAG);
    }

    /** Types the name (the code follows it) and waits for the code's check to come back. */
    private static void typeName(BatchInfoFragment info, String name) throws InterruptedException {
        type(info, info.et_batch_name, name);
    }

    private static void type(BatchInfoFragment info, EditText field, String text) throws InterruptedException {
        // The tick and the error are cleared first; otherwise checked() could return true at once
        // on the previous check's result, before the new text has been checked.
        info.iv_tick.setVisibility(View.GONE);
        info.et_batch_code.setError(null);
        field.setText(text);
        // Returns only once the progress bar is hidden and the new check has shown either the tick
        // or an error.
        idleUntil(() -> checked(info));
    }

    private static boolean checked(BatchInfoFragment info) {
        // A check counts as finished when its progress bar is gone and it has left a result: the
        // tick for a free code, or an error on the code field for a taken one.
        return info.rl_progress_bar_batch_code.getVisibility() == View.GONE
                && (info.iv_tick.getVisibility() == View.VISIBLE || info.et_batch_code.getError() != null);
    }

    /** Clicks, then lets the click's debounce end. */
    private static void click(View view) {
        view.performClick();
        // Without idling, work the click posted to the main thread would not run before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The timings screen's intent, as the batch screen opened with the intent given sends it. */
    private static Intent timings(Intent details) throws InterruptedException {
        BatchDetailsActivity activity = Robolectric.buildActivity(BatchDetailsActivity.class, details).setup().get();
        // openBatchTimings is called only after the batch details have loaded, because the owner
        // extras sent to the timings screen come from them.
        idleUntil(() -> activity.getBatchDetails() != null);
        activity.openBatchTimings();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void createsTheBatchAndOpensItsDetails() throws Exception {
        CreateBatchActivity activity = start(new Intent().putExtra("TOTAL_BATCH_COUNT", 2));
        BatchInfoFragment info = info(activity);
        typeName(info, "Physics XI");
        // The code is filled in from the name; here the expected code is the name lowercased with
        // its space dropped.
        assertEquals("physicsxi", info.et_batch_code.getText().toString());

        click(info.b_done);
        // Creation is asynchronous, so the test waits until the screen finishes before reading the
        // backend.
        idleUntil(activity::isFinishing);

        JsonObject created = backend.batches().find("physicsxi");
        assertEquals("Physics XI", created.get("name").getAsString());
        assertEquals("Batch created", ShadowToast.getTextOfLatestToast());
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity", details.getComponent().getClassName());
        // The details screen is opened with the new batch's code.
        assertEquals("physicsxi", details.getStringExtra("PARAM_BATCH_CODE"));

        // Its owner is the tutor who made it; another tutor, not a co-owner, gets none of the co-owner permissions stored.
        Intent timings = timings(details);
        assertEquals(4, timings.getIntExtra("PARAM_BATCH_OWNER_ID", -1));
        assertEquals(40, timings.getIntExtra("PARAM_BATCH_OWNER_UID", -1));
        assertEquals("Meera", timings.getStringExtra("PARAM_BATCH_OWNER_NAME"));
        assertEquals(1, timings.getIntExtra("PARAM_HAS_EDIT_PERM", -1));
        // Replacing the session with another tutor makes the details screen load the same batch
        // for someone who is not its owner.
        signIn(5, 50, "Ravi");
        created.add("batchCoownerSettings", new com.google.gson.Gson().fromJson("{batchEditPermission:0}", JsonObject.class));
        // -1 is the default getIntExtra returns when the extra is absent.
        assertEquals(-1, timings(details).getIntExtra("PARAM_HAS_EDIT_PERM", -1));
    }

    @Test
    public void refusesAnEmptyOrShortNameAndATakenCode() throws Exception {
        // The seeded code "chemistry" is what the name "Chemistry" turns into, so the third case's
        // code is taken.
        backend.batches().add("Chemistry XI", "chemistry");
        CreateBatchActivity activity = start(new Intent());
        BatchInfoFragment info = info(activity);
        // Each row holds a name to try and the toast expected when done is clicked with it.
        String[][] cases = {
                {"", "Enter the batch name"},
                {"Chem", "The batch name needs at least 5 characters"},
                {"Chemistry", "This batch code is not available"},
        };
        for (String[] c : cases) {
            if (c[0].isEmpty()) {
                // The empty name is set directly instead of through typeName, which would wait for
                // a finished code check.
                info.et_batch_name.setText(c[0]);
            } else {
                typeName(info, c[0]);
            }
            click(info.b_done);
            // The case's name is the assertion message, so a failure shows which row failed.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        // After the last row, the taken code is also flagged on the code field itself.
        assertEquals("Batch code not available", info.et_batch_code.getError().toString());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void showsTheBackendsRefusalOfATakenCodeOrNoSession() throws Exception {
        CreateBatchActivity activity = start(new Intent());
        BatchInfoFragment info = info(activity);
        typeName(info, "Biology XII");
        // The code is free when typed and checked, and is taken only afterwards, so only the
        // backend's reply to the create call can refuse it.
        backend.batches().add("Another", "biologyxii");

        click(info.b_done);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        // The toast carries the HTTP status of the backend's refusal.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("400"));
        assertTrue(!activity.isFinishing());

        // Nor does it take one from no one signed in.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit().remove("token").commit();
        // Clearing the toasts makes the wait below end on a new toast, not on the 400 one still
        // recorded.
        ShadowToast.reset();
        click(info.b_done);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("401"));
    }

    @Test
    public void leavingRightAfterTypingACodeIsSafe() throws Exception {
        ActivityController<CreateBatchActivity> screen = Robolectric.buildActivity(CreateBatchActivity.class, new Intent()).setup();
        info(screen.get()).et_batch_code.setText("ab");
        // The screen is torn down while the code check started by the typing may still be pending.
        screen.pause().stop().destroy();
        Thread.sleep(700);
        // Sleeping and then idling lets any work left by that check run after destruction; the
        // test passes if nothing throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void duplicatesABatchWithTheStudentsKept() throws Exception {
        // The source batch has two students, Asha and Ravi, in that order.
        backend.batches().add("Maths XII", "maths12", "Asha", "Ravi");
        BatchBaseModel source = new BatchBaseModel();
        source.setName("Maths XII");
        source.setBatchCode("maths12");
        // Passing a batch under "param_batch_details" opens the screen as a duplicate of it, with
        // the name and code filled in from the source.
        CreateBatchActivity activity = start(new Intent().putExtra("param_batch_details", source));
        BatchInfoFragment info = info(activity);
        assertEquals("Maths XII (copy)", info.et_batch_name.getText().toString());
        assertEquals("mathsxiico", info.et_batch_code.getText().toString());
        assertEquals("Duplicate batch", activity.getSupportActionBar().getTitle());

        // The suggested code is replaced with a free one, and the test waits for its check to
        // pass.
        type(info, info.et_batch_code, "maths12b");
        click(info.b_done);
        // In duplicate mode, done moves on to a student selection step instead of creating the
        // batch.
        assertEquals("Select students", activity.getSupportActionBar().getTitle());
        ListView students = activity.findViewById(R.id.lv_items);
        idleUntil(() -> students.getCount() == 2);
        // Unchecking row 1 (Ravi) leaves only Asha to be copied, as the stored students list below
        // shows.
        students.setItemChecked(1, false);
        click(activity.findViewById(R.id.b_select_done));
        idleUntil(activity::isFinishing);

        JsonObject copy = backend.batches().find("maths12b");
        assertEquals("Maths XII (copy)", copy.get("name").getAsString());
        assertEquals("[{\"id\":1,\"name\":\"Asha\"}]", copy.get("students").toString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("maths12b", shadowOf(activity).getResultIntent().getStringExtra("PARAM_BATCH_CODE"));
        // A duplicate hands its code back as the result instead of opening the details screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
