package co.valmera.app.ui.common.bottomSheet;

/** One action in a {@link BottomSheetFragment}. */
public class MyBottomSheetDTO {
    private final String title;
    private final int icon;
    private final int actionId;

    public MyBottomSheetDTO(String title, int icon, int actionId) {
        this.title = title;
        this.icon = icon;
        this.actionId = actionId;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public int getActionId() {
        return actionId;
    }
}
