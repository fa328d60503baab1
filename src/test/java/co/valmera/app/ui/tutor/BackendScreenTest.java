package co.valmera.app.ui.tutor;

import org.junit.Before;
import org.junit.Rule;

import java.util.function.BooleanSupplier;

import co.valmera.app.BackendRule;
import co.valmera.stub.backend.BackendServer;

/** Starts the stub backend for each test and points the app's API at it. */
public abstract class BackendScreenTest {

    @Rule
    public BackendRule backendRule = new BackendRule();

    protected BackendServer backend;

    @Before
    public void startBackend() {
        backend = backendRule.backend;
    }

    /** Runs the main looper until the condition holds: calls and debounces run on other threads. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        BackendRule.idleUntil(condition);
    }
}
