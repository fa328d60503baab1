/*
 * Builds the test-timing form in code as a vertical LinearLayout inside a ScrollView. A test whose
 * type is Online and whose online type is CLP_CMS gets start and end moments, an attempts field, a
 * result-check box, a result moment and a result-SMS box; any other test gets a single moment.
 * Every form ends with a send-SMS box and a Done button. Each picker and box reports its starting
 * value to the hosting activity's Listener as soon as it is built, so the activity holds a value
 * for every field even if the user changes nothing. Done reports the attempts, if typed, and then
 * the submission.
 */
package co.valmera.app.ui.tutor.createtest.testtimings;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import java.util.Calendar;

import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.base.TestBaseModel;
import co.valmera.app.ui.base.BaseFragment;
import co.valmera.app.utils.AppConstants;
import co.valmera.gravity.R;

/**
 * The test's timing: one moment (an offline test's start, an outside online test's deadline), or
 * for a test on the app's own pages its start, end, attempts and result settings; and whether
 * students get an SMS. Each moment starts at the one picked before, else now.
 */
public class TestTimingsFragment extends BaseFragment {

    public static final String TAG = "TestTimingsFragment";

    public interface Listener {
        void onDateSelected(Calendar dateCalendar);

        void onTimeSelected(Calendar timeCalendar);

        void onStartTimeSelected(Calendar startTimeCalendar);

        void onEndTimeSelected(Calendar endTimeCalendar);

        void onResultTimeSelected(Calendar resultTimeCalendar);

        void onAttemptsSelected(long attempts);

        void onResultCheckChanged(int value);

        void onResultSmsToggled(boolean sendSms);

        void onSendSmsToggled(boolean sendSms);

        void onTestTimingsSubmitted();
    }

    private TestBaseModel test;
    private Calendar date;
    private Calendar startTime;
    private Calendar endTime;
    private Calendar resultTime;
    private LinearLayout layout;
    public EditText etAttempts;
    public Button bDone;

    /** The batch and the last flag are the caller's; the moments are those picked before (null: none). */
    public static TestTimingsFragment newInstance(BatchBaseModel batch, TestBaseModel test, Calendar date, Calendar time,
                                                  Calendar startTime, Calendar endTime, Calendar resultTime, boolean edit) {
        TestTimingsFragment fragment = new TestTimingsFragment();
        // onCreateView reads this test without a null check, so it must be non-null.
        fragment.test = test;
        fragment.date = date;
        fragment.startTime = startTime;
        fragment.endTime = endTime;
        fragment.resultTime = resultTime;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // The hosting activity must implement Listener; otherwise this cast throws
        // ClassCastException.
        Listener listener = (Listener) requireActivity();
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Both conditions must hold: an Online test with any other online type takes the else
        // branch and gets a single moment.
        boolean onAppPages = test.getTestType() == AppConstants.TEST_TYPE.Online.getValue()
                && test.getOnlineTestType() == AppConstants.ONLINE_TEST_TYPE.CLP_CMS.getValue();
        if (onAppPages) {
            addMoment(R.string.start_time, startTime, listener::onStartTimeSelected);
            addMoment(R.string.end_time, endTime, listener::onEndTimeSelected);
            // etAttempts is created only in this branch and stays null otherwise, which the Done
            // handler checks.
            etAttempts = new EditText(context);
            etAttempts.setHint(R.string.number_of_attempts);
            etAttempts.setInputType(InputType.TYPE_CLASS_NUMBER);
            layout.addView(etAttempts);
            // The result check is compared with == null, so it is a reference type; it is checked
            // for null first because comparing a null boxed value with an int would throw
            // NullPointerException while unboxing.
            addCheckBox(R.string.check_result, test.getResultCheck() != null
                            && test.getResultCheck() == AppConstants.STATUS.YES.getValue(),
                    checked -> listener.onResultCheckChanged((checked ? AppConstants.STATUS.YES : AppConstants.STATUS.NO).getValue()));
            addMoment(R.string.result_time, resultTime, listener::onResultTimeSelected);
            addCheckBox(R.string.send_result_sms, test.getResultSMS() == 1, listener::onResultSmsToggled);
        } else {
            // The single moment goes to both the date and the time callbacks, as the same Calendar
            // object.
            addMoment(R.string.select_test_time, date, picked -> {
                listener.onDateSelected(picked);
                listener.onTimeSelected(picked);
            });
        }
        addCheckBox(R.string.send_sms, test.getSendSMS(), listener::onSendSmsToggled);
        bDone = new Button(context);
        bDone.setText(R.string.done);
        bDone.setOnClickListener(v -> {
            // An empty attempts field skips onAttemptsSelected. The number input type keeps the
            // text to digits, and Long.parseLong throws NumberFormatException for digits beyond
            // the long range.
            if (etAttempts != null && !etAttempts.getText().toString().isEmpty()) {
                listener.onAttemptsSelected(Long.parseLong(etAttempts.getText().toString()));
            }
            // The submission is reported whether or not attempts were reported before it.
            listener.onTestTimingsSubmitted();
        });
        layout.addView(bDone);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(layout);
        return scroll;
    }

    /** A date and a time picker under a label; the moment is handed on now and at each change. */
    private void addMoment(int label, Calendar picked, Consumer<Calendar> onChange) {
        // A Calendar picked before is used as it is, so the pickers change, and the listener
        // receives, the very object given to newInstance; null starts a new Calendar at the
        // current time.
        Calendar moment = picked != null ? picked : Calendar.getInstance();
        TextView title = new TextView(layout.getContext());
        title.setText(label);
        layout.addView(title);
        DatePicker datePicker = new DatePicker(layout.getContext());
        datePicker.init(moment.get(Calendar.YEAR), moment.get(Calendar.MONTH), moment.get(Calendar.DAY_OF_MONTH),
                (view, year, month, day) -> {
                    // DatePicker and Calendar both count months from 0, so the month passes
                    // straight through.
                    moment.set(year, month, day);
                    onChange.accept(moment);
                });
        layout.addView(datePicker);
        TimePicker timePicker = new TimePicker(layout.getContext());
        // HOUR_OF_DAY runs from 0 to 23, the same range setHour takes.
        timePicker.setHour(moment.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(moment.get(Calendar.MINUTE));
        timePicker.setOnTimeChangedListener((view, hour, minute) -> {
            moment.set(Calendar.HOUR_OF_DAY, hour);
            moment.set(Calendar.MINUTE, minute);
            onChange.accept(moment);
        });
        layout.addView(timePicker);
        // Reports the starting moment once, before any change, so the listener holds a value even
        // if the pickers are never touched.
        onChange.accept(moment);
    }

    private void addCheckBox(int label, boolean checked, Consumer<Boolean> onChange) {
        CheckBox box = new CheckBox(layout.getContext());
        box.setText(label);
        box.setChecked(checked);
        box.setOnCheckedChangeListener((view, isChecked) -> onChange.accept(isChecked));
        layout.addView(box);
        // As with the moments, the starting state is reported at once, so an untouched box still
        // reaches the listener.
        onChange.accept(checked);
    }
}
