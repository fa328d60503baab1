package co.valmera.app.ui.tutor.couponManagement;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Rule;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import co.valmera.app.BackendRule;
import co.valmera.stub.backend.BackendServer;

/** The coupon screens' tests: the stub backend, with three courses, the app pointed at it. */
public abstract class CouponScreenTest {

    @Rule
    public BackendRule backendRule = new BackendRule();

    protected BackendServer backend;

    @Before
    public void startBackend() {
        backend = backendRule.backend;
        backend.coupons().addCourse("Algebra", 300);
        backend.coupons().addCourse("Physics", 800);
        backend.coupons().addCourse("Chemistry", 1200);
    }

    /** Runs the main looper until the condition holds: calls run on io threads. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        BackendRule.idleUntil(condition);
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
