/*
 * Records app events as debug log lines. The two filter events go through the private log helper
 * as "event <name>: <props>", and the others write "<label> <data>" directly. @JvmStatic lets Java
 * code call each one as a static method on CleverTapLogger, without INSTANCE.
 */
package co.valmera.app.analytics.tracking

import android.content.Context
import logging.util.Logger

/** The app's CleverTap events: each is recorded in the log with its properties. */
object CleverTapLogger {

    @JvmStatic
    fun logFilterValueEvent(context: Context, props: HashMap<String, Any>) = log("filter value", props)

    @JvmStatic
    fun logFilterUtilsEvent(context: Context, props: HashMap<String, Any>) = log("filter utils", props)

    /**
     * Accepts any read-only Map, whereas the filter methods require a HashMap<String, Any>.
     */
    @JvmStatic
    fun logPaymentEvent(context: Context, data: Map<String, *>) = Logger.debug("payment event $data")

    @JvmStatic
    fun addImageClicked(context: Context, data: Map<String, *>) = Logger.debug("addImageClicked $data")

    @JvmStatic
    fun scheduleToggled(context: Context, data: Map<String, *>) = Logger.debug("scheduleToggled $data")

    @JvmStatic
    fun landingScreenClicked(context: Context, data: Map<String, *>) = Logger.debug("landingScreenClicked $data")

    @JvmStatic
    fun addRecipientClicked(context: Context, data: Map<String, *>) = Logger.debug("addRecipientClicked $data")

    @JvmStatic
    fun smsCheckboxClicked(context: Context, data: Map<String, *>) = Logger.debug("smsCheckboxClicked $data")

    @JvmStatic
    fun notificationSendClicked(context: Context, data: Map<String, *>) = Logger.debug("notificationSendClicked $data")

    /**
     * Shared format for the filter events; props {a=1} under "filter value" logs as "event filter
     * value: {a=1}".
     */
    private fun log(event: String, props: HashMap<String, Any>) {
        Logger.debug("event $event: $props")
    }
}
