/*
 * Records one instalment's payment. The instalment arrives as a parcelable extra, and its amount
 * with tax is worked out once in onCreate and shown. The tutor picks a mode and a date, and the
 * button sends all three through the data manager. On success the screen returns RESULT_OK and
 * closes; on failure it stays open with the error shown. Pending calls live in one
 * CompositeDisposable, which is cleared on destroy.
 */
package co.valmera.app.ui.tutor.feemanagement.recordpayment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import co.valmera.app.data.model.payments.transactions.FeeTransaction;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.utils.DateUtils2;
import co.valmera.gravity.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Recording a payment: the least that the student's payments screen
 * needs. It records the payment of the instalment in param_fee_transaction (a FeeTransaction):
 * the instalment's own amount (its total, shown, not editable), the mode (its value, as PaidAdapter
 * compares it) and the date (today by default), through the data manager, and returns RESULT_OK.
 */
public class RecordPaymentActivity extends BaseActivity {

    /**
     * Holds the record call so that onDestroy can dispose of it.
     */
    private final CompositeDisposable calls = new CompositeDisposable();
    /**
     * Starts at the moment the screen opens. The picker sets only year, month and day, so the time
     * of day stays that of opening.
     */
    private final Calendar paymentDate = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeeTransaction transaction = getIntent().getParcelableExtra("param_fee_transaction");
        // Without the instalment there is nothing to record, so the screen closes before any
        // layout is set.
        if (transaction == null) {
            onError(null);
            finish();
            return;
        }
        setContentView(R.layout.activity_record_payment);
        ((TextView) findViewById(R.id.tv_instalment_name)).setText(getString(R.string.installment_name_number,
                transaction.getTransactionName(), transaction.getInstalmentNumber()));
        // Computed once and used for both the label and the request, so the amount sent is the
        // amount shown.
        double amount = DateUtils2.getAmountWithTax(transaction.getDiscountedAmount(), transaction.getTaxType(), transaction.getTaxValue());
        ((TextView) findViewById(R.id.tv_amount)).setText(String.format(Locale.ENGLISH, "%.2f", amount));
        TextView date = findViewById(R.id.tv_payment_date);
        date.setText(DateUtils2.formatDate(paymentDate.getTime(), "dd MMM yyyy"));
        date.setOnClickListener(v -> {
            // DatePickerDialog months are zero-based like Calendar's, so they pass straight
            // through in both directions.
            DatePickerDialog picker = new DatePickerDialog(this, (view, year, month, day) -> {
                paymentDate.set(year, month, day);
                date.setText(DateUtils2.formatDate(paymentDate.getTime(), "dd MMM yyyy"));
            }, paymentDate.get(Calendar.YEAR), paymentDate.get(Calendar.MONTH), paymentDate.get(Calendar.DAY_OF_MONTH));
            // Caps the picker at now, so a payment cannot be dated in the future.
            picker.getDatePicker().setMaxDate(System.currentTimeMillis());
            picker.show();
        });
        findViewById(R.id.btn_record_payment).setOnClickListener(v -> record(transaction, amount));
    }

    private void record(FeeTransaction transaction, double amount) {
        RadioGroup modes = findViewById(R.id.rg_payment_mode);
        // The mode sent is the checked radio button's tag, not its label.
        String mode = (String) findViewById(modes.getCheckedRadioButtonId()).getTag();
        showLoading();
        calls.add(getComponent().dataManager().recordFeePayment(transaction.getId(), amount, mode,
                        DateUtils2.formatServerDate(paymentDate.getTime(), getString(R.string.date_format_Z_gmt)))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    hideLoading();
                    setResult(RESULT_OK);
                    finish();
                }, error -> {
                    hideLoading();
                    onError(BasePresenter.errorMessage(error));
                }));
    }

    @Override
    protected void onDestroy() {
        // Disposing before super stops the subscribe callbacks from calling finish or onError on a
        // destroyed screen.
        calls.clear();
        super.onDestroy();
    }
}
