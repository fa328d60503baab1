/*
 * Reads payment details from the launching intent, opens Razorpay Checkout with them, and reports
 * the outcome to the caller as the activity result. onCreate accepts one of two intent shapes,
 * fills the fields, and calls startCheckout; any other shape shows a toast and finishes.
 * startCheckout turns those fields, plus user and organization data from the presenter, into the
 * checkout options and notes JSON. Razorpay then calls onPaymentSuccess or onPaymentError through
 * PaymentResultListener; each logs to CleverTap, Firebase, EventTracker and UXCam, sets the result
 * and finishes. The presenter must be injected and attached before startCheckout runs, and it is
 * detached in onDestroy.
 */
package co.valmera.app.ui.common.utils

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import co.valmera.app.analytics.tracking.CleverTapLogger
import co.valmera.app.data.analytics.FirebaseAnalyticsTracker
import co.valmera.app.data.analytics.events.EventTracker
import co.valmera.app.data.analytics.uxcam.UxCamTracker
import co.valmera.app.ui.base.ActivityComponent
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.ui.base.MvpView as CommonOnlinePayView
import co.valmera.app.ui.common.utils.BatchUtils
import co.valmera.app.utils.ErrorReporter
import co.valmera.app.utils.LogUtils
import co.valmera.app.ui.base.BaseActivity
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener
import com.razorpay.R
import org.json.JSONArray
import org.json.JSONObject
import javax.inject.Inject

/**
 * The fields below are filled once in onCreate and then read by startCheckout and by both payment
 * callbacks.
 */
class CommonOnlinePayActivity : BaseActivity(), PaymentResultListener {

    @Inject
    lateinit var presenter: BasePresenter<CommonOnlinePayView>

    @Inject
    lateinit var uxCamSingleton: UxCamTracker

    /**
     * The amount is in currency subunits and goes to Razorpay unchanged, so 49900 means 499
     * rupees.
     */
    private var amount: Long = 0
    private var id: String? = null
    /**
     * This value is used as a notes key whose value is id, and the value "orderId", matched
     * case-insensitively, switches on the coupon fields.
     */
    private var paymentType: String? = null

    private var isCouponApplied: Int? = null
    private var couponCode: String? = null
    private var courseId: String? = null
    private var courseName: String? = null
    private var redemptionId: String? = null
    private var state : String? =null
    private var installmentId: Int? = null
    private var installmentNumbers: ArrayList<Int>? = null

    override fun getActivityComponent(): ActivityComponent? {
        return null
    }

    /**
     * This does nothing when courseId is null. Only the exact action "Purchase failed" picks the
     * failed event name; every other action is logged as successful.
     */
    private fun trackPaymentEvent(action: String) {
        courseId?.let { courseId ->
            val eventData = HashMap<String, Any?>()
            eventData["ACTION"] = action
            eventData["userId"] = presenter.getLoggedInUser().id
            eventData["orgCode"] = presenter.getOrganizationVersion()?.orgCode
            eventData["courseId"] = courseId
            courseName?.let { eventData["courseName"] = it }

            FirebaseAnalyticsTracker.track(this@CommonOnlinePayActivity, eventData)

            //EventTracker
            val eventName = if (action == "Purchase failed") {
                "Course Screen_Payment Failed"
            } else {
                "Course Screen_Payment Successful"
            }
            EventTracker.logEvent(eventName, eventData, this@CommonOnlinePayActivity)
        }
    }

    /**
     * Like trackPaymentEvent, this is skipped when no course id was passed in.
     */
    private fun trackCoursePurchase(isSuccess: Boolean) {
        courseId?.let { courseId ->
            val uxData = HashMap<String, Any?>()
            uxData["courseId"] = courseId
            uxData["courseName"] = courseName ?: ""
            // Integer division turns subunits into whole units and drops the remainder, so 49950
            // gives 499; zero or negative amounts give 0.
            uxData["amount"] = if (amount > 0) amount / 100 else 0L
            uxData["isCouponApplied"] = isCouponApplied ?: 0
            uxData["couponCode"] = couponCode ?: ""
            uxData["state"] = state ?: ""
            uxData["isSuccess"] = if (isSuccess) 1 else 0
            uxCamSingleton.logEvent("Course Purchased Event", uxData)
        }
    }

    /**
     * Injection must come before onAttach. Without it, the lateinit presenter would throw on first
     * access.
     */
    private fun initPresenter() {
        getComponent().inject(this)
        presenter.onAttach(this)
    }

