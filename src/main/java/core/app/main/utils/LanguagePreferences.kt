/*
 * Keeps one language code in a private SharedPreferences file: saveLanguage writes it
 * asynchronously through apply, and getLanguage returns null until a code has been saved.
 */
package core.app.main.utils

import android.content.Context

/** The language the user chose, kept across starts. */
class LanguagePreferences(context: Context) {

    private val preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun saveLanguage(languageCode: String) {
        preferences.edit().putString(KEY_LANGUAGE, languageCode).apply()
    }

    fun getLanguage(): String? = preferences.getString(KEY_LANGUAGE, null)

    companion object {
        private const val PREFS_NAME = "language_preferences"
        private const val KEY_LANGUAGE = "language"
    }
}
