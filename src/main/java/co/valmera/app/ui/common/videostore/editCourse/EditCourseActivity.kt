/*
 * Loads a course's overview into an edit form, keeps the derived price figures and installment
 * warnings in step as the user edits, and sends the edited course back as one JSON request. Data
 * arrives through the presenter callbacks showOverview and onCategoriesLoaded, which fill the form
 * fields and the shared lists; showOverview ends by recomputing the price breakup and taking a
 * snapshot of the validity, expiry and shipment state. Tapping done runs validateForm,
 * validateBeforeSave, validateRestrictions and buildCourseRequest in that order, and each one
 * stops with a message at the first rule that fails. A save may first go through an installment
 * warning dialog or an image upload, and onCourseSaved then returns RESULT_OK and closes the
 * screen. Results from the photo picker, the sub category picker and the permissions screen come
 * back through onActivityResult.
 */
package co.valmera.app.ui.common.videostore.editCourse

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.utils.analytics.AnalyticsTracker3
import co.valmera.app.data.analytics.events.EventTracker
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.data.model.videostore.categories.CategoryResponseModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.ResellPermissionModel
import co.valmera.app.ui.base.ActivityComponent
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.utils.dialogs.ConfirmationDialog
import co.valmera.app.ui.common.utils.dialogs.DatePickerFragment
import co.valmera.app.ui.common.utils.dialogs.TimePickerFragment
import co.valmera.app.ui.common.utils.isOne
import co.valmera.app.ui.common.utils.listeners.AttachmentUploadListener
import co.valmera.app.ui.common.utils.toInt
import co.valmera.app.ui.common.utils.toVisibility
import co.valmera.app.ui.common.videostore.batchdetail.overview.permissions.CourseResellPermissionsActivity
import co.valmera.app.ui.common.utils.multiitemselector.SelectMultiItemActivity as MultiItemSelectActivity
import co.valmera.app.utils.AttachmentUploadTask
import co.valmera.app.utils.DateUtils2
import co.valmera.app.utils.FileUtils
import co.valmera.app.utils.ImageLoader
import co.valmera.app.utils.LogUtils
import co.valmera.gravity.R

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import droidninja.filepicker.FilePickerBuilder
import droidninja.filepicker.models.sort.SortingTypes

import kotlinx.android.synthetic.main.activity_edit_course.*

import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

import javax.inject.Inject

/**
 * Implements EditCourseView, whose callbacks the injected presenter invokes to deliver the
 * overview, the category list, errors and the save result.
 */
class EditCourseActivity : BaseActivity(), EditCourseView {

    companion object {

        /**
         * Stores the course id under PARAM_COURSE_ID, the key onCreate reads with a default of -1;
         * an intent without it makes onCreate call onBackPressed.
         */
        fun createIntent(context: Context, courseId: Int): Intent {
            return Intent(context, EditCourseActivity::class.java).apply {
               putExtra("PARAM_COURSE_ID", courseId)
            }
        }
    }

    /**
     * Injected in initPresenter, attached to this view there and detached in onDestroy; setupViews
     * and buildCourseRequest check isInitialized before calling it.
     */
    @Inject
    lateinit var presenter: Presenter<EditCourseView>

    /**
     * Built once by createUploadSheet during setup and shown each time the cover edit icon is
     * tapped, so its option listeners are the ones set at creation.
     */
    private var uploadDialog: com.google.android.material.bottomsheet.BottomSheetDialog? = null
    /**
     * Replaced with a new sheet on every showCategoriesSheet call; the selection callback, the
     * close icon and the duplicate category callback all dismiss whichever sheet is current.
     */
    private var categoriesDialog: com.google.android.material.bottomsheet.BottomSheetDialog? = null

    /**
     * Created in onCreate; holds the date last picked for the fixed expiry and seeds the next date
     * picker, and showTimePicker opens only while it is non-null.
     */
    private var calendar: Calendar? = null
    /**
     * Chosen validity mode: 0 for a value plus a unit, 1 for a fixed expiry date, 2 for lifetime.
     * It stays -1 until a radio button is checked, and both validateForm and buildCourseRequest
     * stop without saving for any other value.
     */
    private var dateTypeIndex: Int = -1
    /**
     * Created in onCreate and cleared in onDestroy; the upload failure callback posts its UI work
     * through it.
     */
    private var handler: Handler? = null
    private var categoryAdapter: CategoriesAdapter? = null
    /**
     * Price after discount, plus the handling percentage when the internet charges switch is off.
     * updatePriceBreakup sets it, and it resets to 0 whenever the price or discount is empty or
     * invalid. validateForm requires it to be above 0.
     */
    private var effectiveSellingPrice: Float = 0f
    /**
     * Set only by updateResellerShare; validateBeforeSave stops the save while it is false. It
     * keeps its initial true for courses that never reach that method.
     */
    private var resellerPriceValid: Boolean = true

    private var dateTypes = ArrayList<NameId>()
    private var tentativeDaysTypes = ArrayList<NameId>()
    /**
     * Holds id -1 until the delivery spinner reports a selection; buildCourseRequest sends its id
     * only while the tentative delivery box is checked.
     */
    private var selectedTentativeDays : NameId = NameId("",-1)
    /**
     * Category rows of this course as shown by categoryAdapter; when the overview has none,
     * showOverview adds one placeholder row.
     */
    private var categories = ArrayList<CategoryResponseModel.CategoryResponse>()

    /**
     * Full category list from the presenter, used as the choices in the category sheet and as the
     * source of the category a picked id refers to.
     */
    private var originalCategories = ArrayList<CategoryResponseModel.CategoryResponse>()
    /**
     * Resell permission entries; each key and status is copied into sharedPermissions on save, and
     * the entry labelled price decides a minimum price rule in validateBeforeSave.
     */
    private var resellPermissions = ArrayList<ResellPermissionModel>()

    /**
     * Server URL of the current cover; emptied when the image is deleted, and sent as imageUrl
     * when no new local file is pending.
     */
    private var imageUrl: String = ""
    /**
     * Path of a newly picked cover file. When it is non-empty, saving uploads the file first and
     * sends the uploaded URL instead of imageUrl.
     */
    private var localImagePath: String = ""
    private var overviewModel: GetOverviewModel.OverViewModel? = null

    /**
     * Maximum watch duration in milliseconds from the time picker or the overview; -1 means no
     * duration limit is set.
     */
    private var maxDuration : Long = -1L
    /**
     * Unit last chosen in the date type spinner; showOverview also sets it from the loaded
     * expiryDateType.
     */
    private var selectedDateType: NameId = NameId("",-1)

    /**
     * Read from the launch intent in onCreate and sent as courseId in every save request.
     */
    private var courseId : Int? = -1
    /**
     * Both flags come from the overview metadata, and only the value 1 counts as true; until the
     * overview loads they are -1, so every "not 1" branch applies.
     */
    private var isOwnCourse : Int? = -1
    private var isResellingCourse : Int? = -1
    /**
     * Reseller share as a fraction, e.g. a priceShare of 70 becomes 0.7 in showOverview.
     */
    private var resellerShareRatio : Float = 0f

    /**
     * Percentage added to the selling price when the internet charges switch is off; it stays 1
     * unless the overview's price details carry a handlingFactor.
     */
    private var handlingFactor : Float = 1f

    // Validity, expiry and shipment state as loaded, used to warn about installment removal
    private var initialValidityValue: String? = null
    private var initialDateType: String? = null
    private var initialExpiryDate: String? = null
    private var initialValidityChecked: Boolean = false
    private var initialExpiryChecked: Boolean = false
    private var initialLifetimeChecked: Boolean = false
    private var initialOfflineShipment: Boolean = false


    override fun getActivityComponent(): ActivityComponent? = null

