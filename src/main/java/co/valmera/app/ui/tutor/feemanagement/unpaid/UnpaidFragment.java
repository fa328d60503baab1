/*
 * Lists the overdue or upcoming instalments of all students for the tutor. The mode flag and the
 * search text are the fragment's state. Every change to either, a swipe refresh, and the initial
 * setup all go through loadData. loadData asks the presenter for that type and text, and the
 * presenter answers through showTransactions with the list and its total. Each answer replaces the
 * adapter and the total. The presenter is attached when the view is created and detached when it
 * is destroyed.
 */
package co.valmera.app.ui.tutor.feemanagement.unpaid;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Locale;

import javax.inject.Inject;

import butterknife.ButterKnife;
import co.valmera.app.data.model.payments.transactions.FeeTransaction;
import co.valmera.app.ui.base.BaseFragment;
import co.valmera.app.ui.tutor.feemanagement.UnpaidUpcomingAdapter;
import co.valmera.app.ui.tutor.feemanagement.students.paymentdetails.StudentPaymentDetailsActivity;
import co.valmera.app.utils.AppConstants;
import co.valmera.gravity.R;

/**
 * All students' unpaid (overdue) or upcoming instalments, with their total. The filter switches
 * between the two; search narrows the list by name; a tap opens that student's payments.
 */
public class UnpaidFragment extends BaseFragment implements UnpaidView, UnpaidUpcomingAdapter.FeeActionListener {

    public TextView tv_total_label;
    public TextView tv_total_amount;
    public TextView tv_filter;
    public TextView tv_no_transactions;
    public TextView tv_search;
    public RecyclerView recyclerUnpaid;
    public NestedScrollView nestedScrollView;
    public SwipeRefreshLayout swipe_refresh_layout;
    public LinearLayout layout_search;
    public SearchView search_view;
    public View searchLayout;
    public View llHeader;

    /**
     * Injected in onCreateView, so it is null until then.
     */
    @Inject
    public UnpaidPresenter<UnpaidView> presenter;
    /**
     * False shows unpaid instalments and true shows upcoming ones; this flag also sets the
     * adapter's two flags.
     */
    private boolean isUpcoming;
    /**
     * Null while no search is active. It is kept across mode switches, so a filter change stays
     * narrowed by the same text.
     */
    private String search;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unpaid, container, false);
        setUnBinder(ButterKnife.bind(this, view));
        // Injection has to come before onAttach, which uses the injected presenter.
        getComponent().inject(this);
        presenter.onAttach(this);
        return view;
    }

    @Override
    protected void initViews(View view) {
        recyclerUnpaid.setLayoutManager(new LinearLayoutManager(getContext()));
        swipe_refresh_layout.setOnRefreshListener(() -> {
            // The spinner stops at once; the list is replaced only when the new data arrives.
            swipe_refresh_layout.setRefreshing(false);
            loadData();
        });
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search = query;
                loadData();
                // Returning false lets the SearchView go on with its own submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // Typing does not reload. Only clearing the field after a submitted search drops
                // the search and reloads the full list.
                if (text.isEmpty() && search != null) {
                    search = null;
                    loadData();
                }
                return false;
            }
        });
        // Opens in unpaid mode, which also triggers the first load.
        showMode(false);
    }

    @Override
    public void loadData() {
        // UNPAID maps to 1 and UPCOMING to 2 in AppConstants.
        presenter.fetchTransactions(isUpcoming ? AppConstants.FEE_TRANSACTION_TYPE.UPCOMING.getValue()
                : AppConstants.FEE_TRANSACTION_TYPE.UNPAID.getValue(), search);
    }

    private void showMode(boolean upcoming) {
        isUpcoming = upcoming;
        tv_filter.setText(upcoming ? R.string.upcoming : R.string.unpaid);
        tv_total_label.setText(upcoming ? R.string.total_upcoming : R.string.total_unpaid);
        // Every mode choice reloads, even picking the mode already shown.
        loadData();
    }

    @Override
    public void showTransactions(ArrayList<FeeTransaction> transactions, double totalAmount) {
        // A new adapter is built per response. The two flags are always opposites: true then false
        // for unpaid, false then true for upcoming.
        recyclerUnpaid.setAdapter(new UnpaidUpcomingAdapter(getContext(), transactions, this, !isUpcoming, isUpcoming, presenter));
        tv_total_amount.setText(String.format(Locale.ENGLISH, getString(R.string.s_2f), getString(R.string.rupee_symbol), totalAmount));
        // The empty message shows only when the response list has no items.
        tv_no_transactions.setVisibility(transactions.isEmpty() ? View.VISIBLE : View.GONE);
        setDataLoaded(true);
    }

    public void onFilterClicked() {
        BottomSheetDialog sheet = new BottomSheetDialog(requireContext());
        View sheetView = getLayoutInflater().inflate(R.layout.layout_bottom_sheet_2options, null);
        ((TextView) sheetView.findViewById(R.id.tv_heading)).setText(R.string.filter);
        TextView unpaid = sheetView.findViewById(R.id.tv_option_1);
        TextView upcoming = sheetView.findViewById(R.id.tv_option_2);
        unpaid.setText(R.string.unpaid);
        upcoming.setText(R.string.upcoming);
        unpaid.setOnClickListener(v -> {
            sheet.dismiss();
            showMode(false);
        });
        upcoming.setOnClickListener(v -> {
            sheet.dismiss();
            showMode(true);
        });
        sheetView.findViewById(R.id.tv_cancel).setOnClickListener(v -> sheet.dismiss());
        sheet.setContentView(sheetView);
        sheet.show();
    }

    public void onSearchClicked() {
        // Swaps the search placeholder for the SearchView and expands it with its field focused.
        layout_search.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        search_view.setIconified(false);
    }

    @Override
    public void onItemClicked(FeeTransaction transaction) {
        Intent intent = new Intent(getContext(), StudentPaymentDetailsActivity.class);
        // The student payments screen takes the student under PARAM_STUDENT.
        intent.putExtra("PARAM_STUDENT", transaction.getStudent());
        startActivity(intent);
    }

    @Override
    public void onSelectionCleared(boolean t) {
        // Nothing here starts a selection (see UnpaidUpcomingAdapter), so there is none to end.
    }

    @Override
    public void onDestroyView() {
        // Detaches before super, so the presenter's callbacks find no attached view once the views
        // are gone.
        presenter.onDetach();
        super.onDestroyView();
    }
}
