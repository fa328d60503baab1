/*
 * The update screen's callback for the batch as it was saved.
 */
package co.valmera.app.ui.tutor.createbatch.batchupdate;

import co.valmera.app.data.model.batch.list.BatchList;
import co.valmera.app.ui.base.MvpView;

public interface UpdateBatchView extends MvpView {

    void onBatchUpdated(BatchList batch);
}