    /**
     * Final step of a successful save: shows the server message, hands RESULT_OK back to the
     * caller and closes the screen.
     */
    override fun onCourseSaved(message: String?) {
        showMessage(message)
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    /**
     * Replaces the picker choices with the presenter's list; a null list leaves the choices empty.
     */
    override fun onCategoriesLoaded(categories: ArrayList<CategoryResponseModel.CategoryResponse>?) {
        originalCategories.clear()
        categories?.let { originalCategories.addAll(it) }
    }

    override fun onError(message: String?) {
        showMessage(message)
    }
    /**
     * Fills every section from the loaded overview. Setting checked states and text here fires the
     * listeners registered in setupListeners, which is why some steps below hide messages again
     * and why the price breakup and the state snapshot run last.
     */
    override fun showOverview(overviewDetails: GetOverviewModel.OverViewModel?) {

        overviewModel = overviewDetails

        isOwnCourse = overviewDetails?.overViewCourseModel?.metadata?.isOwn
        isResellingCourse = overviewDetails?.overViewCourseModel?.metadata?.isReselling

        // Converts the percentage into a fraction: a priceShare of 70 gives 70 × 0.01 = 0.7; a
        // missing value gives 0.
        val resellerShareRatio = overviewDetails?.overViewCourseModel?.priceDetails?.resalePricing?.priceShare?.toFloat() ?: 0f

        this.resellerShareRatio = resellerShareRatio * 0.01f

        // Enables or disables the name, description, image and price inputs before the values are
        // filled in; it has effect only for courses that are not the user's own.
        applyEditableFields(overviewDetails?.overViewCourseModel?.metadata)

        // The restriction info text shows for any course whose reselling flag is not 1, including
        // a missing flag.
        if (isResellingCourse!=1)
            tv_video_restriction_info.visibility = View.VISIBLE
        else
            tv_video_restriction_info.visibility = View.GONE

        // Loads the thumbnail as a bitmap rather than straight into the view, so its width and
        // height can be used for the cover ratio hint; load errors show the placeholder.
        overviewDetails?.overViewCourseModel?.details?.let {
           imageUrl = it.thumbnail.toString()
           val options = RequestOptions()
               .placeholder(ContextCompat.getDrawable(this,R.drawable.course_placeholder))
               .error(ContextCompat.getDrawable(this,R.drawable.course_placeholder))

           Glide.with(this).asBitmap().apply(options).load(imageUrl).into(object : CustomTarget<Bitmap>(){
               override fun onLoadCleared(placeholder: Drawable?) {

               }

               override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                   iv_course_cover.setImageBitmap(resource)
                   val imgHeight = resource.height
                   val imgWidth = resource.width
                   // Width over height, e.g. 1600 × 1200 gives 1.333, which showCoverRatioMessage
                   // accepts as the fitting ratio.
                   val divisor = imgWidth.toFloat() / imgHeight
                   showCoverRatioMessage(divisor)

               }

           })

           et_course_name.setText(it.name)
           et_course_description.setText(it.description)
        }

        overviewDetails?.overViewCourseModel?.metadata?.let {
            // Setting the price and discount triggers the text watchers, which run
            // updatePriceBreakup before handlingFactor is read below; the call near the end of
            // this method recomputes it with the loaded factor.
            et_price.setText(it.price.toString())
            et_discount.setText(it.discount.toString())

            sw_offline_shipment.isChecked = isOne(it.isPhysicalDeliveryEnabled)

            // A missing delivery day count is treated as 0, which leaves the box unchecked and the
            // spinner disabled.
            cb_tentative_delivery.isChecked = (it.tentativeDeliveryDays ?: 0) > 0

            spinner_offline_shipment.isEnabled = (it.tentativeDeliveryDays ?: 0) > 0

            // Maps the day count to the spinner position in the order setupSpinners builds the
            // list (3, 5, 7, 10, 12, 15 at positions 0 to 5); any other count leaves the spinner
            // where it was.
            when (it.tentativeDeliveryDays) {

                3 -> spinner_offline_shipment.setSelection(0)
                5 -> spinner_offline_shipment.setSelection(1)
                7 -> spinner_offline_shipment.setSelection(2)
                10 -> spinner_offline_shipment.setSelection(3)
                12 -> spinner_offline_shipment.setSelection(4)
                15 -> spinner_offline_shipment.setSelection(5)
            }
        }

        overviewDetails?.overViewCourseModel?.priceDetails?.let {

            // Replaces the default factor of 1 only when the server sends one; it feeds every
            // later updatePriceBreakup call.
            it.handlingFactor?.let {
               this.handlingFactor = it.toFloat()
            }

            // The switch is only turned on here, never off, so it keeps its layout default unless
            // the flag is 1.
            it.ifFeeHandledByTutor?.let {
               if (it == 1) sw_internet_charges.isChecked = true
            }

        }

        overviewDetails?.overViewCourseModel?.duration?.let {

            // Lifetime wins over a fixed expiry, and a fixed expiry wins over a value plus unit.
            // Checking a radio button fires its listener while the initial state is still unsaved,
            // which can show the installment message, so each branch hides it again.
            if(it.isLifetime == 1) {
               rb_lifetime.isChecked = true
               installment_error_msg.visibility = View.GONE
            } else if(it.isExpiryFixed == 1) {
               rb_expiry.isChecked = true
               tv_date_expiry.text = it.fixedExpiryDate
               installment_error_msg.visibility = View.GONE
            } else {
                rb_validity.isChecked = true
                installment_error_msg.visibility = View.GONE
                // Looks up the loaded unit id among the types setupSpinners added (3 years, 2
                // months, 1 day) and selects the matching spinner position; if no id matches, the
                // spinner and label keep their current choice.
                val expiryValue = it.expiryDateValue

                et_value.setText(expiryValue.toString())

                var i = 0

                for (data in dateTypes) {

                    if(data.id == it.expiryDateType) {
                        selectedDateType = data
                        tv_select_date_type.text = data.name
                        spinner_type_date.setSelection(i)
                        break
                    }
                    i++
                }
            }

        }

        // As with the other switches, the tax switch is only turned on here when the flag is 1.
        overviewDetails?.overViewCourseModel?.taxDetails?.let {

            if(it.ifInclude == 1) sw_tax_details.isChecked = true

        }

        overviewDetails?.overViewCourseModel?.videoRestrictionModel?.let {

            if(it.isWebVideoAllowed == 1) sw_enable_web.isChecked = true

            // Within a restricted course, -1 for either limit means that limit is unset, so its
            // checkbox stays unchecked.
            if(it.isVideoRestricted == 1){

                sw_video_restriction.isChecked = true

                val videoViewCount = it.videoMaxCount

                if(videoViewCount != -1) {
                    cb_max_no_view.isChecked = true
                    et_no_of_views.setText(videoViewCount.toString())
                }

                val duration = it.videoMaxDuration

                // A loaded duration is kept in maxDuration so a save without opening the time
                // picker still sends it.
                if(duration != -1L) {
                   cb_max_duration.isChecked = true
                   maxDuration = duration
                   tv_max_views.text = DateUtils2.formatDuration(duration)
                }

            }
        }

        // A sampling block from the server fills and configures the sampling header and switch;
        // without one the whole sampling info section is hidden.
        overviewDetails?.overViewCourseModel?.samplingData?.let {

            ll_header_course_sampling.findViewById<TextView>(R.id.tv_section_name).text = it.headerText 
            ll_header_course_sampling.findViewById<TextView>(R.id.tv_new_label).visibility = toVisibility(isOne(it.showNewIcon))
            ll_sampling_info.findViewById<SwitchCompat>(R.id.sw_enable_sampling).text = it.text 
            ll_sampling_info.findViewById<SwitchCompat>(R.id.sw_enable_sampling).isChecked = isOne(it.isEnabled)
            ll_sampling_info.findViewById<SwitchCompat>(R.id.sw_enable_sampling).isEnabled = isOne(it.isEditable)
            ll_sampling_info.findViewById<ImageView>(R.id.iv_info).visibility = toVisibility(isOne(it.showHint))
            ll_sampling_info.findViewById<TextView>(R.id.tv_course_sampling_info).visibility = toVisibility(isOne(it.showHint))
            ll_sampling_info.findViewById<TextView>(R.id.tv_course_sampling_info).text = it.hintText

        }?:run {
            ll_sampling_info.visibility = View.GONE
        }

        // Courses the user does not own lose the sharing section and the restriction and download
        // controls become read only; reselling courses also get the pricing breakup instead of the
        // tax section.
        if (isOwnCourse != 1) {
            if (isResellingCourse == 1) {
                //hide tax breakup if reselling course
                ll_tax_details.visibility = View.GONE

                overviewDetails?.overViewCourseModel?.priceDetails?.let {
                    // With an editable price the share is computed from the course price;
                    // otherwise it is computed from the reseller minimum price, with the same
                    // discount in both cases.
                    val isEditable = overviewDetails.overViewCourseModel?.metadata?.isPriceEditable == 1
                    if (isEditable) {
                        updateResellerShare(it.coursePrice?.toFloat() ?: 0f , it.discount?.toFloat()?: 0f)
                    } else {
                        // Any exception from converting the minimum price or updating the share is
                        // logged instead of stopping the overview load.
                        it.resalePricing?.resellerMinimumPrice?.let { minPrice ->
                            try {
                                updateResellerShare(minPrice.toFloat() , it.discount?.toFloat() ?: 0f)
                            } catch (e: Exception) {
                                LogUtils.logException(e)
                            }
                        }
                    }

                }

                ll_pricing_breakup.visibility = View.VISIBLE
            }

            // Reached for any course that is not the user's own, whether or not it is resold.
            ll_course_sharing.visibility = View.GONE

            sw_enable_web.isEnabled = false

            sw_video_restriction.isEnabled = false

            sw_enable_pdf_download.isEnabled = false

            cb_max_no_view.isEnabled = false

            et_no_of_views.isEnabled = false

            cb_max_duration.isEnabled = false

            cb_update_existing.visibility = View.GONE

            // Renumbers the section headers set in setupSectionHeaders because the sharing section
            // is hidden for these courses.
            ll_header_course_restriction.findViewById<TextView>(R.id.tv_section_no).text = "2"

            ll_header_course_sampling.findViewById<TextView>(R.id.tv_section_no).text = "3"

            ll_header_course_pdf_download.findViewById<TextView>(R.id.tv_section_no).text = "4"

        } else {
            // For the user's own course, a shareable flag of 1 checks the global box, whose
            // listener reveals the fields filled below with the stored minimum price and share.
            val isShareable = overviewDetails?.overViewCourseModel?.metadata?.isShareable
            if (isShareable== 1) {
                cb_global.isChecked = true

                overviewDetails?.overViewCourseModel?.priceDetails?.resalePricing?.let {resellingModel ->

                    resellingModel.minPrice?.let {
                        et_min_course_price.setText(it)
                    }

                    resellingModel.priceShare?.let {
                        et_share_percent.setText(it)
                    }
                }
            }

            // Offline shipment cannot be toggled while the course is shareable, matching the rule
            // the global checkbox listener applies.
            sw_offline_shipment.isEnabled = !isOne(isShareable)

            ll_pricing_breakup.visibility = View.GONE
        }

        // The adapter allows editing only for reselling courses.
        overviewDetails?.overViewCourseModel?.categories?.let {

            categories.clear()
            categories.addAll(it)
            categoryAdapter?.setCategories(categories)
            categoryAdapter?.setEditable(isResellingCourse == 1)
        }

        // An empty list gets one placeholder row with id -1 and a generic name, so the user has a
        // row in which to pick a category.
        if (categories.isEmpty()) {
            val model = CategoryResponseModel.CategoryResponse()
            model.subCat = ArrayList()
            model.name = getString(R.string.new_empty_category)
            model.id = -1
            categories.add(model)
            categoryAdapter?.setCategories(categories)
        }

        // Rebuilt from the overview each time, so a reload discards permissions edited earlier on
        // this screen.
        resellPermissions.clear()

        overviewDetails?.overViewCourseModel?.createdBy?.sharedPermissions?.let {
            resellPermissions.addAll(it)
        }

        // The edit permissions link appears only when the server allows editing and there is at
        // least one permission to edit.
        val canEditPermission = overviewDetails?.overViewCourseModel?.metadata?.canEditPermissions == 1

        if (canEditPermission && resellPermissions.size > 0) {
            ll_header_course_sharing.findViewById<TextView>(R.id.tv_section_edit_permission).visibility = View.VISIBLE
        } else {
            ll_header_course_sharing.findViewById<TextView>(R.id.tv_section_edit_permission).visibility = View.GONE
        }

        sw_enable_pdf_download.isChecked = isOne(overviewDetails?.overViewCourseModel?.metadata?.isDocDownloadable)

        // Recomputes the breakup now that handlingFactor and the internet charges switch hold
        // their loaded values.
        updatePriceBreakup()

        // Must run after all the fields above are set, so the snapshot holds the loaded state that
        // buildCourseRequest and the radio listeners compare against.
        saveInitialState()

    }

