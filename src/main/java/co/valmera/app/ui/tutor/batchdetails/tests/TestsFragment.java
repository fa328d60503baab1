package co.valmera.app.ui.tutor.batchdetails.tests;

import android.content.Intent;
import android.os.Bundle;

import co.valmera.app.data.model.batch.list.BatchCoownerSettings;
import co.valmera.app.data.model.batch.list.BatchList;
import co.valmera.app.ui.base.BaseFragment;

/**
 * A batch's tests tab; only what the batch screen calls: shown, it
 * offers a tutor of the batch the add button, which opens the test composer for the batch.
 */
public class TestsFragment extends BaseFragment {

    public static TestsFragment newInstance(BatchList batch, BatchCoownerSettings coownerSettings) {
        TestsFragment fragment = new TestsFragment();
        Bundle args = new Bundle();
        args.putParcelable("param_batch_details", batch);
        args.putParcelable("param_coowner_settings", coownerSettings);
        fragment.setArguments(args);
        return fragment;
    }

    /** The add button, to the batch's owner or a co-owner allowed tests. */
    @Override
    public void loadData() {
        showAddButton(((BatchList) requireArguments().getParcelable("param_batch_details")).getOwnerId(),
                requireArguments().getParcelable("param_coowner_settings"), BatchCoownerSettings::getTestPermission,
                ((TestsListener) requireActivity())::setFabVisibility);
    }

    /** Opens the test composer for the batch. */
    public void openCreateTest(String source) {
        Intent intent = new Intent(requireContext(), co.valmera.app.ui.tutor.createtest.CreateTestActivity.class);
        intent.putExtra("param_batch_details", (BatchList) requireArguments().getParcelable("param_batch_details"));
        startActivity(intent);
    }

    public void updateBatch(BatchList batch) {
        requireArguments().putParcelable("param_batch_details", batch);
    }

    public void updateCoownerSettings(BatchCoownerSettings coownerSettings) {
        requireArguments().putParcelable("param_coowner_settings", coownerSettings);
    }

    /** What the tests tab asks of the batch screen. */
    public interface TestsListener {

        void setFabVisibility(boolean isVisible);
    }
}
