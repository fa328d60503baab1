/*
 * Hosts the batch info form for an existing batch and passes what the form submits to the
 * presenter under the original batch's code. When the presenter reports the saved batch, the
 * activity returns it to the caller and closes.
 */
package co.valmera.app.ui.tutor.createbatch.batchupdate;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import javax.inject.Inject;

import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.batch.list.BatchList;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.app.ui.tutor.createbatch.batchinfo.BatchInfoFragment;
import co.valmera.gravity.R;

/**
 * Editing a batch's info (extras param_batch_details, OPEN_FROM_SETTINGS, OPEN_TIMING):
 * hosts BatchInfoFragment in its edit mode, saves what it submits and answers
 * 12311 with the batch as saved (and OPEN_TIMING as given).
 */
public class UpdateBatchActivity extends BaseActivity implements UpdateBatchView, BatchInfoFragment.BatchSaveListener {

    @Inject
    public UpdateBatchPresenter<UpdateBatchView> presenter;

    /**
     * The batch as received. onBatchSubmit uses its code, not the edited model's, to say which
     * batch is overwritten.
     */
    private BatchBaseModel batch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_batch);
        batch = getIntent().getParcelableExtra("param_batch_details");
        // Without a batch, the activity returns before injection and attach, so presenter is still
        // null when onDestroy runs.
        if (batch == null) {
            showToast(R.string.error_in_displaying_batch);
            finish();
            return;
        }
        getComponent().inject(this);
        presenter.onAttach(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.batch_edit);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one under TAG, and replacing it again would swap in a fresh form.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout,
                    BatchInfoFragment.newInstance(batch, true, false), BatchInfoFragment.TAG).commit();
        }
    }

    @Override
    public void onBatchSubmit(BatchBaseModel edited) {
        presenter.updateBatch(batch.getBatchCode(), edited);
    }

    @Override
    public void onBatchUpdated(BatchList updated) {
        // OPEN_TIMING is read from the launching intent and passed back unchanged, defaulting to
        // false when it was absent.
        setResult(12311, new Intent().putExtra("param_batch_details", updated)
                .putExtra("OPEN_TIMING", getIntent().getBooleanExtra("OPEN_TIMING", false)));
        finish();
    }

    @Override
    public void onDestroy() {
        // presenter is null here when onCreate finished early for a missing batch.
        if (presenter != null) {
            presenter.onDetach();
        }
        super.onDestroy();
    }
}