    /**
     * Fills the content creator and user share texts and sets resellerPriceValid. Example with a
     * ratio of 0.7: price 1000, discount 200 gives 800 and 800 × 0.7 = 560; with a minPrice of
     * 500, 560 is larger and is shown as the creator share, and 800 − 560 = 240 is shown as the
     * user share.
     */
    private fun updateResellerShare(coursePrice: Float, discount: Float) {

        val profitToReseller = (overviewModel?.overViewCourseModel?.priceDetails?.resalePricing?.resellerMinimumPrice?.toFloat() ?: 0f)

        // The creator share never drops below the resale minPrice: it starts there and is raised
        // only when the ratio gives more.
        var maxReselling = (overviewModel?.overViewCourseModel?.priceDetails?.resalePricing?.minPrice?.toFloat() ?: 0f)

        val resellingPrize = coursePrice-discount

        if (resellingPrize * resellerShareRatio > maxReselling)

            maxReselling = resellingPrize * resellerShareRatio

        tv_content_creator_share.text = String.format("%s%.2f /-", getString(R.string.rupee_symbol),maxReselling)

        val platformFee = resellingPrize - maxReselling

        // When minPrice is above the price after discount, the difference would be negative, so
        // the user share is shown as 0.
        if (platformFee<0)

            tv_your_share.text = String.format("%s%.2f /-", getString(R.string.rupee_symbol),0f)

        else

            tv_your_share.text = String.format("%s%.2f /-", getString(R.string.rupee_symbol),platformFee)


        // The price after discount must reach the reseller minimum price; e.g. 800 against a
        // minimum of 900 shows the message and marks the price invalid, which blocks the save in
        // validateBeforeSave.
        if (resellingPrize >= profitToReseller) {

            resellerPriceValid = true

        } else {

            showMessage(getString(R.string.reseller_selling_price_should_be_greater_than) + " " + getString(R.string.rupee_symbol)
                + profitToReseller + "/-")

            resellerPriceValid = false
        }
    }

    /**
     * Uploads the picked cover and, on success, puts its URL into the already built request and
     * saves it, so the save waits for the upload and never happens after a failed upload.
     */
    private fun uploadImage(file: File, request: JsonObject) {

       val uploadTask = AttachmentUploadTask(file, presenter.dataManager)

       uploadTask.setUploadListener(object : AttachmentUploadListener{

           override fun onUploadSuccess(attachment: Attachment) {

              hideLoading()
              request.addProperty("imageUrl",attachment.url)
              presenter.saveCourse(request,courseId,null)

           }

           // The failure UI work is posted through the handler created in onCreate, so it runs on
           // that handler's thread; after onDestroy clears the handler's queue, pending posts are
           // dropped.
           override fun onUploadFailed(exception: Exception) {

               handler?.let {

                  it.post {
                      hideLoading()
                      showToast(getString(R.string.error_uploading_picture))
                  }

               }
           }

           override fun onProgress(progress: Long) {

           }
       })
        uploadTask.execute()

    }

    /**
     * Loading is shown before the size check; a file that fails the check hides it again and shows
     * a toast, and the course is not saved.
     */
    private fun validateAndUploadImage(path: String, request: JsonObject) {
        val file = File(path)
        showLoading()
        if(!FileUtils.isFileSizeValid(file)) {
           hideLoading()
           showToast(getString(R.string.profile_pic_should_be_1_10mb))
        } else
            uploadImage(file, request)
    }

    /**
     * First stage of the save: the name needs at least 4 characters, the description at least 2,
     * at least one category must be selected and the effective price must be above 0. Each failure
     * shows its own message and stops the chain.
     */
    private fun validateForm() {
        val name = et_course_name.text.toString()
        val description = et_course_description.text.toString()
        if (name.length > 3) {
            if (description.length > 1) {
                if (categoryAdapter?.selectedCategories != null && categoryAdapter?.selectedCategories?.isNotEmpty() == true) {
                    if (effectiveSellingPrice > 0 && et_price.text.toString().isNotEmpty()) {
                        // The validity mode decides the extra check: a value above 0 for mode 0, a
                        // chosen date for mode 1 and nothing for lifetime; with no mode chosen
                        // (-1) the save stops without a message.
                        when (dateTypeIndex) {

                            0 -> {
                                if (et_value.text.toString().isEmpty()) {
                                    showMessage(getString(R.string.please_input_date_value))
                                    return
                                }
                                val dateValue: Int = et_value.text.toString().toInt()
                                if (dateValue <= 0) {
                                    showMessage(getString(R.string.please_select_correct_date))
                                    return
                                }
                            }
                            1 -> {
                                if (tv_date_expiry.text.toString().isEmpty()) {
                                    showMessage(getString(R.string.please_select_expiry_date))
                                    return
                                }
                            }
                            2 -> {
                            }
                            else ->
                                return
                        }
                        // Passes control to the second stage, which recomputes the price breakup
                        // before its own checks.
                        validateBeforeSave()

                    } else {
                        // A zero or empty price also clears the shown effective price before the
                        // message.
                        effectiveSellingPrice = 0f
                        tv_effective_selling_price.text = ""
                        showMessage(getString(R.string.please_input_correct_price))
                    }
                } else
                    showMessage(getString(R.string.please_select_atleast_one_category))
            } else
                showMessage(getString(R.string.desc_cant_empty))
        } else
            showMessage(getString(R.string.name_cant_less_than_4_char))
    }

