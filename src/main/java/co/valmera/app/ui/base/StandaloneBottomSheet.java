package co.valmera.app.ui.base;

/** The sheets BottomSheetBaseActivity opens on its own, each named in a deep link by its alias. */
public enum StandaloneBottomSheet {
    SIGNUP("signup");

    private final String alias;

    StandaloneBottomSheet(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }
}
