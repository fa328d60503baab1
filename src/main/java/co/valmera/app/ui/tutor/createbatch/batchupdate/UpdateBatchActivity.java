package co.valmera.app.ui.tutor.createbatch.batchupdate;

import co.valmera.app.ui.base.BaseActivity;

/** Editing a batch; outside the first commit: the least that the batch screen needs to open it (extras param_batch_details, OPEN_FROM_SETTINGS, OPEN_TIMING). */
public class UpdateBatchActivity extends BaseActivity {
}
