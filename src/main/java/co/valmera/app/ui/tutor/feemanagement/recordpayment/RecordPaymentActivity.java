package co.valmera.app.ui.tutor.feemanagement.recordpayment;

import co.valmera.app.ui.base.BaseActivity;

/**
 * Recording a payment, outside the first commit: the least that the student's payments screen
 * needs to open (extra param_fee_transaction, a FeeTransaction).
 */
public class RecordPaymentActivity extends BaseActivity {
}
