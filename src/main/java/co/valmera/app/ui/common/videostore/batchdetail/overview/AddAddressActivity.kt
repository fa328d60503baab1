/*
 * Collects a shipping address in a form, either blank or prefilled for editing, and submits it to
 * AddAddressViewModel as an add or an update. onCreate inflates the binding and gets the view
 * model. It then reads an optional JSON list of states and an optional address to edit from the
 * intent. Next it builds a bottom-sheet state picker from those states and starts observing the
 * view model. Text watchers and state picks control whether the save button is enabled. The
 * observed result closes the screen with the saved address id once a valid id comes back.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.Status
import co.valmera.app.utils.AppConstants
import co.valmera.gravity.R

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import app.ui.binding.AddAddressBinding
import co.valmera.app.ui.base.ActivityComponent
import co.valmera.app.ui.base.Resource
import co.valmera.app.ui.common.utils.BatchUtils
import app.main.core.ui.common.videostore.batchdetail.overview.AddAddressViewModel
import app.main.core.ui.common.videostore.batchdetail.overview.AddressResponse
import app.main.core.ui.common.videostore.batchdetail.overview.AddressTextWatcher
import co.valmera.app.ui.common.videostore.batchdetail.overview.StateAdapter

class AddAddressActivity : BaseActivity(), AddressTextWatcher.AddressInputListener {

    private lateinit var viewModel: AddAddressViewModel
    private lateinit var binding: AddAddressBinding
    /**
     * Built only by setupStatePicker, and only when states were supplied. While it stays null,
     * tapping the state selector does nothing, because every use goes through ?.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Non-null only when the intent carries EDIT_ADDRESS. It changes the title, prefills the form,
     * lets state picks enable save, and makes submit send an update instead of an add.
     */
    private var editAddress: ShipmentAddressModel? = null
    /**
     * Starts as an empty States object and is replaced on each pick. Only its name is copied into
     * etState, and etState is what submit reads.
     */
    private var selectedState: GetOverviewModel.States = GetOverviewModel.States()
    private var courseModel: GetOverviewModel.OverViewCourseModel = GetOverviewModel.OverViewCourseModel()

    companion object {
        // Intent keys. STATE_ADDRESS carries a JSON array of states, EDIT_ADDRESS carries a
        // parcelable ShipmentAddressModel, and ADDRESS_ID returns the saved address id in the
        // result intent.
        const val STATE_ADDRESS = "STATE_ADDRESS"
        const val EDIT_ADDRESS = "EDIT_ADDRESS"
        const val ADDRESS_ID = "ADDRESS_ID"
    }

    override fun getActivityComponent(): ActivityComponent? {
        return viewModel.getActivityComponent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AddAddressBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this, vmFactory).get(AddAddressViewModel::class.java)
        setupToolbar()
        setupListeners()
        // States must be parsed before setupStatePicker runs, because the picker is built from
        // courseModel.states and is never rebuilt.
        if (intent.hasExtra(STATE_ADDRESS)) {
            // The TypeToken keeps the list's element type at runtime, so Gson builds States
            // objects rather than generic maps.
            val type = object : TypeToken<List<GetOverviewModel.States?>?>() {}.type
            val states: ArrayList<GetOverviewModel.States> =
                Gson().fromJson(intent.getStringExtra(STATE_ADDRESS), type)
            courseModel.states = states
        }
        // Prefilling runs after setupToolbar, so supportActionBar exists for the edit title. It
        // also runs after the text watchers are attached, so each setText call passes through
        // them.
        if (intent.hasExtra(EDIT_ADDRESS)) {
            editAddress = intent.getParcelableExtra<ShipmentAddressModel>(EDIT_ADDRESS)
            populateEditFields()
        }
        setupStatePicker()
        observeViewModel()
        binding.btnSave.setOnClickListener(this::onSubmitClicked)
    }

    private fun setupToolbar() {
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = getString(R.string.add_your_address)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick)
    }

    private fun setupListeners() {
        binding.stateSelector.setOnClickListener(this::onAddressAddClick)
        setupTextWatchers()
    }

    private fun setupTextWatchers() {
        binding.etName.addTextChangedListener(AddressTextWatcher(this))
        binding.etAddressLine1.addTextChangedListener(AddressTextWatcher(this))
        binding.etAddressLine2.addTextChangedListener(AddressTextWatcher(this))
        binding.etLandmark.addTextChangedListener(AddressTextWatcher(this))
        binding.etCity.addTextChangedListener(AddressTextWatcher(this))
        binding.etPincode.addTextChangedListener(AddressTextWatcher(this))
        binding.etMobile.addTextChangedListener(AddressTextWatcher(this))
        binding.etState.addTextChangedListener(AddressTextWatcher(this))
    }

    private fun observeViewModel() {
        viewModel.getAddressLiveData().observe(this) { viewState ->
            handleViewState(viewState)
        }
    }

    /**
     * SUCCESS shows the server message and finishes with RESULT_OK and ADDRESS_ID only when the
     * returned id passes BatchUtils.isValidId. A missing or invalid id leaves the screen open.
     * ERROR only hides the loader, and any other status is ignored.
     */
    private fun handleViewState(viewState: Resource<AddressResponse>) {
        when (viewState.status) {
            Status.LOADING -> {
                showLoading()
            }

            Status.SUCCESS -> {
                hideLoading()
                showToast(viewState.data?.message)
                val address = viewState.data?.data
                address?.let {
                    if (BatchUtils.isValidId(it.id)) {
                        val intent = Intent()
                        intent.putExtra(ADDRESS_ID, address.id)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }

            }

            Status.ERROR -> {
                hideLoading()
            }

            else -> {

            }
        }
    }

    /**
     * Reads every field at press time. The pincode text is parsed as an Int, and the default
     * checkbox maps to the STATUS YES or NO value.
     */
    private fun onSubmitClicked(view: View) {
        val isDefaultValue = if (binding.cbDefaultAddress.isChecked) {
            AppConstants.STATUS.YES.getValue()
        } else {
            AppConstants.STATUS.NO.getValue()
        }
        val newAddress = AddShipmentAddressModel(
            binding.etName.text.toString(),
            binding.etAddressLine1.text.toString(),
            binding.etAddressLine2.text.toString(),
            binding.etLandmark.text.toString(),

            binding.etCity.text.toString(),
            binding.etState.text.toString(),
            Integer.parseInt(binding.etPincode.text.toString()),
            binding.etMobile.text.toString(),
            isDefaultValue

        )
        // With an address being edited, sends an update keyed by its id. With none, the elvis
        // branch calls addAddress. Either outcome comes back through the observed address
        // LiveData.
        editAddress?.run {
            viewModel.updateAddress(newAddress, this.id)
        } ?: viewModel.addAddress(newAddress)

    }

    // Opens the state picker fully expanded
    private fun onBottomSheetShow(dialog: DialogInterface) {
        val d = dialog as BottomSheetDialog
        // Looks up the sheet's container frame by its design_bottom_sheet id and forces its
        // behavior to STATE_EXPANDED. If the frame is not found, the sheet opens in its default
        // state.
        val bottomSheet = d.findViewById<FrameLayout>(`in`.juspay.hypersdk.R.id.design_bottom_sheet)
        val behavior = bottomSheet?.let { BottomSheetBehavior.from(it) }
        behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    private fun onStateDialogCancel(view: View) {
        bottomSheetDialog?.dismiss()
    }

    private fun onNavigationClick(view: View) {
        onBackPressed()
    }


    private fun onAddressAddClick(view: View) {
        showStatePicker()
    }

    /**
     * Registered only in edit mode, by populateEditFields. Any toggle enables save without
     * rechecking the required fields.
     */
    private fun onDefaultCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        binding.btnSave.isClickable = true
        binding.btnSave.isEnabled = true
        binding.btnSave.setBackgroundResource(R.drawable.rounded_blue_corner_bg)
    }

    /**
     * Builds the picker once, and only if states exist. The sheet's own checkbox and bottom button
     * are hidden, so tapping a row is how a state is chosen. A pick fills etState, enables save in
     * edit mode, and closes the sheet.
     */
    private fun setupStatePicker() {
        courseModel.states?.let {
            val bottomSheetView =
                layoutInflater.inflate(R.layout.layout_bottom_sheet_state_picker, null)
            bottomSheetDialog = BottomSheetDialog(this)
            val states = bottomSheetView.findViewById<RecyclerView>(R.id.rv_country)
            val ivClose = bottomSheetView.findViewById<ImageView>(R.id.iv_close)
            val setDefaultCheckBox = bottomSheetView.findViewById<CheckBox>(R.id.cb_set_def)
            val continueButton = bottomSheetView.findViewById<Button>(R.id.btn_bottom)
            setDefaultCheckBox.visibility = View.GONE
            continueButton.visibility = View.GONE
            val adapter = StateAdapter(
                it,
                it,
                null,
                object : StateAdapter.StatePickerListener {
                    override fun onStateSelected(countryResponse: GetOverviewModel.States) {
                        selectedState = countryResponse
                        binding.etState.setText(selectedState.name)
                        editAddress?.run {
                            binding.btnSave.isClickable = true
                            binding.btnSave.isEnabled = true
                            binding.btnSave.setBackgroundResource(R.drawable.rounded_blue_corner_bg)
                        }
                        bottomSheetDialog?.dismiss()
                    }
                })
            states.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            states.adapter = adapter
            ivClose.setOnClickListener(this::onStateDialogCancel)

            bottomSheetDialog?.setContentView(bottomSheetView)
        }
    }


    private fun showStatePicker() {
        // The show listener is set before every show, so each opening expands the sheet fully.
        bottomSheetDialog?.setOnShowListener(this::onBottomSheetShow)
        bottomSheetDialog?.show()
    }


    // Submit is enabled only while all required fields are filled
    override fun updateSubmitButtonState() {
        if (BatchUtils.isNotEmpty(binding.etName.text.toString()) &&
            BatchUtils.isNotEmpty(binding.etAddressLine1.text.toString()) &&
            BatchUtils.isNotEmpty(binding.etCity.text.toString()) &&
            BatchUtils.isNotEmpty(binding.etState.text.toString()) &&
            BatchUtils.isNotEmpty(binding.etPincode.text.toString()) &&
            BatchUtils.isNotEmpty(binding.etMobile.text.toString())) {
            binding.btnSave.isClickable = true
            binding.btnSave.isEnabled = true
            binding.btnSave.setBackgroundResource(R.drawable.rounded_blue_corner_bg)
        } else {
            binding.btnSave.isClickable = false
            binding.btnSave.isEnabled = false
            binding.btnSave.setBackgroundResource(R.drawable.rounded_corner_blue_bg)
        }
    }

    private fun populateEditFields() {
        editAddress?.let { address ->
            supportActionBar?.title = getString(R.string.edit_your_address)
            binding.etName.setText(address.name)
            binding.etAddressLine1.setText(address.addressLine1)
            binding.etAddressLine2.setText(address.addressLine2)
            binding.etLandmark.setText(address.landmark)
            binding.etCity.setText(address.city)
            // A null pincode becomes null text, which leaves the field empty.
            binding.etPincode.setText(address.pincode?.toString())
            binding.etMobile.setText(address.mobile)
            binding.etState.setText(address.state)
            // The checkbox state is set before its listener is attached, so prefilling does not
            // itself trigger onDefaultCheckedChanged.
            binding.cbDefaultAddress.isChecked = BatchUtils.isYes(address.isDefault)
            binding.cbDefaultAddress.setOnCheckedChangeListener(this::onDefaultCheckedChanged)
        }
    }
}
