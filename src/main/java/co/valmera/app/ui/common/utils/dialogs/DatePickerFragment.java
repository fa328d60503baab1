/*
 * A DialogFragment that shows a platform DatePickerDialog. Callers set the starting date, the
 * limits, the title and the listener through setters before the dialog is shown, because
 * onCreateDialog reads those fields at that moment.
 */
package co.valmera.app.ui.common.utils.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import co.valmera.app.ui.common.utils.listeners.DatePickerListener;

/**
 * A date picker from a given date, no earlier than a minimum date (nor later than a maximum one,
 * when given), under an optional title, telling its listener.
 */
public class DatePickerFragment extends DialogFragment {

    public static final String TAG = DatePickerFragment.class.getSimpleName();

    /**
     * The month is zero-based, as DatePickerDialog expects. All three fields stay 0 if setDate is
     * never called.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Milliseconds since the epoch, as DatePicker.setMinDate takes them.
     */
    private long minDate;
    private long maxDate;
    private String title;
    private DatePickerListener listener;

    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setMinDate(long minDate) {
        this.minDate = minDate;
    }

    public void setMaxDate(long maxDate) {
        this.maxDate = maxDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOnDateSetListener(DatePickerListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DatePickerDialog dialog = new DatePickerDialog(requireContext(),
                (view, y, m, d) -> {
                    // With no listener set, the chosen date is dropped.
                    if (listener != null) {
                        listener.onDateSet(y, m, d);
                    }
                }, year, month, day);
        // The minimum is always applied, so an unset minDate of 0 makes the start of the epoch the
        // earliest date.
        dialog.getDatePicker().setMinDate(minDate);
        // A maxDate of 0 means no maximum, so the epoch start itself cannot be set as a maximum.
        if (maxDate != 0) {
            dialog.getDatePicker().setMaxDate(maxDate);
        }
        if (title != null) {
            dialog.setTitle(title);
        }
        return dialog;
    }
}
