package co.valmera.app.ui.tutor.batchdetails.homework;

import android.os.Bundle;

import co.valmera.app.data.model.batch.list.BatchCoownerSettings;
import co.valmera.app.ui.base.BaseFragment;

/**
 * A batch's homework tab; only what the batch screen calls: a refresh
 * marks its list to load again.
 */
public class ContentListFragment extends BaseFragment {

    public static ContentListFragment newInstance(String batchCode, int batchId, int ownerId,
                                                  BatchCoownerSettings coownerSettings) {
        ContentListFragment fragment = new ContentListFragment();
        Bundle args = new Bundle();
        args.putString("PARAM_BATCH_CODE", batchCode);
        args.putInt("PARAM_BATCH_ID", batchId);
        args.putInt("PARAM_BATCH_OWNER_ID", ownerId);
        args.putParcelable("param_coowner_settings", coownerSettings);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {
        setDataLoaded(true);
    }

    public void refreshList() {
        setDataLoaded(false);
    }

    /** The FAB's add; there is no homework composer to open. */
    public void onAddClicked() {
    }

    public void updateCoownerSettings(BatchCoownerSettings coownerSettings) {
        requireArguments().putParcelable("param_coowner_settings", coownerSettings);
    }

    /** What the homework tab asks of the batch screen. */
    public interface ContentListListener {

        boolean isHomeworkTabSelected();

        void setFabVisibility(boolean isVisible);
    }
}
