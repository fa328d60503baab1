package co.valmera.app.data.analytics.logger;

import android.content.Context;

import logging.util.Logger;

/** Records the app's analytics events in its log (called as AnalyticsLogger.INSTANCE). */
public final class AnalyticsLogger {

    public static final AnalyticsLogger INSTANCE = new AnalyticsLogger();

    private AnalyticsLogger() {
    }

    /** A chat event, with the conversation's source and id. */
    public void trackChatEvent(Context context, String event, int source, String conversationId) {
        Logger.debug("chat event " + event + " source " + source + " conversation " + conversationId);
    }

    public String getLeaveGroupClickEvent() {
        return "leave_group_click";
    }

    public String getDeleteGroupClickEvent() {
        return "delete_group_click";
    }

    public String getGroupLeftEvent() {
        return "group_left";
    }

    public String getVoiceNoteSentEvent() {
        return "voice_note_sent";
    }

    public String getMessageDeletedEvent() {
        return "message_deleted";
    }
}
