package co.valmera.app.data.model.bundlerecommendation;

/** A course order the backend created. */
public class OrderIdModel {
    public String orderId;
}
