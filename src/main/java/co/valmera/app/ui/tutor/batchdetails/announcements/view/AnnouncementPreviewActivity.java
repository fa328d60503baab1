package co.valmera.app.ui.tutor.batchdetails.announcements.view;

import co.valmera.app.ui.base.BaseActivity;

/** An announcement's preview: the least that the batch screen needs to open it (extra param_notice_item). */
public class AnnouncementPreviewActivity extends BaseActivity {
}