    private fun startCheckout(p: Long) {
        val activity = this

        /**
         * Instantiate Checkout
         */
        val checkout = Checkout()

        try {
            val options = JSONObject()
            options.put("name", getString(R.string.app_name))
            options.put("currency", "INR")
            options.put("amount", p)//pass amount in currency subunits

            val config = JSONObject()
            config.put("email", true)
            config.put("contact", true)
            options.put("readonly", config)

            // Masking keeps the low 24 bits, and %06X pads them to six uppercase hex digits, so
            // 0x060061 becomes "#060061".
            val color = String.format("#%06X", 0xFFFFFF and awesomeBlue)
            val theme = JSONObject()
            theme.put("color", color)
            options.put("theme", theme)

            val prefill = JSONObject()
            prefill.put("email", presenter.getUserEmail())
            prefill.put("contact", presenter.getUserMobile())
            options.put("prefill", prefill)

            // add orgId and orderId for coupon
            val notesObjet = JSONObject()
            // The payment type string itself is the key, so type "orderId" with id "A1" adds
            // "orderId":"A1". org.json drops a key whose value is put as null.
            paymentType?.let { notesObjet.put(it, id) }
            // The nullable equals returns false when paymentType is null, so coupon notes are
            // added only for order payments.
            if (paymentType.equals("orderId", true)) {
                notesObjet.put("type", "cart")

                notesObjet.put("isCouponApplied", isCouponApplied)
                notesObjet.put("redemptionId", redemptionId)
                notesObjet.put("couponCode", couponCode)
            }
            notesObjet.put("orgId", presenter.getOrganizationVersion()?.orgId)
            notesObjet.put("userId", presenter.getLoggedInUser().id)
            notesObjet.put("orgCode", presenter.getOrganizationVersion()?.orgCode)
            notesObjet.put("deviceType", "Android - " + Build.VERSION.SDK_INT)
            state?.let { notesObjet.put("state",state) }

            // Metadata is read straight from the intent, so it is added whichever branch of
            // onCreate started the checkout.
            val metadata = intent.getStringExtra("PARAM_UTIL_PAYMENT_DATA")
            metadata?.let {notesObjet.put("metadata",metadata) }
            //add installment Id
            installmentId?.let { if(BatchUtils.isValidId(it)){
                notesObjet.put("installmentId",it)
            }}

            // The installment numbers keep their list order in the JSON array.
            installmentNumbers?.let {
                val jsonInstallmentNumbers = JSONArray()
                it.forEach {
                    jsonInstallmentNumbers.put(it)
                }
                notesObjet.put("installmentNumbers",jsonInstallmentNumbers)
            }

            options.put("notes", notesObjet)

            /**
             * Set your logo here
             */
            checkout.setImage(co.valmera.gravity.R.mipmap.ic_launcher)

            //disable fullscreen
            checkout.setFullScreenDisable(true)

            /**
             * Open Checkout
             */
            checkout.open(activity, options)
        } catch (e: Exception) {
            // A JSON or open failure only shows a toast with the exception message. The activity
            // stays open and no result is set.
            showToast(getString(co.valmera.gravity.R.string.error_in_payment) + e.message)
            e.printStackTrace()
        }

    }

    /**
     * The presenter is attached before the intent is parsed, because startCheckout reads the
     * user's email and mobile from it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(co.valmera.gravity.R.layout.activity_common_online_pay)
        initPresenter()

        val hasAmount = intent.hasExtra(PARAM_AMOUNT)

        when {
            // In the first shape the amount is a long extra, and both an id and its label are
            // required.
            hasAmount && intent.hasExtra(PARAM_ID) && intent.hasExtra(PARAM_ID_LABEL) -> {
                amount = intent.getLongExtra(PARAM_AMOUNT, 0)
                id = intent.getStringExtra(PARAM_ID)
                paymentType = intent.getStringExtra(PARAM_ID_LABEL)

                // Coupon extras are read only for order payments. If no coupon flag was passed, it
                // defaults to 0.
                if (paymentType.equals("orderId", true)) {
                    isCouponApplied = intent.getIntExtra(PARAM_IS_COUPON_APPLIED, 0)
                    couponCode = intent.getStringExtra(PARAM_COUPON_CODE)
                    redemptionId = intent.getStringExtra(PARAM_REDEMPTION_ID)
                }

                if (intent.hasExtra(PARAM_COURSE_ID)) courseId = intent.getStringExtra(PARAM_COURSE_ID)
                if (intent.hasExtra(PARAM_COURSE_NAME)) courseName = intent.getStringExtra(PARAM_COURSE_NAME)
                if (intent.hasExtra(PARAM_STATE)) state = intent.getStringExtra(PARAM_STATE)
                // The installment keys are plain literals, not companion constants, so callers
                // must use these exact strings.
                if(intent.hasExtra("INSTALLMENT_ID"))
                    installmentId = intent.getIntExtra("INSTALLMENT_ID",-1)
                if(intent.hasExtra("INSTALLMENT_NUMBERS"))
                    installmentNumbers = intent.getIntegerArrayListExtra("INSTALLMENT_NUMBERS")
                startCheckout(amount)
            }
            hasAmount && intent.hasExtra("PARAM_UTIL_PAYMENT_DATA") && intent.hasExtra("PARAM_UTIL_PAYMENT_DATA") -> {
                // In the second shape the amount comes as a string and is parsed, so "49900"
                // becomes 49900. No id is read, so id stays null.
                amount = intent.getStringExtra(PARAM_AMOUNT)?.toLong() ?: 0
                paymentType = intent.getStringExtra(PARAM_ID_LABEL)
                startCheckout(amount)
            }
            else -> {
                // No result is set before finish, so the caller receives RESULT_CANCELED.
                showToast(getString(co.valmera.gravity.R.string.error_loading_try_again))
                finish()
            }
        }
    }

    /**
     * The presenter is detached before the base teardown runs.
     */
    override fun onDestroy() {
        presenter.onDetach()
        super.onDestroy()
    }

