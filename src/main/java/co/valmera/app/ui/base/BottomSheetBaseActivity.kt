/*
 * Shows a bottom sheet chosen by a DeeplinkModel taken from the launching intent. On first
 * creation it adds a SignUpFragment into the container, shows a UtilBrowserBottomSheet, or logs
 * the model and finishes. The view model is assigned in onCreate, and the lazy presenter captures
 * it on first use, so presenter callbacks are valid only after onCreate. Close and call requests
 * from the sign-up view go to that presenter, while back taps and taps on the empty area go
 * through onBackPressed.
 */
package co.valmera.app.ui.base

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.gravity.R
import core.app.main.data.analytics.AnalyticsHelper
import co.valmera.app.ui.base.ActivityComponent
import core.app.main.ui.base.BottomSheetBaseActivityViewModel
import core.app.main.ui.common.UtilBrowserBottomSheet
import core.app.main.ui.common.signup.sheet.BottomSheetPresenter
import core.app.main.ui.common.signup.sheet.SignUpFragment
import co.valmera.app.utils.LogUtils
import logging.util.Logger
import java.util.HashMap
import java.util.Locale

class BottomSheetBaseActivity : BaseActivity(), SignUpFragment.SignUpView, UtilBrowserBottomSheet.UtilBrowserView {
    lateinit var viewModel: BottomSheetBaseActivityViewModel
    private val presenter by lazy { BottomSheetPresenter(this, viewModel) }

    companion object {
        private const val AX_ACTION = "ACTION"
        private const val AX_SOURCE = "source"

        private const val AE_SIGNUP_CLICKED = "Sign up Click"
    }

    /**
     * viewModel is lateinit, so calling this before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    override fun getActivityComponent(): ActivityComponent {
        return viewModel.getActivityComponent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up_bottom_sheet)
        viewModel = ViewModelProvider(this, vmFactory)[BottomSheetBaseActivityViewModel::class.java]
        // Portrait is locked on every API level except O (26), where the requested orientation is
        // left as it is.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // fragment it already added, and running again would add a second sheet.
        if (savedInstanceState == null) handleDeeplink()

        findViewById<FrameLayout>(R.id.emptyView).setOnClickListener { onBackPressed() }
    }

    private fun handleDeeplink() {
        val deeplinkModel = intent?.extras?.getParcelable("DEEPLINK_MODEL") as? DeeplinkModel
        // Only paramOne is lowercased, so "SignUp" and "SIGNUP" compare the same, but the alias is
        // compared as written. A null model or paramOne gives null here, and the screen check
        // decides.
        val identifier = deeplinkModel?.paramOne?.lowercase(Locale.getDefault())
        when {
            (identifier == StandaloneBottomSheet.SIGNUP.alias) -> {
                val signupFragment = SignUpFragment.newInstance(deeplinkModel)
                supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_up, R.anim.slide_down)
                        .add(R.id.container, signupFragment, StandaloneBottomSheet.SIGNUP.alias)
                        .commit()
                // The click is tracked only when the deeplink carries a source.
                deeplinkModel?.paramSource?.let { trackEvent(AE_SIGNUP_CLICKED, it) }
            }
            // With a null model this compares null to the string, which is false, so a missing
            // model ends in the else branch.
            deeplinkModel?.screen == "UTIL_BROWSER" -> {
                UtilBrowserBottomSheet.newInstance(deeplinkModel).show(supportFragmentManager, UtilBrowserBottomSheet::class.java.name)
            }
            else -> {
                Logger.error("Unrecognised DeeplinkModel received for BottomSheet: $deeplinkModel")
                finish()
            }
        }
    }

    /**
     * Builds a map with the action and, only when present, the source. Any exception is logged and
     * swallowed so that analytics cannot break opening the sheet.
     */
    private fun trackEvent(action: String, source: String?) {
        try {
            val attributesMap = HashMap<String, Any>()
            attributesMap[AX_ACTION] = action
            source?.let { attributesMap[AX_SOURCE] = it }
            AnalyticsHelper.trackEvent(attributesMap, this)
        } catch (e: Exception) {
            LogUtils.logException(e)
        }
    }

    override fun onCloseClicked() {
        presenter.onCloseClicked()
    }

    override fun onCallRequested(contactNo: String, countryCode: String?, centerId: Long) {
        presenter.onCallRequested(contactNo, countryCode, centerId)
    }

    override fun onBackClicked() {
        onBackPressed()
    }
}
