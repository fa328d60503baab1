package co.valmera.app.ui.common.bottomSheet;

/** An item of a selection list in a sheet: its name, an optional icon (drawable) and its id. */
public class MyBottomSheetDTO {

    private final String name;
    private final Integer icon;
    private final Integer id;

    public MyBottomSheetDTO(String name, Integer icon, Integer id) {
        this.name = name;
        this.icon = icon;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public Integer getIcon() {
        return icon;
    }

    public Integer getId() {
        return id;
    }
}
