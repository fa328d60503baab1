/*
 * Shows a form for one person tied to a batch or tutor, either to add them by name and mobile or
 * to view and remove an existing one, with the mode fixed at launch by the integer extra
 * param_cowner_type. onCreate reads the mode and its parcelable extras, then initComponents binds
 * views and attaches the injected presenter before setupViews fills the fields and builds the
 * remove dialog. The Done menu item routes to one of four add methods and the dialog's confirm
 * button to one of three remove calls, all on the presenter. The presenter answers through the
 * CownerDetailsView callbacks, most of which end the screen with RESULT_OK via finishWithResult.
 */
package co.valmera.app.ui.tutor.batchdetails.settings.coownerdetails;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.base.NameId;
import co.valmera.app.data.model.base.TutorBaseModel;
import co.valmera.app.data.model.batch.settings.BatchOwner;
import co.valmera.app.data.model.contact.ContactModel;
import co.valmera.app.ui.base.ActivityComponent;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.app.ui.common.dialogs.confirmation.ConfirmationDialog;
import co.valmera.app.ui.common.dialogs.listeners.ConfirmationListener;
import co.valmera.app.ui.common.pickcontact.PickContactActivity;
import co.valmera.app.utils.Analytics;
import co.valmera.app.utils.AppConstants;
import co.valmera.app.utils.DateUtils2;
import co.valmera.gravity.R;

import javax.inject.Inject;

/**
 * Allow to add caretaker or co owner, delete caretaker or co owner
 */


public class CownerDetailsActivity extends BaseActivity implements CownerDetailsView {

    /**
     * Mode read once in onCreate and tested by every menu, click, title and dialog branch. Modes
     * 78, 80, 82 and 84 get the Done menu, while 79, 81 and 83 show disabled, prefilled fields and
     * can open the remove dialog.
     */
    public int cownerType;
    /**
     * Set only in modes 78 and 79: its batch code is sent when adding and its batch id when
     * removing.
     */
    public BatchBaseModel batchDetails;
    /**
     * Set only in mode 79, supplying the shown name and mobile and the tutor id passed to
     * removeCoOwner.
     */
    public BatchOwner cownerDetails;
    /**
     * Set only in modes 81 and 83, from the same param_cowner_details extra that mode 79 reads as
     * a BatchOwner.
     */
    public TutorBaseModel tutorDetails;

    /**
     * Null until getComponent().inject runs in initComponents; it is attached there and detached
     * in onDestroy.
     */
    @Inject
    public CownerDetailsPresenter<CownerDetailsView> presenter;

    /*
    * Action handler
    * */
    public ConfirmationDialog removeDialog;

