package core.app.main.utils

import android.content.Context
import java.util.Locale

/** Applies a language, by its ISO 639-1 code, to a context's resources. */
object LocaleHelper {

    @JvmStatic
    fun setLocale(context: Context, languageCode: String) {
        val locale = Locale(languageCode)
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = resources.configuration
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