    /**
     * The name of the function MUST BE
     * onPaymentError.
     * Any other name will result in your
     * code not being called.
     */
    override fun onPaymentError(code: Int, response: String?) {
        // CleverTap logging has its own try, so a failure there still lets the tracking, result
        // and finish below run.
        try {
            val eventData = HashMap<String, Any?>()
            eventData["paymentStatus"] = "ERROR"
            eventData["paymentType"] = paymentType ?: ""
            eventData["id"] = id ?: ""

            CleverTapLogger.logPaymentEvent(this, eventData)
        } catch (e: Exception) {
            LogUtils.logException(e)
        }

        try {
            trackPaymentEvent("Purchase failed")
            trackCoursePurchase(false)

            // A failed payment returns RESULT_CANCELED with an empty intent, and the toast shows
            // Razorpay's code and response.
            setResult(Activity.RESULT_CANCELED, Intent())
            showToast(String.format(getString(co.valmera.gravity.R.string.payment_failed), code, response))
            finish()
        } catch (e: Exception) {
            ErrorReporter.report("Exception in Razorpay onPaymentError", e)
        }

    }

    /**
     * The name of the function MUST BE
     * onPaymentSuccess.
     * Any other name will result in your
     * code not being called.
     */
    override fun onPaymentSuccess(pos: String) {
        // Razorpay passes the payment id in pos, and it is returned to the caller under
        // PARAM_RAZORPAY_ID.
        try {
            val eventData = HashMap<String, Any?>()
            eventData["paymentStatus"] = "SUCCESS"
            eventData["paymentType"] = paymentType ?: ""
            eventData["id"] = id ?: ""

            CleverTapLogger.logPaymentEvent(this, eventData)
        } catch (e: Exception) {
            LogUtils.logException(e)
        }

        try {
            trackPaymentEvent("Purchase successful")
            trackCoursePurchase(true)

            val resultIntent = Intent()
            // The amount is returned in subunits. The id can be null when the checkout was started
            // from the string-amount shape.
            resultIntent.putExtra(PARAM_AMOUNT, amount)
            resultIntent.putExtra(PARAM_RAZORPAY_ID, pos)
            resultIntent.putExtra(PARAM_ID, id)
            setResult(Activity.RESULT_OK, resultIntent)

            finish()
        } catch (e: Exception) {
            ErrorReporter.report("Exception in Razorpay onPaymentSuccess", e)
        }

    }

    companion object {
        /**
         * This color is used only for the checkout theme.
         */
        private const val awesomeBlue = 0x060061
        /**
         * These keys serve both as intent inputs and as result extras.
         */
        const val PARAM_AMOUNT = "PARAM_AMOUNT"
        const val PARAM_ID = "PARAM_ID"
        const val PARAM_ID_LABEL = "PARAM_ID_LABEL"
        const val PARAM_RAZORPAY_ID = "PARAM_RAZORPAY_ID"

        const val PARAM_IS_COUPON_APPLIED = "PARAM_IS_COUPON_APPLIED"
        const val PARAM_COUPON_CODE = "PARAM_COUPON_CODE"
        const val PARAM_REDEMPTION_ID = "PARAM_REDEMPTION_ID"
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        const val PARAM_COURSE_NAME = "PARAM_COURSE_NAME"
        const val PARAM_STATE = "PARAM_STATE"

    }
}
