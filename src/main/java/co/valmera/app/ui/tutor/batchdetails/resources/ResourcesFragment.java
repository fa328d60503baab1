package co.valmera.app.ui.tutor.batchdetails.resources;

import android.os.Bundle;

import co.valmera.app.data.model.batch.list.BatchCoownerSettings;
import co.valmera.app.data.model.batch.list.BatchList;
import co.valmera.app.ui.base.BaseFragment;

/** A batch's videos tab; only what the batch screen calls. */
public class ResourcesFragment extends BaseFragment {

    public static ResourcesFragment newInstance(BatchList batch, BatchCoownerSettings coownerSettings,
                                                boolean isOnlineBatch, int type) {
        ResourcesFragment fragment = new ResourcesFragment();
        Bundle args = new Bundle();
        args.putParcelable("param_batch_details", batch);
        args.putParcelable("param_coowner_settings", coownerSettings);
        args.putBoolean("PARAM_IS_ONLINE_BATCH", isOnlineBatch);
        args.putInt("param_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /** The FAB's add; there is no video upload screen to open. */
    public void onAddClicked() {
    }

    public void updateCoownerSettings(BatchCoownerSettings coownerSettings) {
        requireArguments().putParcelable("param_coowner_settings", coownerSettings);
    }

    /** What the videos tab asks of the batch screen. */
    public interface ResourcesListener {

        void onResourceStatusChanged(int statusCode);

        void setFabVisibility(boolean isVisible);
    }
}
