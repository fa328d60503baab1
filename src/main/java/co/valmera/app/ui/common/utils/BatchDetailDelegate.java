package co.valmera.app.ui.common.utils;

import android.app.Activity;
import android.view.ViewGroup;

import co.valmera.app.data.analytics.uxcam.UxCamTracker;
import co.valmera.app.data.model.bundlerecommendation.InitiatePayload;
import co.valmera.app.data.model.bundlerecommendation.OrderStatusData;
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadData;

/**
 * Runs a course payment through the second payment gateway (Juspay's HyperSDK), for orders the
 * backend signs a gateway payload for. That SDK is not served here, so a payment started through
 * it fails at once; the stub backend never asks for it (Razorpay is used instead).
 */
public class BatchDetailDelegate {

    public interface BatchDetailDelegateListener {
        void onPaymentSuccess(String orderId);

        void onPaymentFailed(String errorCode);

        void onOrderStatusReceived(OrderStatusData data);

        void onPayloadReceived(SignedPayloadData payload);
    }

    private final BatchDetailDelegateListener listener;

    public BatchDetailDelegate(Activity activity, ViewGroup root, BatchDetailDelegateListener listener, UxCamTracker uxCamTracker) {
        this.listener = listener;
    }

    public void initialize(int userId, Integer orgId, String orgCode) {
    }

    public void setPaymentDetails(String orderId, String label, Long amount, int couponApplied, String couponCode,
                                  int courseId, String courseName, String state) {
    }

    public void startPayment(String payload, String requestId, String service) {
        listener.onPaymentFailed("GATEWAY_UNAVAILABLE");
    }

    public void initiate(Activity activity, InitiatePayload payload) {
    }

    /** Whether the gateway's screen took the back press. */
    public boolean handleBackPress() {
        return false;
    }

    public void release() {
    }
}
