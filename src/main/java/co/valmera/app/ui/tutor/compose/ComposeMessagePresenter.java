/*
 * Backs the message and announcement composer. Each network action goes through the base
 * presenter's call helper, and success reaches the matching view callback. Every failure goes
 * through fail, which hides progress and shows the error. The remaining methods read the signed-in
 * user's role, the permission list and the voice memo status.
 */
package co.valmera.app.ui.tutor.compose;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import javax.inject.Inject;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.chat.Message;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.ui.base.Selectable;
import co.valmera.app.utils.AppConstants;
import co.valmera.app.utils.rx.SchedulerProvider;

/** Counts SMS units, fetches the tutor's batches, sends broadcasts and enquiry SMS. */
public class ComposeMessagePresenter<V extends ComposeMessageView> extends BasePresenter<V> {

    @Inject
    public ComposeMessagePresenter(AppDataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }

    public boolean isTutor() {
        // True only when the logged-in user's type equals the TUTOR role's value.
        return getLoggedInUser().getType() == AppConstants.ROLE_TYPE.TUTOR.getValue();
    }

    public String[] getPermissionItems(String... permissions) {
        return permissions;
    }

    public int getVoiceNoteStatus() {
        return getDataManager().getVoiceMemoStatus();
    }

    /** The SMS units the text takes; batchName names the batch an announcement goes to, if any. */
    public void getSmsCount(String text, String messageType, String batchName) {
        // The count for text and messageType reaches the view through onSmsCountLoaded.
        call(getDataManager().fetchSmsCount(text, messageType), count -> getMvpView().onSmsCountLoaded(count), this::fail);
    }

    public void fetchBatches() {
        call(getDataManager().getBatchesModel(), batches -> getMvpView().onBatchesFetched(batches), this::fail);
    }

    /** Sends the message to each recipient's chat, as the signed-in user. */
    public void sendBroadcastMessage(ArrayList<Selectable> recipients, Message message) {
        // On success the view gets hideProgress, then onMessageSent, then onBroadcastSent, in that
        // order.
        call(getDataManager().sendBroadcast(recipients, message), answer -> {
            getMvpView().hideProgress();
            getMvpView().onMessageSent();
            getMvpView().onBroadcastSent();
        }, this::fail);
    }

    public void sendSms(String message, String mobile, int enquiryId, int caretakerTutorId) {
        // The data manager takes enquiryId first, then message and mobile, which differs from this
        // method's parameter order.
        call(getDataManager().sendEnquirySms(enquiryId, message, mobile, caretakerTutorId),
                answer -> getMvpView().onSmsSent(), this::fail);
    }

    public void sendBulkSms(JsonObject request) {
        // The request object goes to the data manager unchanged.
        call(getDataManager().sendBulkEnquirySms(request), answer -> getMvpView().onSmsSent(), this::fail);
    }

    private void fail(Throwable error) {
        getMvpView().hideProgress();
        getMvpView().onError(errorMessage(error));
    }
}
