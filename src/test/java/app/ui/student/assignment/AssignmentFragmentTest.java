/*
 * Robolectric tests for AssignmentFragment hosted in a bare BaseActivity, against a fake backend
 * from BackendRule that records each student request path. Each test seeds batches and
 * assignments, then calls show(), which attaches a new fragment and waits for three new requests
 * plus rendered rows or the empty view. Filter tests open the sheet from the list's first row,
 * change batches or the date option, and tap Apply or close. Request paths are compared after
 * sorted() fixes their parameter order, since the fragment builds them from a map.
 */
package app.ui.student.assignment;

import static co.valmera.app.BackendRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import co.valmera.app.BackendRule;
import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.studentprofile.MetaData;
import co.valmera.app.data.model.studentprofile.SubTabFilter;
import co.valmera.app.data.model.studentprofile.Tab;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.app.ui.student.batchdetails.homework.StudentHomeworkDetailActivity;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class AssignmentFragmentTest {

    /** A screen to host the profile tab. */
    public static class Host extends BaseActivity {
    }

    @Rule
    public BackendRule backend = new BackendRule();

    private AssignmentFragment fragment;
    /**
     * These are the filter keys put on the tab in show(). A test may replace them before calling
     * show.
     */
    private String[] keys = {"dateRange", "batchIdColl"};

    /**
     * The date is today's date in the default zone minus the given days, so daysAgo(0) is today.
     * Locale.ENGLISH keeps the digits ASCII in the yyyy-MM-dd text.
     */
    public static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendar.getTime());
    }

    /**
     * Only each filter's key is set, and the keys keep the order given.
     */
    public static ArrayList<SubTabFilter> filters(String... keys) {
        ArrayList<SubTabFilter> filters = new ArrayList<>();
        for (String key : keys) {
            SubTabFilter filter = new SubTabFilter();
            filter.setKey(key);
            filters.add(filter);
        }
        return filters;
    }

    /**
     * User id 7 is the one the seeded assignments and the expected /students/7 paths use.
     */
    public static MetaData asha() {
        MetaData student = new MetaData();
        student.setUserId(7);
        student.setName("Asha");
        return student;
    }

    /**
     * commit writes synchronously, so a show() that follows reads the new user_type.
     */
    public static void signInAs(int role) {
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit()
                .putInt("user_type", role).commit();
    }

    private RecyclerView list() {
        return fragment.getView().findViewById(R.id.rv_assignment);
    }

    private void show() throws Exception {
        Tab tab = new Tab();
        tab.setTabCategory(4);
        tab.setFilters(filters(keys));
        // The count taken before the fragment starts lets the wait below count only the requests
        // this show made.
        int before = backend.backend.students().requests().size();
        fragment = AssignmentFragment.Companion.newInstance(asha(), tab);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The wait needs exactly three new requests and more than one sign of content. For
        // example, the filter row plus the empty view gives 1 + 1 = 2, and the filter row plus one
        // assignment also gives 2.
        idleUntil(() -> backend.backend.students().requests().size() == before + 3
                && list().getAdapter().getItemCount() + emptyShown() > 1);
        // The short sleep and an extra idle let work that was still running when the condition
        // came true post its results to the main looper and have them run.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int emptyShown() {
        return fragment.getView().findViewById(R.id.empty_view).getVisibility() == View.VISIBLE ? 1 : 0;
    }

    private String emptyText() {
        return ((TextView) fragment.getView().findViewById(R.id.empty_view_text)).getText().toString();
    }

    /** The sheet, opened from the list's filter row. */
    private Dialog openFilters() {
        // Measuring and laying out the list makes it create view holders. Without this,
        // findViewHolderForAdapterPosition can return null.
        list().measure(0, 0);
        list().layout(0, 0, 1000, 2000);
        list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsTheStudentsAssignmentsAndFiltersThemByBatchAndDate() throws Exception {
        int physics = backend.backend.students().addBatch("Physics A");
        int maths = backend.backend.students().addBatch("Maths B");
        backend.backend.students().addAssignment(7, "Kinematics", physics, 0, daysAgo(2), "Pending");
        backend.backend.students().addAssignment(7, "Algebra", maths, 0, daysAgo(3), "Submitted");
        backend.backend.students().addAssignment(7, "Fractions", maths, 0, daysAgo(40), "Approved");
        backend.backend.students().addAssignment(8, "Not Asha's", maths, 0, daysAgo(1), "Pending");
        show();
        // Four rows: the filter row at position 0 plus Asha's three assignments. The assignment
        // seeded for user 8 does not appear.
        assertEquals(4, list().getAdapter().getItemCount());
        List<String> requests = backend.backend.students().requests();
        assertTrue(requests.toString(), requests.contains("/students/7/assignments?tabCategory=4"));

        Dialog sheet = openFilters();
        RecyclerView batches = sheet.findViewById(R.id.rv_Batches);
        batches.measure(0, 0);
        batches.layout(0, 0, 1000, 1000);
        ((CheckBox) batches.findViewHolderForAdapterPosition(1).itemView).performClick();
        // The final request asserts the date option startDate=daysAgo(7).
        sheet.findViewById(R.id.radio_btn_one).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 batches selected", ((TextView) sheet.findViewById(R.id.tv_batches_count)).getText().toString());
        sheet.findViewById(R.id.btn_apply_payment_filter).performClick();
        // Only Algebra passes both filters: Kinematics is in Physics, and Fractions is 40 days
        // old, outside the 7-day range. That leaves the filter row plus Algebra.
        idleUntil(() -> list().getAdapter().getItemCount() == 2);

        list().layout(0, 0, 1000, 2000);
        View row = list().findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Algebra", ((TextView) row.findViewById(R.id.tv_topic)).getText().toString());
        String last = backend.backend.students().requests().get(backend.backend.students().requests().size() - 1);
        // The last recorded request is the one Apply sent. After sorting, its parameters read
        // tabCategory, batchIds, then startDate.
        assertEquals("/students/7/assignments?tabCategory=4&batchIds=" + maths + "&startDate=" + daysAgo(7), sorted(last));
    }

    @Test
    public void aTappedAssignmentOpensItsHomework() throws Exception {
        backend.backend.students().addHomework(1, "Someone else's", 0, 0, "pending");
        int maths = backend.backend.students().addBatch("Maths B");
        backend.backend.students().addAssignment(7, "Algebra", maths, 0, daysAgo(3), "Pending");
        show();
        list().measure(0, 0);
        list().layout(0, 0, 1000, 2000);
        list().findViewHolderForAdapterPosition(1).itemView.performClick();
        // getNextStartedActivity returns the intent the tap passed to startActivity.
        android.content.Intent opened = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(StudentHomeworkDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(maths, opened.getIntExtra("PARAM_BATCH_ID", 0));
        // Starting the detail screen from that intent checks the extras are enough to load
        // Algebra's detail.
        StudentHomeworkDetailActivity screen = Robolectric.buildActivity(StudentHomeworkDetailActivity.class, opened).setup().get();
        idleUntil(() -> screen.assignmentDetail != null);
        assertEquals("Algebra", screen.tv_homework_name.getText().toString());
    }

    @Test
    public void onlyTheAppliedDateOptionIsSentAndANewListStartsWithNone() throws Exception {
        int maths = backend.backend.students().addBatch("Maths B");
        backend.backend.students().addAssignment(7, "Algebra", maths, 0, daysAgo(3), "Pending");
        show();
        Dialog sheet = openFilters();
        sheet.findViewById(R.id.radio_btn_one).performClick();
        // Closing with iv_close discards the picked date, as the next request shows no startDate.
        sheet.findViewById(R.id.iv_close).performClick();
        sheet = openFilters();
        RecyclerView batches = sheet.findViewById(R.id.rv_Batches);
        batches.measure(0, 0);
        batches.layout(0, 0, 1000, 1000);
        ((CheckBox) batches.findViewHolderForAdapterPosition(0).itemView).performClick();
        assertEquals("/students/7/assignments?tabCategory=4&batchIds=" + maths, apply(sheet));

        sheet = openFilters();
        // Clear all drops the batch selection, so the next request carries only the date from
        // radio_btn_two, which is 14 days back.
        sheet.findViewById(R.id.tv_clear_all_button).performClick();
        sheet.findViewById(R.id.radio_btn_two).performClick();
        assertEquals("/students/7/assignments?tabCategory=4&startDate=" + daysAgo(14), apply(sheet));

        // A fresh fragment must start with no date option checked, even though the last one
        // applied radio_btn_two.
        show();
        assertFalse(((RadioButton) openFilters().findViewById(R.id.radio_btn_two)).isChecked());
    }

    @Test
    public void aTabWithoutTheBatchFilterShowsNoBatches() throws Exception {
        backend.backend.students().addBatch("Maths B");
        // Without batchIdColl the tab has only the date filter, so the sheet hides the batch
        // section.
        keys = new String[] {"dateRange"};
        show();
        assertEquals(View.GONE, openFilters().findViewById(R.id.batches_layout).getVisibility());
    }

    /** Taps Apply; the request it sent. */
    private String apply(Dialog sheet) throws Exception {
        int before = backend.backend.students().requests().size();
        sheet.findViewById(R.id.btn_apply_payment_filter).performClick();
        idleUntil(() -> backend.backend.students().requests().size() > before);
        return sorted(backend.backend.students().requests().get(before));
    }

    /** The query with its parameters in a fixed order: the filter map's order is not. */
    static String sorted(String request) {
        String[] parts = request.split("\\?");
        String[] params = parts[1].split("&");
        java.util.Arrays.sort(params, (a, b) -> a.startsWith("tabCategory") ? -1 : b.startsWith("tabCategory") ? 1 : a.compareTo(b));
        return parts[0] + "?" + String.join("&", params);
    }

    @Test
    public void emptyStateTellsEachRoleWhyNothingShows() throws Exception {
        backend.backend.students().addBatch("Physics A");
        // Each pair is a user_type code and the empty-state text expected for it. Code 1 names the
        // student, Asha.
        String[][] cases = {{"1", "Asha has not been given any assignment yet"},
                {"3", "Your ward has not been given any assignment yet"},
                {"2", "You have no assignments yet"}};
        for (String[] role : cases) {
            signInAs(Integer.parseInt(role[0]));
            // Each round signs in first and then shows a new fragment in a new host, so each
            // role's text comes from a fresh load.
            show();
            assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.empty_view).getVisibility());
            assertEquals(role[1], emptyText());
        }

        // The filter sheet belongs to the last fragment shown, the one for role 2.
        Dialog sheet = openFilters();
        sheet.findViewById(R.id.radio_btn_two).performClick();
        sheet.findViewById(R.id.btn_apply_payment_filter).performClick();
        // With a filter applied, the empty text changes to the filtered-results message.
        idleUntil(() -> emptyText().equals("Your filters returned no results"));
    }

    @Test
    public void aFailedLoadIsToldAndStopsRefreshing() throws Exception {
        // With the backend stopped, loads fail. show() is not used here because it waits for
        // requests to complete and rows to render.
        backend.backend.stop();
        Tab tab = new Tab();
        tab.setTabCategory(4);
        fragment = AssignmentFragment.Companion.newInstance(asha(), tab);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idleUntil(() -> "Something went wrong".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(false, ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout)
                fragment.getView().findViewById(R.id.swipe_refresh_layout)).isRefreshing());
    }
}
