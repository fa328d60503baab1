package co.valmera.app.data.model.studentprofile.info;

import java.util.List;

/** One field of a user-profile section: its name, type, value and how it may be edited. */
public class InfoItemModel {

    private String subSectionName;
    private int type;
    private String value;
    private List<String> options;
    private String iconUrl;
    private int isMandatory;
    private int isValueEditable;

    public InfoItemModel(String subSectionName, int type, String value, List<String> options,
            int isMandatory, int isValueEditable) {
        this.subSectionName = subSectionName;
        this.type = type;
        this.value = value;
        this.options = options;
        this.isMandatory = isMandatory;
        this.isValueEditable = isValueEditable;
    }

    public String getSubSectionName() {
        return subSectionName;
    }

    /** One of AppConstants.USER_INFO's values; any other is plain text. */
    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** The choices of a radio or drop-down field. */
    public List<String> getOptions() {
        return options;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /** AppConstants.STATUS.YES's value when the field must be filled. */
    public int getIsMandatory() {
        return isMandatory;
    }

    /** 1 when the user may change the value, 0 when not. */
    public int getIsValueEditable() {
        return isValueEditable;
    }
}
