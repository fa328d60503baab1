/*
 * Commands a batch info presenter can give its screen: clear picks and the category spinner, show
 * progress or the batch code's state, open pickers.
 */
package co.valmera.app.ui.tutor.createbatch.batchinfo;

import co.valmera.app.ui.base.MvpView;

public interface BatchInfoView extends MvpView {

    void resetSelections();

    void setBatchCodeStatus(boolean showProgress, boolean showError);

    void resetCategorySpinner();

    void showProgress();

    void hideProgress();

    void openSubjectSelection();

    void openCourseSelection();
}
