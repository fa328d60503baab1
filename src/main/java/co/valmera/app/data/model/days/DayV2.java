package co.valmera.app.data.model.days;

import java.io.Serializable;

/** A day of the week: its tab title and its number. */
public class DayV2 implements Serializable {

    private final String dayText;
    private final int dayNumber;

    public DayV2(String dayText, int dayNumber) {
        this.dayText = dayText;
        this.dayNumber = dayNumber;
    }

    public String getDayText() {
        return dayText;
    }

    public int getDayNumber() {
        return dayNumber;
    }
}
