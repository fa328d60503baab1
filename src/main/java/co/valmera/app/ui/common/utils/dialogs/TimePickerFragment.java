/*
 * Wraps a platform TimePickerDialog. setTime and setOnTimeSetListener must be called before the
 * dialog is created, since onCreateDialog reads the fields then. The picked hour and minute go to
 * the listener.
 */
package co.valmera.app.ui.common.utils.dialogs;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/** A time picker from a given time, telling its listener. */
public class TimePickerFragment extends DialogFragment {

    public static final String TAG = TimePickerFragment.class.getSimpleName();

    /**
     * The hour is 0 to 23, as TimePickerDialog takes it, even when is24Hour is false; that flag
     * only changes how the time is shown. Unset values start at midnight.
     */
    private int hour;
    private int minute;
    private boolean is24Hour;
    private TimePickerListener listener;

    public interface TimePickerListener {
        void onTimeSet(int hour, int minute);
    }

    public void setTime(int hour, int minute, boolean is24Hour) {
        this.hour = hour;
        this.minute = minute;
        this.is24Hour = is24Hour;
    }

    public void setOnTimeSetListener(TimePickerListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new TimePickerDialog(requireContext(), (view, h, m) -> {
            // With no listener set, the picked time is dropped.
            if (listener != null) {
                listener.onTimeSet(h, m);
            }
        }, hour, minute, is24Hour);
    }
}
