package co.valmera.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import co.valmera.app.data.AppDataManager;
import co.valmera.stub.backend.BackendServer;

/** Starts the stub backend for a test and points the app's API at it. */
public class BackendRule extends ExternalResource {

    public BackendServer backend;

    @Override
    protected void before() throws Throwable {
        backend = start();
    }

    /** Starts a stub backend on a free port and points the app's API setting at it. */
    public static BackendServer start() throws java.io.IOException {
        BackendServer backend = new BackendServer(0).start();
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit()
                .putString(AppDataManager.PREF_API_BASE_URL, backend.url()).commit();
        return backend;
    }

    @Override
    protected void after() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds: calls run on io threads. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Generous: a loaded machine (CI builds beside other work) can take seconds per call.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
