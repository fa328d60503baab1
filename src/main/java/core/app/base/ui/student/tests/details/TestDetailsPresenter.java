package core.app.base.ui.student.tests.details;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.base.TestBaseModel;
import co.valmera.app.data.model.common.OrgDetails;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.utils.rx.SchedulerProvider;

/** Loads the student's stats of a test and asks for a new attempt; formats the test's times. */
public class TestDetailsPresenter<V extends TestDetailsView> extends BasePresenter<V> {

    @Inject
    public TestDetailsPresenter(AppDataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }

    public void fetchTestStats(int batchTestId, String batchCode) {
        getMvpView().showLoading();
        call(getDataManager().getStudentTestStats(batchTestId, batchCode), stats -> {
            getMvpView().hideLoading();
            getMvpView().showTestStats(stats);
        }, this::onFailed);
    }

    /** Asks the backend for an attempt; the test opens where the answer says, or the backend's refusal shows. */
    public void reattemptTest(TestBaseModel test) {
        getMvpView().showLoading();
        call(getDataManager().reattemptTest(test.getBatchTestId()), link -> {
            getMvpView().hideLoading();
            getMvpView().openTest(link.getTestLink(), test);
        }, this::onFailed);
    }

    private void onFailed(Throwable error) {
        getMvpView().hideLoading();
        getMvpView().onError(errorMessage(error));
    }

    /** Whether the institute has turned reattempts off. */
    public boolean isReattemptDisabled() {
        return getDataManager().isReattemptDisabled();
    }

    public OrgDetails getOrgDetails() {
        return getDataManager().getOrgDetails();
    }

    /** e.g. "12 Mar 2026, 10:30 AM". */
    public String getFormattedDateTime(long time) {
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(new Date(time));
    }

    /** e.g. "10:30 AM". */
    public String getFormattedTime(long time) {
        return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(new Date(time));
    }
}
