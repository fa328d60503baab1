/*
 * Declares what the test details presenter can call on its screen: opening an attempt, showing the
 * student's stats, and reacting to a test being closed, updated, deleted or given batch stats.
 * Loading, hiding and error calls come from MvpView.
 */
package core.app.base.ui.student.tests.details;

import co.valmera.app.data.model.base.TestBaseModel;
import co.valmera.app.data.model.student.TestLinkModel;
import co.valmera.app.data.model.tests.stats.BatchStats;
import co.valmera.app.data.model.tests.student.StudentTestStatsv2;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.app.ui.base.MvpView;

/** A test's details screen, as its presenter sees it. */
public interface TestDetailsView extends MvpView {

    /**
     * testLink is what the backend's reattempt reply held, and test is the model reattemptTest was
     * given.
     */
    void openTest(TestLinkModel.TestLink testLink, TestBaseModel test);

    void showTestStats(StudentTestStatsv2 stats);

    void closeScreen();

    BaseActivity getBaseActivity();

    void onBatchStatsFetched(BatchStats stats, boolean resultPublished);

    void onTestUpdated();

    void onTestDeleted();
}
