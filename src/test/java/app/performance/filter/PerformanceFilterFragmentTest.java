/*
 * Tests the performance sub-tab screen against a test backend that logs each student request path.
 * show builds a tab of category 5 with one sub-tab carrying the named filter keys, hosts the
 * fragment for asha(), and waits for a set number of new requests plus a list adapter. The first
 * list row holds the control that opens the filter sheet. openSheet and apply drive that sheet,
 * and apply returns the single request that an apply sends. The tests cover rows, solution links,
 * expanding lists, which choices reach the request, and each user type's empty text.
 */
package app.performance.filter;

import static app.ui.student.assignment.AssignmentFragmentTest.asha;
import static app.ui.student.assignment.AssignmentFragmentTest.daysAgo;
import static app.ui.student.assignment.AssignmentFragmentTest.filters;
import static app.ui.student.assignment.AssignmentFragmentTest.signInAs;
import static co.valmera.app.BackendRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ui.student.assignment.AssignmentFragmentTest;
import co.valmera.app.BackendRule;
import co.valmera.app.data.model.studentprofile.SubTabs;
import co.valmera.app.data.model.studentprofile.Tab;
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity;
import co.valmera.app.utils.AppConstants;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class PerformanceFilterFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private AssignmentFragmentTest.Host host;
    private PerformanceFilterFragment fragment;
    /**
     * Sub-tab id used by show; one test switches it to 3 to load a second sub-tab.
     */
    private int subTabId = 2;

    private RecyclerView list() {
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        // Lays the list out at 1000 by 2000 so view holders exist for the positions read below.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private void show() throws Exception {
        show(2, "testType", "batchIdColl");
    }

    /** Shows the Batch test sub-tab with these filters; waits for its calls: performance, then one a list. */
    private void show(int calls, String... filterKeys) throws Exception {
        Tab tab = new Tab();
        tab.setTabCategory(5);
        SubTabs subTab = new SubTabs();
        subTab.setId(subTabId);
        subTab.setName("Batch test");
        subTab.setFilters(filters(filterKeys));
        // The baseline lets the wait count only the requests this showing makes, even when show
        // runs twice in one test.
        int before = backend.backend.students().requests().size();
        fragment = PerformanceFilterFragment.Factory.newInstance(asha(), tab, subTab);
        host = Robolectric.buildActivity(AssignmentFragmentTest.Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Done when exactly the expected number of new requests has arrived and the list has its
        // adapter.
        idleUntil(() -> backend.backend.students().requests().size() == before + calls && list().getAdapter() != null);
    }

    private String row(int position, int id) {
        return ((TextView) list().findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTestsOpensSolutionsAndFiltersByTestType() throws Exception {
        int physics = backend.backend.students().addBatch("Physics A");
        // Online test three days old, 18.5 of 20 marks, with a solution link.
        backend.backend.students().addTest(7, 2, "Unit test 1", physics, 0, AppConstants.TEST_TYPE.Online.getValue(), daysAgo(3),
                18.5, 20, "https://tests.example/solutions/1");
        // Offline test five days old, with no marks and no link.
        backend.backend.students().addTest(7, 2, "Class test", physics, 0, AppConstants.TEST_TYPE.Offline.getValue(), daysAgo(5),
                null, 50, null);
        show();
        // Three rows: the filter row at 0, then Unit test at 1 and Class test at 2.
        assertEquals(3, list().getAdapter().getItemCount());
        // The first request names student 7, category 5 and sub-tab 2, with no filter yet.
        assertEquals("/students/7/performance?tabCategory=5&subTabId=2", backend.backend.students().requests().get(0));
        // Marks are shown to two decimals, so 18.5 of 20 reads 18.50/20.00, and null marks read
        // Absent.
        assertEquals("18.50/20.00", row(1, R.id.tv_marks));
        assertEquals("Absent", row(2, R.id.tv_marks));
        assertEquals("Physics A", row(1, R.id.tv_batch_name));

        list().findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent solution = shadowOf(host).getNextStartedActivity();
        assertEquals(CMSWebviewActivity.class.getName(), solution.getComponent().getClassName());
        assertEquals("https://tests.example/solutions/1", solution.getStringExtra("PARAM_CMS_URL"));
        list().findViewHolderForAdapterPosition(2).itemView.performClick();
        // A test without a solution link starts nothing.
        assertNull(shadowOf(host).getNextStartedActivity());

        list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView selectAll = sheet.findViewById(R.id.tv_select_all);
        TextView batchCount = sheet.findViewById(R.id.tv_batches_count);
        // The sheet's batch list arrives asynchronously, so selection waits for its adapter.
        idleUntil(() -> ((RecyclerView) sheet.findViewById(R.id.rv_Batches)).getAdapter() != null);
        selectAll.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With one batch, select all ticks it and the label turns to Unselect all; a second tap
        // reverses both.
        assertEquals("1 batches selected / Unselect all", batchCount.getText() + " / " + selectAll.getText());
        selectAll.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0 batches selected / Select all", batchCount.getText() + " / " + selectAll.getText());
        sheet.findViewById(R.id.chk_offlinetest).performClick();
        sheet.findViewById(R.id.btn_apply_payment_filter).performClick();
        // Ticking offline tests and applying leaves the filter row and the Class test.
        idleUntil(() -> list().getAdapter().getItemCount() == 2);
        assertEquals("Class test", row(1, R.id.tv_test_name));
        // The offline choice goes out as testTypes=2 on the latest request.
        assertEquals("/students/7/performance?tabCategory=5&subTabId=2&testTypes=2",
                backend.backend.students().requests().get(backend.backend.students().requests().size() - 1));
        // The filter row marks that a filter is applied.
        assertEquals(View.VISIBLE, list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.v_filter_applied).getVisibility());
    }

    private static RecyclerView laidOut(Dialog sheet, int id) {
        RecyclerView list = sheet.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void viewMoreShowsEveryBatchAndCourseAndTheCourseFilterNarrowsTheTests() throws Exception {
        int physics = 0;
        // After the loop, physics holds Batch 7's id and lastCourse holds Course 7's.
        int lastCourse = 0;
        for (int i = 1; i <= 7; i++) {
            physics = backend.backend.students().addBatch("Batch " + i);
            lastCourse = backend.backend.students().addCourse("Course " + i);
        }
        int online = AppConstants.TEST_TYPE.Online.getValue();
        backend.backend.students().addTest(7, 2, "Course test", physics, lastCourse, online, daysAgo(3), 15.0, 20, null);
        // Only one test has a course; the other has course 0.
        backend.backend.students().addTest(7, 2, "Batch test", physics, 0, online, daysAgo(4), 10.0, 20, null);
        // Three requests: performance plus the course and batch lists.
        show(3, "courses", "batchIdColl");

        list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        for (int[] ids : new int[][]{{R.id.rv_Batches, R.id.tv_view_more_less}, {R.id.rv_courses, R.id.tv_courses_view_more_less}}) {
            TextView viewMore = sheet.findViewById(ids[1]);
            // Each list starts collapsed at 5 of its 7 items; view more shows all 7 and the label
            // flips to VIEW LESS.
            assertEquals("5 / VIEW MORE", laidOut(sheet, ids[0]).getAdapter().getItemCount() + " / " + viewMore.getText());
            viewMore.performClick();
            assertEquals("7 / VIEW LESS", laidOut(sheet, ids[0]).getAdapter().getItemCount() + " / " + viewMore.getText());
        }
        // Position 6 in the expanded course list is Course 7.
        laidOut(sheet, R.id.rv_courses).findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.cb_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sheet.findViewById(R.id.btn_apply_payment_filter).performClick();
        idleUntil(() -> list().getAdapter().getItemCount() == 2);
        // Filtering by Course 7 keeps the Course test and drops the Batch test, which has no
        // course.
        assertEquals("Course test", row(1, R.id.tv_test_name));

        list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reopened, both lists are collapsed again.
        for (int[] ids : new int[][]{{R.id.rv_Batches, R.id.tv_view_more_less}, {R.id.rv_courses, R.id.tv_courses_view_more_less}}) {
            assertEquals("5 / VIEW MORE", laidOut(sheet, ids[0]).getAdapter().getItemCount() + " / " + ((TextView) sheet.findViewById(ids[1])).getText());
        }
    }

    private Dialog openSheet() {
        list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Taps the filter row, runs the main looper so the dialog shows, and returns the latest
        // dialog.
        return ShadowDialog.getLatestDialog();
    }

    private String apply(Dialog sheet) throws Exception {
        int before = backend.backend.students().requests().size();
        sheet.findViewById(R.id.btn_apply_payment_filter).performClick();
        // Waits for exactly one new request and for the refresh indicator to stop, so the list has
        // settled before the caller checks it.
        idleUntil(() -> backend.backend.students().requests().size() == before + 1
                && !((SwipeRefreshLayout) fragment.getView().findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        // Returns the first request after the baseline, the one this apply sent.
        return backend.backend.students().requests().get(before);
    }

    @Test
    public void sheetChoicesCountOnlyOnApplyAndOnlyInTheirSubTab() throws Exception {
        int physics = backend.backend.students().addBatch("Physics A");
        backend.backend.students().addCourse("Algebra");
        int online = AppConstants.TEST_TYPE.Online.getValue();
        // The old test is 20 days back and the new one 3 days back, so a seven-day range keeps
        // only the new one.
        backend.backend.students().addTest(7, 2, "Old test", physics, 0, online, daysAgo(20), 10.0, 20, null);
        backend.backend.students().addTest(7, 2, "New test", physics, 0, online, daysAgo(3), 15.0, 20, null);
        show(3, "dateRange", "testType", "batchIdColl", "courses");
        Dialog sheet = openSheet();
        idleUntil(() -> ((RecyclerView) sheet.findViewById(R.id.rv_courses)).getAdapter() != null
                && ((RecyclerView) sheet.findViewById(R.id.rv_Batches)).getAdapter() != null);
        // Select all on batches ticks Physics A, and this choice carries into the later applies.
        sheet.findViewById(R.id.tv_select_all).performClick();
        sheet.findViewById(R.id.tv_courses_select_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 courses selected", ((TextView) sheet.findViewById(R.id.tv_Courses_count)).getText().toString());
        // Courses are selected and then unselected, so no course is sent.
        sheet.findViewById(R.id.tv_courses_select_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        apply(sheet);

        // Nothing of a dismissed showing is sent.
        openSheet();
        // Offline and the first date option are picked, then the sheet is closed without applying.
        sheet.findViewById(R.id.chk_offlinetest).performClick();
        sheet.findViewById(R.id.radio_btn_one).performClick();
        sheet.findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        openSheet();
        // Only the batch pick applied earlier is sent; the dismissed choices are dropped.
        assertEquals("/students/7/performance?tabCategory=5&subTabId=2&batchIds=" + physics, apply(sheet));

        openSheet();
        // Clear all drops the batch pick, and the first date option then sends startDate seven
        // days back.
        sheet.findViewById(R.id.tv_clear_all_button).performClick();
        sheet.findViewById(R.id.radio_btn_one).performClick();
        assertEquals("/students/7/performance?tabCategory=5&subTabId=2&startDate=" + daysAgo(7), apply(sheet));
        idleUntil(() -> list().getAdapter().getItemCount() == 2);

        // Another sub-tab, with no tests, has no filter applied.
        subTabId = 3;
        show(2, "dateRange", "testType", "batchIdColl");
        // Sub-tab 2's filters don't carry over; sub-tab 3 has no tests, so the empty title shows.
        assertEquals("No tests yet", ((TextView) fragment.getView().findViewById(R.id.empty_title_text)).getText().toString());
    }

    @Test
    public void emptyStateTellsEachRoleWhyNothingShows() throws Exception {
        // Each row pairs a user type with the empty title it expects.
        String[][] cases = {{"1", "Asha has not attempted any test yet"}, {"3", "Your ward hasn't attempted any test"},
                {"2", "No tests yet"}};
        for (String[] role : cases) {
            signInAs(Integer.parseInt(role[0]));
            show();
            idleUntil(() -> role[1].equals(((TextView) fragment.getView().findViewById(R.id.empty_title_text)).getText().toString()));
        }
    }
}