    /**
     * Derives effectiveSellingPrice and the internet charges amount from the price, discount,
     * switch and handlingFactor. Example with a factor of 2: price 1000, discount 200 gives 800;
     * with the switch off the effective price is 800 + 16 = 816, with it on it is 800, and the
     * label shows 16.00 in both cases.
     */
    private fun updatePriceBreakup() {
        if (et_price.text.isEmpty()) {
            effectiveSellingPrice = 0f
            tv_effective_selling_price.text = ""
            tv_title_internet_charges_info.text = getString(R.string.label_internet_charges_info)
            return
        }

        // An empty price has already returned above, so this parse always receives text.
        val coursePrice = et_price.text.toString().toFloat()

        if (coursePrice <= 0) {

            et_price.setError(getString(R.string.course_price_cant_be_zero), LogUtils.getDrawable(R.drawable.ic_error_red, this))

            effectiveSellingPrice = 0f

            tv_effective_selling_price.text = ""

            tv_title_internet_charges_info.text = getString(R.string.label_internet_charges_info)

            return
        }

        // An empty discount counts as 0.
        val discount = if (et_discount.text.toString().isNotEmpty()) et_discount.text.toString().toFloat() else 0f

        val isFeeHandleByCustomer = sw_internet_charges.isChecked

        val sellingPrice = coursePrice - discount

        // A discount equal to or above the price is rejected, e.g. 500 off 500; the error goes on
        // the discount field and the effective price is cleared.
        if (sellingPrice <= 0) {

            et_discount.setError(getString(R.string.discount_must_less_than_original_price), LogUtils.getDrawable(R.drawable.ic_error_red, this))

            effectiveSellingPrice = 0f

            tv_effective_selling_price.text = ""

            tv_title_internet_charges_info.text = getString(R.string.label_internet_charges_info)

            return
        }

        /*
        * When the internet charges switch is on, the effective selling price equals the selling price;
        * otherwise the handling factor percentage is added on top
        * */

        effectiveSellingPrice = if (isFeeHandleByCustomer) sellingPrice
        else sellingPrice + ((handlingFactor*sellingPrice)/100)

        tv_effective_selling_price.text = String.format("%s%.2f", getString(R.string.rupee_symbol),effectiveSellingPrice)

        // The internet charges amount is always the handling percentage of the selling price,
        // whichever way the switch is set.
        tv_title_internet_charges_info.text = String.format(getString(R.string.label_internet_charges_info) + " (%s%.2f)", getString(R.string.rupee_symbol), (sellingPrice * handlingFactor) / 100)

        // For reselling courses each price or discount change also refreshes the reseller shares
        // and resellerPriceValid.
        if (isResellingCourse == 1) {
            updateResellerShare(coursePrice,discount)
        }
    }

    /**
     * Only for courses not owned by the user; each flag disables its field only when it is exactly
     * 0, so missing metadata leaves every field editable.
     */
    private fun applyEditableFields(metaData: GetOverviewModel.CourseMetadata?) {
        if (isOwnCourse!=1) {
            et_course_name.isEnabled = metaData?.isNameEditable != 0
            et_course_description.isEnabled = metaData?.isDescriptionEditable != 0

            if (metaData?.isImageEditable != 0) {
                iv_edit_course_cover.visibility = View.VISIBLE
            } else {
                iv_edit_course_cover.visibility = View.GONE
            }

            et_price.isEnabled = metaData?.isPriceEditable != 0
            et_discount.isEnabled = metaData?.isPriceEditable != 0
        }
    }

    /**
     * Opens the photo picker for a single image without camera support; its result comes back in
     * onActivityResult under request code 233.
     */
    private fun openFilePicker() {
        FilePickerBuilder.getInstance().setMaxCount(1)
            .setActivityTheme(R.style.FilePickerTheme)
            .enableCameraSupport(false)
            .sortDocumentsBy(SortingTypes.NAME)
            .pickPhoto(this)
    }

