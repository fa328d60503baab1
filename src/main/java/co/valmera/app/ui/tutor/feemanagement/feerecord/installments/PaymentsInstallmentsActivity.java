package co.valmera.app.ui.tutor.feemanagement.feerecord.installments;

import co.valmera.app.ui.base.BaseActivity;

/**
 * A fee record's instalments: the least that the student's payments
 * screen needs to open (extra param_fee_record, a FeeRecord).
 */
public class PaymentsInstallmentsActivity extends BaseActivity {
}
