package co.valmera.app.ui.tutor.batchdetails.settings;

import co.valmera.app.ui.base.BaseActivity;

/** A batch's settings: the least that the batch screen needs to open it (extras param_batch_details, param_coowner_settings). */
public class BatchSettingsActivity extends BaseActivity {
}
