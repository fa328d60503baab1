package co.valmera.app.ui.tutor.enquiry.details;

import co.valmera.app.ui.base.MvpView;

/** The enquiry details screen, as its presenter sees it. */
public interface EnquiryDetailsView extends MvpView {
}
