package co.valmera.app.ui.common.appSharability.data;

/** The analytics event a share sheet records: its name and properties. */
public class CleverTapEventData implements java.io.Serializable {

    private final String eventName;
    private final Object properties;

    public CleverTapEventData(String eventName, Object properties) {
        this.eventName = eventName;
        this.properties = properties;
    }

    public String getEventName() {
        return eventName;
    }

    public Object getProperties() {
        return properties;
    }
}
