package co.valmera.app.data.analytics.uxcam;

import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import logging.util.Logger;

/** The session-recording tool's events (UXCam): each goes to the app's log. */
@Singleton
public class UxCamTracker {

    @Inject
    public UxCamTracker() {
    }

    public void logEvent(String event, HashMap<String, ?> properties) {
        Logger.debug("uxcam " + event + " " + properties);
    }
}
