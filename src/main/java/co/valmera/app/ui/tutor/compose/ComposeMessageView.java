/*
 * Callbacks the composer's presenter makes: SMS counts, fetched batches, sent broadcasts and SMS,
 * and hiding progress.
 */
package co.valmera.app.ui.tutor.compose;

import java.util.ArrayList;

import co.valmera.app.data.model.batch.list.BatchList;
import co.valmera.app.data.model.batch.list.GetBatchesModel;
import co.valmera.app.data.model.sms.SmsCountDetailModel;
import co.valmera.app.ui.base.MvpView;

/** The message and announcement composer. */
public interface ComposeMessageView extends MvpView {

    void onBroadcastSent();

    void onStoragePermissionResult(int requestCode, boolean granted);

    void onMessageSent();

    void onSmsSent();

    void onBatchesLoaded(ArrayList<BatchList> batchesWithStudents);

    void onSmsCountLoaded(SmsCountDetailModel smsCountDetailModel);

    /**
     * The presenter calls this when a broadcast succeeds and on every failure.
     */
    void hideProgress();

    void onBatchesFetched(GetBatchesModel getBatchesModel);
}