    /*
    * The UI Binding
    * */
    @BindView(R.id.ll_remove)
    public LinearLayout ll_remove;
    @BindView(R.id.ll_name)
    public LinearLayout ll_name;
    @BindView(R.id.et_name)
    public EditText et_name;
    @BindView(R.id.ll_mobile)
    public LinearLayout ll_mobile;
    @BindView(R.id.et_mobile)
    public EditText et_mobile;
    /**
     * Made visible only in mode 84, where it opens the contact picker.
     */
    @BindView(R.id.layout_add_from_contacts)
    public LinearLayout layout_add_from_contacts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cowner_details);
        // Each branch reads the extra again, and a missing value defaults to -1. Any value outside
        // 78 to 84 reaches the else branch, which toasts and finishes before binding or injection,
        // so nothing after it in onCreate runs.
        if (getIntent() != null && getIntent().getIntExtra("param_cowner_type", -1) == 78) {
            cownerType = 78;
            batchDetails = getIntent().getParcelableExtra("param_batch_details");
        } else if (getIntent() != null && getIntent().getIntExtra("param_cowner_type", -1) == 79) {
            cownerType = 79;
            batchDetails = getIntent().getParcelableExtra("param_batch_details");
            cownerDetails = getIntent().getParcelableExtra("param_cowner_details");
        } else if (getIntent() != null && getIntent().getIntExtra("param_cowner_type", -1) == 80) {
            cownerType = 80;
        } else if (getIntent() != null && getIntent().getIntExtra("param_cowner_type", -1) == 81) {
            cownerType = 81;
            tutorDetails = getIntent().getParcelableExtra("param_cowner_details");
        } else if (getIntent() != null && getIntent().getIntExtra("param_cowner_type", -1) == 82) {
            cownerType = 82;
        } else if (getIntent() != null && getIntent().getIntExtra("param_cowner_type", -1) == 83) {
            cownerType = 83;
            tutorDetails = getIntent().getParcelableExtra("param_cowner_details");
        } else if (getIntent() != null && getIntent().getIntExtra("param_cowner_type", -1) == 84) {
            cownerType = 84;
        } else {
            showToast(getString(R.string.error_in_displayin_faculty_details));
            finish();
            return;
        }

        // Binding and injection must come first because setupViews writes to the bound fields and
        // builds a dialog whose listener calls the presenter.
        initComponents();
        setupViews();
    }


    @Override
    public ActivityComponent getActivityComponent() {
        return null;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only adding modes get the single Done option. Viewing modes still return true, but with
        // an empty menu, leaving just the up arrow.
        if (this.cownerType == 78 ||
                this.cownerType == 80 ||
                this.cownerType == 82 ||
                this.cownerType == 84) {
            getMenuInflater().inflate(R.menu.menu_single_option, menu);
            menu.findItem(R.id.option_1).setTitle(R.string.done);
        }
        return true;
    }

    @OnClick(R.id.ll_remove)
    public void onDeleteClicked() {
        // removeDialog always exists by now because setupViews builds it in every mode. Taps in
        // the other modes do nothing.
        if (this.cownerType == 79 ||
                this.cownerType == 81 ||
                this.cownerType == 83) {
            removeDialog.show(getSupportFragmentManager(), ConfirmationDialog.TAG);
        }
    }

    @OnClick({R.id.ll_name, R.id.et_name})
    public void onNameClicked() {
        // Mode 84 is left out, so in that mode a tap on the name row or field does not force focus
        // or the keyboard.
        if (this.cownerType == 78 ||
                this.cownerType == 80 ||
                this.cownerType == 82) {
            showKeyboard();
            et_name.requestFocus();
        }
    }

    @OnClick({R.id.ll_mobile, R.id.et_mobile})
    public void onMobileClicked() {
        if (this.cownerType == 78 ||
                this.cownerType == 80 ||
                this.cownerType == 82) {
            showKeyboard();
            et_mobile.requestFocus();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        // Done dispatches by mode: 78 calls addCoOwner, 80 addCaretaker, 82 addCareTicker and 84
        // addAssignee. Other modes never show this item.
        if (item.getItemId() == R.id.option_1) {
            if (this.cownerType == 78) {
                addCoOwner();
            } else if (this.cownerType == 80) {
                addCaretaker();
            } else if (this.cownerType == 82) {
                addCareTicker();
            } else if (this.cownerType == 84) {
                addAssignee();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDestroy() {
        // The null check matters when onCreate finished early on an unknown mode, because
        // injection never ran then.
        if (presenter != null)
            presenter.onDetach();
        super.onDestroy();
    }

    @Override
    public void onCoOwnerAdded() {
        // Records the event but neither sets a result nor finishes the screen, unlike the other
        // success callbacks.
        Analytics.getInstance().track(this);
        AppConstants.logEvent("Co-owner Add");
    }

    @Override
    public void onCoOwnerDeleted() {
        Analytics.getInstance().track(this);
        AppConstants.logEvent("Co-owner Delete");
        finishWithResult(new Intent());
    }

    @Override
    public void onCoOwnerDetailsAdded(NameId newDetails) {
        // Hands the new person's NameId back to the caller under PARAM_ADDED_COWNER_DETAILS.
        Intent intent = new Intent();
        intent.putExtra("PARAM_ADDED_COWNER_DETAILS", newDetails);
        finishWithResult(intent);
    }

    @Override
    public void onCaretakerAdded() {
        AppConstants.logEvent("Caretaker added");
        AppConstants.trackEvent(this, "Caretaker added");
        finishWithResult(new Intent());
    }

    @Override
    public void onEnquiryCaretakerAdded() {
        AppConstants.logEvent("Enquiry caretaker added");
        AppConstants.trackEvent(this, "Enquiry caretaker added");
        finishWithResult(new Intent());
    }

    @Override
    public void onPaymentCaretakerDeleted() {
        AppConstants.logEvent("Payment caretaker delete");
        AppConstants.trackEvent(this, "Payment caretaker delete");
        finishWithResult(new Intent());
    }

    @Override
    public void onEnquiryCaretakerDeleted() {
        AppConstants.logEvent("Enquiry caretaker delete");
        AppConstants.trackEvent(this, "Enquiry caretaker delete");
        finishWithResult(new Intent());
    }

    @Override
    public void onAssigneeAdded() {
        finishWithResult(new Intent());
    }

    @Override
    public void onAssigneeRemoved() {
        finishWithResult(new Intent());
    }

    @Override
    public String getDateString() {
        return DateUtils2.getDateString(this);
    }

    /*
    * All manual methods
    * */
    public final void initComponents() {
        // The unbinder is handed to setUnBinder, and injection must run before onAttach because
        // the presenter field is null until then.
        setUnBinder(ButterKnife.bind(this));
        getComponent().inject(this);
        this.presenter.onAttach(this);
    }

    public final void setupToolbar() {
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so the title
        // code must follow that call.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        // Set the toolbar
        setSupportActionBar(toolbar);

        // Set the title
        if (this.cownerType == 79) {
            // Titles come in pairs: 78 and 79 share the faculty title, 81 and 83 the caretaker
            // title, 80 and 82 the add-care-ticker title, and 84 has its own.
            getSupportActionBar().setTitle(R.string.faculty_details);
        } else if (this.cownerType == 78) {
            getSupportActionBar().setTitle(R.string.faculty_details);
        } else if (this.cownerType == 81) {
            getSupportActionBar().setTitle(R.string.caretaker_details);
        } else if (this.cownerType == 83) {
            getSupportActionBar().setTitle(R.string.caretaker_details);
        } else if (this.cownerType == 80) {
            getSupportActionBar().setTitle(R.string.add_care_ticker);
        } else if (this.cownerType == 82) {
            getSupportActionBar().setTitle(R.string.add_care_ticker);
        } else if (this.cownerType == 84) {
            getSupportActionBar().setTitle(R.string.add_assignee);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public final void setupViews() {
        // Setup the toolbar
        setupToolbar();

        // Populate the views accordingly
        if (this.cownerType == 78 || this.cownerType == 80 || this.cownerType == 82) {
            // Adding modes hide the remove row. Mode 84 leaves that row as the layout sets it and
            // only reveals the contacts shortcut.
            ll_remove.setVisibility(View.GONE);
        } else if (this.cownerType == 84) {
            layout_add_from_contacts.setVisibility(View.VISIBLE);
        } else if (this.cownerType == 79) {
            et_name.setText(cownerDetails.getName());
            et_name.setEnabled(false);
            // The stored mobile is shown without its first two characters, so a 12-character
            // stored value displays as its last 10.
            et_mobile.setText(cownerDetails.getMobile().substring(2, cownerDetails.getMobile().length()));
            et_mobile.setEnabled(false);
            ll_remove.setVisibility(View.VISIBLE);
        } else if (this.cownerType == 81 || this.cownerType == 83) {
            et_name.setText(this.tutorDetails.getName());
            et_name.setEnabled(false);
            et_mobile.setText(this.tutorDetails.getMobile().substring(2, tutorDetails.getMobile().length()));
            et_mobile.setEnabled(false);
            ll_remove.setVisibility(View.VISIBLE);
        }

        // Setup the remove dialog
        showRemoveDialog();
    }

    public final void addCoOwner() {
        hideKeyboard();
        // Checks run in order, empty name first, so only one error shows per tap. Co-owner errors
        // both go through showError, while the other add methods report a missing name with
        // showMessage.
        if (TextUtils.isEmpty(et_name.getText())) {
            showError(getString(R.string.enter_name));
        } else if (TextUtils.isEmpty(et_mobile.getText()) || et_mobile.getText().length() != 10) {
            showError(getString(R.string.enter_valid_mobile_numer));
        } else {
            // Uses batchDetails, which this screen sets only in modes 78 and 79, and Done reaches
            // here only in mode 78.
            this.presenter.addCoOwner(this.batchDetails.getBatchCode(), String.valueOf(et_name.getText()), String.valueOf(et_mobile.getText()));
        }
    }

    public final void addCaretaker() {
        hideKeyboard();
        if (TextUtils.isEmpty(et_name.getText())) {
            showMessage(R.string.enter_name);
        } else if (TextUtils.isEmpty(et_mobile.getText()) || et_mobile.getText().length() != 10) {
            showError(getString(R.string.enter_valid_mobile_numer));
        } else {
            // Same two checks as addCoOwner. Only valid input reaches the presenter, without any
            // batch value.
            this.presenter.addCaretaker(String.valueOf(et_name.getText()), String.valueOf(et_mobile.getText()));
        }
    }

    public final void addAssignee() {
        hideKeyboard();
        if (TextUtils.isEmpty(et_name.getText())) {
            showMessage(R.string.enter_name);
        } else if (TextUtils.isEmpty(et_mobile.getText()) || et_mobile.getText().length() != 10) {
            showError(getString(R.string.enter_valid_mobile_numer));
        } else {
            // Reached only from Done in mode 84, where the fields may have been filled by the
            // contact picker.
            this.presenter.addAssignee(String.valueOf(et_name.getText()), String.valueOf(et_mobile.getText()));
        }
    }

    public final void addCareTicker() {
        hideKeyboard();

        if (TextUtils.isEmpty(et_name.getText())) {
            showMessage(R.string.enter_name);
        } else if (TextUtils.isEmpty(et_mobile.getText()) || et_mobile.getText().length() != 10) {
            showError(getString(R.string.enter_valid_mobile_numer));
        } else {
            // Reached only from Done in mode 82, passing name and mobile with no batch or tutor
            // value.
            this.presenter.addCareTicker(String.valueOf(et_name.getText()), String.valueOf(et_mobile.getText()));
        }
    }

    public final void finishWithResult(Intent intent) {
        // The shared exit for success callbacks. The intent is empty except when
        // onCoOwnerDetailsAdded adds the new details.
        setResult(RESULT_OK, intent);
        finish();
    }

    public final void showRemoveDialog() {
        // The dialog is built in every mode but shown only in 79, 81 and 83. Mode 79 gets the
        // faculty wording and every other mode the caretaker wording.
        removeDialog = ConfirmationDialog.newInstance(getString(R.string.cancel), getString(R.string.remove), (cownerType == 79 ?
                getString(R.string.sure_to_remove_faculty) : getString(R.string.sure_to_remove_caretaker)), null);
        removeDialog.setListener(new ConfirmationListener() {
            @Override
            public void onPositiveClick() {
                // Co-owner removal needs both the batch id and the tutor id. The two caretaker
                // removals need only the tutor id and differ by presenter call.
                if (cownerType == 79) {
                    presenter.removeCoOwner(batchDetails.getBatchId(), cownerDetails.getTutorId());
                } else if (cownerType == 81) {
                    presenter.removeEnquiryCaretaker(tutorDetails.getTutorId());
                } else if (cownerType == 83) {
                    presenter.removePaymentCaretaker(tutorDetails.getTutorId());
                }
            }

            @Override
            public void onNegativeClick() {
                removeDialog.dismiss();
            }
        });
    }

    @OnClick(R.id.layout_add_from_contacts)
    public void onAddFromContactClicked() {
        Intent intent = new Intent(this, PickContactActivity.class);
        // Request code 671 is what onActivityResult matches to recognise the picker's answer.
        startActivityForResult(intent, 671);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful pick with a non-empty list, and only the first selected
        // contact is used.
        if (requestCode == 671 && resultCode == RESULT_OK &&
                data.hasExtra("param_selected_contacts") && data.getParcelableArrayListExtra("param_selected_contacts").size() > 0) {
            ContactModel contactModel = data.<ContactModel>getParcelableArrayListExtra("param_selected_contacts").get(0);
            et_name.setText(contactModel.getName());
            // Every plus sign is removed first, so +91 followed by 10 digits becomes 12 characters
            // and then loses its first two. Other lengths are kept as they are and pass the add
            // checks only if exactly 10.
            String mobileNumber = contactModel.getMobile().replace("+", "");
            contactModel.setMobile(mobileNumber);
            // Drop the two-digit country code from a full number
            if (contactModel.getMobile().length() == 12) {
                contactModel.setMobile(contactModel.getMobile().substring(2));
            }
            et_mobile.setText(contactModel.getMobile());

        }
    }
}
