package co.valmera.app.data.model.tests;

import java.util.ArrayList;

import co.valmera.app.data.model.base.NameId;
import co.valmera.app.data.model.base.TestBaseModel;

/** A topic of a chapter, with the online tests a tutor may assign from it (testId, testName, onlineTestType). */
public class Topic extends NameId {

    private ArrayList<TestBaseModel> tests;

    public Topic(String name, int id) {
        super(name, id);
    }

    public ArrayList<TestBaseModel> getTests() {
        return tests != null ? tests : new ArrayList<>();
    }
}
