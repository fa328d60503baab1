package co.valmera.app.data.model.bundlerecommendation;

/** What the payment gateway is started with. */
public class InitiatePayload {
    public String requestId;
    public String service;
}
