/*
 * Wraps data manager calls for the test composer: each fetch or creation goes through the base
 * call() with a success and an error handler that report to the view. The three creation methods
 * share create(), which shows loading and parses the JSON answer into the created test and
 * optional sharing data.
 */
package co.valmera.app.ui.tutor.createtest;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import javax.inject.Inject;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.base.TestBaseModel;
import co.valmera.app.data.model.notices.history.Attachment;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.ui.common.appSharability.data.AppSharingData;
import co.valmera.app.utils.rx.SchedulerProvider;
import io.reactivex.Single;

/** Loads the batch's subjects and settings, and assigns the test the tutor composed to the batch. */
public class CreateTestPresenter<V extends CreateTestView> extends BasePresenter<V> {

    @Inject
    public CreateTestPresenter(AppDataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }

    /**
     * Both user getters read from the base presenter's logged-in user.
     */
    public int getUserId() {
        return getLoggedInUser().getId();
    }

    public String getUserName() {
        return getLoggedInUser().getName();
    }

    public boolean isOnlineTestEnabled() {
        return getDataManager().isOnlineTestEnabled();
    }

    /**
     * Null subjects become an empty list, so onSubjectsFetched gets a list in that case too.
     */
    public void fetchSubjects(String batchCode) {
        call(getDataManager().getBatchDetails(batchCode),
                batch -> getMvpView().onSubjectsFetched(batch.getSubjects() != null ? batch.getSubjects() : new ArrayList<>()),
                error -> getMvpView().onError(errorMessage(error)));
    }

    /**
     * Only the nested batch settings are passed on, not the whole response.
     */
    public void fetchBatchSettings(int batchId, int courseId) {
        call(getDataManager().getBatchSettings(batchId, courseId),
                settings -> getMvpView().onBatchSettingsFetched(settings.getBatchSettings()),
                error -> getMvpView().onError(errorMessage(error)));
    }

    public void createTest(TestBaseModel test) {
        create(getDataManager().createTest(test));
    }

    /**
     * Passes null width and height. The CMS variant below passes its given size to the same data
     * manager call.
     */
    public void createPracticeTest(ArrayList<Attachment> paper, TestBaseModel test, double totalMarks,
                                   double negativeMarks, double passingMarks, int resultCheck) {
        create(getDataManager().createPracticeTest(paper, test, totalMarks, negativeMarks, passingMarks, resultCheck, null, null));
    }

    public void createCmsPracticeTest(ArrayList<Attachment> paper, TestBaseModel test, double totalMarks,
                                      double negativeMarks, double passingMarks, int resultCheck, int width, int height) {
        create(getDataManager().createPracticeTest(paper, test, totalMarks, negativeMarks, passingMarks, resultCheck, width, height));
    }

    /**
     * Loading is shown only for creation; the fetches above do not show it.
     */
    private void create(Single<JsonObject> call) {
        getMvpView().showLoading();
        call(call, answer -> {
            getMvpView().hideLoading();
            Gson gson = new Gson();
            // The answer's "test" member becomes the created model. logTestCreatedEvents runs
            // before onTestCreated for the same object.
            TestBaseModel created = gson.fromJson(answer.get("test"), TestBaseModel.class);
            getMvpView().logTestCreatedEvents(created);
            // shareabilityData is optional; when the key is absent, the view gets null.
            getMvpView().onTestCreated(created, answer.has("shareabilityData")
                    ? gson.fromJson(answer.get("shareabilityData"), AppSharingData.class) : null);
        }, error -> {
            getMvpView().hideLoading();
            getMvpView().onError(errorMessage(error));
        });
    }
}
