package co.valmera.app.data.model.days;

import java.util.ArrayList;

import co.valmera.app.utils.AppConstants;

/** A day of the week and whether a batch meets on it. */
public class Day {

    private final String dayText;
    private final int dayNumber;
    private final boolean selected;

    public Day(String dayText, int dayNumber, boolean selected) {
        this.dayText = dayText;
        this.dayNumber = dayNumber;
        this.selected = selected;
    }

    /** The seven days, Monday first, each selected or not. */
    public static ArrayList<Day> getDaysList(boolean selected) {
        ArrayList<Day> days = new ArrayList<>();
        for (AppConstants.DAY_TEXT day : AppConstants.DAY_TEXT.values()) {
            days.add(new Day(day.getDayString(), day.ordinal() + 1, selected));
        }
        return days;
    }

    public String getDayText() {
        return dayText;
    }

    public int getDayNumber() {
        return dayNumber;
    }

    public boolean isSelected() {
        return selected;
    }
}
