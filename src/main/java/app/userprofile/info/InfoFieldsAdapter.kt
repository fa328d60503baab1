/*
 * Binds a list of profile info fields to editable RecyclerView rows and picks the widget for each
 * row from the item type: plain, email or number text, date, radio, drop-down or document upload.
 * The adapter gives each holder a callback. On an edit, the callback writes the new value into the
 * shared subSections list and only then tells the listener, passing the position, the item and the
 * reupload flag. A document row offers upload or view depending on whether its value is a valid
 * URL or the path of an existing local file.
 */
package app.userprofile.info

import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.utils.ImageLoader
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.studentprofile.info.InfoItemModel
import co.valmera.app.ui.common.edituserprofile.EditUserProfile
import co.valmera.app.utils.AppConstants
import co.valmera.gravity.R
import java.io.File

/**
 * subSections is changed in place by the edit callback, so the caller's list reflects edits
 * without any separate save step.
 */
class InfoFieldsAdapter(
    private val subSections: ArrayList<InfoItemModel>,
    private val listener: InfoFieldListener,
    private val editUserProfile: EditUserProfile
) : RecyclerView.Adapter<InfoFieldViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoFieldViewHolder {
        // The position the holder passes in indexes subSections directly, so it must be a valid
        // index at the time the callback runs.
        return InfoFieldViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_info_field_edit, parent, false), listener, editUserProfile
        ) { position, value, reupload ->
            if (subSections[position].value != value) {
                // The check above compares content, so an equal but distinct string does not
                // count as a change.
                subSections[position].value = value
                // Passes the reupload flag through.
                listener.onValueChanged(position, subSections[position], reupload)
            }
        }
    }

    override fun getItemCount(): Int {
        return subSections.size
    }

    override fun onBindViewHolder(holder: InfoFieldViewHolder, position: Int) {
        val item = subSections[position]
        holder.tvFieldName.text = item.subSectionName
        holder.etValue.setText(item.value)
        // The row is marked mandatory only when isMandatory equals the YES constant's value; any
        // other value hides the marker.
        holder.tvMandatory
            .visibility = if (item.isMandatory == AppConstants.STATUS.YES.value) View.VISIBLE else View.GONE
        // tvDate receives the same value as etValue but is made visible only in the DATE branch
        // below.
        holder.tvDate.setText(item.value)
        holder.tvDate.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_calendar,
            0
        )
        holder.setFieldType(item.type)
        ImageLoader.loadImage(
            holder.ivIcon, item.iconUrl,
            ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_edit)
        )
        // An item counts as read-only only when isValueEditable is exactly 0; every other value
        // gets the editable outline.
        if (item.isValueEditable == 0) {
            holder.etValue.isEnabled = false
            holder.etValue.setBackgroundResource(R.drawable.shape_rectangle_disabled)
        } else {
            holder.etValue.setBackgroundResource(R.drawable.shape_rectangle_gray_outline_r2)
        }
        // Setting a background drawable can replace a view's padding, so the padding is applied
        // again after the background is chosen.
        val sidePadding =
            ValmeraApplication.context.resources.getDimension(R.dimen.ayp_16dp).toInt()
        val topPadding =
            ValmeraApplication.context.resources.getDimension(R.dimen.ayp_12dp).toInt()
        holder.etValue.setPadding(
            sidePadding,
            topPadding,
            sidePadding,
            topPadding
        )

        when (item.type) {
            AppConstants.USER_INFO.DOCUMENT_UPLOAD.value -> {
                // For example, a null value becomes the string "null" here, which is neither a
                // valid URL nor an existing file, so the row shows the upload label.
                val isDownload =
                    (!URLUtil.isValidUrl(item.value) && !File(item.value.toString()).exists())
                holder.tvDocumentAction
                    .text = ValmeraApplication.context.getString(if (isDownload) R.string.upload else R.string.view_file)
                // The action is enabled when there is something to view, or when the field is
                // editable and can be uploaded. A read-only field with no file stays disabled.
                holder.tvDocumentAction.isEnabled = !isDownload || item.isValueEditable == 1
                // INVISIBLE rather than GONE keeps the icons' space, so rows line up whether or
                // not a document is present.
                if (item.value.isNullOrEmpty() || item.isValueEditable != 1) {
                    holder.ivReuploadDocument.visibility = View.INVISIBLE
                    holder.ivRemoveDocument.visibility = View.INVISIBLE
                } else {
                    holder.ivReuploadDocument.visibility = View.VISIBLE
                    holder.ivRemoveDocument.visibility = View.VISIBLE
                }
                holder.tvDocumentAction.setOnClickListener {
                    // The check runs again at click time on the item captured during binding, and
                    // an empty value also opens the upload sheet.
                    if (item.value.isNullOrEmpty() || (!URLUtil.isValidUrl(item.value) && !File(item.value.toString()).exists())) {
                        holder.uploadOptionsSheet.show()
                    } else {
                        listener.onViewDocument(item)
                    }
                }
            }
            AppConstants.USER_INFO.RADIO.value -> {
                // A read-only radio field keeps the plain text input, so its value is shown but
                // cannot be changed.
                if (item.isValueEditable == 1) {
                    holder.layoutTextInput.visibility = View.GONE
                    holder.radioGroup.visibility = View.VISIBLE
                    holder.setupRadioOptions(item.options, item.value)
                }
            }
            AppConstants.USER_INFO.EMAIL.value -> {
                holder.etValue.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            }
            AppConstants.USER_INFO.DATE.value -> {
                holder.layoutTextInput.visibility = View.GONE
                holder.tvDate.visibility = View.VISIBLE
                /*
                * For date calendar icon should be visible at the end of edit text.
                * */
            }
            AppConstants.USER_INFO.NUMBER.value -> {
                holder.etValue.inputType = InputType.TYPE_CLASS_NUMBER
            }
            AppConstants.USER_INFO.PERCENT.value -> {
                holder.etValue.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            }
            AppConstants.USER_INFO.MOBILE.value -> {
                holder.etValue.inputType = InputType.TYPE_CLASS_NUMBER
            }
            AppConstants.USER_INFO.DROP_DOWN.value -> {
                holder.layoutTextInput.visibility = View.GONE
                holder.layoutDropDown.visibility = View.VISIBLE
                // The field name is passed along with the options and current value so the holder
                // can use it when building the drop-down.
                holder.setupDropDown(item.options, item.value, item.subSectionName)
            }
            else -> {
                // Any type not matched above is treated as single-line plain text.
                holder.etValue.inputType = InputType.TYPE_CLASS_TEXT
            }
        }
    }
}
