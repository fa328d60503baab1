package co.valmera.app.ui.common.appSharability.data;

/**
 * Sent on the application's bus to ask the screen showing to offer sharing the app; also what a
 * shared score card says and looks like.
 */
public class AppSharingData implements java.io.Serializable {

    private CleverTapEventData cleverTapEventData;
    private String shareText;
    private TemplateData templateData;
    private String footerTextColor;

    public CleverTapEventData getCleverTapEventData() {
        return cleverTapEventData;
    }

    public void setCleverTapEventData(CleverTapEventData cleverTapEventData) {
        this.cleverTapEventData = cleverTapEventData;
    }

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
