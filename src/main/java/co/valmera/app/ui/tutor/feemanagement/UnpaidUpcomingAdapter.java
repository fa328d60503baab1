/*
 * Shows fee transactions as rows with a name, a tax-inclusive amount, an instalment label and a
 * relative due date, and offers a multi-select mode for upcoming items. The constructor fixes a
 * reference time and a GMT date parser that every row binding uses. onBindViewHolder formats each
 * row from its transaction and the isUpcoming and isOverdue flags. selectedTransactions is shared
 * by binding and the holder's click handler: while it is empty, clicks go to
 * FeeActionListener.onItemClicked. Otherwise clicks toggle active rows, and onSelectionCleared
 * fires when the set empties. The click handler only adds items once the set is already non-empty.
 */
package co.valmera.app.ui.tutor.feemanagement;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.valmera.app.data.model.payments.transactions.FeeTransaction;
import co.valmera.app.utils.AppConstants;
import co.valmera.gravity.R;

import co.valmera.app.ui.base.MvpPresenter;
import co.valmera.app.ui.base.MvpView;
import co.valmera.app.utils.DateUtils2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.TimeZone;

public class UnpaidUpcomingAdapter extends RecyclerView.Adapter<UnpaidUpcomingAdapter.ViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    /**
     * Stored as given rather than copied, so addTransactions and clearTransactions change the
     * caller's list too.
     */
    public ArrayList<FeeTransaction> transactions;
    public boolean isOverdue;
    /**
     * Fixed at construction, so relative dates such as "in 2 days" are measured from when the
     * adapter was created, not from when a row is bound.
     */
    public long referenceTime;
    public FeeActionListener listener;
    /**
     * The pattern comes from a string resource and is read in GMT, so due dates are parsed as GMT
     * instants whatever the device zone.
     */
    public SimpleDateFormat dateFormat;
    /**
     * Supplies the tax value for rows that are not upcoming; upcoming rows use the transaction's
     * own tax value.
     */
    public MvpPresenter<? extends MvpView> feeConfig;
    public boolean isUpcoming;
    /**
     * Membership follows FeeTransaction's equals and hashCode; each item's isSelected flag is kept
     * in step by the click handler.
     */
    public HashSet<FeeTransaction> selectedTransactions;

    @Override
    public UnpaidUpcomingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new UnpaidUpcomingAdapter.ViewHolder(inflater.inflate(R.layout.item_unpaid, parent, false));
    }

    public UnpaidUpcomingAdapter(Context context, ArrayList<FeeTransaction> transactions, FeeActionListener listener, boolean isOverdue, boolean isUpcoming, MvpPresenter<? extends MvpView> feeConfig) {
        this.context = context;
        this.isOverdue = isOverdue;
        this.transactions = transactions;
        this.inflater = LayoutInflater.from(context);
        this.referenceTime = System.currentTimeMillis();
        this.listener = listener;
        dateFormat = new SimpleDateFormat(context.getString(R.string.date_format_Z_gmt), Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        this.feeConfig = feeConfig;
        this.isUpcoming = isUpcoming;
        selectedTransactions = new HashSet<>();
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    /**
     * Appends and redraws every row, which also moves the footer onto the new last row.
     */
    public void addTransactions(ArrayList<FeeTransaction> transactions) {
        this.transactions.addAll(transactions);
        notifyDataSetChanged();
    }

    /**
     * Leaves selectedTransactions untouched; only the list is emptied.
     */
    public void clearTransactions() {
        transactions.clear();
        notifyDataSetChanged();
    }

    /**
     * Does not notify or reset isSelected flags; each row loses its highlight and its flag when it
     * is next bound, because binding with an empty set takes the white branch.
     */
    public void clearSelection() {
        selectedTransactions.clear();
    }

    /**
     * Returns a new list in HashSet iteration order, not in display order.
     */
    public ArrayList<FeeTransaction> getSelectedItems() {
        return new ArrayList<>(selectedTransactions);
    }

    @Override
    public void onBindViewHolder(UnpaidUpcomingAdapter.ViewHolder holder, int position) {
        FeeTransaction transaction = transactions.get(position);
        // Only an upcoming row that is flagged, while a selection exists, is highlighted; every
        // other case paints it white and clears the flag, so stale flags are reset as rows rebind.
        if (isUpcoming && selectedTransactions.size() > 0 && transaction.isSelected()) {
            holder.root_view.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryWith10Alpha));
        } else {
            holder.root_view.setBackgroundColor(ContextCompat.getColor(context, in.juspay.hypersdk.R.color.white));
            transaction.setIsSelected(false);
        }

        if (isUpcoming) {
            holder.tv_name.setText(transaction.getTransactionName());
        } else {
            holder.tv_name.setText(transaction.getStudent().getName());
        }
        // Both branches add tax to the discounted amount using the transaction's tax type; only
        // the tax value's source differs, per row for upcoming and from feeConfig otherwise.
        double includedAmount = isUpcoming ? DateUtils2.getAmountWithTax(transaction.getDiscountedAmount(), transaction.getTaxType(), transaction.getTaxValue()) : DateUtils2.getAmountWithTax(transaction.getDiscountedAmount(), transaction.getTaxType(), feeConfig.getTaxValue());
        // The format takes the rupee symbol and the amount; Locale.ENGLISH keeps the decimal
        // separator a dot.
        holder.tv_amount.setText(String.format(Locale.ENGLISH, context.getString(R.string.s_2f), context.getString(R.string.rupee_symbol), includedAmount));
        if (isUpcoming) {
            holder.tv_installment.setText(String.format(Locale.ENGLISH, context.getString(R.string.installment_number), transaction.getInstalmentNumber()));
        } else {
            holder.tv_installment.setText(String.format(Locale.ENGLISH, context.getString(R.string.installment_name_number), transaction.getTransactionName(), transaction.getInstalmentNumber()));
        }
        if (transaction.getIsActive() == AppConstants.STATUS.YES.getValue()) {
            holder.tv_amount.setTextColor(ContextCompat.getColor(context, in.juspay.hypersdk.R.color.black));
            holder.tv_name.setTextColor(ContextCompat.getColor(context, in.juspay.hypersdk.R.color.black));
        } else {
            holder.tv_amount.setTextColor(ContextCompat.getColor(context, R.color.colorSecondaryText));
            holder.tv_name.setTextColor(ContextCompat.getColor(context, R.color.colorSecondaryText));
        }
        // Overdue lists show every due date in red, whatever the row's own state.
        if (isOverdue) {
            holder.tv_date.setTextColor(ContextCompat.getColor(context, R.color.red3));
        } else {
            holder.tv_date.setTextColor(ContextCompat.getColor(context, R.color.colorSecondaryText));
        }
        // Only active items show a relative due date such as "in 2 days". A parse failure is
        // logged and leaves the date empty.
        if (transaction.getIsActive() == AppConstants.STATUS.YES.getValue()) {
            try {
                // DAY_IN_MILLIS makes days the finest unit shown, so a due time later today reads
                // as today rather than in hours.
                holder.tv_date.setText(DateUtils.getRelativeTimeSpanString(dateFormat.parse(transaction.getDueDate()).getTime(),
                        referenceTime, DateUtils.DAY_IN_MILLIS));
            } catch (ParseException e) {
                e.printStackTrace();
                holder.tv_date.setText("");
            }
        } else {
            // Inactive rows show the inactive status name followed by the Instalment string
            // instead of a date.
            holder.tv_date.setText(AppConstants.INSTALMENT_STATUS.INACTIVE.getName().concat(context.getString(R.string.Instalment)));
        }

        // Only the last row hides its divider and shows the footer; e.g. with 3 items, position 2
        // gets the footer.
        if (position == transactions.size() - 1) {
            holder.v_divider.setVisibility(View.GONE);
            holder.common_layout_footer.setVisibility(View.VISIBLE);
        } else {
            holder.v_divider.setVisibility(View.VISIBLE);
            holder.common_layout_footer.setVisibility(View.GONE);
        }

        if (transaction.getEzEMIActive() == AppConstants.STATUS.YES.getValue())
            holder.llEzCreditAvailable.setVisibility(View.VISIBLE);
        else
            holder.llEzCreditAvailable.setVisibility(View.GONE);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        public TextView tv_name;
        @BindView(R.id.tv_amount)
        public TextView tv_amount;
        @BindView(R.id.tv_installment)
        public TextView tv_installment;
        @BindView(R.id.tv_date)
        public TextView tv_date;
        @BindView(R.id.root_view)
        public LinearLayout root_view;
        @BindView(R.id.v_divider)
        public View v_divider;
        @BindView(R.id.common_layout_footer)
        public View common_layout_footer;
        @BindView(R.id.llEzCreditAvailable)
        public LinearLayout llEzCreditAvailable;

        /**
         * ButterKnife.bind fills the annotated fields through the generated binding class for this
         * holder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        // Without a selection a click opens the item; otherwise it toggles the selection of active items.
        @OnClick(R.id.root_view)
        public void onRootViewClicked() {
            if (selectedTransactions.size() == 0) {
                // NO_POSITION means the row is being removed or is not laid out yet, so the click
                // is dropped.
                if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                    listener.onItemClicked(transactions.get(getAdapterPosition()));
            } else {
                int pos = getAdapterPosition();
                // In selection mode, clicks on inactive rows are ignored and the selection stays
                // as it was.
                if (pos != RecyclerView.NO_POSITION && transactions.get(pos).getIsActive() == AppConstants.STATUS.YES.getValue()) {
                    if (transactions.get(pos).isSelected()) {
                        transactions.get(pos).setIsSelected(false);
                        selectedTransactions.remove(transactions.get(pos));
                    } else {
                        transactions.get(pos).setIsSelected(true);
                        selectedTransactions.add(transactions.get(pos));
                    }
                    // Rebinding this row applies the new highlight or white background from the
                    // updated flag.
                    notifyItemChanged(pos);
                }
                // Fires only when this click removed the last selected item, with false as its
                // argument.
                if (selectedTransactions.size() == 0 && listener != null) {
                    listener.onSelectionCleared(false);
                }
            }
        }
    }

    /**
     * Lets the host react to plain item clicks and to the selection becoming empty.
     */
    public interface FeeActionListener {
        void onItemClicked(FeeTransaction transaction);
        void onSelectionCleared(boolean t);
    }
}
