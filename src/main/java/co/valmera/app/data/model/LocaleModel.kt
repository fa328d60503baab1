package co.valmera.app.data.model

/** A language the app can be shown in: its display name and its ISO 639-1 code. */
data class LocaleModel(val language: String, val languageCode: String)
