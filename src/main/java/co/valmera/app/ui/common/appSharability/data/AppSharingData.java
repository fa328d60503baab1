package co.valmera.app.ui.common.appSharability.data;

/** Sent on the application's bus to ask the screen showing to offer sharing the app. */
public class AppSharingData {

    private CleverTapEventData cleverTapEventData;

    public CleverTapEventData getCleverTapEventData() {
        return cleverTapEventData;
    }

    public void setCleverTapEventData(CleverTapEventData cleverTapEventData) {
        this.cleverTapEventData = cleverTapEventData;
    }
}
