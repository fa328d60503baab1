package co.valmera.app.data.model.sms;

import java.util.List;

/** How many SMS a text takes and how full the last one is (percent), with a note to show once. */
public class SmsCountDetailModel {

    private int smsLength;
    private float smsPercentage;
    private int showInfoMessage;
    private String infoMessage;
    private List<String> infoMessageList;

    public int getSmsLength() {
        return smsLength;
    }

    public float getSmsPercentage() {
        return smsPercentage;
    }

    public int getShowInfoMessage() {
        return showInfoMessage;
    }

    public String getInfoMessage() {
        return infoMessage;
    }

    public List<String> getInfoMessageList() {
        return infoMessageList;
    }
}
