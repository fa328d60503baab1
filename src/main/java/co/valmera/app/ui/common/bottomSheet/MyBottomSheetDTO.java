package co.valmera.app.ui.common.bottomSheet;

/**
 * One action in a {@link BottomSheetFragment}, or an item of a selection list in a sheet: its
 * title, an optional icon (drawable; none is 0) and its id.
 */
public class MyBottomSheetDTO {
    private final String title;
    private final Integer icon;
    private final Integer actionId;

    public MyBottomSheetDTO(String title, Integer icon, Integer actionId) {
        this.title = title;
        this.icon = icon;
        this.actionId = actionId;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon != null ? icon : 0;
    }

    public Integer getActionId() {
        return actionId;
    }
}
