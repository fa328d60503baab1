/*
 * Holds an organisation's code and numeric id, both fixed at construction and only read
 * afterwards, since the class has no setters.
 */
package co.valmera.app.data.model.login_signup_otp;

/** The signed-in user's organisation: its code and id. */
public class OrganizationDetails {

    private final String orgCode;
    private final int orgId;

    public OrganizationDetails(String orgCode, int orgId) {
        this.orgCode = orgCode;
        this.orgId = orgId;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public int getOrgId() {
        return orgId;
    }
}
