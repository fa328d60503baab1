package co.valmera.app.ui.tutor.createbatch;

import co.valmera.app.ui.base.MvpView;

public interface CreateBatchView extends MvpView {

    /** newBatchCreated: the batch is a duplicate, whose code goes back to the caller. */
    void onBatchCreated(String batchCode, boolean newBatchCreated);
}
