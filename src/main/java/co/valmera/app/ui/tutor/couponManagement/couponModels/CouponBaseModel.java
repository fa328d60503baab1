package co.valmera.app.ui.tutor.couponManagement.couponModels;

/** The backend's answer to a coupon being saved. */
public class CouponBaseModel {

    private String code;

    public String getCode() {
        return code;
    }
}
