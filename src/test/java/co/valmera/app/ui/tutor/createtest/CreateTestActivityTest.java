package co.valmera.app.ui.tutor.createtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.base.TestBaseModel;
import co.valmera.app.data.model.batch.list.BatchList;
import co.valmera.app.ui.tutor.BackendScreenTest;
import co.valmera.app.ui.tutor.createtest.testtimings.TestTimingsFragment;
import co.valmera.app.ui.tutor.createtest.testtype.TestTypeFragment;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class CreateTestActivityTest extends BackendScreenTest {

    @Before
    public void signIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit()
                .putInt("user_id", 1).putString("user_name", "Meera").putInt("user_type", 1).commit();
    }

    /** The batch as the batch screen's Tests tab sends it. */
    private BatchList batch(String name, String code) {
        backend.batches().add(name, code);
        return new Gson().fromJson(backend.batches().find(code), BatchList.class);
    }

    private static CreateTestActivity open(BatchList batch) {
        return Robolectric.buildActivity(CreateTestActivity.class, new Intent().putExtra("param_batch_details", batch))
                .setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <T> T step(CreateTestActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String stepLabel(CreateTestActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return toolbar.getMenu().findItem(R.id.option_1).getTitle().toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T child(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = child(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void chooseType(CreateTestActivity activity, String name, int type) {
        TestTypeFragment types = step(activity, TestTypeFragment.TAG);
        types.etTestName.setText(name);
        types.rgTestType.check(type);
        types.bNext.performClick();
    }

    @Test
    public void assignsAnOfflineTestAtThePickedTime() throws Exception {
        CreateTestActivity activity = open(batch("Physics XI", "physics"));
        assertEquals("Assign test", activity.getSupportActionBar().getTitle());

        chooseType(activity, "Unit test 1", 2);
        assertEquals("Select test time", activity.getSupportActionBar().getTitle());
        assertEquals("Step 2/2", stepLabel(activity));
        activity.onBackPressed();
        assertEquals("Step 1/2", stepLabel(activity));
        assertEquals("Unit test 1", ((TestTypeFragment) step(activity, TestTypeFragment.TAG)).etTestName.getText().toString());
        chooseType(activity, "Unit test 1", 2);

        TestTimingsFragment timings = step(activity, TestTimingsFragment.TAG);
        child(timings.getView(), DatePicker.class).updateDate(2026, 0, 20);
        TimePicker time = child(timings.getView(), TimePicker.class);
        time.setHour(10);
        time.setMinute(30);
        timings.bDone.performClick();
        idleUntil(activity::isFinishing);

        JsonObject stored = backend.tests().tests().get(0);
        assertEquals("2026-01-20 10:30", stored.get("startTime").getAsString());
        assertEquals("Unit test 1", stored.get("testName").getAsString());
        assertEquals("physics", stored.get("batchCode").getAsString());
        assertEquals(1, stored.get("userId").getAsInt());
        assertEquals("Test assigned", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        TestBaseModel created = shadowOf(activity).getResultIntent().getParcelableExtra("param_test");
        assertEquals(1, created.getBatchTestId());
        assertEquals("2026-01-20 10:30", created.getStartTime());
    }

    @Test
    public void closesWithoutABatch() {
        CreateTestActivity activity = Robolectric.buildActivity(CreateTestActivity.class, new Intent()).setup().get();
        assertEquals("The test can't be created here", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
