package co.valmera.app.utils

/** Checks shared by the screens; one instance, through [getInstance]. */
class Utility private constructor() {

    /** A mobile number: 10 digits, optionally after the country code 91 or +91. */
    fun isValidMobile(mobile: String?): Boolean = mobile != null && MOBILE.matches(mobile)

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
