package co.valmera.app.ui.common.sharing.dialog;

import android.app.Activity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import co.valmera.app.ui.common.appSharability.data.AppSharingData;
import co.valmera.app.ui.common.sharing.PermissionCallbacks;

/**
 * The sheet offering to share the app; only what the batch screen
 * needs to show it.
 */
public class AppShareBottomSheetDialog extends BottomSheetDialog {

    private AppShareBottomSheetDialog(Activity activity) {
        super(activity);
    }

    public static AppShareBottomSheetDialog getInstance(Activity activity, AppSharingData data,
                                                        PermissionCallbacks callbacks) {
        return new AppShareBottomSheetDialog(activity);
    }
}
