package co.valmera.app.ui.common.utils.listeners;

/** Told the date picked; the month is zero-based, as in Calendar. */
public interface DatePickerListener {
    void onDateSet(int year, int month, int day);
}
