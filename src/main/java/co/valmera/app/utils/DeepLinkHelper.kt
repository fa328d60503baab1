package co.valmera.app.utils

import android.content.Context
import android.content.Intent
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.common.verification.VerificationActivity

/** Turns a deep link into the Intent of the screen it names. */
class DeepLinkHelper {

    companion object DeeplinkRouterCompanion {
        const val PARAM_DEEPLINK_MODEL = "DEEPLINK_MODEL"

        /** The Intent for the link's screen, or null for a screen this app doesn't route. */
        fun createIntent(context: Context, deeplinkModel: DeeplinkModel, userType: Int): Intent? =
            when (deeplinkModel.screen) {
                "UTIL_LOGIN_REGISTRATION" -> Intent(context, VerificationActivity::class.java)
                    .putExtra(PARAM_DEEPLINK_MODEL, deeplinkModel)
                    .putExtra("param_type", userType)
                else -> null
            }

        /** Opens the link's screen; a link to a screen this app doesn't route does nothing. */
        fun openDeeplink(context: Context, deeplinkModel: DeeplinkModel, userType: Int) {
            createIntent(context, deeplinkModel, userType)?.let { context.startActivity(it) }
        }
    }
}
