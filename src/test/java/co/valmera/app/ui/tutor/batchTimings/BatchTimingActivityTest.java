/*
 * Drives the tutor's batch timings screen, which has one ViewPager page per weekday tab, against
 * the backend that BackendScreenTest provides. One test seeds timetable events, checks each day's
 * page text, edits a class through the editor the page opens for a result, and feeds that result
 * back so the page reloads. The other test checks which launch extras make the screen refuse to
 * open.
 */
package co.valmera.app.ui.tutor.batchTimings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.ui.tutor.BackendScreenTest;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class BatchTimingActivityTest extends BackendScreenTest {

    /**
     * Batch id 1 matches the seeded events. The closing test shows that a code and id alone are
     * refused unless the student flag is set.
     */
    private static Intent tutorIntent() {
        return new Intent().putExtra("PARAM_BATCH_CODE", "maths12").putExtra("PARAM_BATCH_ID", 1)
                .putExtra("PARAM_BATCH_OWNER_ID", 5).putExtra("PARAM_HAS_EDIT_PERM", 1);
    }

    private static View pageView(BatchTimingActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The page fragment is found by the "android:switcher:<pagerId>:<position>" tag that
        // FragmentPagerAdapter gives its pages. The page must already exist, which selecting its
        // tab and idling ensure.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position).getView();
    }

    private static TextView page(BatchTimingActivity activity, int position) {
        return pageView(activity, position).findViewById(R.id.tv_timings);
    }

    @Test
    public void showsEachDaysClassesOfTheBatch() throws Exception {
        // Events are added out of time order, but the page lists them by time. The batch 2 event
        // never appears. 2030-01-07 falls on a Monday, the first tab.
        backend.timetable().add("Calculus", 1, "2030-01-07 16:00");
        backend.timetable().add("Algebra", 1, "2030-01-07 09:00");
        backend.timetable().add("Other batch", 2, "2030-01-07 11:00");
        BatchTimingActivity activity = Robolectric.buildActivity(BatchTimingActivity.class, tutorIntent()).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals("Mon", tabs.getTabAt(0).getText().toString());

        tabs.getTabAt(0).select();
        // Each page loads its day's classes off the main thread, so the test waits for non-empty
        // text.
        idleUntil(() -> page(activity, 0).getText().length() > 0);
        assertEquals("09:00 AM  Algebra\n04:00 PM  Calculus", page(activity, 0).getText().toString());
        tabs.getTabAt(1).select();
        idleUntil(() -> page(activity, 1).getText().length() > 0);
        // Tuesday has no events, so the page shows the placeholder.
        assertEquals("No classes on this day", page(activity, 1).getText().toString());

        // With the permission the day's edit screen changes its classes; the page reloads and is shown.
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        // A Wednesday event (2030-01-09, tab 2) is created through the app's data manager with
        // sendSms true. blockingGet waits for it, and it becomes the fourth stored event, index 3.
        new AppDataManager(activity).createEvent("Geometry", List.of(1), "2030-01-09 12:00", true).blockingGet();
        pageView(activity, 2).findViewById(R.id.b_edit_timings).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        // The result is routed back under this request code when it is delivered below.
        assertEquals(9434, edit.requestCode);
        EditBatchTimingActivity editor = Robolectric.buildActivity(EditBatchTimingActivity.class, edit.intent).setup().get();
        LinearLayout classes = editor.findViewById(R.id.ll_classes);
        // The editor loads the day's classes asynchronously. Each row holds the name field first
        // and the time field second.
        idleUntil(() -> classes.getChildCount() == 1);
        EditText name = (EditText) ((LinearLayout) classes.getChildAt(0)).getChildAt(0);
        EditText time = (EditText) ((LinearLayout) classes.getChildAt(0)).getChildAt(1);
        assertEquals("12:00", time.getText().toString());
        // An hour of 25 fails the HH:mm check, so saving is refused with a toast and nothing is
        // sent.
        time.setText("25:00");
        editor.findViewById(R.id.b_save).performClick();
        assertEquals("Enter each class's name and time (HH:mm)", ShadowToast.getTextOfLatestToast());
        name.setText("Trigonometry");
        time.setText("10:30");
        editor.findViewById(R.id.b_save).performClick();
        idleUntil(editor::isFinishing);
        // The save rewrites the same event: it keeps the date, takes the new time, and keeps
        // sendSms true.
        assertEquals("2030-01-09 10:30", backend.timetable().events().get(3).get("date").getAsString());
        assertTrue(backend.timetable().events().get(3).get("sendSms").getAsBoolean());
        // Tab 0 is selected before the result is delivered, so the final assertion shows that
        // handling the result returns to the edited day, tab 2.
        tabs.getTabAt(0).select();
        shadowOf(activity).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idleUntil(() -> page(activity, 2).getText().toString().equals("10:30 AM  Trigonometry"));
        assertEquals(2, tabs.getSelectedTabPosition());

        // Without it the page offers no edit.
        BatchTimingActivity viewer = Robolectric.buildActivity(BatchTimingActivity.class,
                tutorIntent().putExtra("PARAM_HAS_EDIT_PERM", 0)).setup().get();
        // The no-permission screen's pages are idled into existence before the edit button is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, pageView(viewer, 0).findViewById(R.id.b_edit_timings).getVisibility());
    }

    @Test
    public void closesWithoutTheExtrasItNeeds() {
        // Three tutor launches lack something the screen needs: the code, the id, or the owner and
        // permission extras.
        Intent[] refused = {
                new Intent().putExtra("PARAM_BATCH_ID", 1),
                new Intent().putExtra("PARAM_BATCH_CODE", "maths12"),
                new Intent().putExtra("PARAM_BATCH_CODE", "maths12").putExtra("PARAM_BATCH_ID", 1),
        };
        for (Intent intent : refused) {
            // The toast record is reset so that the latest toast belongs to this launch.
            ShadowToast.reset();
            assertTrue(Robolectric.buildActivity(BatchTimingActivity.class, intent).setup().get().isFinishing());
            assertEquals("The timings cannot be shown", ShadowToast.getTextOfLatestToast());
        }
        // With the student flag, the code and id alone are enough to stay open.
        Intent student = new Intent().putExtra("PARAM_IS_STUDENT", true)
                .putExtra("PARAM_BATCH_CODE", "maths12").putExtra("PARAM_BATCH_ID", 1);
        assertFalse(Robolectric.buildActivity(BatchTimingActivity.class, student).setup().get().isFinishing());
    }
}
