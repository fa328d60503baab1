/*
 * Holds a deep link's target screen and four string parameters, set one by one through setters;
 * all but paramThree can also be read back through a getter. It crosses Intents as a Parcelable:
 * writeToParcel writes the five strings in a fixed order, and the Parcel constructor reads them
 * back in that same order. Adding, removing or reordering a field must therefore change both
 * places. Null strings survive the round trip, and toString lists all five fields, paramThree
 * included.
 */
package co.valmera.app.data.model.common.deeplink;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Where a deep link leads: the screen and its parameters, as strings. For the sign-up sheet,
 * paramOne names the sheet, paramTwo the centre a call-back is asked of, paramSource where the
 * link was tapped.
 */
public class DeeplinkModel implements Parcelable {

    private String screen;
    private String paramOne;
    private String paramTwo;
    private String paramThree;
    private String paramSource;

    /**
     * Empty model for building through setters; every field stays null until set.
     */
    public DeeplinkModel() {
    }

    /**
     * Reads in the exact order that writeToParcel writes: screen, paramOne, paramTwo, paramThree,
     * paramSource. A mismatch would shift every later value into the wrong field.
     */
    protected DeeplinkModel(Parcel in) {
        screen = in.readString();
        paramOne = in.readString();
        paramTwo = in.readString();
        paramThree = in.readString();
        paramSource = in.readString();
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getParamOne() {
        return paramOne;
    }

    public void setParamOne(String paramOne) {
        this.paramOne = paramOne;
    }

    public String getParamTwo() {
        return paramTwo;
    }

    public void setParamTwo(String paramTwo) {
        this.paramTwo = paramTwo;
    }

    public void setParamThree(String paramThree) {
        this.paramThree = paramThree;
    }

    public String getParamSource() {
        return paramSource;
    }

    public void setParamSource(String paramSource) {
        this.paramSource = paramSource;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(screen);
        dest.writeString(paramOne);
        dest.writeString(paramTwo);
        dest.writeString(paramThree);
        dest.writeString(paramSource);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "DeeplinkModel{screen=" + screen + ", paramOne=" + paramOne + ", paramTwo=" + paramTwo
                + ", paramThree=" + paramThree + ", paramSource=" + paramSource + "}";
    }

    public static final Creator<DeeplinkModel> CREATOR = new Creator<DeeplinkModel>() {
        @Override
        public DeeplinkModel createFromParcel(Parcel in) {
            return new DeeplinkModel(in);
        }

        @Override
        public DeeplinkModel[] newArray(int size) {
            return new DeeplinkModel[size];
        }
    };
}
