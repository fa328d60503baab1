package co.valmera.app.ui.base.viewModelTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import co.valmera.app.data.AppDataManager;
import co.valmera.stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class VMTestActivityTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(0).start();
        pointApiAt(backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static void pointApiAt(String url) {
        RuntimeEnvironment.getApplication()
                .getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit()
                .putString(AppDataManager.PREF_API_BASE_URL, url).commit();
    }

    /** Runs the main looper until the condition holds: the call itself runs on an io thread. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void showsTheCountOfTheBackendsBatches() throws Exception {
        backend.batches().add("Physics XI");
        backend.batches().add("Maths XII");
        backend.batches().add("Chemistry XI");

        VMTestActivity activity = Robolectric.buildActivity(VMTestActivity.class).setup().get();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Data Received: #3", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isLoading());
        assertNotNull(activity.getActivityComponent());
    }

    @Test
    public void showsTheErrorWhenTheBackendIsDown() throws Exception {
        String url = backend.url();
        backend.stop();
        pointApiAt(url);

        VMTestActivity activity = Robolectric.buildActivity(VMTestActivity.class).setup().get();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
        assertFalse(activity.isLoading());
    }
}
