/*
 * Holds the fields a conversation's content header shows, together with its deeplink. The class
 * has only getters, so nothing in its own code assigns the fields, and each stays null until
 * filled from outside.
 */
package co.valmera.app.data.model.chatV2;

import co.valmera.app.data.model.common.deeplink.DeeplinkModel;

/** The course content a conversation is about (e.g. a video), shown above the messages. */
public class Content {

    private DeeplinkModel deeplink;
    private String headerText;
    private String type;
    private String nameText;
    private String tutorText;
    private String timeText;
    private String imageUrl;
    /**
     * Kept as a String; nothing here parses it into a time value.
     */
    private String duration;

    public DeeplinkModel getDeeplink() {
        return deeplink;
    }

    public String getHeaderText() {
        return headerText;
    }

    public String getType() {
        return type;
    }

    public String getNameText() {
        return nameText;
    }

    public String getTutorText() {
        return tutorText;
    }

    public String getTimeText() {
        return timeText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDuration() {
        return duration;
    }
}
