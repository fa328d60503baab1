/*
 * Shows paid fee transactions in a RecyclerView, one row per FeeTransaction in the list passed in.
 * The isTransactionView flag picks the row title: either the transaction name, or the student's
 * name with the transaction name moved into the instalment line. Each row shows the amount with
 * tax, the receipt date and a payment-mode icon. Only the last row shows the footer in place of
 * the divider. A tap goes from the ViewHolder, through its adapter position, to the
 * OnTransactionClickListener. addTransactions and clearTransactions change the caller's list
 * itself and then refresh every row.
 */
package co.valmera.app.ui.tutor.feemanagement.paid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.valmera.app.data.model.payments.transactions.FeeTransaction;
import co.valmera.app.utils.AppConstants;
import co.valmera.gravity.R;

import co.valmera.app.utils.DateUtils2;
import co.valmera.app.utils.ImageLoader;

import java.util.ArrayList;
import java.util.Locale;

public class PaidAdapter extends RecyclerView.Adapter<PaidAdapter.ViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    /**
     * This is the list the caller passed in, not a copy. Changes made to it elsewhere appear only
     * after a notify call.
     */
    public ArrayList<FeeTransaction> transactions;
    public OnTransactionClickListener listener;
    public boolean isTransactionView;

    public PaidAdapter(Context context, ArrayList<FeeTransaction> transactions, OnTransactionClickListener listener, boolean isTransactionView) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.transactions = transactions;
        this.listener = listener;
        this.isTransactionView = isTransactionView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_paid, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        FeeTransaction transaction = transactions.get(position);

        if (isTransactionView){
            holder.tv_name.setText(transaction.getTransactionName());
        }else {
            // In this mode getStudent must not return null, or binding throws.
            holder.tv_name.setText(transaction.getStudent().getName());
        }

        // The shown amount is the discounted amount after getAmountWithTax applies the
        // transaction's tax type and tax value.
        double amount = DateUtils2.getAmountWithTax(transaction.getDiscountedAmount(), transaction.getTaxType(), transaction.getTaxValue());

        // For example, an amount of 1234.5 shows as the rupee symbol followed by 1234.50.
        // Locale.ENGLISH keeps the dot as the decimal separator whatever the device locale is.
        holder.tv_amount.setText(String.format(Locale.ENGLISH, "%s%.2f", context.getString(R.string.rupee_symbol), amount));
        if (isTransactionView){
            holder.tv_installment.setText(String.format(Locale.ENGLISH,context.getString(R.string.installment_number),transaction.getInstalmentNumber()));
        }else {
            // The installment_name_number format takes the transaction name first, then the
            // instalment number.
            holder.tv_installment.setText(String.format(Locale.ENGLISH,context.getString(R.string.installment_name_number)
                    ,transaction.getTransactionName(),transaction.getInstalmentNumber()));
        }

        // The receipt date is parsed with the date_format_Z_gmt pattern and shown as a two-digit
        // day, the full month name and a four-digit year.
        holder.tv_date.setText(DateUtils2.convertDateFormat(transaction.getReceiptDate(), context.getString(R.string.date_format_Z_gmt), "dd MMMM yyyy"));

        // equals is called on getPaymentMode, so a null mode throws. Any mode other than cash gets
        // the card icon.
        if (transaction.getPaymentMode().equals(AppConstants.FEE_PAYMENT_MODE.CASH.getValue())) {
            ImageLoader.loadImage(holder.iv_payment_mode, null, ContextCompat.getDrawable(context, R.drawable.ic_cash));
        } else {
            ImageLoader.loadImage(holder.iv_payment_mode, null, ContextCompat.getDrawable(context, R.drawable.ic_card_cp));
        }

        // The last item shows the footer instead of a divider
        if (position == transactions.size() - 1) {
            holder.v_divider.setVisibility(View.GONE);
            holder.common_layout_footer.setVisibility(View.VISIBLE);
        } else {
            // Both views are set in both branches because holders are reused. Without this, a
            // recycled former last row would keep its footer in the middle of the list.
            holder.v_divider.setVisibility(View.VISIBLE);
            holder.common_layout_footer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    /**
     * notifyDataSetChanged rebinds every row, so the footer moves from the old last row to the new
     * one.
     */
    public void addTransactions(ArrayList<FeeTransaction> transactions) {
        this.transactions.addAll(transactions);
        notifyDataSetChanged();
    }

    /**
     * Clears the caller's list in place, then refreshes so the RecyclerView shows no rows.
     */
    public void clearTransactions(){
        this.transactions.clear();
        notifyDataSetChanged();
    }

    /**
     * This is an inner class, not a static one, so click handling can reach the adapter's
     * transactions and listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        public TextView tv_name;
        @BindView(R.id.iv_payment_mode)
        public ImageView iv_payment_mode;
        @BindView(R.id.tv_amount)
        public TextView tv_amount;
        @BindView(R.id.tv_installment)
        public TextView tv_installment;
        @BindView(R.id.tv_date)
        public TextView tv_date;
        @BindView(R.id.v_divider)
        public View v_divider;
        @BindView(R.id.common_layout_footer)
        public View common_layout_footer;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.root_view)
        public void onRootViewClicked() {
            int position = getAdapterPosition();
            // getAdapterPosition returns NO_POSITION for a row being removed or not yet laid out.
            // Without this check, transactions.get(-1) would throw.
            if (position == RecyclerView.NO_POSITION) return;
            // The listener given to the constructor must not be null, or a tap throws here.
            listener.onTransactionClicked(transactions.get(position));
        }

    }

    public interface OnTransactionClickListener {
        void onTransactionClicked(FeeTransaction transaction);
    }
}
