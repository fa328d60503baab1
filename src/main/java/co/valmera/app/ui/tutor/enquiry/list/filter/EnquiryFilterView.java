package co.valmera.app.ui.tutor.enquiry.list.filter;

import java.util.ArrayList;

import co.valmera.app.data.model.base.NameId;
import co.valmera.app.ui.base.MvpView;

/** The enquiry filter screen, as its presenter sees it. */
public interface EnquiryFilterView extends MvpView {

    void showSources(ArrayList<NameId> sources);

    void showAssignees(ArrayList<NameId> assignees);

    void showClassSubjects(ArrayList<NameId> classSubjects);

    void hideSources();

    void hideAssignedTo();

    void hideClassSub();

    /** Hides each of the fetched sections whose list is empty. */
    void hideEmptySections();
}
