/*
 * Shows one student's fee totals and transaction list, and lets the user filter, refresh and act
 * on single transactions. onCreate reads the student from the intent and hands it to the injected
 * presenter. It then builds the toolbar, the filter sheet and the student header, and builds the
 * transaction list unless the presenter reports a student state of -1. The activity asks the
 * presenter to fetch the summary or the transactions, and the presenter answers through the
 * FeeTransactionView callbacks showSummary and showTransactions. Most list loads start by checking
 * a filter radio button, whose listener does the fetch. Row actions open per-transaction sheets
 * that download a receipt, open RecordPaymentActivity or PaymentsInstallmentsActivity, or send a
 * reminder, and a RESULT_OK from either activity reloads the screen.
 */
package co.valmera.app.ui.tutor.feemanagement.students.paymentdetails;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.core.view.ViewCompat;

import co.valmera.app.data.model.base.StudentBaseModel;
import co.valmera.app.data.model.payments.feerecord.FeeRecord;
import co.valmera.app.data.model.payments.studentpayments.StudentSummary;
import co.valmera.app.data.model.payments.transactions.FeeTransaction;
import co.valmera.app.ui.base.ActivityComponent;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.app.ui.tutor.feemanagement.downloadreceipt.DownloadPaymentReceiptService;
import co.valmera.app.ui.tutor.feemanagement.feerecord.installments.PaymentsInstallmentsActivity;
import co.valmera.app.ui.tutor.feemanagement.recordpayment.RecordPaymentActivity;
import co.valmera.app.utils.AppConstants;
import co.valmera.app.utils.ImageLoader;
import co.valmera.app.utils.LogUtils;
import co.valmera.gravity.R;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.NumberFormat;
import java.util.ArrayList;

import javax.inject.Inject;

public class StudentPaymentDetailsActivity extends BaseActivity implements FeeTransactionView {

    @BindView(R.id.civ_student_dp)
    public CircularImageView civ_student_dp;
    @BindView(R.id.tv_student_name)
    public TextView tv_student_name;
    @BindView(R.id.tv_outstanding_amount)
    public TextView tv_outstanding_amount;
    @BindView(R.id.tv_paid_amount)
    public TextView tv_paid_amount;
    @BindView(R.id.rv_transactions)
    public RecyclerView rv_transactions;
    @BindView(R.id.tv_no_transactions)
    public TextView tv_no_transactions;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout swipe_refresh_layout;

    /**
     * Holds the student and the fetched data, attached to this view in injectDependencies and
     * detached in onDestroy.
     */
    @Inject public FeeTransactionPresenter<FeeTransactionView> presenter;
    /**
     * Created only in setupTransactionList, so it stays null when the list is never set up;
     * showTransactions checks for that.
     */
    public StudentPaymentDetailsAdapter adapter;
    /**
     * The "no filter" option of the filter sheet, kept as a field because reloadTransactions and
     * setupTransactionList check or set it to start a load.
     */
    public RadioButton noFilterRadio;

    /**
     * The shared filter sheet, built once in setupFilterSheet; the per-transaction option sheets
     * are separate local dialogs.
     */
    public BottomSheetDialog bottomSheet;

    public static void showPaidTransactionOptions(StudentPaymentDetailsActivity activity, FeeTransaction feeTransaction) {
        activity.showReceiptOptions(feeTransaction);
    }

    public static void showUnpaidTransactionOptions(StudentPaymentDetailsActivity activity, FeeTransaction feeTransaction) {
        activity.showPaymentOptions(feeTransaction);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_payment_details);
        // Must follow setContentView so ButterKnife finds the views, and must precede the intent
        // check because the presenter used there is injected here.
        injectDependencies();

        // Without a student extra the presenter has nothing to load, so the screen reports an
        // error and closes instead of building its views.
        if(getIntent() != null && getIntent().getParcelableExtra("PARAM_STUDENT") != null) {
            presenter.setStudent((StudentBaseModel) getIntent().getParcelableExtra("PARAM_STUDENT"));
            initScreen();
        } else {
            showError(getString(R.string.error_displaying_student_payments));
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The null check lets onDestroy finish even when no presenter was injected.
        if(presenter != null)
            presenter.onDetach();
        super.onDestroy();
    }

