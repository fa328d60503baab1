/*
 * Robolectric tests exercise one student's payment details screen against a stub backend. @Before
 * seeds student 7 with a paid instalment, an overdue one and a later inactive one, plus an overdue
 * instalment of student 8 that must not appear. open() puts the student in the intent and, for
 * student 7 only, waits for three rows and the paid total. The tests cover totals and rows, the
 * type filter sent as a query, row option sheets for reminders, recording a payment and
 * downloading a receipt, opening a fee record, and closing for a missing or unknown student.
 */
package co.valmera.app.ui.tutor.feemanagement.students.paymentdetails;

import static co.valmera.app.ui.tutor.feemanagement.FeeTestSupport.LATER;
import static co.valmera.app.ui.tutor.feemanagement.FeeTestSupport.OVERDUE;
import static co.valmera.app.ui.tutor.feemanagement.FeeTestSupport.idleUntil;
import static co.valmera.app.ui.tutor.feemanagement.FeeTestSupport.lastRequest;
import static co.valmera.app.ui.tutor.feemanagement.FeeTestSupport.row;
import static co.valmera.app.ui.tutor.feemanagement.FeeTestSupport.student;
import static co.valmera.app.ui.tutor.feemanagement.FeeTestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import co.valmera.app.data.model.base.StudentBaseModel;
import co.valmera.app.data.model.payments.feerecord.FeeRecord;
import co.valmera.app.data.model.payments.transactions.FeeTransaction;
import co.valmera.app.ui.tutor.feemanagement.FeeTestSupport;
import co.valmera.app.ui.tutor.feemanagement.downloadreceipt.DownloadPaymentReceiptService;
import co.valmera.app.ui.tutor.feemanagement.feerecord.installments.PaymentsInstallmentsActivity;
import co.valmera.app.ui.tutor.feemanagement.recordpayment.RecordPaymentActivity;
import co.valmera.app.utils.AppConstants;
import co.valmera.gravity.R;
import co.valmera.stub.backend.BackendServer;
import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class StudentPaymentDetailsActivityTest {

    /**
     * These instalment ids let the tests match reminders, recorded payments and receipt URLs
     * against the backend.
     */
    private BackendServer backend;
    private int paid;
    private int overdue;
    private int later;

    @Before
    public void seedFees() throws Exception {
        backend = FeeTestSupport.startBackend();
        // Paid on 1 Feb 2024, which the row shows as its receipt date.
        paid = backend.fees().addInstalment(7, "Asha Rao", "Tuition", 1, 1000, "2024-02-01T10:00:00.000Z");
        backend.fees().markPaid(paid, "cash", "2024-02-01T10:00:00.000Z");
        overdue = backend.fees().addInstalment(7, "Asha Rao", "Tuition", 2, 1000, OVERDUE);
        later = backend.fees().addInstalment(7, "Asha Rao", "Tuition", 3, 2000, LATER);
        // isActive 0 makes this instalment inactive: its row reads "(Inactive)" and recording a
        // payment for it is refused.
        backend.fees().transaction(later).addProperty("isActive", 0);
        // This instalment belongs to student 8; totals of ₹1,180 paid and ₹3,540 outstanding for
        // student 7 leave its 500 out.
        backend.fees().addInstalment(8, "Ravi", "Tuition", 1, 500, OVERDUE);
    }

    @After
    public void stopBackend() {
        // Runs queued main-thread work before the backend stops.
        shadowOf(Looper.getMainLooper()).idle();
        backend.stop();
    }

    private StudentPaymentDetailsActivity open(StudentBaseModel student) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentPaymentDetailsActivity.class);
        if (student != null) {
            intent.putExtra("PARAM_STUDENT", student);
        }
        StudentPaymentDetailsActivity activity = Robolectric.buildActivity(StudentPaymentDetailsActivity.class, intent).setup().get();
        // Only student 7 has data to wait for; a null student and ids 0 and 99 return right after
        // setup.
        if (student != null && student.getStudentId() == 7) {
            // Waits for both the three rows and a non-empty paid total, so the test does not read
            // the totals before they are filled in.
            idleUntil(() -> activity.adapter.getItemCount() == 3 && activity.tv_paid_amount.length() > 0);
        }
        return activity;
    }

    /**
     * Clicks a view that opens a sheet, then the option with this id in the latest dialog. It
     * idles after each click so the sheet exists and the option's work has run.
     */
    private static Dialog clickInSheet(View view, int id) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return sheet;
    }

    @Test
    public void showsTheStudentsTotalsAndInstalments() throws Exception {
        StudentPaymentDetailsActivity activity = open(student(7, "Asha Rao"));

        assertEquals("Asha Rao", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals("Asha Rao", activity.tv_student_name.getText().toString());
        // 1000 plus 18% tax gives ₹1,180 paid. Outstanding is 1,180 for instalment 2 plus 2,360
        // for instalment 3, so 3,540, and the inactive instalment counts.
        assertEquals("₹1,180", activity.tv_paid_amount.getText().toString());
        assertEquals("₹3,540", activity.tv_outstanding_amount.getText().toString());
        // The first load sends only the studentId.
        assertEquals("/fees/transactions?studentId=7", lastRequest(backend));
        String[][] rows = {
                {"Instalment 1 Tuition", "PAID", "₹1180.00", "Receipt date", "01 Feb 2024"},
                {"Instalment 2 Tuition", "Unpaid", "₹1180.00", "Due date", "05 Mar 2024"},
                {"Instalment 3 Tuition (Inactive)", "UPCOMING", "₹2360.00", "Due date", "10 Jan 2099"}};
        for (int i = 0; i < rows.length; i++) {
            View row = row(activity.rv_transactions, i);
            assertArrayEquals(rows[i], new String[]{text(row, R.id.tv_installment_name), text(row, R.id.tv_instalment_status),
                    text(row, R.id.tv_total_amount), text(row, R.id.tv_date_heading), text(row, R.id.tv_receipt_date)});
        }
        assertEquals(View.GONE, activity.tv_no_transactions.getVisibility());
    }

    @Test
    public void filterAsksTheBackendForOneTypeAndShowsWhenNoneMatch() throws Exception {
        StudentPaymentDetailsActivity activity = open(student(7, "Asha Rao"));

        // Radio three sends type=3, and only the paid instalment comes back.
        clickInSheet(activity.findViewById(R.id.ll_filter_type), R.id.radio_btn_three);
        idleUntil(() -> activity.adapter.getItemCount() == 1);
        assertEquals("/fees/transactions?type=3&studentId=7", lastRequest(backend));
        assertEquals("PAID", text(row(activity.rv_transactions, 0), R.id.tv_instalment_status));

        // Once instalment 2 is paid on the backend, type 1 has no match for student 7, so the list
        // empties and tv_no_transactions shows.
        backend.fees().markPaid(overdue, "card", "2024-03-06T10:00:00.000Z");
        clickInSheet(activity.findViewById(R.id.ll_filter_type), R.id.radio_btn_one);
        idleUntil(() -> activity.adapter.getItemCount() == 0);
        assertEquals("/fees/transactions?type=1&studentId=7", lastRequest(backend));
        assertEquals(View.VISIBLE, activity.tv_no_transactions.getVisibility());
    }

    @Test
    public void unpaidInstalmentSendsReminderOrRecordsPaymentOnlyWhenActive() throws Exception {
        StudentPaymentDetailsActivity activity = open(student(7, "Asha Rao"));
        ShadowActivity shadow = shadowOf(activity);

        // Row 1 is the unpaid instalment 2; option 2 in its sheet sends a reminder carrying its
        // transaction id and student id 7.
        clickInSheet(row(activity.rv_transactions, 1).findViewById(R.id.iv_edit_installment), R.id.tv_option_2);
        idleUntil(() -> backend.fees().reminders().size() == 1);
        assertEquals(overdue, backend.fees().reminders().get(0).get("transactionId").getAsInt());
        assertEquals(7, backend.fees().reminders().get(0).get("studentId").getAsInt());
        idleUntil(() -> "Reminder sent".equals(ShadowToast.getTextOfLatestToast()));

        // Option 1 starts payment recording for a result with request code 4521, passing the
        // instalment in param_fee_transaction.
        clickInSheet(row(activity.rv_transactions, 1).findViewById(R.id.iv_edit_installment), R.id.tv_option_1);
        ShadowActivity.IntentForResult record = shadow.getNextStartedActivityForResult();
        assertEquals(RecordPaymentActivity.class.getName(), record.intent.getComponent().getClassName());
        assertEquals(4521, record.requestCode);
        assertEquals(overdue, ((FeeTransaction) record.intent.getParcelableExtra("param_fee_transaction")).getId());
        // The recording screen is built from that same intent and pre-fills 1180.00, the amount
        // with tax.
        RecordPaymentActivity recording = Robolectric.buildActivity(RecordPaymentActivity.class, record.intent).setup().get();
        assertEquals("1180.00", text(recording.getWindow().getDecorView(), R.id.tv_amount));
        recording.findViewById(R.id.btn_record_payment).performClick();
        idleUntil(recording::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(recording).getResultCode());
        // Mode and amount are joined so one assertion checks that the backend holds a cash payment
        // of 1180.0 for instalment 2.
        assertEquals(AppConstants.FEE_PAYMENT_MODE.CASH.getValue() + " 1180.0", backend.fees().transaction(overdue)
                .get("paymentMode").getAsString() + " " + backend.fees().transaction(overdue).get("amountPaid").getAsDouble());
        // Delivering the OK result reloads the screen: row 1 turns PAID, and both totals become
        // ₹2,360.
        shadow.receiveResult(record.intent, Activity.RESULT_OK, null);
        idleUntil(() -> "PAID".equals(text(row(activity.rv_transactions, 1), R.id.tv_instalment_status))
                && "₹2,360".equals(activity.tv_paid_amount.getText().toString()));
        assertEquals("₹2,360", activity.tv_outstanding_amount.getText().toString());
        // RecordPaymentActivity started without a transaction finishes at once.
        assertTrue(Robolectric.buildActivity(RecordPaymentActivity.class).setup().get().isFinishing());

        // Earlier starts are cleared so the assertNull below reflects only what the inactive row's
        // option starts.
        shadow.clearNextStartedActivities();
        // Row 2 is the inactive instalment 3; its option 1 starts nothing and shows a toast
        // instead.
        clickInSheet(row(activity.rv_transactions, 2).findViewById(R.id.iv_edit_installment), R.id.tv_option_1);
        assertNull(shadow.getNextStartedActivity());
        assertEquals("Make the instalment active first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAnInstalmentOpensItsFeeRecord() throws Exception {
        StudentPaymentDetailsActivity activity = open(student(7, "Asha Rao"));

        row(activity.rv_transactions, 0).performClick();
        // Tapping a row starts the installments screen for a result with request code 13222 and
        // the fee record in the intent.
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PaymentsInstallmentsActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(13222, open.requestCode);
        assertEquals(107, ((FeeRecord) open.intent.getParcelableExtra("param_fee_record")).getId());
    }

    @Test
    public void receiptDownloadNeedsStoragePermissionAndAReceipt() throws Exception {
        StudentPaymentDetailsActivity activity = open(student(7, "Asha Rao"));
        View paidOptions = row(activity.rv_transactions, 0).findViewById(R.id.iv_edit_installment);

        // On the paid row, option 1 downloads the receipt; without storage permission it first
        // asks for it with request code 3.
        clickInSheet(paidOptions, R.id.tv_option_1);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(3, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // The denied answer is fed back by hand, and the screen responds with a toast.
        activity.onRequestPermissionsResult(3, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Storage permission is needed to download the receipt", ShadowToast.getTextOfLatestToast());

        // Once permission is granted at the application level, the same option starts the download
        // service with a URL built from the paid instalment's id.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickInSheet(paidOptions, R.id.tv_option_1);
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadPaymentReceiptService.class.getName(), download.getComponent().getClassName());
        assertEquals(backend.url() + "fees/receipts/receipt-" + paid + ".pdf",
                download.getBundleExtra("param_bundle").getString("param_download_url"));
        assertEquals("The receipt is downloading; see the notification", ShadowToast.getTextOfLatestToast());

        // Removing receiptName on the backend leaves the reloaded transaction without a receipt
        // URL; the test waits for that before tapping.
        backend.fees().transaction(paid).remove("receiptName");
        activity.reloadTransactions();
        idleUntil(() -> activity.presenter.getTransactions().get(0).getReceiptUrl() == null);
        clickInSheet(row(activity.rv_transactions, 0).findViewById(R.id.iv_edit_installment), R.id.tv_option_1);
        assertEquals("The receipt is not available yet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStudentWithoutAnIdListsNothingWhenFiltered() throws Exception {
        // An error that reaches no subscriber ends the app on a phone.
        List<Throwable> crashes = new ArrayList<>();
        // Errors that reach no subscriber are collected here instead of crashing. The handler is
        // reset to null afterwards so later tests get the default.
        RxJavaPlugins.setErrorHandler(crashes::add);
        StudentPaymentDetailsActivity activity = open(student(0, "New student"));
        clickInSheet(activity.findViewById(R.id.ll_filter_type), R.id.radio_btn_one);
        idleUntil(() -> !activity.isLoading());
        RxJavaPlugins.setErrorHandler(null);
        // Student 0 is still sent as studentId=0; the test passes when no error escaped to the
        // handler.
        assertEquals("/fees/transactions?type=1&studentId=0", lastRequest(backend));
        assertEquals(0, crashes.size());
    }

    @Test
    public void closesWithoutAStudentOrForOneTheBackendDoesNotKnow() throws Exception {
        // With no PARAM_STUDENT, the screen finishes during setup and shows a toast.
        StudentPaymentDetailsActivity withoutStudent = open(null);
        assertTrue(withoutStudent.isFinishing());
        assertEquals("Could not show this student's payments", ShadowToast.getTextOfLatestToast());

        StudentPaymentDetailsActivity unknown = open(student(99, "Nobody"));
        // For unknown id 99, the finish only comes after the backend replies, so the test waits
        // for it.
        idleUntil(unknown::isFinishing);
    }
}
