/*
 * Shows a store course's overview and keeps the purchase amount that the hosting activity holds.
 * initViews wires the views, shows the name from the arguments and starts loadData. loadData
 * fetches the overview for the current user's type, fills in name and description, and sets the
 * activity's amount in hundredths from sellingPrice. refreshPriceDetails then reads that amount
 * back to show it. The host is cast to CourseOverviewListener, and to OnlineBatchDetailActivity on
 * Buy Now. The share actions use the loaded course's link, so they depend on the overview having
 * arrived.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.valmera.app.data.model.videostore.overview.GetOverviewModel;
import co.valmera.app.ui.base.BaseFragment;
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity;
import co.valmera.app.utils.LogUtils;
import co.valmera.app.utils.Utility;
import co.valmera.gravity.R;
import io.reactivex.disposables.CompositeDisposable;

/** A store course's overview tab: its name, description and price, and Buy Now. */
public class CourseOverviewFragment extends BaseFragment {

    /** What the overview asks of the screen: the amount, coupon and state of a purchase, and installments. */
    public interface CourseOverviewListener {
        /**
         * The purchase amount in hundredths of the currency unit, in the same form setAmount
         * receives it; refreshPriceDetails divides it by 100.
         */
        long getAmountPrimitive();

        Long getAmount();

        void setAmount(long amount);

        Long getAmountObject();

        void setCouponApplied(int isCouponApplied, String couponCode);

        void setDiscountId(Integer discountId);

        void setRedemptionId(String redemptionId);

        void showStatePicker();

        void updateSelectedState(GetOverviewModel.States states);

        void proceedToPayment();

        void purchaseWithAmount(long amount);

        void purchaseInstallment();

        void setInstallmentAlertEnabled(boolean installmentAlertEnabled);

        void showInstallmentAlert();

        void setPaymentSheetShown(boolean isPaymentSheetShown);

        boolean isPurchasedViaInstallment();

        boolean hasInstallmentAlert();

        void setPurchasedFlag(Integer purchasedFlag);

        void openEditCourse();

        void setTitle(String title);

        void logCourseEvent(String key, boolean isCouponUsed);
    }

    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Null until the overview arrives. While it is null, the share actions have no link.
     */
    private GetOverviewModel.OverViewCourseModel course;
    private TextView tvName;
    private TextView tvDescription;
    private TextView tvPrice;
    private TextView tvState;

    public static CourseOverviewFragment newInstance(int courseId, boolean purchased, @Nullable String name) {
        Bundle args = new Bundle();
        args.putInt("PARAM_COURSE_ID", courseId);
        args.putBoolean("PARAM_COURSE_PURCHASED", purchased);
        args.putString("PARAM_COURSE_NAME", name);
        CourseOverviewFragment fragment = new CourseOverviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Throws ClassCastException if the hosting activity does not implement CourseOverviewListener.
     */
    private CourseOverviewListener listener() {
        return (CourseOverviewListener) requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_overview, container, false);
    }

    @Override
    protected void initViews(View view) {
        tvName = view.findViewById(R.id.tv_course_name);
        tvDescription = view.findViewById(R.id.tv_course_description);
        tvPrice = view.findViewById(R.id.tv_course_price);
        tvState = view.findViewById(R.id.tv_course_state);
        // Shows the name from the arguments at once, so it is not blank while the overview loads.
        tvName.setText(requireArguments().getString("PARAM_COURSE_NAME"));
        Button buyNow = view.findViewById(R.id.btn_buy_now);
        // Buying is handled by the activity, not by this fragment.
        buyNow.setOnClickListener(v -> ((OnlineBatchDetailActivity) requireActivity()).onBuyNowClicked());
        loadData();
    }

    @Override
    public void loadData() {
        int userType = getComponent().dataManager().getCurrentUser().getType();
        disposables.add(getComponent().dataManager().getCourseOverview(requireArguments().getInt("PARAM_COURSE_ID"), userType)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(overview -> {
                    setDataLoaded(true);
                    course = overview.overViewModel.overViewCourseModel;
                    tvName.setText(course.details.name);
                    listener().setTitle(course.details.name);
                    tvDescription.setText(course.details.description);
                    // Converts to hundredths and rounds, so a price of 816.0 becomes
                    // setAmount(81600).
                    listener().setAmount(Math.round(sellingPrice(course.priceDetails) * 100));
                    refreshPriceDetails();
                }, error -> onError(error.getMessage())));
    }

    /**
     * The price after the discount, as the course's edit form shows it: the handling factor's
     * percentage on top unless the tutor bears the internet charges.
     */
    private static double sellingPrice(GetOverviewModel.PriceDetails price) {
        // Example: coursePrice 1000, discount 200 and handlingFactor 2, with the fee not borne by
        // the tutor, give 800 + 800 * 2 / 100 = 816.0. With ifFeeHandledByTutor 1 the result stays
        // 800.0.
        double sellingPrice = price.coursePrice - price.discount;
        return price.ifFeeHandledByTutor == 1 ? sellingPrice : sellingPrice + sellingPrice * price.handlingFactor / 100;
    }

    /** Shows the price the purchase stands at. */
    public void refreshPriceDetails() {
        // Skips calls that arrive before the views exist or after the fragment is detached, when
        // listener() would throw.
        if (tvPrice != null && isAdded()) {
            // An amount of 81600 is shown as 816 in the formatter's currency.
            tvPrice.setText(LogUtils.getCurrencyFormatter().format(listener().getAmountPrimitive() / 100.0));
        }
    }

    /** Shows the state the buyer picked. */
    public void onStateSelected(GetOverviewModel.States state) {
        listener().updateSelectedState(state);
        // The state reaches the listener even without a view, but it is only displayed when there
        // is one.
        if (tvState != null) {
            tvState.setText(state.name);
        }
    }

    private String shareText(@Nullable String name) {
        // Uses an empty link until the course and its social links have loaded.
        String url = course != null && course.socialLinks != null ? course.socialLinks.copyUrl : "";
        return getString(R.string.share_course_text, name != null ? name : "", url);
    }

    public void shareViaWhatsApp(@Nullable String name) {
        Context context = requireContext();
        Utility.Companion.getInstance().shareToApp(context, "com.whatsapp", null, shareText(name));
    }

    public void copyShareLink() {
        // Passes null when no link has loaded; the copied message is shown either way.
        LogUtils.copyToClipboard(requireContext(), course != null && course.socialLinks != null ? course.socialLinks.copyUrl : null);
        showMessage(getString(R.string.copied_to_clipboard));
    }

    @Override
    public void onDestroyView() {
        // clear disposes pending requests but leaves the composite usable, so loadData can add to
        // it again when the view is recreated.
        disposables.clear();
        super.onDestroyView();
    }
}
