/*
 * Robolectric tests drive the enquiry filter screen against a stub backend. Sources, assignees and
 * class/subjects are fetched unless the intent passes them in, and a section hides when its list
 * comes back empty or the fetch fails. Long lists start collapsed at five rows. Each selection
 * raises the count in the title and its section header, and the clear menu item resets them. The
 * done button returns RESULT_OK with the lists, their selection flags and the date range. The
 * helpers below wrap looper idling, row clicks, text reads and applying the filters.
 */
package co.valmera.app.ui.tutor.enquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import co.valmera.app.BackendRule;
import co.valmera.app.data.model.base.NameId;
import co.valmera.app.ui.common.utils.dialogs.DatePickerFragment;
import co.valmera.app.ui.tutor.enquiry.list.filter.EnquiryFilterActivity;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class EnquiryFilterActivityTest {

    /**
     * Each test gets a fresh stub backend; tests seed it before open() so the first fetch sees the
     * data.
     */
    @Rule
    public BackendRule rule = new BackendRule();

    private EnquiryFilterActivity activity;

    private EnquiryFilterActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), EnquiryFilterActivity.class);
        activity = Robolectric.buildActivity(EnquiryFilterActivity.class, intent).setup().get();
        return activity;
    }

    /**
     * Idles before the click so the list has laid out its rows, and after it so effects such as
     * the title count have been applied.
     */
    private void click(int recyclerId, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(recyclerId);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int rows(int recyclerId) {
        return ((RecyclerView) activity.findViewById(recyclerId)).getAdapter().getItemCount();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String title() {
        return activity.getSupportActionBar().getTitle().toString();
    }

    /**
     * Every test that applies expects RESULT_OK, including after a clear, so the screen returns a
     * result even when nothing is set.
     */
    private Intent apply() {
        activity.findViewById(R.id.ll_btn_done).performClick();
        // Lets ButterKnife's debouncing take clicks again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    /**
     * Uses the current day in the default zone and the same yyyy-MM-dd form as the returned
     * extras; daysAgo(0) is today.
     */
    private static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendar.getTime());
    }

    /**
     * Assignees are named Tutor 1, Tutor 2 and so on in insertion order, which is the order the
     * screen lists them.
     */
    private void seedAssignees(int count) {
        for (int i = 1; i <= count; i++) {
            rule.backend.coowners().addCaretaker("assignee", "Tutor " + i, "900000000" + i);
        }
    }

    @Test
    public void loadsTheFiltersCountsSelectionsAndReturnsThem() throws Exception {
        // Six assignees exceed the five rows shown while collapsed, which makes the view-more link
        // appear.
        seedAssignees(6);
        rule.backend.enquiries().addSource(1, "Walk-in");
        rule.backend.enquiries().addSource(2, "Website");
        open(new Intent());
        // Sources arrive asynchronously from the backend; the two added here give two rows once
        // loaded.
        BackendRule.idleUntil(() -> rows(R.id.rv_source) == 2);

        // Six assignees start collapsed at five; no class/subject comes, so that section hides.
        assertEquals(5, rows(R.id.rv_assigned_to));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_view_more_assign).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_class_sub).getVisibility());

        // Selecting one assignee makes the title count 1; picking a status and a source then
        // brings it to 3.
        click(R.id.rv_assigned_to, 0);
        assertEquals("Filters (1)", title());
        assertEquals("Assigned to (1)", text(R.id.tv_assigned_to));
        click(R.id.rv_enquiry_status, 0);
        click(R.id.rv_source, 1);
        assertEquals("Filters (3)", title());
        click(R.id.rv_date, 1);
        // View more expands the list to all six assignees and the link turns into View less.
        activity.findViewById(R.id.tv_view_more_assign).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, rows(R.id.rv_assigned_to));
        assertEquals("View less", text(R.id.tv_view_more_assign));

        Intent result = apply();
        ArrayList<NameId> assignees = result.getParcelableArrayListExtra("param_assignee");
        // The result carries all six assignees with their selection flags, not just the selected
        // one.
        assertEquals(6, assignees.size());
        assertTrue(assignees.get(0).isSelected());
        assertEquals("Tutor 1", assignees.get(0).getName());
        // The date option at position 1 yields a range from seven days ago to today.
        assertEquals(daysAgo(7), result.getStringExtra("param_start_date"));
        assertEquals(daysAgo(0), result.getStringExtra("param_end_date"));
        assertTrue(result.getBooleanExtra("param_is_any_set", false));
    }

    @Test
    public void clearDropsEverySelectionAndTheDateRange() throws Exception {
        seedAssignees(2);
        open(new Intent());
        BackendRule.idleUntil(() -> rows(R.id.rv_assigned_to) == 2);
        click(R.id.rv_assigned_to, 1);
        // A date option is picked so that the clear is seen to drop the range as well as the list
        // selections.
        click(R.id.rv_date, 2);

        // option_1 is the clear action here; the title and header lose their counts.
        shadowOf(activity).clickMenuItem(R.id.option_1);

        assertEquals("Filters", title());
        assertEquals("Assigned to", text(R.id.tv_assigned_to));
        Intent result = apply();
        // After a clear, no date extras are sent and param_is_any_set is false.
        assertNull(result.getStringExtra("param_start_date"));
        assertNull(result.getStringExtra("param_end_date"));
        assertFalse(result.getBooleanExtra("param_is_any_set", true));
    }

    @Test
    public void listsPassedInAreKeptAndOnlyTheMissingOnesFetched() throws Exception {
        seedAssignees(2);
        ArrayList<NameId> sources = new ArrayList<>();
        sources.add(new NameId("Walk-in", 1));
        ArrayList<NameId> classSubjects = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            classSubjects.add(new NameId("Class " + i, i));
        }
        // Sources and class/subjects come in the intent, so only assignees are fetched; the wait
        // is on their two rows.
        open(new Intent().putParcelableArrayListExtra("param_sources", sources)
                .putParcelableArrayListExtra("param_class_sub", classSubjects));
        BackendRule.idleUntil(() -> rows(R.id.rv_assigned_to) == 2);

        // The backend has no sources: had they been fetched, the section would have hidden.
        assertEquals(1, rows(R.id.rv_source));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_source).getVisibility());
        // Seven passed-in class/subjects collapse to five rows, the same limit as for assignees.
        assertEquals(5, rows(R.id.rv_class_sub));
        click(R.id.rv_class_sub, 0);
        assertEquals("Class and subject (1)", text(R.id.tv_class_sub));
    }

    @Test
    public void aBackendErrorIsShownAndTheFetchedSectionsHide() throws Exception {
        // The backend is stopped before the screen opens, so every fetch fails; the test waits for
        // the error toast.
        rule.backend.stop();
        open(new Intent());
        BackendRule.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        for (int id : new int[]{R.id.tv_source, R.id.tv_assigned_to, R.id.tv_class_sub}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void aCustomRangeTakesTheStartThenTheEndPicked() throws Exception {
        open(new Intent());
        // Position 4 of the date list opens a picker for a custom range. Confirming the first
        // picker sets the start and opens a second picker for the end.
        click(R.id.rv_date, 4);
        // DatePicker months are zero-based, so {2024, 0, 5} is 5 January and {2024, 1, 20} is 20
        // February. They come back as 2024-01-05 and 2024-02-20.
        int[][] picks = {{2024, 0, 5}, {2024, 1, 20}};
        for (int[] pick : picks) {
            // The picker is looked up again on each pass because the end picker is a new fragment
            // under the same tag.
            DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(DatePickerFragment.TAG);
            DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
            dialog.updateDate(pick[0], pick[1], pick[2]);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        Intent result = apply();
        assertEquals("2024-01-05", result.getStringExtra("param_start_date"));
        assertEquals("2024-02-20", result.getStringExtra("param_end_date"));
    }

    @Test
    public void theEndPickerOffersNoDateBeforeTheStart() throws Exception {
        open(new Intent());
        click(R.id.rv_date, 4);
        DatePickerDialog start = (DatePickerDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(DatePickerFragment.TAG)).getDialog();
        start.updateDate(2024, 1, 20);
        start.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DatePickerDialog end = (DatePickerDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(DatePickerFragment.TAG)).getDialog();
        // After a start of 20 February 2024, the end picker's minimum date is that same day.
        assertEquals("2024-02-20", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(end.getDatePicker().getMinDate()));
    }
}
