/*
 * Gathers the app's analytics event names and the calls that record events. Each call only writes
 * a debug line through Logger with the event, its source and conversation; some calls also add the
 * simple class name of the passed Context. Being an object it holds no per-caller state, and
 * getUserId reads the current user from shared preferences on every call.
 */
package co.valmera.app.data.analytics.logger

import android.content.Context
import android.os.Bundle
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.AppDataManager
import logging.util.Logger

/** The app's analytics events, recorded through the log. */
object AnalyticsLogger {

    fun tutorEventName(): String = "tutor_group_chat_created"

    fun defaultEventName(): String = "group_chat_created"

    /**
     * The caller supplies the name, such as tutorEventName or defaultEventName, so one method logs
     * both kinds of group chat creation.
     */
    fun logGroupChatCreated(context: Context, eventName: String, source: Any?, conversationId: String) {
        Logger.debug("event $eventName source $source conversation $conversationId on ${context.javaClass.simpleName}")
    }

    /**
     * The event name chat_opened is fixed inside the message; only the user, source and
     * conversation vary.
     */
    fun sendEvent(context: Context, userId: Int, source: Any?, conversationId: String?) {
        Logger.debug("event chat_opened by $userId source $source conversation $conversationId on ${context.javaClass.simpleName}")
    }

    /**
     * Gives logEvent a static form for Java callers, so they need not go through INSTANCE.
     */
    @JvmStatic
    fun logEvent(context: Context, event: String, params: Bundle?) {
        Logger.debug("event $event $params")
    }

    val leaveGroupClickEvent: String = "leave_group_click"

    val deleteGroupClickEvent: String = "delete_group_click"

    val groupLeftEvent: String = "group_left"

    val voiceNoteSentEvent: String = "voice_note_sent"

    val messageDeletedEvent: String = "message_deleted"

    val broadcastSentEvent: String = "broadcast_sent"

    val announcementSentEvent: String = "announcement_sent"

    /** A chat event, with the conversation's source and id. */
    fun trackChatEvent(context: Context, event: String, source: Int, conversationId: String?) {
        Logger.debug("chat event $event source $source conversation $conversationId")
    }

    /** The signed-in user's id. */
    fun getUserId(): Int = ValmeraApplication.context
        .getSharedPreferences(AppDataManager.PREFS_NAME, Context.MODE_PRIVATE).getInt("user_id", 0)
}
