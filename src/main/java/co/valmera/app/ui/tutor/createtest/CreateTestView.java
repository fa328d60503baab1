/*
 * Callbacks for fetched subjects, batches and batch settings, for a created test with its optional
 * sharing data, and for opening a CMS web view at a given size.
 */
package co.valmera.app.ui.tutor.createtest;

import java.util.ArrayList;

import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.base.NameId;
import co.valmera.app.data.model.base.TestBaseModel;
import co.valmera.app.data.model.batch.settings.BatchSettingsModel;
import co.valmera.app.ui.base.MvpView;
import co.valmera.app.ui.common.appSharability.data.AppSharingData;

/** What the test composer's presenter tells its screen. */
public interface CreateTestView extends MvpView {

    void onSubjectsFetched(ArrayList<NameId> subjects);

    void onBatchesFetched(ArrayList<BatchBaseModel> batches);

    void onBatchSettingsFetched(BatchSettingsModel.BatchSettings batchSettings);

    void logTestCreatedEvents(TestBaseModel test);

    /**
     * data is null when the creation answer had no shareabilityData.
     */
    void onTestCreated(TestBaseModel test, AppSharingData data);

    /**
     * width and height are the size the view should open the given URL at.
     */
    void openCmsWebView(String webViewUrl, int width, int height);
}
