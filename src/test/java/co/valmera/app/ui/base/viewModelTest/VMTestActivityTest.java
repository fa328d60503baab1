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
import org.robolectric.shadows.ShadowToast;

import co.valmera.app.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class VMTestActivityTest {

    @Rule
    public BackendRule backendRule = new BackendRule();

    @Test
    public void showsTheCountOfTheBackendsBatches() throws Exception {
        backendRule.backend.batches().add("Physics XI");
        backendRule.backend.batches().add("Maths XII");
        backendRule.backend.batches().add("Chemistry XI");

        VMTestActivity activity = Robolectric.buildActivity(VMTestActivity.class).setup().get();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Data Received: #3", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isLoading());
        assertNotNull(activity.getActivityComponent());
    }

    @Test
    public void showsTheErrorWhenTheBackendIsDown() throws Exception {
        backendRule.backend.stop();

        VMTestActivity activity = Robolectric.buildActivity(VMTestActivity.class).setup().get();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
        assertFalse(activity.isLoading());
    }
}
