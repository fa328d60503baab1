package co.valmera.app.data.model.bundlerecommendation;

/** A gateway payment's outcome for an order. */
public class OrderStatusData {
    public String orderId;
    public PaymentGatewayResponse paymentGatewayResponse;

    public static class PaymentGatewayResponse {
        public String epgTxnId;
    }
}
