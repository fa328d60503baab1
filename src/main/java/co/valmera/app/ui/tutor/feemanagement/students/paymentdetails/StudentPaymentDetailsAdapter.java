/*
 * Shows a student's fee instalments as a list of cards, one card for each FeeTransaction.
 * onCreateViewHolder inflates a row, and its holder binds the views. onBindViewHolder fills in the
 * instalment label, an amount that adds tax when the fee excludes it, colours for inactive
 * instalments, and a paid, unpaid or upcoming status with the matching date. Tax lookup, date
 * formatting and due-date checks go through the shared feeHelper. A click on a row's card or edit
 * icon passes that row's transaction to the listener given to setListener; until one is set,
 * clicks do nothing.
 */
package co.valmera.app.ui.tutor.feemanagement.students.paymentdetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.valmera.app.data.model.payments.transactions.FeeTransaction;
import co.valmera.app.utils.AppConstants;
import co.valmera.gravity.R;

import co.valmera.app.ui.base.BaseViewHolder;
import co.valmera.app.ui.tutor.feemanagement.students.paymentdetails.FeeTransactionPresenter;
import co.valmera.app.ui.tutor.feemanagement.students.paymentdetails.FeeTransactionView;

import java.util.ArrayList;
import java.util.Locale;

public class StudentPaymentDetailsAdapter extends RecyclerView.Adapter<StudentPaymentDetailsAdapter.StudentPaymentDetailsViewHolder> {

    public Context context;
    /**
     * The constructor stores the caller's list itself, and updateTransactions empties and refills
     * that same object, so the caller's list changes along with the adapter.
     */
    public ArrayList<FeeTransaction> transactions;
    /**
     * Null until setListener is called; both click handlers check for null before calling it.
     */
    public TransactionActionListener listener;
    public FeeTransactionPresenter<FeeTransactionView> feeHelper;

