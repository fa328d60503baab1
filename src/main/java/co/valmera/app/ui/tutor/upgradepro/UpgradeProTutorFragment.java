package co.valmera.app.ui.tutor.upgradepro;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * The sheet asking a tutor whose premium has lapsed to upgrade; only
 * what the batch screen needs to show it.
 */
public class UpgradeProTutorFragment extends BottomSheetDialogFragment {

    public static final String TAG = "UpgradeProTutorFragment";
}
