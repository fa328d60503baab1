/*
 * Creates the study-material tab with its batch, co-owner settings, online flag and type in the
 * arguments bundle; updateCoownerSettings later replaces the settings in that same bundle.
 */
package co.valmera.app.ui.common.freeresources.studymaterial;

import android.os.Bundle;

import co.valmera.app.data.model.batch.list.BatchCoownerSettings;
import co.valmera.app.data.model.batch.list.BatchList;
import co.valmera.app.ui.base.BaseFragment;

/** A batch's study-material tab; only what the batch screen calls. */
public class StudyMaterialFragment extends BaseFragment {

    public static StudyMaterialFragment newInstance(BatchList batch, BatchCoownerSettings coownerSettings,
                                                    boolean isOnlineBatch, int type) {
        StudyMaterialFragment fragment = new StudyMaterialFragment();
        Bundle args = new Bundle();
        args.putParcelable("param_batch_details", batch);
        args.putParcelable("param_coowner_settings", coownerSettings);
        args.putBoolean("PARAM_IS_ONLINE_BATCH", isOnlineBatch);
        args.putInt("param_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    public void updateCoownerSettings(BatchCoownerSettings coownerSettings) {
        // Overwrites the stored settings in place, and requireArguments throws if the fragment has
        // no arguments. Only the bundle changes here, so code that has already read the settings
        // must read them again to see the new ones.
        requireArguments().putParcelable("param_coowner_settings", coownerSettings);
    }

    /** What the study-material tab asks of the batch screen. */
    public interface StudyMaterialListener {
    }
}