    public StudentPaymentDetailsAdapter(Context context, ArrayList<FeeTransaction> transactions, FeeTransactionPresenter<FeeTransactionView> feeHelper) {
        this.context = context;
        this.transactions = transactions;
        this.feeHelper = feeHelper;

    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    @Override
    public void onBindViewHolder(StudentPaymentDetailsViewHolder holder, int position) {
        FeeTransaction transaction = transactions.get(position);

        // The label is the instalment string, the number, a space and the name, so instalment 2
        // named "Term" ends in "2 Term". Inactive rows add the inactive status name in parentheses
        // after it.
        if (transaction.getIsActive() == AppConstants.STATUS.YES.getValue()) {
            holder.tv_installment_name.setText(context.getString(R.string.instalment).concat(String.valueOf(transaction.getInstalmentNumber())).concat(" ")
                    .concat(transaction.getTransactionName()));
        } else {
            String instalmentText = context.getString(R.string.instalment).concat(String.valueOf(transaction.getInstalmentNumber())).concat(" ")
                    .concat(transaction.getTransactionName()).concat(" (").concat(AppConstants.INSTALMENT_STATUS.INACTIVE.getName()).concat(")");
            holder.tv_installment_name.setText(instalmentText);
        }

        // Example: with a 18 percent tax and a discounted amount of 1000, tax is 180 and the row
        // shows the rupee symbol followed by 1180.00. Any other tax type shows the discounted
        // amount unchanged.
        if (transaction.getTaxType() == AppConstants.FEE_TAX.FEES_EXCLUDING_TAX.getValue()) {
            // Paid instalments use the tax stored on the transaction, others the current tax value
            double taxPercent = transaction.getIsPaid() == AppConstants.STATUS.YES.getValue() ? transaction.getTaxValue() : feeHelper.getCurrentTaxValue();
            double tax = (taxPercent * transaction.getDiscountedAmount()) / ((double) 100);
            double finalAmount = transaction.getDiscountedAmount() + tax;
            // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale. The
            // rupee symbol is prefixed to the format pattern itself.
            holder.tv_total_amount.setText(String.format(Locale.ENGLISH, context.getString(R.string.rupee_symbol) + "%.2f", finalAmount));
        } else {
            holder.tv_total_amount.setText(String.format(Locale.ENGLISH, context.getString(R.string.rupee_symbol) + "%.2f", transaction.getDiscountedAmount()));
        }

        // Both branches colour all three views because holders are recycled; a view left unset
        // would keep the colour from the row it last showed.
        if (transaction.getIsActive() == AppConstants.STATUS.YES.getValue()) {
            holder.tv_installment_name.setTextColor(ContextCompat.getColor(context, in.juspay.hypersdk.R.color.black));
            holder.tv_total_amount.setTextColor(ContextCompat.getColor(context, in.juspay.hypersdk.R.color.black));
            holder.tv_receipt_date.setTextColor(ContextCompat.getColor(context, in.juspay.hypersdk.R.color.black));
        } else {
            holder.tv_installment_name.setTextColor(ContextCompat.getColor(context, R.color.colorSecondaryText));
            holder.tv_total_amount.setTextColor(ContextCompat.getColor(context, R.color.colorSecondaryText));
            holder.tv_receipt_date.setTextColor(ContextCompat.getColor(context, R.color.colorSecondaryText));
        }


        // Paid rows show the receipt date; unpaid rows show the due date and are marked unpaid
        // once it has passed, upcoming otherwise. Every branch sets the status text, background,
        // heading and date so a recycled holder is fully overwritten.
        if (transaction.getIsPaid() == AppConstants.STATUS.YES.getValue()) {
            holder.tv_instalment_status.setText(R.string.paid_caps);
            holder.tv_instalment_status.setBackgroundColor(ContextCompat.getColor(context, R.color.present_green));
            holder.tv_date_heading.setText(R.string.receipt_date);
            // The stored date is parsed with the date_format_Z_gmt pattern and shown as a
            // two-digit day, short month and four-digit year.
            holder.tv_receipt_date.setText(feeHelper.formatDate(transaction.getReceiptDate(), context.getString(R.string.date_format_Z_gmt), "dd MMM yyyy"));
        } else {
            holder.tv_date_heading.setText(R.string.due_date);
            holder.tv_receipt_date.setText(feeHelper.formatDate(transaction.getDueDate(), context.getString(R.string.date_format_Z_gmt), "dd MMM yyyy"));
            boolean isDateOver = feeHelper.isDatePassed(transaction.getDueDate(), context.getString(R.string.date_format_Z_gmt));
            if (isDateOver) {
                holder.tv_instalment_status.setText(R.string.unpaid);
                holder.tv_instalment_status.setBackgroundColor(ContextCompat.getColor(context, R.color.absent_red));
            } else {
                holder.tv_instalment_status.setText(R.string.upcoming_caps);
                holder.tv_instalment_status.setBackgroundColor(ContextCompat.getColor(context, R.color.tutor_pro));
            }
        }
    }

    @Override
    public StudentPaymentDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent only
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_transaction_student, parent, false);
        return new StudentPaymentDetailsViewHolder(context, view);
    }

    /**
     * The argument must not be this adapter's own list, since that list is cleared before the copy
     * and would end up empty.
     */
    public void updateTransactions(ArrayList<FeeTransaction> transactions) {
        this.transactions.clear();
        this.transactions.addAll(transactions);
        notifyDataSetChanged();
    }

    public void setListener(TransactionActionListener listener) {
        this.listener = listener;
    }

    /**
     * Inner (non-static) class so its click handlers can read the adapter's transactions and
     * listener directly.
     */
    public class StudentPaymentDetailsViewHolder extends BaseViewHolder {
        @BindView(R.id.cv_instalment)
        public CardView cv_instalment;
        @BindView(R.id.tv_installment_name)
        public TextView tv_installment_name;
        @BindView(R.id.iv_edit_installment)
        public ImageView iv_edit_installment;
        @BindView(R.id.tv_instalment_status)
        public TextView tv_instalment_status;
        @BindView(R.id.tv_total_amount)
        public TextView tv_total_amount;
        @BindView(R.id.tv_date_heading)
        public TextView tv_date_heading;
        @BindView(R.id.tv_receipt_date)
        public TextView tv_receipt_date;

        public StudentPaymentDetailsViewHolder(Context context, View itemView) {
            super(context, itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.cv_instalment)
        public void onInstalmentClicked() {
            // Clicks that arrive while the position is NO_POSITION, such as during a pending data
            // refresh or a removal, are dropped rather than used to index the list.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && listener != null) {
                listener.onInstalmentSelected(transactions.get(position));
            }
        }

        @OnClick(R.id.iv_edit_installment)
        public void onOptionsInstalmentClicked() {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && listener != null) {
                listener.onOptionsSelected(transactions.get(position));
            }
        }
    }

    /**
     * Both callbacks receive the FeeTransaction object from the adapter's list at the clicked
     * row's current position.
     */
    public interface TransactionActionListener {
        void onInstalmentSelected(FeeTransaction transaction);

        void onOptionsSelected(FeeTransaction transaction);
    }
}
