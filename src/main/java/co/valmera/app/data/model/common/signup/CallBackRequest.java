package co.valmera.app.data.model.common.signup;

/** A visitor's request that a centre call them back, as the sign-up sheet sends it. */
public class CallBackRequest {

    private final String contactNo;
    private final String countryCode;
    private final long centerId;

    public CallBackRequest(String contactNo, String countryCode, long centerId) {
        this.contactNo = contactNo;
        this.countryCode = countryCode;
        this.centerId = centerId;
    }
}
