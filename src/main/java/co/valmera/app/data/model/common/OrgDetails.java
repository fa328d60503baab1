package co.valmera.app.data.model.common;

/** The institute the user belongs to: its name and app icon. */
public class OrgDetails {

    private final String orgName;
    private final String appIconUrl;

    public OrgDetails(String orgName, String appIconUrl) {
        this.orgName = orgName;
        this.appIconUrl = appIconUrl;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }
}
