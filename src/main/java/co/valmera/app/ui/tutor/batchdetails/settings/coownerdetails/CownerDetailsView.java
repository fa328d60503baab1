/*
 * Callbacks the co-owner details presenter makes after each successful add or remove, on the ui
 * scheduler.
 */
package co.valmera.app.ui.tutor.batchdetails.settings.coownerdetails;

import co.valmera.app.data.model.base.NameId;
import co.valmera.app.ui.base.MvpView;

/** The co-owner and caretaker details screen, as its presenter sees it. */
public interface CownerDetailsView extends MvpView {

    void onCoOwnerAdded();

    void onCoOwnerDeleted();

    /**
     * Called right after onCoOwnerAdded, with the backend's answer for the new co-owner.
     */
    void onCoOwnerDetailsAdded(NameId newDetails);

    void onCaretakerAdded();

    void onEnquiryCaretakerAdded();

    void onPaymentCaretakerDeleted();

    void onEnquiryCaretakerDeleted();

    void onAssigneeAdded();

    void onAssigneeRemoved();

    String getDateString();
}
