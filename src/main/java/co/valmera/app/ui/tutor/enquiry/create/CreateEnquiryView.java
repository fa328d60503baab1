package co.valmera.app.ui.tutor.enquiry.create;

import java.util.ArrayList;

import co.valmera.app.ui.base.MvpView;
import co.valmera.app.ui.base.Selectable;

/** The add-enquiry and assign-lead screens, as their presenter sees them. */
public interface CreateEnquiryView extends MvpView {

    void onItemsLoaded(ArrayList<? extends Selectable> items);

    /** The enquiry was saved. */
    void finishWithResult();
}
