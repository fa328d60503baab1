package co.valmera.app.analytics.tracking

import android.content.Context
import logging.util.Logger

/** The app's CleverTap events: each is recorded in the log with its properties. */
object CleverTapLogger {

    @JvmStatic
    fun logFilterValueEvent(context: Context, props: HashMap<String, Any>) = log("filter value", props)

    @JvmStatic
    fun logFilterUtilsEvent(context: Context, props: HashMap<String, Any>) = log("filter utils", props)

    @JvmStatic
    fun logPaymentEvent(context: Context, data: Map<String, *>) = Logger.debug("payment event $data")

    private fun log(event: String, props: HashMap<String, Any>) {
        Logger.debug("event $event: $props")
    }
}
