package app.main.core.ui.common.videostore.batchdetail.overview

import android.text.Editable
import android.text.TextWatcher

/** Tells the address form after each change to a field, so that it can enable or disable Save. */
class AddressTextWatcher(private val listener: AddressInputListener) : TextWatcher {

    interface AddressInputListener {
        fun updateSubmitButtonState()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        listener.updateSubmitButtonState()
    }
}
