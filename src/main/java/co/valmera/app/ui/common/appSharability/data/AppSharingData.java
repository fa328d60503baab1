package co.valmera.app.ui.common.appSharability.data;

/** What a shared score card says and looks like. */
public class AppSharingData {

    private String shareText;
    private TemplateData templateData;
    private String footerTextColor;

    public String getShareText() {
        return shareText;
    }

    public TemplateData getTemplateData() {
        return templateData;
    }

    public String getFooterTextColor() {
        return footerTextColor;
    }
}
