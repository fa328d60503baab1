/*
 * Launches VMTestActivity against the stub backend and checks the toast it shows once its request
 * returns. The toast gives the count of batches the signed-in tutor owns or co-owns, or the error
 * text when the backend is down. BackendRule runs io on real threads, so each test polls with
 * idleUntil.
 */
package co.valmera.app.ui.base.viewModelTest;

import static co.valmera.app.BackendRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import co.valmera.app.BackendRule;
import co.valmera.app.data.AppDataManager;
import co.valmera.stub.backend.BatchHandler;

@RunWith(RobolectricTestRunner.class)
public class VMTestActivityTest {

    @Rule
    public BackendRule backendRule = new BackendRule();

    @Test
    public void showsTheCountOfTheTutorsOwnAndCoOwnedBatches() throws Exception {
        // Signs in as user 1 with a phone number; the co-owner entry below uses the same name and
        // number.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit()
                .putString("token", backendRule.backend.signIn(1, 1, "Meera", "919812345678")).commit();
        // Tutor 1 owns Physics and co-owns Maths; tutor 2 owns Maths and Chemistry.
        BatchHandler batches = backendRule.backend.batches();
        // add returns the new batch's id, and the owner is set on the stored object found by it.
        batches.findById(batches.add("Physics XI")).addProperty("ownerId", 1);
        batches.findById(batches.add("Maths XII")).addProperty("ownerId", 2);
        batches.findById(batches.add("Chemistry XI")).addProperty("ownerId", 2);
        backendRule.backend.coowners().addCoowner(2, "Meera", "919812345678");

        VMTestActivity activity = Robolectric.buildActivity(VMTestActivity.class).setup().get();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        // 2 counts Physics XI, which is owned, and Maths XII, which is co-owned. Chemistry XI,
        // owned by tutor 2 alone, is left out.
        assertEquals("Data Received: #2", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isLoading());
        assertNotNull(activity.getActivityComponent());
    }

    @Test
    public void showsTheErrorWhenTheBackendIsDown() throws Exception {
        // Stopped before launch, so the very first request fails.
        backendRule.backend.stop();

        VMTestActivity activity = Robolectric.buildActivity(VMTestActivity.class).setup().get();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
        assertFalse(activity.isLoading());
    }
}
