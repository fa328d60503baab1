package co.valmera.app.ui.tutor.couponManagement;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import co.valmera.app.data.AppDataManager;
import co.valmera.stub.backend.BackendServer;

/** The coupon screens' tests: the stub backend, with three courses, the app pointed at it. */
public abstract class CouponScreenTest {

    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(0).start();
        RuntimeEnvironment.getApplication()
                .getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit()
                .putString(AppDataManager.PREF_API_BASE_URL, backend.url()).commit();
        backend.coupons().addCourse("Algebra", 300);
        backend.coupons().addCourse("Physics", 800);
        backend.coupons().addCourse("Chemistry", 1200);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds: calls run on io threads. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Lets the calls still under way (the filters') come back. */
    protected static void settle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent awaitStarted(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        idleUntil(() -> started[0] != null || (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The row's view, laid out. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The events of a coupon's log, in order. */
    protected static List<String> events(JsonArray log) {
        List<String> events = new ArrayList<>();
        for (JsonElement entry : log) {
            events.add(entry.getAsJsonObject().get("event").getAsString() + ":"
                    + entry.getAsJsonObject().get("data").getAsString());
        }
        return events;
    }
}
