/*
 * Screen for creating a timetable event or, when the launching intent has PARAM_IS_UPDATING set,
 * editing an existing one. The shared calendar field holds the chosen moment: the date picker
 * writes year, month and day, then the time picker writes hour and minute, and onDoneClicked
 * formats it with the valmera_date_format string before handing it to the presenter. Batches come
 * either from the presenter (fetchBatches, answered through onBatchesSelected) or from the
 * multi-item selector's result, and are kept in selectedBatches so later taps reopen the selector
 * directly. The presenter reports success through onEventCreated or onEventUpdated, which set
 * RESULT_OK and close the screen.
 */
package co.valmera.app.ui.tutor.home.timetable.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.core.content.ContextCompat;

import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.app.ui.common.utils.multiitemselector.SelectMultiItemActivity;
import co.valmera.app.utils.AppConstants;
import co.valmera.gravity.R;

import co.valmera.app.ui.common.utils.listeners.DatePickerListener;
import co.valmera.app.ui.common.utils.dialogs.DatePickerFragment;
import co.valmera.app.ui.common.utils.dialogs.TimePickerFragment;
import co.valmera.app.ui.base.ActivityComponent;
import co.valmera.app.utils.Analytics;
import co.valmera.app.utils.DateUtils2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Implements CreateEventView so the presenter can call back into the screen; the presenter is
 * attached in setupInjection and detached in onDestroy.
 */
public class CreateEventActivity extends BaseActivity implements CreateEventView {

    @BindView(R.id.tv_select_time)
    public TextView tv_select_time;

    @BindView(R.id.et_event_name)
    public EditText et_event_name;

    @BindView(R.id.tv_select_batch)
    public TextView tv_select_batch;

    @BindView(R.id.cb_send_sms_event)
    public CheckBox cb_send_sms_event;

    /**
     * Filled by getComponent().inject(this), so it is null until setupInjection has run.
     */
    @Inject
    public CreateEventPresenter<CreateEventView> presenter;