    @OnClick(R.id.ll_filter_type)
    public void onFilterClicked() {
        // bottomSheet is only built by initScreen, which runs only when a student was supplied.
        bottomSheet.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void onSwipeRefresh() {
        // The refresh indicator is hidden at once rather than when the fetch completes.
        swipe_refresh_layout.setRefreshing(false);
        // Skip reloading while a request is still running
        if(!isLoading()) {
            reloadTransactions();
        }

    }


    /**
     * Maps each radio id to a transaction type: zero passes null for no filter, one is unpaid, two
     * upcoming, three paid. Any other id fetches nothing, but the sheet is still dismissed.
     */
    private void onFilterChecked(RadioGroup radioGroup, int id) {
        switch (id) {
            case R.id.radio_btn_zero:
                presenter.fetchTransactions(null, presenter.getStudentId());
                break;
            case R.id.radio_btn_one:
                presenter.fetchTransactions(AppConstants.FEE_TRANSACTION_TYPE.UNPAID.getValue(), presenter.getStudentId());
                break;
            case R.id.radio_btn_two:
                presenter.fetchTransactions(AppConstants.FEE_TRANSACTION_TYPE.UPCOMING.getValue(), presenter.getStudentId());
                break;
            case R.id.radio_btn_three:
                presenter.fetchTransactions(AppConstants.FEE_TRANSACTION_TYPE.PAID.getValue(), presenter.getStudentId());
                break;
        }

        bottomSheet.dismiss();
    }

    private void onFilterCancelled(View view) {
        bottomSheet.dismiss();
    }

    /**
     * Refreshes the summary, then resets the list to the no-filter option. Checking a radio button
     * that is already checked fires no change event, so in that case the fetch is made directly;
     * otherwise setChecked fires onFilterChecked, which fetches with a null type. Example: with
     * "Paid" selected, a reload switches back to no filter and loads every type.
     */
    public final void reloadTransactions() {
        presenter.fetchSummary(presenter.getStudentId());

        if(noFilterRadio.isChecked()) {
            presenter.fetchTransactions(null, presenter.getStudentId());
        } else {
            noFilterRadio.setChecked(true);
        }

    }

    public final void injectDependencies() {
        setUnBinder(ButterKnife.bind(this));
        getComponent().inject(this);
        presenter.onAttach(this);
    }

    public final void setupFilterSheet() {
        bottomSheet = new BottomSheetDialog(this);
        // Inflated with a null parent because the dialog supplies its own container through
        // setContentView.
        View sheetView = getLayoutInflater().inflate(R.layout.layout_bottom_sheet_4_radio_buttons, null);


        TextView tv_header_title = sheetView.findViewById(R.id.tv_header);
        RadioGroup radioGroup = sheetView.findViewById(R.id.radio_group);
        noFilterRadio = sheetView.findViewById(R.id.radio_btn_zero);
        RadioButton dueFilterRadio = sheetView.findViewById(R.id.radio_btn_one);
        RadioButton upcomingFilterRadio = sheetView.findViewById(R.id.radio_btn_two);
        RadioButton paidFilterRadio = sheetView.findViewById(R.id.radio_btn_three);

        tv_header_title.setText(R.string.filter);
        noFilterRadio.setText(R.string.no_filter);
        dueFilterRadio.setText(R.string.unpaid);
        upcomingFilterRadio.setText(R.string.upcoming);
        paidFilterRadio.setText(R.string.paid_caps);

        // Fires on every change of the checked button, including the programmatic ones made by
        // reloadTransactions and setupTransactionList.
        radioGroup.setOnCheckedChangeListener((radioGroup1, id) -> onFilterChecked(radioGroup1, id));

        TextView tv_cancel = sheetView.findViewById(R.id.tv_cancel);

        tv_cancel.setOnClickListener(this::onFilterCancelled);

        bottomSheet.setContentView(sheetView);
    }

    public final void showStudentInfo() {
        tv_student_name.setText(presenter.getStudent().getName());
        ImageLoader.loadProfileImage(civ_student_dp, presenter.getStudent().getImageUrl(), presenter.getStudent().getName());
    }

    public final void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(presenter.getStudent().getName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    /**
     * setupFilterSheet has to run before setupTransactionList, which checks noFilterRadio to start
     * the first load.
     */
    public final void initScreen() {
        setupToolbar();
        setupFilterSheet();
        showStudentInfo();
        // A state of -1 leaves the adapter and swipe listener unset, so showTransactions returns
        // early and swipe-to-refresh does nothing.
        if(presenter.getStudentState() != -1f) {
            setupTransactionList();
        }
    }

    @Override
    public void setupTransactionList() {
        ViewCompat.setNestedScrollingEnabled(rv_transactions, false);
        rv_transactions.setHasFixedSize(true);
        rv_transactions.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StudentPaymentDetailsAdapter(this, new ArrayList<>(), presenter);
        adapter.setListener(new StudentPaymentDetailsAdapter.TransactionActionListener() {
            @Override
            public void onOptionsSelected(FeeTransaction feeTransaction) {
                // Paid transactions only offer a receipt download; every other state offers
                // recording a payment or sending a reminder.
                if(feeTransaction.getIsPaid() == AppConstants.STATUS.YES.getValue()) {
                    StudentPaymentDetailsActivity.this.showPaidTransactionOptions(StudentPaymentDetailsActivity.this, feeTransaction);
                } else {
                    StudentPaymentDetailsActivity.this.showUnpaidTransactionOptions(StudentPaymentDetailsActivity.this, feeTransaction);
                }
            }

            @Override
            public void onInstalmentSelected(FeeTransaction feeTransaction) {
                // Only the id is set, so the instalments screen receives a FeeRecord that carries
                // just this transaction's user fee id; request code 13222 is matched in
                // onActivityResult.
                FeeRecord feeRecord = new FeeRecord();
                feeRecord.setId(feeTransaction.getUserFeeId());
                Intent intent = new Intent(StudentPaymentDetailsActivity.this, PaymentsInstallmentsActivity.class);
                intent.putExtra("param_fee_record", feeRecord);
                startActivityForResult(intent, 13222);
            }
        });

        rv_transactions.setAdapter(adapter);

        // First load: the summary is fetched directly, while the list is fetched by checking the
        // no-filter radio, which triggers onFilterChecked.
        presenter.fetchSummary(presenter.getStudentId());
        noFilterRadio.setChecked(true);

        swipe_refresh_layout.setOnRefreshListener(() -> onSwipeRefresh());
    }


    @Override
    public void showTransactions() {
        // The adapter is null when the list was never set up, so a late presenter callback is
        // ignored.
        if(adapter == null) {
            return;
        }
        adapter.updateTransactions(presenter.getTransactions());

        // The empty-state text shows when the adapter holds zero items after the update and hides
        // otherwise.
        if(adapter.getItemCount() < 1) {
            tv_no_transactions.setVisibility(View.VISIBLE);
        } else {
            tv_no_transactions.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSummary(StudentSummary summary) {
        NumberFormat formatter = LogUtils.getCurrencyFormatter();
        // If the totals are fractional, the int cast truncates toward zero before formatting, so a
        // total of 1250.75 is shown as 1250 in the currency format.
        int paid = (int)summary.getTotalPaid();
        int due = (int)summary.getTotalUnpaid();

        tv_paid_amount.setText(formatter.format(paid));
        tv_outstanding_amount.setText(formatter.format(due));
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void onPermissionResult(int id, boolean isGranted) {
        // Request id 3 is the storage request made in downloadReceipt. A denial shows a toast, and
        // a grant starts nothing, so the user has to choose the download again.
        switch (id) {
            // storage permission request
            case 3: {
                if(!isGranted) {
                    showToast(R.string.storage_permission_required_for_download);
                }
            }
        }
    }

    /**
     * Builds a new one-option sheet on each call. The local bottomSheet hides the filter-sheet
     * field, so the lambdas below dismiss this dialog.
     */
    public final void showReceiptOptions(FeeTransaction feeTransaction) {
        BottomSheetDialog bottomSheet = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.layout_bottom_sheet_1options, null);


        TextView tv_header_title = sheetView.findViewById(R.id.tv_heading);
        TextView tv_option_one = sheetView.findViewById(R.id.tv_option_1);

        tv_header_title.setText(R.string.more_options);
        tv_option_one.setText(R.string.download_receipt);

        tv_option_one.setOnClickListener(view -> downloadReceipt(bottomSheet, feeTransaction, view));

        TextView tv_cancel = sheetView.findViewById(R.id.tv_cancel);

        tv_cancel.setOnClickListener(view -> {
            bottomSheet.dismiss();
        });

        bottomSheet.setContentView(sheetView);

        bottomSheet.show();
    }

    /**
     * Same pattern as showReceiptOptions, with two actions that both go through the isActive
     * check.
     */
    public final void showPaymentOptions(FeeTransaction feeTransaction) {
        BottomSheetDialog bottomSheet = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.layout_bottom_sheet_2options, null);


        TextView tv_header_title = sheetView.findViewById(R.id.tv_heading);
        TextView tv_option_one = sheetView.findViewById(R.id.tv_option_1);
        TextView tv_option_two = sheetView.findViewById(R.id.tv_option_2);

        tv_header_title.setText(R.string.more_options);
        tv_option_one.setText(R.string.record_payment);
        tv_option_two.setText(R.string.send_reminder);

        tv_option_one.setOnClickListener(view -> recordPayment(bottomSheet, feeTransaction, view));
        tv_option_two.setOnClickListener(view -> sendReminder(bottomSheet, feeTransaction, view));

        TextView tv_cancel = sheetView.findViewById(R.id.tv_cancel);

        tv_cancel.setOnClickListener(v -> bottomSheet.dismiss());

        bottomSheet.setContentView(sheetView);

        bottomSheet.show();
    }

    /**
     * The sheet is dismissed first so it closes on every branch. A null or empty receipt URL gives
     * an error. Otherwise the URL goes to the download service inside a nested bundle under
     * "param_bundle", or storage permission is requested first.
     */
    private void downloadReceipt(BottomSheetDialog dialog, FeeTransaction feeTransaction, View view) {
        dialog.dismiss();
        if(!TextUtils.isEmpty(feeTransaction.getReceiptUrl())) {
            if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Intent downloadIntent = new Intent(StudentPaymentDetailsActivity.this, DownloadPaymentReceiptService.class);
                Bundle bundle = new Bundle();
                bundle.putString("param_download_url", feeTransaction.getReceiptUrl());
                downloadIntent.putExtra("param_bundle", bundle);
                startService(downloadIntent);
                showToast(R.string.receipt_being_downloaded_check_notification);
            } else {
                askPermissions(3, presenter.buildPermissionRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE));
            }
        } else {
            showError(R.string.receipt_not_available_currently);
        }
    }

    private void recordPayment(BottomSheetDialog dialog, FeeTransaction feeTransaction, View view) {
        dialog.dismiss();

        // Only active instalments can be recorded; request code 4521 is matched in
        // onActivityResult to reload after a successful payment.
        if(feeTransaction.getIsActive() == AppConstants.STATUS.YES.getValue()) {
            Intent intent = new Intent(this, RecordPaymentActivity.class);
            intent.putExtra("param_fee_transaction", feeTransaction);
            startActivityForResult(intent, 4521);
        } else {
            showError(R.string.make_instalment_active);
        }

    }

    private void sendReminder(BottomSheetDialog dialog, FeeTransaction feeTransaction, View view) {
        dialog.dismiss();
        if(feeTransaction.getIsActive() == AppConstants.STATUS.YES.getValue()) {
            // The reminder goes through the presenter, and the list is not reloaded afterwards.
            presenter.sendReminder(feeTransaction, presenter.getStudentId());
        } else {
            showError(R.string.make_instalment_active);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes reload only on RESULT_OK, so a cancelled payment or instalments
        // screen leaves the list and totals as they were.
        if (requestCode == 4521 ) {
            if(resultCode == RESULT_OK) {
                reloadTransactions();
            }
        } else if(requestCode == 13222 && resultCode == RESULT_OK) {
            reloadTransactions();
        }
    }

    @Override
    public ActivityComponent getActivityComponent() {
        return null;
    }
}
