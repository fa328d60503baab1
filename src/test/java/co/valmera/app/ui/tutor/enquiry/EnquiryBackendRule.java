package co.valmera.app.ui.tutor.enquiry;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import co.valmera.app.data.AppDataManager;
import co.valmera.stub.backend.BackendServer;
import co.valmera.stub.backend.EnquiryHandler;

/** Starts the stub backend for a test, signs the tutor in and points the app at it. */
public class EnquiryBackendRule extends ExternalResource {

    public BackendServer backend;

    @Override
    protected void before() throws Exception {
        backend = new BackendServer(0).start();
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit()
                .putString(AppDataManager.PREF_API_BASE_URL, backend.url())
                .putInt(AppDataManager.PREF_USER_ID, EnquiryHandler.USER_ID)
                .commit();
    }

    @Override
    protected void after() {
        backend.stop();
    }

    public EnquiryHandler enquiries() {
        return backend.enquiries();
    }

    /** Runs the main looper until the condition holds: the calls run on an io thread. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