    /**
     * Third stage of the save. With restrictions on, every checked limit must be set (a view count
     * above 0, a picked duration) and at least one limit must be checked; with restrictions off it
     * goes straight on to building the request.
     */
    private fun validateRestrictions() {
        if (sw_video_restriction.isChecked) {

            var restrictionCount = 0

            if (cb_max_no_view.isChecked) {

                if (et_no_of_views.text.isEmpty()) {
                    showMessage(getString(R.string.max_no_of_view_cant_empty))
                    return
                }

                val maxViews = et_no_of_views.text.toString().toInt()

                if (maxViews <= 0) {
                    showMessage(getString(R.string.max_no_of_view_cant_zero))
                    return
                }

                restrictionCount++
            }

            if (cb_max_duration.isChecked) {

                if (maxDuration == -1L) {
                    showMessage(getString(R.string.max_duration_cant_empty))
                    return
                }
                restrictionCount++
            }

            // Turning restrictions on with neither limit checked is refused.
            if (restrictionCount == 0) {
                showMessage(getString(R.string.please_input_atleast_one_restriction))
                return
            }
            buildCourseRequest()

        } else {

            buildCourseRequest()
        }
    }
    /**
     * Final stage: collects the form into courseRequest with nested categoryMap, sharedPermissions
     * and videoRestrictions objects. It then either asks for installment confirmation, uploads a
     * new cover, or saves straight away, and it returns early without saving on the checks below.
     */
    private fun buildCourseRequest() {

        val courseRequest = JsonObject()
        val sharedPermissions = JsonObject()
        val videoRestrictions = JsonObject()
        val categoryMap = JsonObject()

        // Every on/off choice below is sent as 1 or 0.
        courseRequest.addProperty("courseId",courseId)

        if (sw_enable_web.isChecked) courseRequest.addProperty("isWebVideoAllowed",1)

        else courseRequest.addProperty("isWebVideoAllowed",0)

        if (cb_global.isChecked) courseRequest.addProperty("isShareable",1)

        else courseRequest.addProperty("isShareable",0)

        if (sw_video_restriction.isChecked) courseRequest.addProperty("isVideoRestricted",1)

        else courseRequest.addProperty("isVideoRestricted",0)

        if (sw_tax_details.isChecked) courseRequest.addProperty("isTaxEnabled",1)

        else courseRequest.addProperty("isTaxEnabled",0)

        if (sw_internet_charges.isChecked) courseRequest.addProperty("ifFeeHandledByTutor",1)

        else courseRequest.addProperty("ifFeeHandledByTutor",0)

        courseRequest.addProperty("name",et_course_name.text.toString().trim())

        courseRequest.addProperty("description",et_course_description.text.toString().trim())

        if (sw_enable_sampling.isChecked)  courseRequest.addProperty("isSamplingEnabled",1) else courseRequest.addProperty("isSamplingEnabled",0)

        if (sw_enable_pdf_download.isChecked)  courseRequest.addProperty("isDocDownloadable",1) else courseRequest.addProperty("isDocDownloadable",0)

        courseRequest.addProperty("isPhysicalDeliveryEnabled",toInt(sw_offline_shipment.isChecked))

        // The delivery days are sent only while the tentative box is checked; otherwise 0 is sent.
        courseRequest.addProperty("tentativeDeliveryDays", if(cb_tentative_delivery.isChecked) selectedTentativeDays.id else 0)

        // Each validity mode sends all of dateValue, dateType, isExpiryFixed, fixedExpiryDate and
        // lifetime, with neutral values for the fields that do not apply.
        when (dateTypeIndex) {

            0 -> {

                // Repeats the validateForm check, so an empty or non-positive value stops here
                // without a message.
                if (et_value.text.toString().isEmpty() || et_value.text.toString().toInt() <= 0) return

                courseRequest.addProperty("dateValue", et_value.text.toString().toInt())

                // The spinner items are the NameId entries from setupSpinners, so the id sent is
                // 3, 2 or 1 for years, months or days.
                val dateType = spinner_type_date.selectedItem as NameId

                courseRequest.addProperty("dateType", dateType.id)

                courseRequest.addProperty("isExpiryFixed",0)

                courseRequest.addProperty("fixedExpiryDate","")

                courseRequest.addProperty("lifetime",0)
            }

            1 -> {

                courseRequest.addProperty("isExpiryFixed",1)

                courseRequest.addProperty("fixedExpiryDate", tv_date_expiry.text.toString())

                courseRequest.addProperty("dateValue", 0)

                courseRequest.addProperty("dateType",0)

                courseRequest.addProperty("lifetime",0)

            }

            2 -> {

                courseRequest.addProperty("lifetime",1)

                courseRequest.addProperty("dateValue", 0)

                courseRequest.addProperty("dateType",0)

                courseRequest.addProperty("isExpiryFixed",0)

                courseRequest.addProperty("fixedExpiryDate", "")

            }

            else -> return
        }

        var discount = 0f

        // The price is parsed before the emptiness check below; validateForm has already required
        // a non-empty price on this path.
        val costPrice = et_price.text.toString().toFloat()

        if (et_discount.text.toString().isNotEmpty()) discount = et_discount.text.toString().toFloat()

        if (et_price.text.toString().isNotEmpty()) {

            courseRequest.addProperty("price",costPrice)

            courseRequest.addProperty("discount",discount)

            val isReselling = overviewModel?.overViewCourseModel?.metadata?.isReselling

            // Marks the request as a reseller update only when the loaded metadata says the course
            // is being resold.
            if (isReselling== 1) {

                courseRequest.addProperty("isResellerUpdated",1)
            }

        } else {

            showMessage(getString(R.string.price_cant_empty))

            return
        }

        // Defaults are -1 for both limits; a limit is sent only while both the restriction switch
        // and its own checkbox are on.
        videoRestrictions.addProperty("updateExistingVideo", if(cb_update_existing.isChecked) 1 else 0)

        var maxCount = -1

        var minPrice = 0

        var priceShare = 0
        // Shadows the maxDuration field so that a duration kept in the field is not sent once its
        // checkbox or the restriction switch is off.
        val maxDuration = if (cb_max_duration.isChecked && sw_video_restriction.isChecked) this.maxDuration else -1L

        // max video view count
        if (cb_max_no_view.isChecked && sw_video_restriction.isChecked) {
            if (et_no_of_views.text.toString().isNotEmpty())
                maxCount= et_no_of_views.text.toString().toInt()
        }

        videoRestrictions.addProperty("maxCount",maxCount)

        videoRestrictions.addProperty("maxDuration",maxDuration)

        // Minimum price and share percent are read only while the global box is checked; otherwise
        // 0 is sent for each.
        if (cb_global.isChecked) {
            if (et_min_course_price.text.toString().isNotEmpty()) {
                minPrice = et_min_course_price.text.toString().toInt()
            }
        }

        sharedPermissions.addProperty("minPrice",minPrice)

        if (cb_global.isChecked) {
            if (et_share_percent.text.toString().isNotEmpty()) priceShare = et_share_percent.text.toString().toInt()
        }

        sharedPermissions.addProperty("priceShare", priceShare)

        // Each permission is added under its key with its status; a key equal to minPrice or
        // priceShare would replace the value set above.
        for (i in resellPermissions.indices) {

            val model = resellPermissions[i]

            sharedPermissions.addProperty(model.key, model.status)
        }

        // for category sub category
        var j = 0

        val selectedCategories = categoryAdapter?.selectedCategories

        // With no selected categories, nothing is sent and a message is shown instead.
        if (!selectedCategories.isNullOrEmpty()) {

            for (category in selectedCategories) {

                // j is the 1-based row number; a row whose item id is -1 has no category picked,
                // and the message names its row, e.g. the second row gives 2.
                j++

                if (category.itemId.toInt() == -1) {

                    showMessage(getString(R.string.please_select_category_count, j))

                    return
                }

                // Maps each category's item id to a JSON array of its sub category ids, e.g. ids 4
                // and 9 become [4,9]; a category with a null sub category list is left out of the
                // map.
                category.subCat?.let {
                    val subCatId = Gson().toJsonTree(it.map { id -> id.id }, object : TypeToken<ArrayList<Int?>?>() {}.type).asJsonArray
                    categoryMap.add(category.itemId, subCatId)
                }
            }

            courseRequest.add("categoryMap", categoryMap)
            courseRequest.add("sharedPermissions", sharedPermissions)
            courseRequest.add("videoRestrictions", videoRestrictions)

            run {

                // With installments enabled and active, any change to the three validity radio
                // buttons, the value, the unit label, the expiry date or offline shipment,
                // compared with the snapshot from saveInitialState, shows the warning; the save
                // then continues only from the dialog's confirm action.
                val installmentEnabled = overviewModel?.overViewCourseModel?.installments?.isInstallmentEnabled

                if (isOne(installmentEnabled)) {

                    val installmentActive = overviewModel?.overViewCourseModel?.installments?.isInstallmentActive

                    if (isOne(installmentActive) && (initialValidityChecked != rb_validity.isChecked ||
                        initialExpiryChecked != rb_expiry.isChecked ||
                        initialLifetimeChecked != rb_lifetime.isChecked ||
                        initialValidityValue != et_value.text.toString() ||
                        initialDateType != tv_select_date_type.text.toString() ||
                        initialExpiryDate != tv_date_expiry.text.toString() ||
                        initialOfflineShipment != sw_offline_shipment.isChecked)) {

                        showInstallmentWarning(courseRequest)
                        return
                    }
                }
                // A new local image is uploaded, and the save happens in the upload callback.
                if (localImagePath.isNotEmpty()) {
                    validateAndUploadImage(localImagePath, courseRequest)
                    return
                }
                // Sends the current URL, which is empty after the user deleted the cover.
                courseRequest.addProperty("imageUrl", imageUrl)
                if (::presenter.isInitialized) {
                    presenter.saveCourse(courseRequest, courseId,null)
                }
            }
        } else {

            showMessage(getString(R.string.atleast_one_category_required))

            return
        }
    }
    /**
     * Compares the ratio rounded to two decimals with 1.33: 1600 × 1200 gives 1.33 and the fitting
     * message, 1920 × 1080 gives 1.78 and the warning. A height of 0 yields Infinity or NaN, which
     * also gets the warning.
     */
    private fun showCoverRatioMessage(ratio: Float) {
        val formattedRatio = String.format("%.2f", ratio)
        if (formattedRatio == "1.33") {
            val message = getString(R.string.image_fits_perfectly_course_msg)
            showCourseInfo(message, R.color.green_text, R.drawable.ic_check_circle, R.color.green_approved)
        } else {
            val message = getString(R.string.image_not_good_course_msg)
            showCourseInfo(message, R.color.yellow_warning_text, R.drawable.ic_alert_dialog, R.color.yellow_warning)
        }
    }

    /**
     * Shows the message in the given text color and tints the icon with the given color using
     * MULTIPLY.
     */
    private fun showCourseInfo(message: String, textColor: Int, icon: Int, iconColor: Int) {
        tv_course_info.text = message
        tv_course_info.setTextColor(ContextCompat.getColor(this, textColor))
        iv_course_info.setImageResource(icon)
        iv_course_info.setColorFilter(ContextCompat.getColor(this, iconColor), PorterDuff.Mode.MULTIPLY)
    }

    // function to set the selected validity type to dateTypeIndex

    private fun setValidityType(type: Int) {

        dateTypeIndex = type

    }

    /**
     * The text changes only while both the restriction switch and the duration checkbox are on;
     * otherwise the picked duration is dropped by resetting maxDuration to -1.
     */
    private fun updateMaxDurationText(msg: String?) {
        if (sw_video_restriction.isChecked && cb_max_duration.isChecked) {
            tv_max_views.text = msg
        } else maxDuration = -1
    }

    /**
     * Opens only when calendar has been created. A picked time becomes milliseconds, e.g. 1 hour
     * 30 minutes gives (60 + 30) × 60000 = 5,400,000.
     */
    private fun showTimePicker() {
        val timePickerFragment = TimePickerFragment()
        if (calendar != null) {
            timePickerFragment.setTime(0, 1, true)
            timePickerFragment.setOnTimeSetListener { hour, minute ->
                maxDuration = ((hour * 60 + minute) * 60000).toLong()
                updateMaxDurationText("$hour Hr :$minute Min")
            }
            timePickerFragment.show(supportFragmentManager, TimePickerFragment.TAG)
        }
    }

