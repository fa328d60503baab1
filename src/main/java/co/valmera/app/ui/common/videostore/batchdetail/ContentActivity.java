package co.valmera.app.ui.common.videostore.batchdetail;

import co.valmera.app.ui.base.BaseActivity;

/** A course's content item or folder, outside the first commit: it only opens. */
public class ContentActivity extends BaseActivity {
}
