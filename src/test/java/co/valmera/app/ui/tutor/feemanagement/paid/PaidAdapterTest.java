/*
 * Robolectric tests exercise the paid transactions adapter. show() parses two paid transactions
 * from JSON and binds them into a RecyclerView attached to a new activity, using the clicked list
 * as the tap listener. Its flag chooses between rows by student and rows by transaction. The tests
 * check tax-inclusive amounts, names, dates, divider and footer visibility and tap reporting, and
 * that a tap on a row held from before clearTransactions reports nothing.
 */
package co.valmera.app.ui.tutor.feemanagement.paid;

import static co.valmera.app.ui.tutor.feemanagement.FeeTestSupport.row;
import static co.valmera.app.ui.tutor.feemanagement.FeeTestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import co.valmera.app.data.model.payments.transactions.FeeTransaction;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class PaidAdapterTest {

    /**
     * Gson's fromJson reads leniently, so the single quotes parse. Asha's 1000 with taxType 2 and
     * 18 shows as ₹1180.00, tax added on top; Ravi's 500.5 with taxType 1 shows unchanged as
     * ₹500.50.
     */
    private static final String PAID = "[{'transactionName':'Tuition','student':{'id':7,'name':'Asha Rao'},"
            + "'discountedAmount':1000,'taxType':2,'taxValue':18,'instalmentNumber':1,'isPaid':1,"
            + "'receiptDate':'2024-02-01T10:00:00.000Z','paymentMode':'cash'},"
            + "{'transactionName':'Transport','student':{'id':8,'name':'Ravi Kumar'},'discountedAmount':500.5,"
            + "'taxType':1,'taxValue':18,'instalmentNumber':2,'isPaid':1,'receiptDate':'2024-03-09T10:00:00.000Z',"
            + "'paymentMode':'card'}]";

    private RecyclerView show(boolean transactionView, List<FeeTransaction> clicked) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ArrayList<FeeTransaction> transactions = new Gson().fromJson(PAID, new TypeToken<ArrayList<FeeTransaction>>() { }.getType());
        // clicked::add is the listener, so each tapped transaction is appended to clicked.
        list.setAdapter(new PaidAdapter(activity, transactions, clicked::add, transactionView));
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(list);
        return list;
    }

    @Test
    public void showsPaidInstalmentsByStudentOrByTransactionAndReportsTaps() {
        List<FeeTransaction> clicked = new ArrayList<>();
        RecyclerView byStudent = show(false, clicked);
        View asha = row(byStudent, 0);
        View ravi = row(byStudent, 1);
        assertArrayEquals(new String[]{"Asha Rao", "₹1180.00", "Tuition - Instalment 1", "01 February 2024"},
                new String[]{text(asha, R.id.tv_name), text(asha, R.id.tv_amount), text(asha, R.id.tv_installment), text(asha, R.id.tv_date)});
        assertArrayEquals(new String[]{"Ravi Kumar", "₹500.50"}, new String[]{text(ravi, R.id.tv_name), text(ravi, R.id.tv_amount)});
        // The first row shows a divider and no footer; the last row shows the footer and no
        // divider.
        assertArrayEquals(new int[]{View.VISIBLE, View.GONE, View.GONE, View.VISIBLE},
                new int[]{asha.findViewById(R.id.v_divider).getVisibility(), asha.findViewById(R.id.common_layout_footer).getVisibility(),
                        ravi.findViewById(R.id.v_divider).getVisibility(), ravi.findViewById(R.id.common_layout_footer).getVisibility()});

        ravi.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Transport", clicked.get(0).getTransactionName());

        // In transaction view the row shows the transaction name and the instalment alone, with no
        // student name.
        View byTransaction = row(show(true, clicked), 0);
        assertArrayEquals(new String[]{"Tuition", "Instalment 1"},
                new String[]{text(byTransaction, R.id.tv_name), text(byTransaction, R.id.tv_installment)});
    }

    @Test
    public void aTapBetweenClearingAndTheNextLayoutIsIgnored() {
        List<FeeTransaction> clicked = new ArrayList<>();
        RecyclerView list = show(false, clicked);
        View asha = row(list, 0);
        ((PaidAdapter) list.getAdapter()).clearTransactions();
        // asha is still the view bound before the clear, and no layout has run since; clicking it
        // must add nothing to clicked.
        asha.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, clicked.size());
    }
}
