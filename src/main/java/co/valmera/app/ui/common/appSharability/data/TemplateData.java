/*
 * Carries the look of a share card as plain strings: image URLs, colours, footer texts and the
 * institute name. It is Serializable because AppSharingData holds it and is serialised together
 * with its fields.
 */
package co.valmera.app.ui.common.appSharability.data;

/** A share card's template: images, colours and footer, plus the institute it is shared from. */
public class TemplateData implements java.io.Serializable {

    private String orgName;
    private String appIconUrl;
    private String backgroundImageUrl;
    private String logoUrl;
    private String titleTextColor;
    private String footerTitle;
    private String footerSubtitle;

    public String getOrgName() {
        return orgName;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getTitleTextColor() {
        return titleTextColor;
    }

    public String getFooterTitle() {
        return footerTitle;
    }

    public String getFooterSubtitle() {
        return footerSubtitle;
    }

    /**
     * Only orgName and appIconUrl have setters. The other fields have none here, so they keep
     * whatever is put into them outside these methods, and are null otherwise.
     */
    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }
}
