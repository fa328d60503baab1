/*
 * Callbacks the create-event presenter makes once batches load, when none are ticked, before and
 * after a create request, and after an update.
 */
package co.valmera.app.ui.tutor.home.timetable.create;

import java.util.ArrayList;

import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.ui.base.MvpView;

public interface CreateEventView extends MvpView {

    void onBatchesSelected(ArrayList<BatchBaseModel> selectedBatches);

    void showSelectBatchError();

    void onEventCreated(boolean isSms, boolean isMultipleBatch);

    void trackEventCreate();

    void onEventUpdated();
}