    /**
     * Builds the two option sheet for the cover: upload a new image or delete the current one.
     */
    private fun createUploadSheet() {

        uploadDialog = com.google.android.material.bottomsheet.BottomSheetDialog(this)
        val sheetView = layoutInflater.inflate(R.layout.layout_bottomsheet_chats_new, null)
        val tvOption1 = sheetView.findViewById<TextView>(R.id.tv_option_1)
        val tvOption2 = sheetView.findViewById<TextView>(R.id.tv_option_2)
        val cancelSheet = sheetView.findViewById<TextView>(R.id.tv_cancel)

        tvOption1.text = getText(R.string.label_upload_image)
        tvOption1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upload_gray,0,0,0)
        tvOption1.visibility = View.VISIBLE
        tvOption1.setOnClickListener {
            uploadDialog?.dismiss()
            // Opens the picker only when both the storage and camera permissions are held;
            // otherwise it asks the presenter for the missing ones and requests them with code
            // 346.
            if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && hasPermission(Manifest.permission.CAMERA)) {
                openFilePicker()
            } else {
                val permissionEnums = presenter.getMissingPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                askPermissions(346, *permissionEnums)
            }
        }

        tvOption2.text = getText(R.string.label_delete_image)
        tvOption2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_delete_new,0,0,0)
        tvOption2.visibility = View.VISIBLE
        // Deleting clears both the server URL and any pending local file, so the next save sends
        // an empty imageUrl and uploads nothing.
        tvOption2.setOnClickListener {
            uploadDialog?.dismiss()
            localImagePath = ""
            imageUrl = ""
            iv_course_cover.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.course_placeholder))
            showToast(tvOption2.context.getString(R.string.image_removed_successfully))

            val message = getString(R.string.recommended_image_edit_course_msg)
            showCourseInfo(message, R.color.color_666666, R.drawable.ic_info,R.color.color_666666)

        }
        cancelSheet.setOnClickListener { uploadDialog?.dismiss() }

        // Decides when the sheet is shown whether delete is offered, based on the server URL only.
        uploadDialog?.setOnShowListener {
            tvOption2.visibility = if (imageUrl.isNotEmpty()) View.VISIBLE else View.GONE
        }

        uploadDialog?.setContentView(sheetView)
    }

    /**
     * Shows the installment removal dialog; the built request is passed to the listener so
     * confirming can finish the save.
     */
    private fun showInstallmentWarning(request: JsonObject) {

        val title = getString(R.string.instalments_will_be_removed)

        val infoMsg = getString(R.string.due_to_change_installments_will_be_removed)

        val positiveMsg = getString(R.string.yes_save_changes)

        val listener = InstallmentWarningListener(request, this)

        val confirmationDialog = ConfirmationDialog(this, 3, R.drawable.ic_close_cross_red_circle, title, infoMsg, positiveMsg,listener, false)

        confirmationDialog.show()

    }

    /**
     * Confirm repeats the end of buildCourseRequest: upload a pending local cover and save in its
     * callback, or add the current URL and save. Cancel does nothing, so the request is dropped.
     */
    inner class InstallmentWarningListener(private val request: JsonObject,
                                           private val editCourseActivity: EditCourseActivity) : ConfirmationDialog.ConfirmationDialogListener {

        override fun onCancel(tag: Int) {

        }

        override fun onConfirm(tag: Int) {

            if (localImagePath.isNotEmpty()) {
                validateAndUploadImage(localImagePath, request)
                return
            }

            request.addProperty("imageUrl", imageUrl)

            editCourseActivity.presenter.saveCourse(request, courseId, null)

        }

    }

    /**
     * Lists categories in a sheet for one row of the category adapter; position is that row's
     * index.
     */
    private fun showCategoriesSheet(categories: ArrayList<CategoryResponseModel.CategoryResponse>, position: Int) {

        categoriesDialog = com.google.android.material.bottomsheet.BottomSheetDialog(this)

        val sheetView = layoutInflater.inflate(R.layout.layout_categories_bottom_sheet_list, null)

        val rvCategories = sheetView.findViewById<RecyclerView>(R.id.rv_categories)

        val closeIcon = sheetView.findViewById<ImageView>(R.id.close)

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        val adapter = SelectSingleItemAdapterNew(this, categories, false, object : SelectSingleItemAdapterNew.SelectionListener {

            override fun onItemSelected(id: String?) {

                categoriesDialog?.dismiss()

                // The picked id arrives as a string and is compared with each category's int id;
                // an empty or null id matches nothing, and a match hands the full category, with
                // its sub categories, to the adapter row.
                for (category in originalCategories) {

                    if (!id.isNullOrEmpty()) {

                        if (category.id == id.toInt()) {

                            categoryAdapter?.updateSubCategories(position, category)
                        }
                    }
                }
            }
        })

        rvCategories.layoutManager = layoutManager

        rvCategories.adapter = adapter

        closeIcon.setOnClickListener { categoriesDialog?.dismiss() }

        categoriesDialog?.setContentView(sheetView)

        categoriesDialog?.show()
    }

    /**
     * Opens the multi item selector with the given list and no preselected items; its result is
     * handled under request code 1235.
     */
    override fun openSubCategorySelection(categories: java.util.ArrayList<CategoryResponseModel.CategoryResponse>?) {
        if (categories.isNullOrEmpty()) return
        startActivityForResult(
            Intent(this, MultiItemSelectActivity::class.java)
                .putParcelableArrayListExtra("param_selectable_list", categories)
                .putParcelableArrayListExtra("param_selected_items", ArrayList<NameId>())
            .putExtra("PARAM_TYPE",1).putExtra("PARAM_TITLE","Select Sub Categories"),
            1235)
    }

    /**
     * Injection must come before onAttach, and both must come before setupViews, which calls the
     * presenter.
     */
    private fun initPresenter() {
        getComponent().inject(this)
        presenter.onAttach(this)
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar_edit)
        supportActionBar?.setTitle(R.string.label_course_edit)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Runs once from onCreate: builds the upload sheet, asks for categories, wires the category
     * list, then sets headers, listeners, spinners and toolbar.
     */
    private fun setupViews() {

        createUploadSheet()

        tv_select_date_type.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_keyboard_arrow_down_gray,0)

        // Categories are loaded only for a course id that is not null.
        if (::presenter.isInitialized) {
            courseId?.let {
                presenter.loadCategories(it, false)
            }
        }

        // Starts with no rows; showOverview supplies the course's categories later.
        categoryAdapter = CategoriesAdapter(ArrayList(), object : CategoriesAdapter.Listener {

            override fun onSubCategoriesRequested(position: Int) {
               showCategoriesSheet(originalCategories,position)
            }

            // Passes the category id and row position to the selector so its result can be routed
            // back to that row in onActivityResult.
            override fun onSubCategoryClick(categoryId: Int, position: Int, subCat: ArrayList<NameId>) {
               startActivityForResult(MultiItemSelectActivity.newIntent(this@EditCourseActivity,subCat,ArrayList(),1,
                   categoryId,position,"Select Sub Categories"), 1235)
            }

            // Closes the category sheet and tells the user the category is already selected.
            override fun onDuplicateCategory(name: String) {
                categoriesDialog?.dismiss()
                showToast(String.format(getString(R.string.name_already_selected_category), name))
            }

        })

        rv_cat_sub.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_cat_sub.adapter = categoryAdapter
        rv_cat_sub.isNestedScrollingEnabled = false

        setupSectionHeaders()

        setupListeners()

        setupSpinners()

        setupToolbar()

    }

    /**
     * Numbers sections 1 to 6 for the full layout; showOverview renumbers some of them for courses
     * the user does not own.
     */
    private fun setupSectionHeaders() {
        ll_header_course_details.findViewById<TextView>(R.id.tv_section_no).text = "1"
        ll_header_course_details.findViewById<TextView>(R.id.tv_section_name).setText(R.string.label_course_details)

        ll_header_course_sharing.findViewById<TextView>(R.id.tv_section_no).text = "2"
        ll_header_course_sharing.findViewById<TextView>(R.id.tv_section_name).setText(R.string.label_course_sharing)
        ll_header_course_sharing.findViewById<TextView>(R.id.tv_section_edit_permission).setText(R.string.edit_permissions)
        ll_header_course_sharing.findViewById<TextView>(R.id.tv_section_edit_permission).visibility = View.VISIBLE

        ll_header_course_offline_shipment.findViewById<TextView>(R.id.tv_section_no).text = "3"
        ll_header_course_offline_shipment.findViewById<TextView>(R.id.tv_new_label).visibility = View.VISIBLE
        ll_header_course_offline_shipment.findViewById<TextView>(R.id.tv_section_name).text = getString(R.string.course_offline_material)

        ll_header_course_restriction.findViewById<TextView>(R.id.tv_section_no).text = "4"
        ll_header_course_restriction.findViewById<TextView>(R.id.tv_section_name).setText(R.string.label_course_video_restriction)

        ll_header_course_sampling.findViewById<TextView>(R.id.tv_section_no).text = "5"
        ll_header_course_sampling.findViewById<TextView>(R.id.tv_section_name).setText(R.string.preview_course)

        ll_header_course_pdf_download.findViewById<TextView>(R.id.tv_section_no).text = "6"
        ll_header_course_pdf_download.findViewById<TextView>(R.id.tv_section_name).setText(R.string.offline_access_permission)
    }

    /**
     * Registers every input listener. Listeners that change visibility or recompute prices also
     * fire when showOverview sets values programmatically.
     */
    private fun setupListeners() {

        iv_edit_course_cover.setOnClickListener { uploadDialog?.show() }

        // The duration picker opens only while restrictions and the duration limit are both on.
        tv_max_views.setOnClickListener {
            if (sw_video_restriction.isChecked && cb_max_duration.isChecked) {
                showTimePicker()
            }
        }

        // Opens the permissions editor only when there are permissions; the edited list returns
        // under request code 12323.
        ll_header_course_sharing.findViewById<TextView>(R.id.tv_section_edit_permission).setOnClickListener {
            if (resellPermissions.isNotEmpty()) {
                val intent = Intent(this, CourseResellPermissionsActivity::class.java)
                    .putParcelableArrayListExtra("PARAM_PERMISSIONS_LIST", resellPermissions)
                    .putExtra("PARAM_TYPE", 1)
                    .putExtra("PARAM_COURSE_ID", courseId)
                startActivityForResult(intent.putExtra("PARAM_COURSE_NAME", overviewModel?.overViewCourseModel?.details?.name), 12323)
            }
        }

        tv_select_date_type.setOnClickListener { spinner_type_date.performClick() }

        sw_internet_charges.setOnCheckedChangeListener { _, _ -> updatePriceBreakup() }

        // The three radio buttons form a manual group: checking one unchecks the other two, which
        // fires their listeners with false and hides their panels. The installment message is
        // shown when installments are on and active and this button differs from its loaded state,
        // and is hidden only once all three match the loaded state again.
        rb_validity.setOnCheckedChangeListener { _, isChecked ->
            val installments = overviewModel?.overViewCourseModel?.installments
            if (isOne(installments?.isInstallmentEnabled) && isOne(overviewModel?.overViewCourseModel?.installments?.isInstallmentActive)
                && initialValidityChecked != isChecked) {
                installment_error_msg.visibility = View.VISIBLE
            } else if (initialValidityChecked == isChecked && initialExpiryChecked == rb_expiry.isChecked
                && initialLifetimeChecked == rb_lifetime.isChecked) {
                installment_error_msg.visibility = View.GONE
            }
            if (isChecked) {
                setValidityType(0)
                rb_expiry.isChecked = false
                rb_lifetime.isChecked = false
                ll_validity.visibility = View.VISIBLE
            } else {
                ll_validity.visibility = View.GONE
            }
        }

        rb_expiry.setOnCheckedChangeListener { _, isChecked ->
            val installments = overviewModel?.overViewCourseModel?.installments
            if (isOne(installments?.isInstallmentEnabled) && isOne(overviewModel?.overViewCourseModel?.installments?.isInstallmentActive)
                && initialExpiryChecked != isChecked) {
                installment_error_msg.visibility = View.VISIBLE
            } else if (initialValidityChecked == rb_validity.isChecked && initialLifetimeChecked == rb_lifetime.isChecked
                && initialExpiryChecked == isChecked) {
                installment_error_msg.visibility = View.GONE
            }
            if (isChecked) {
                setValidityType(1)
                rb_validity.isChecked = false
                rb_lifetime.isChecked = false
                ll_expiry.visibility = View.VISIBLE
            } else {
                ll_expiry.visibility = View.GONE
            }
        }

        // Lifetime has no panel of its own, so only the mode and the other buttons change here.
        rb_lifetime.setOnCheckedChangeListener { _, isChecked ->
            val installments = overviewModel?.overViewCourseModel?.installments
            if (isOne(installments?.isInstallmentEnabled) && isOne(overviewModel?.overViewCourseModel?.installments?.isInstallmentActive)
                && initialLifetimeChecked != isChecked) {
                installment_error_msg.visibility = View.VISIBLE
            } else if (initialValidityChecked == rb_validity.isChecked && initialExpiryChecked == rb_expiry.isChecked
                && initialLifetimeChecked == isChecked) {
                installment_error_msg.visibility = View.GONE
            }
            if (isChecked) {
                setValidityType(2)
                rb_validity.isChecked = false
                rb_expiry.isChecked = false
            }
        }

        // Global sharing reveals the minimum price and share fields and turns offline shipment off
        // and locks it; unchecking clears both fields so a save sends 0 for each.
        cb_global.setOnCheckedChangeListener { _, isChecked ->
            ll_course_global_value.visibility = toVisibility(isChecked)
            sw_offline_shipment.isEnabled = !isChecked
            if (!isChecked) {
                et_min_course_price.setText("")
                et_share_percent.setText("")
            } else {
                sw_offline_shipment.isChecked = false
            }
        }

        // Turning restrictions off clears the shown duration text and the view count; maxDuration
        // itself is left alone, and buildCourseRequest sends -1 while the switch is off.
        sw_video_restriction.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                ll_video_restriction.visibility = View.VISIBLE
            } else {
                ll_video_restriction.visibility = View.GONE
                tv_max_views.text = ""
                et_no_of_views.setText("")
            }
        }

        // Unchecking the view limit disables and clears its input.
        cb_max_no_view.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                et_no_of_views.isEnabled = true
            } else {
                et_no_of_views.isEnabled = false
                et_no_of_views.setText("")
            }
        }

        // Unchecking the duration limit only clears its text; buildCourseRequest still sends -1
        // because the checkbox is off.
        cb_max_duration.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                tv_max_views.text = ""
            }
        }

        // Price and discount edits recompute the breakup after every change, keeping
        // effectiveSellingPrice and the reseller shares current.
        et_price.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                updatePriceBreakup()
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        et_discount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                updatePriceBreakup()
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        tv_date_expiry.setOnClickListener { onSelectDateClicked() }

        ll_header_course_restriction.findViewById<TextView>(R.id.tv_section_edit_permission).setOnClickListener { }

        // Logs the done tap to both analytics trackers with the course id and name, then starts
        // the save chain.
        b_done.setOnClickListener {
            val eventMap = HashMap<String, Any>()
            eventMap["ACTION"] = "Edit course done"
            eventMap["courseId"] = courseId.toString()
            eventMap["courseName"] = overviewModel?.overViewCourseModel?.details?.name.toString()
            AnalyticsTracker3.trackEvent(this, eventMap)
            EventTracker.logEvent("Course Screen_Edit course done", eventMap, this)
            validateForm()
        }

        // Shows the shipment installment message when installments are on and active and the
        // switch differs from its loaded state, and shows the delivery controls only while
        // shipment is on.
        sw_offline_shipment.setOnCheckedChangeListener { _, isChecked ->
            val installments = overviewModel?.overViewCourseModel?.installments
            val showInstallmentError = isOne(installments?.isInstallmentEnabled)
                    && isOne(overviewModel?.overViewCourseModel?.installments?.isInstallmentActive)
                    && initialOfflineShipment != isChecked
            physical_shipment_installment_error_msg.visibility = toVisibility(showInstallmentError)
            cb_tentative_delivery.visibility = toVisibility(isChecked)
            ll_spinner_offline_shipment.visibility = toVisibility(isChecked)
            tv_offline_info.visibility = toVisibility(!isChecked)
        }

        cb_tentative_delivery.setOnCheckedChangeListener { _, isChecked ->
            spinner_offline_shipment.isEnabled = isChecked
        }
    }

    /**
     * Fills both spinners. The unit spinner holds years, months and days with ids 3, 2 and 1;
     * positions 0, 1 and 2 line up with the length filters below.
     */
    private fun setupSpinners() {
        dateTypes.add(NameId("Year(s)", 3))
        dateTypes.add(NameId("Month(s)", 2))
        dateTypes.add(NameId("Day(s)", 1))
        spinner_type_date.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, dateTypes)
        spinner_type_date.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
                selectedDateType = dateTypes[position]
                tv_select_date_type.text = selectedDateType.itemName
                // Limit the number of digits according to the selected unit
                when (position) {
                    // Years allow 2 digits, months 3, days 5. Text longer than the new
                    // width becomes that width's largest value, such as 99 years.
                    0 -> {
                        et_value.filters = arrayOf(InputFilter.LengthFilter(2))
                        if (et_value.text.toString().trim().length > 2) {
                            et_value.setText("99")
                        }
                    }
                    1 -> {
                        et_value.filters = arrayOf(InputFilter.LengthFilter(3))
                        if (et_value.text.toString().trim().length > 3) {
                            et_value.setText("999")
                        }
                    }
                    2 -> {
                        et_value.filters = arrayOf(InputFilter.LengthFilter(5))
                    }
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {
            }
        }
        // Before any selection this shows the default NameId with id -1.
        tv_select_date_type.text = selectedDateType.itemName

        // Builds "within N days" entries whose ids are the day counts that showOverview maps back
        // to positions 0 to 5.
        tentativeDaysTypes.add(NameId(getString(R.string.within) + " 3 " + getString(R.string.days).toLowerCase(Locale.ROOT), 3))
        tentativeDaysTypes.add(NameId(getString(R.string.within) + " 5 " + getString(R.string.days).toLowerCase(Locale.ROOT), 5))
        tentativeDaysTypes.add(NameId(getString(R.string.within) + " 7 " + getString(R.string.days).toLowerCase(Locale.ROOT), 7))
        tentativeDaysTypes.add(NameId(getString(R.string.within) + " 10 " + getString(R.string.days).toLowerCase(Locale.ROOT), 10))
        tentativeDaysTypes.add(NameId(getString(R.string.within) + " 12 " + getString(R.string.days).toLowerCase(Locale.ROOT), 12))
        tentativeDaysTypes.add(NameId(getString(R.string.within) + " 15 " + getString(R.string.days).toLowerCase(Locale.ROOT), 15))
        spinner_offline_shipment.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, tentativeDaysTypes)
        spinner_offline_shipment.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
                selectedTentativeDays = tentativeDaysTypes[position]
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {
            }
        }
    }

    /**
     * Routes the three screen results by request code; every branch ignores results that are not
     * RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // cover image picked
            233 -> {
                if (resultCode != Activity.RESULT_OK) return
                // Needs the SELECTED_PHOTOS extra and at least one URI; with several, the last
                // one's path wins, though the picker is opened with a maximum of 1.
                if (data == null || data.getStringArrayListExtra("SELECTED_PHOTOS") == null) return
                val photoUris = data.getParcelableArrayListExtra<Uri>("SELECTED_PHOTOS")
                if (photoUris.isNullOrEmpty()) return
                for (uri in photoUris) {
                    localImagePath = FileUtils.getPath(this, uri.toString())
                }

                ImageLoader.loadLocalImage(iv_course_cover, localImagePath)

                val options = BitmapFactory.Options()

                // With inJustDecodeBounds only the image size is read into options and no bitmap
                // is built, which is enough for the ratio check.
                options.inJustDecodeBounds = true

                BitmapFactory.decodeFile(File(localImagePath).absolutePath, options)

                val imgHeight = options.outHeight

                val imgWidth = options.outWidth

                // Same ratio as the server cover, e.g. 800 × 600 gives 1.333 and the fitting
                // message.
                val divisor = imgWidth.toFloat() / imgHeight

                showCoverRatioMessage(divisor)

            }

            // sub categories selected
            1235 -> {

                if (resultCode != Activity.RESULT_OK) return

                // Needs the selected items plus both the category id and the row position; a
                // result missing either one changes nothing.
                val selectedSubCategories = data?.getParcelableArrayListExtra<NameId>("param_selected_items") ?: return

                val categoryId = data.getIntExtra("PARAM_CAT_ID",-1)

                val catPos = data.getIntExtra("PARAM_POS",-1)

                if (categoryId != -1 && catPos != -1) {

                    categoryAdapter?.updateSubCategoryList(catPos,selectedSubCategories)

                }

            }

            // resell permissions edited
            12323 -> {

                if (resultCode != Activity.RESULT_OK) return

                val list = data?.getParcelableArrayListExtra<ResellPermissionModel>("PARAM_PERMISSIONS_LIST")

                // An empty or missing list leaves the current permissions untouched; otherwise it
                // replaces them completely.
                if(list.isNullOrEmpty()) return

                resellPermissions.clear()

                resellPermissions.addAll(data.getParcelableArrayListExtra<ResellPermissionModel>("PARAM_PERMISSIONS_LIST") ?: listOf())

            }
        }
    }
    /**
     * Order matters: the layout must be set before any view is used, calendar must exist before
     * the pickers, and the presenter must be attached before setupViews calls it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_edit_course)

        calendar = Calendar.getInstance()

        courseId = intent.getIntExtra("PARAM_COURSE_ID",-1)

        // onBackPressed starts closing the screen, but setup below still runs for the -1 id.
        if (courseId == -1) {
            onBackPressed()
        }

        initPresenter()

        setupViews()

        // The handler is created last; upload callbacks that post through it only happen after the
        // user saves.
        handler = Handler()

    }

    /**
     * Detaches the presenter and drops any pending posts from upload callbacks.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.onDetach()
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * The toolbar home arrow set in setupToolbar behaves like the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else ->
                super.onOptionsItemSelected(item)
        }
    }

    /**
     * Opens a date picker starting at the calendar's current date, which is the last picked date
     * after the first pick; picked dates are written back into calendar and shown in the expiry
     * text.
     */
    fun onSelectDateClicked() {
        val datePickerFragment = DatePickerFragment()
        calendar?.let {
            datePickerFragment.setDate(
                it.get(Calendar.YEAR),
                it.get(Calendar.MONTH),
                it.get(Calendar.DAY_OF_MONTH)
            )
            // Dates before the current moment cannot be picked.
            datePickerFragment.setMinDate(Calendar.getInstance().timeInMillis)
            datePickerFragment.setOnDateSetListener { year, month, dayOfMonth ->
                it.set(Calendar.YEAR, year)
                it.set(Calendar.MONTH, month)
                it.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                tv_date_expiry.text = DateUtils2.formatDate(calendar?.time, resources.getString(R.string.date_format_course_edit))
            }
        }
        datePickerFragment.show(supportFragmentManager, DatePickerFragment.TAG)
    }

    /**
     * Second stage of the save. It recomputes the breakup first so effectiveSellingPrice and
     * resellerPriceValid match the current fields, then stops while the reseller price is invalid,
     * moving focus to the price for reselling courses.
     */
    private fun validateBeforeSave() {
        updatePriceBreakup()
        if (!resellerPriceValid) {
            if (isResellingCourse==1) {
                et_price.requestFocus()
            }
            return
        }
        // For the user's own course shared globally, the minimum price and share must be filled
        // in, the share must be 1 to 100 and the minimum price above 0.
        if (isOwnCourse == 1 && cb_global.isChecked) {

            val minCoursePrice =  et_min_course_price.text.toString()
            if (minCoursePrice.isEmpty()) {
                showMessage(getString(R.string.min_course_price_cant_empty))
                return
            }
            val priceValue = minCoursePrice.toInt()

            val sharePercent = et_share_percent.text.toString()
            if (sharePercent.isEmpty()) {
                showMessage(getString(R.string.min_course_share_cant_empty))
                return
            }
            val sharePercentValue = sharePercent.toInt()

            var isPriceEditable = 0
            // Takes the status of the first permission labelled price in any case; without one it
            // counts as 0.
            for (permissionModel in resellPermissions) {
                if (permissionModel.label?.toLowerCase() == "price") {
                    isPriceEditable = permissionModel.status
                    break
                }
            }

            if (sharePercentValue in 1..100) {
                if (priceValue > 0) {
                    if (isPriceEditable == 0) {
                        // When resellers cannot change the price, the minimum price may not exceed
                        // the effective price, e.g. 900 against 816 is refused while 800 passes.
                        if (priceValue > effectiveSellingPrice) {
                            showMessage(getString(R.string.min_course_price_cant_greater_than_original_effective_price))
                            return
                        }
                        validateRestrictions()
                    } else {
                        validateRestrictions()
                    }
                } else {
                    showMessage(getString(R.string.min_course_price_cant_zero))
                    return
                }
            } else {
                showMessage(getString(R.string.share_percent_should_be_bw_1_to_100))
                return
            }

        } else {
            validateRestrictions()
        }
    }

    /**
     * Snapshots the loaded validity value, unit label, expiry date, the three radio states and
     * offline shipment; the radio and shipment listeners and buildCourseRequest compare the
     * current form with it to decide on installment warnings.
     */
    private fun saveInitialState() {
        initialValidityValue = et_value.text.toString()
        initialDateType = tv_select_date_type.text.toString()
        initialExpiryDate = tv_date_expiry.text.toString()

        initialValidityChecked = rb_validity.isChecked
        initialExpiryChecked = rb_expiry.isChecked
        initialLifetimeChecked = rb_lifetime.isChecked

        initialOfflineShipment = sw_offline_shipment.isChecked
    }
}
