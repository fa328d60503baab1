package co.valmera.app.utils

import android.content.Context
import android.content.Intent

/** Checks shared by the screens; one instance, through [getInstance]. */
class Utility private constructor() {

    /** A mobile number: 10 digits, optionally after the country code 91 or +91. */
    fun isValidMobile(mobile: String?): Boolean = mobile != null && MOBILE.matches(mobile)

    /** Shares a link through the system's chooser, with an optional title. */
    fun shareLink(context: Context, link: String, title: String?) {
        shareViaChooser(context, if (title == null) link else "$title\n$link")
    }

    /** Shares the text and URL to one app; the chooser when that app is not installed. */
    fun shareToApp(context: Context, packageName: String, url: String?, text: String?) {
        val message = listOfNotNull(text, url).joinToString("\n")
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(packageName)
            .putExtra(Intent.EXTRA_TEXT, message)
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            shareViaChooser(context, message)
        }
    }

    /** Shares text through the system's chooser. */
    fun shareViaChooser(context: Context, text: String?) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(intent, null))
    }

    /** How a video is played, as a deep link's paramTwo names it. */
    enum class VIDEO_TYPE(val type: String) {
        YOUTUBE_HTML("youtube_html")
    }

    companion object {
        private val MOBILE = Regex("(\\+?91)?[0-9]{10}")
        private val INSTANCE = Utility()

        fun getInstance(): Utility = INSTANCE
    }
}
