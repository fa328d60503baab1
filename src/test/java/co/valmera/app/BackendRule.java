package co.valmera.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import co.valmera.app.data.AppDataManager;
import co.valmera.stub.backend.BackendServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** Starts the stub backend for a test and points the app's API at it. */
public class BackendRule extends ExternalResource {

    public BackendServer backend;
    /** The test's io work: it ends before the backend stops, so no call outlives its test. */
    private final ExecutorService io = Executors.newCachedThreadPool();

    @Override
    protected void before() throws Throwable {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io));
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
        io.shutdown();
        try {
            io.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
        RxJavaPlugins.setIoSchedulerHandler(null);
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
