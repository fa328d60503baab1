package co.valmera.app.data.model.enquiry;

import java.util.ArrayList;

import co.valmera.app.data.model.base.NameId;

/** The server's choices for the enquiry filter: sources, assignees and classes/subjects. */
public class EnquiryFilters {

    public ArrayList<NameId> sources = new ArrayList<>();
    public ArrayList<NameId> assignees = new ArrayList<>();
    public ArrayList<NameId> classSubjects = new ArrayList<>();
}