    /**
     * Created in initViews with the current time, then overwritten from the intent extras when
     * editing; the picker callbacks change it in place, so onDoneClicked sends whatever it holds
     * at that moment.
     */
    public Calendar calendar;
    /**
     * Null until batches are fetched or returned by the selector; null makes the next batch tap
     * ask the presenter to fetch, non-null reopens the selector with this list.
     */
    public ArrayList<BatchBaseModel> selectedBatches;
    /**
     * Only set when editing; otherwise it stays at the int default of 0.
     */
    public int eventId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_event);
        // Must follow setContentView so binding can find the views, and must precede initViews,
        // which writes into the bound views.
        setupInjection();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Detached before the activity is torn down, so later presenter callbacks do not reach a
        // finished screen.
        presenter.onDetach();
        super.onDestroy();
    }

    public final void setupInjection() {
        // Binding, then injection, then attach: onAttach can only be called once inject has set
        // the presenter field.
        setUnBinder(ButterKnife.bind(this));
        getComponent().inject(this);
        presenter.onAttach(this);
    }

    public final void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.create_event);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public final void initViews() {
        setupToolbar();
        calendar = Calendar.getInstance();

        // Find and fill data if available
        boolean isUpdating = getIntent().getBooleanExtra("PARAM_IS_UPDATING", false);
        // All five extras must be present; if any is missing the form is left unfilled and only an
        // error toast is shown.
        if (isUpdating) {
            if (getIntent().hasExtra("PARAM_BATCH_NAME") && getIntent().hasExtra("PARAM_EVENT_NAME")
                    && getIntent().hasExtra("PARAM_EVENT_DATE") && getIntent().hasExtra("PARAM_EVENT_TIME") && getIntent().hasExtra("PARAM_EVENT_ID")) {
                // Show batch
                tv_select_batch.setText(getIntent().getStringExtra("PARAM_BATCH_NAME"));
                // The batch cannot be changed while editing. This runs after binding attached the
                // click listener, and setOnClickListener makes a view clickable, so doing it in
                // this order is what keeps the label untappable.
                tv_select_batch.setClickable(false);
                tv_select_batch.setTextColor(ContextCompat.getColor(this, R.color.colorSecondaryText));

                // Found data, show event name
                et_event_name.setText(getIntent().getStringExtra("PARAM_EVENT_NAME"));

                // Fill event id
                eventId = getIntent().getIntExtra("PARAM_EVENT_ID", 0);

                // The date and time extras are joined with one space and parsed together, so this
                // format must read the date part followed by the time part; Locale.ENGLISH keeps
                // text fields such as month names independent of the device language.
                SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.valmera_date_format), Locale.ENGLISH);

                try {
                    calendar.setTime(sdf.parse(getIntent().getStringExtra("PARAM_EVENT_DATE") + " " + getIntent().getStringExtra("PARAM_EVENT_TIME")));
                    tv_select_time.setText(DateUtils2.formatDate(calendar.getTime(), "hh:mm aa MMM dd, yyyy"));
                } catch (ParseException e) {
                    // On a parse failure the calendar keeps the current moment and the time label
                    // is not updated.
                    e.printStackTrace();
                }
            } else {
                showToast(getString(R.string.error_editing));
            }
        }
    }

    @OnClick
    public void onDoneClicked() {
        // Checks run in order: name not empty, then a batch chosen, then a time chosen; the first
        // failing check shows its error and nothing is sent.
        if (!TextUtils.isEmpty(et_event_name.getText())) {

            // Passes when the label no longer shows the select_batch prompt (for example the batch
            // name shown while editing) or a batch list exists.
            if (String.valueOf(tv_select_batch.getText()).equals(getString(R.string.select_batch)) && selectedBatches == null) {
                showError(getString(R.string.select_batch_exclamation));
            } else if (!String.valueOf(tv_select_time.getText()).equals(getString(R.string.select_time))) {

                String eventName = String.valueOf(et_event_name.getText());
                // Formatted with the same valmera_date_format used to parse the edit extras, so
                // the presenter gets date and time in one string.
                String dateString = DateUtils2.formatDate(calendar.getTime(), getString(R.string.valmera_date_format));

                // The flag is read from the intent again rather than stored, so it always matches
                // what initViews saw.
                if (getIntent().getBooleanExtra("PARAM_IS_UPDATING", false)) {
                    presenter.updateEvent(eventId, dateString, eventName, cb_send_sms_event.isChecked());
                } else {
                    presenter.createEvent(eventName, selectedBatches, dateString, cb_send_sms_event.isChecked());
                }
            } else {
                showError(getString(R.string.select_event_time));
            }

        } else {
            showError(getString(R.string.name_cannot_be_empty));
        }
    }

    @OnClick
    public void onSelectBatchClicked() {
        if (selectedBatches != null) {
            openBatchSelector();
        } else {
            presenter.fetchBatches();
        }
    }

    @OnClick
    public void onSelectTimeClicked() {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Only today or later can be picked here; a time earlier today is caught separately in
        // onTimeSet.
        datePickerFragment.setMinDate(Calendar.getInstance().getTimeInMillis());
        datePickerFragment.setOnDateSetListener(new DatePickerListener() {
            @Override
            public void onDateSet(int year, int month, int day) {
                // The date is written into calendar before a time is chosen; if the time picker is
                // then dismissed, calendar keeps the new date while the label still shows the
                // earlier text.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);

                // Show time picker
                showTimePicker();

            }
        });
        datePickerFragment.show(getSupportFragmentManager(), DatePickerFragment.TAG);
    }

    public final void showTimePicker() {
        TimePickerFragment timePickerFragment = new TimePickerFragment();
        // Prefilled from calendar, so a reopened picker starts at the last accepted time.
        timePickerFragment.setTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        timePickerFragment.setOnTimeSetListener(this::onTimeSet);
        timePickerFragment.show(getSupportFragmentManager(), TimePickerFragment.TAG);
    }

    private void onTimeSet(int hour, int minute) {
        // The presenter compares the chosen hour and minute on the already-set date against now; a
        // rejected choice leaves calendar's hour and minute unchanged and reopens the picker,
        // repeating until a later time is picked or the dialog is dismissed.
        if (presenter.isBeforeCurrentTime(calendar, hour, minute)) {
            showToast(getString(R.string.event_time_after_current_time));

            // Ask for the time again since the selected one is not allowed
            showTimePicker();
        }else {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            tv_select_time.setText(DateUtils2.formatDate(calendar.getTime(), "hh:mm aa MMM dd, yyyy"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1234 is the request code passed in openBatchSelector; the two must change together.
        if (requestCode == 1234 && resultCode == Activity.RESULT_OK && data != null) {
            // Batches selected
            selectedBatches = data.getParcelableArrayListExtra("PARAM_ITEMS");
            tv_select_batch.setText(presenter.getBatchNames(selectedBatches));
        }
    }

    public final void openBatchSelector() {
        // Open batch selector
        Intent openSelectMultiItemActivity = new Intent(CreateEventActivity.this, SelectMultiItemActivity.class);
        // The current list is passed in so the selector starts from what is already held.
        openSelectMultiItemActivity.putParcelableArrayListExtra("param_selectable_list", selectedBatches);
        startActivityForResult(openSelectMultiItemActivity, 1234);
    }

    @Override
    public void onBatchesSelected(ArrayList<BatchBaseModel> selectedBatches) {
        // Stored so later batch taps skip the fetch and open the selector directly.
        this.selectedBatches = selectedBatches;
        openBatchSelector();
    }

    @Override
    public void showSelectBatchError() {
        showError(R.string.select_batch_exclamation);
    }

    @Override
    public void onEventCreated(boolean isSms, boolean isMultipleBatch) {
        // Exactly one of the SMS or non-SMS labels is logged, plus the multiple-batch label when
        // that flag is set.
        if (isSms) {

            AppConstants.logEvent("Event create SMS");
            AppConstants.sendEvent(CreateEventActivity.this, "Event create SMS");

        } else {

            AppConstants.logEvent("Event create NON SMS");
            AppConstants.sendEvent(CreateEventActivity.this, "Event create NON SMS");

        }

        if (isMultipleBatch) {

            AppConstants.logEvent("Event create multiple batch");
            AppConstants.sendEvent(CreateEventActivity.this, "Event create multiple batch");

        }

        showToast(getString(R.string.event_created_successfully));
        // The caller receives RESULT_OK with an intent carrying no extras.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void trackEventCreate() {
        Analytics.getInstance().track(CreateEventActivity.this);
        AppConstants.logEvent("Event Create");
    }

    @Override
    public void onEventUpdated() {
        showToast(getString(R.string.event_updated_successfully));
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes the screen without saving.
            case android.R.id.home: {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public ActivityComponent getActivityComponent() {
        return null;
    }
}
