package co.valmera.app.ui.tutor.batchTimings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import co.valmera.app.data.model.days.DayV2;
import co.valmera.app.ui.tutor.BackendScreenTest;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class BatchTimingActivityTest extends BackendScreenTest {

    private static Intent tutorIntent() {
        return new Intent().putExtra("PARAM_BATCH_CODE", "maths12").putExtra("PARAM_BATCH_ID", 1)
                .putExtra("PARAM_BATCH_OWNER_ID", 5).putExtra("PARAM_HAS_EDIT_PERM", 1);
    }

    private static TextView page(BatchTimingActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        return (TextView) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position).getView();
    }

    @Test
    public void showsEachDaysClassesOfTheBatch() throws Exception {
        backend.timetable().add("Calculus", 1, "2030-01-07 16:00");
        backend.timetable().add("Algebra", 1, "2030-01-07 09:00");
        backend.timetable().add("Other batch", 2, "2030-01-07 11:00");
        BatchTimingActivity activity = Robolectric.buildActivity(BatchTimingActivity.class, tutorIntent()).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals("Mon", tabs.getTabAt(0).getText().toString());

        tabs.getTabAt(0).select();
        idleUntil(() -> page(activity, 0).getText().length() > 0);
        assertEquals("09:00 AM  Algebra\n04:00 PM  Calculus", page(activity, 0).getText().toString());
        tabs.getTabAt(1).select();
        idleUntil(() -> page(activity, 1).getText().length() > 0);
        assertEquals("No classes on this day", page(activity, 1).getText().toString());

        // The edit screen hands back the days it changed: those pages reload and the first is shown.
        backend.timetable().add("Geometry", 1, "2030-01-09 12:00");
        Intent changed = new Intent().putExtra("PARAM_DAYS", new ArrayList<>(Arrays.asList(new DayV2("Wed", 3))));
        activity.openForResult(new Intent());
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, changed);
        idleUntil(() -> page(activity, 2).getText().toString().equals("12:00 PM  Geometry"));
        assertEquals(2, tabs.getSelectedTabPosition());
    }

    @Test
    public void closesWithoutTheExtrasItNeeds() {
        Intent[] refused = {
                new Intent().putExtra("PARAM_BATCH_ID", 1),
                new Intent().putExtra("PARAM_BATCH_CODE", "maths12"),
                new Intent().putExtra("PARAM_BATCH_CODE", "maths12").putExtra("PARAM_BATCH_ID", 1),
        };
        for (Intent intent : refused) {
            ShadowToast.reset();
            assertTrue(Robolectric.buildActivity(BatchTimingActivity.class, intent).setup().get().isFinishing());
            assertEquals("The timings cannot be shown", ShadowToast.getTextOfLatestToast());
        }
        Intent student = new Intent().putExtra("PARAM_IS_STUDENT", true)
                .putExtra("PARAM_BATCH_CODE", "maths12").putExtra("PARAM_BATCH_ID", 1);
        assertFalse(Robolectric.buildActivity(BatchTimingActivity.class, student).setup().get().isFinishing());
    }
}
