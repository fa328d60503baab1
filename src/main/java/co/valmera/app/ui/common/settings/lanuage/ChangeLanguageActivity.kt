/*
 * Shows a fixed list of eight languages in a RecyclerView and applies the one the user taps.
 * onCreate inflates the layout through data binding. setupLanguageList then configures the
 * toolbar, attaches a LanguageAdapter whose click callback is onLanguageSelected, and submits the
 * list. A selection stores and applies the language code, confirms it with a message and closes
 * the screen.
 */
package co.valmera.app.ui.common.settings.lanuage

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import co.valmera.app.data.model.LocaleModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.gravity.R
import app.ui.binding.ActivityChangeLanguageBinding
import co.valmera.app.ui.base.ActivityComponent
import core.app.main.ui.common.settings.language.LanguageAdapter
import core.app.main.utils.LanguagePreferences
import core.app.main.utils.LocaleHelper

class ChangeLanguageActivity : BaseActivity() {

    private lateinit var binding: ActivityChangeLanguageBinding

    override fun getActivityComponent(): ActivityComponent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be assigned here before setupLanguageList runs, because that method reads
        // binding.rvLanguages.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_change_langauge)
        setupLanguageList()
    }

    private fun getLanguages() = listOf(
        LocaleModel(language = "English", languageCode = "en"),
        LocaleModel(language = "Hindi", languageCode = "hi"),
        LocaleModel(language = "Tamil", languageCode = "ta"),
        LocaleModel(language = "Telugu", languageCode = "te"),
        LocaleModel(language = "Malayalam", languageCode = "ml"),
        LocaleModel(language = "Kannada", languageCode = "kn"),
        LocaleModel(language = "Marathi", languageCode = "mr"),
        LocaleModel(language = "Gujarati", languageCode = "gu")
    )

    private fun setupLanguageList() {
        setupToolbar()
        val adapter = LanguageAdapter(::onLanguageSelected)
        binding.rvLanguages.adapter = adapter
        adapter.submitList(getLanguages())
    }

    private fun onLanguageSelected(localeModel: LocaleModel) {
        // The code is saved before LocaleHelper.setLocale is called on the application context.
        // The message gets the display name, such as "Tamil", as its format argument, and
        // onBackPressed then leaves the screen.
        LanguagePreferences(this).saveLanguage(localeModel.languageCode)
        LocaleHelper.setLocale(applicationContext, localeModel.languageCode)
        showMessage(getString(R.string.lanuage_updated, localeModel.language))
        onBackPressed()
    }


    private fun setupToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        setSupportActionBar(toolbar)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.change_app_language)
        }

        // The navigation icon is wired straight to onBackPressed, so it closes the screen the same
        // way a selection does.
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }
}
