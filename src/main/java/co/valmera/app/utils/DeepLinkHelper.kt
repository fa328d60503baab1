package co.valmera.app.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.common.aboutus.CommonWebViewActivity
import co.valmera.app.ui.common.verification.VerificationActivity
import co.valmera.app.ui.student.batchdetails.homework.StudentHomeworkDetailActivity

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
                // A video (paramOne its YouTube key) plays in the phone's own viewer.
                "UTIL_VIDEO" -> Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + deeplinkModel.paramOne))
                // A web page (paramOne its address) opens in the in-app web view.
                "UTIL_WEBVIEW" -> CommonWebViewActivity.createIntent(context, deeplinkModel.paramOne)
                // A student's assignment: paramOne the homework, paramTwo its batch.
                "STUDENT_HOMEWORK" -> Intent(context, StudentHomeworkDetailActivity::class.java)
                    .putExtra("PARAM_HOMEWORK_ID", deeplinkModel.paramOne.toInt())
                    .putExtra("PARAM_BATCH_ID", deeplinkModel.paramTwo.toInt())
                else -> null
            }

        /** Opens the link's screen, for the signed-in user's role (or the one given); nothing for a screen not routed. */
        @JvmOverloads
        fun openDeeplink(context: Context, deeplinkModel: DeeplinkModel, userType: Int? = null) {
            createIntent(context, deeplinkModel, userType
                ?: (context.applicationContext as ValmeraApplication).component.dataManager().currentUser.type)
                ?.let { context.startActivity(it) }
        }
    }
}
