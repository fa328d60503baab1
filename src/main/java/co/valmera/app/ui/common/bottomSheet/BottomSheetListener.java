package co.valmera.app.ui.common.bottomSheet;

/** Told which action of a {@link BottomSheetFragment} was picked. */
public interface BottomSheetListener {
    void onBottomSheetItemSelected(MyBottomSheetDTO item, String tag);
}
