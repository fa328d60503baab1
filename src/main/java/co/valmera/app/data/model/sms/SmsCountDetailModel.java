package co.valmera.app.data.model.sms;

import java.util.List;

/** How many SMS units a text takes, with notes on the units. */
public class SmsCountDetailModel {
    private int smsLength;
    private float smsPercentage;
    private List<String> infoMessageList;

    public int getSmsLength() {
        return smsLength;
    }

    public float getSmsPercentage() {
        return smsPercentage;
    }

    public List<String> getInfoMessageList() {
        return infoMessageList;
    }
}
