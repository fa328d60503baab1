/*
 * Drives the unpaid-fees fragment against an in-process backend seeded with three instalments: two
 * overdue ones (Asha's tuition, and Ravi's transport with ezEMIActive set) and one later, inactive
 * tuition instalment for Asha. Setup hosts the fragment in an empty BaseActivity and waits until
 * its data has loaded. Each test then checks the request path the fragment sent, the totals and
 * rows it shows, and how the filter dialog and the search box change both. Teardown drains the
 * main looper before the backend stops.
 */
package co.valmera.app.ui.tutor.feemanagement.unpaid;

import static co.valmera.app.ui.tutor.feemanagement.FeeTestSupport.LATER;
import static co.valmera.app.ui.tutor.feemanagement.FeeTestSupport.OVERDUE;
import static co.valmera.app.ui.tutor.feemanagement.FeeTestSupport.idleUntil;
import static co.valmera.app.ui.tutor.feemanagement.FeeTestSupport.lastRequest;
import static co.valmera.app.ui.tutor.feemanagement.FeeTestSupport.row;
import static co.valmera.app.ui.tutor.feemanagement.FeeTestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import co.valmera.app.data.model.base.StudentBaseModel;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.app.ui.tutor.feemanagement.FeeTestSupport;
import co.valmera.app.ui.tutor.feemanagement.students.paymentdetails.StudentPaymentDetailsActivity;
import co.valmera.gravity.R;
import co.valmera.stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UnpaidFragmentTest {

    /** A screen to host the fragment, as the fee screens do. */
    public static class Host extends BaseActivity {
    }

    private BackendServer backend;
    private Host host;
    private UnpaidFragment fragment;

    @Before
    public void showFragment() throws Exception {
        backend = FeeTestSupport.startBackend();
        // Arguments in the order the rows confirm: student id (7 reappears in the opened student's
        // extra), name, fee name, instalment number, amount and due state.
        backend.fees().addInstalment(7, "Asha Rao", "Tuition", 2, 1000, OVERDUE);
        int ravi = backend.fees().addInstalment(8, "Ravi Kumar", "Transport", 1, 500, OVERDUE);
        // Only Ravi's transaction gets ezEMIActive, and the first test expects llEzCreditAvailable
        // on his row alone.
        backend.fees().transaction(ravi).addProperty("ezEMIActive", 1);
        int later = backend.fees().addInstalment(7, "Asha Rao", "Tuition", 3, 2000, LATER);
        // The later instalment is marked inactive; it stays out of the unpaid list (two rows) and
        // appears under the upcoming filter labelled Inactive Instalment.
        backend.fees().transaction(later).addProperty("isActive", 0);
        host = Robolectric.buildActivity(Host.class).setup().get();
        fragment = new UnpaidFragment();
        // commitNow attaches the fragment synchronously, so its views exist before idleUntil
        // starts polling isDataLoaded.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idleUntil(() -> fragment.isDataLoaded());
    }

    @After
    public void stopBackend() {
        // Runs main-thread work still queued from the test before the server and its threads are
        // shut down.
        shadowOf(Looper.getMainLooper()).idle();
        backend.stop();
    }

    private int count() {
        return fragment.recyclerUnpaid.getAdapter().getItemCount();
    }

    @Test
    public void listsOverdueInstalmentsWithTheirTotalAndOpensTheStudent() {
        // type=1 is the unpaid list; the upcoming filter sends type=2 and a search appends
        // &search=.
        assertEquals("/fees/transactions?type=1", lastRequest(backend));
        assertEquals("Unpaid", fragment.tv_filter.getText().toString());
        assertEquals("Total unpaid", fragment.tv_total_label.getText().toString());
        // Expected amounts are the seeded ones times 1.18: Asha's 1000 gives 1180.00, and the two
        // overdue amounts, 1000 + 500 = 1500, give 1770.00.
        assertEquals("₹1770.00", fragment.tv_total_amount.getText().toString());
        assertEquals(2, count());
        View asha = row(fragment.recyclerUnpaid, 0);
        View ravi = row(fragment.recyclerUnpaid, 1);
        assertArrayEquals(new String[]{"Asha Rao", "₹1180.00", "Tuition - Instalment 2"},
                new String[]{text(asha, R.id.tv_name), text(asha, R.id.tv_amount), text(asha, R.id.tv_installment)});
        assertEquals(ContextCompat.getColor(host, R.color.red3), ((TextView) asha.findViewById(R.id.tv_date)).getCurrentTextColor());
        // Ravi's row alone shows the EMI badge; the footer is hidden on the first row and, on the
        // next line, visible on the second and last one.
        assertArrayEquals(new int[]{View.GONE, View.VISIBLE, View.GONE},
                new int[]{asha.findViewById(R.id.llEzCreditAvailable).getVisibility(),
                        ravi.findViewById(R.id.llEzCreditAvailable).getVisibility(),
                        asha.findViewById(R.id.common_layout_footer).getVisibility()});
        assertEquals(View.VISIBLE, ravi.findViewById(R.id.common_layout_footer).getVisibility());

        // Tapping a row starts StudentPaymentDetailsActivity with that row's student as
        // PARAM_STUDENT; id 7 matches Asha's seeded student.
        asha.performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(StudentPaymentDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(7, ((StudentBaseModel) open.getParcelableExtra("PARAM_STUDENT")).getStudentId());
    }

    @Test
    public void filterSwitchesToUpcomingInstalments() throws Exception {
        fragment.tv_filter.performClick();
        // Idling lets the filter dialog show before its second option is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_option_2).performClick();
        // Waits for the refetch: only the later instalment is upcoming, so the list drops to one
        // row.
        idleUntil(() -> count() == 1);

        assertEquals("/fees/transactions?type=2", lastRequest(backend));
        assertEquals("Total upcoming", fragment.tv_total_label.getText().toString());
        // 2000 times 1.18 gives 2360.00; on upcoming rows tv_name holds the fee name and tv_date
        // the inactive label, not a student name and date.
        assertEquals("₹2360.00", fragment.tv_total_amount.getText().toString());
        View row = row(fragment.recyclerUnpaid, 0);
        assertArrayEquals(new String[]{"Tuition", "₹2360.00", "Instalment 3", "Inactive Instalment"},
                new String[]{text(row, R.id.tv_name), text(row, R.id.tv_amount), text(row, R.id.tv_installment), text(row, R.id.tv_date)});
    }

    @Test
    public void searchNarrowsTheListByName() throws Exception {
        // Tapping the search entry reveals the layout holding search_view.
        fragment.layout_search.performClick();
        assertEquals(View.VISIBLE, fragment.searchLayout.getVisibility());

        // Submitting the query refetches with it as the search parameter, and the narrowed list
        // comes from that request.
        fragment.search_view.setQuery("ravi", true);
        idleUntil(() -> count() == 1);
        assertEquals("/fees/transactions?type=1&search=ravi", lastRequest(backend));
        assertEquals("Ravi Kumar", text(row(fragment.recyclerUnpaid, 0), R.id.tv_name));

        fragment.search_view.setQuery("nobody", true);
        // A query matching no one leaves zero rows and shows the empty-state text.
        idleUntil(() -> count() == 0);
        assertEquals(View.VISIBLE, fragment.tv_no_transactions.getVisibility());

        // Clearing the query without submitting still reloads the full list, and the request drops
        // the search parameter.
        fragment.search_view.setQuery("", false);
        idleUntil(() -> count() == 2);
        assertEquals("/fees/transactions?type=1", lastRequest(backend));
    }
}
