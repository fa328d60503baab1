package co.valmera.app.ui.tutor.batchdetails.announcements.view;

import co.valmera.app.ui.base.BaseActivity;

/** An announcement's preview, outside the first commit: it only opens. */
public class AnnouncementPreviewActivity extends BaseActivity {
}
