package co.valmera.app.data.model.bundlerecommendation;

/** The backend's answer to a purchase: a payment gateway's signed payload, or none for Razorpay. */
public class SignedPayloadData {
    public String payload;
    /** 1: pay through the gateway that the payload is for. */
    public Integer gatewayId;
    public InitiatePayload initiatePayload;
}
