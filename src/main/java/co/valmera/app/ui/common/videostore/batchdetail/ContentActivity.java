package co.valmera.app.ui.common.videostore.batchdetail;

import co.valmera.app.ui.base.BaseActivity;

/** A course's content item or folder: it only opens. */
public class ContentActivity extends BaseActivity {
}
