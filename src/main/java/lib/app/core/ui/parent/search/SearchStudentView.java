package lib.app.core.ui.parent.search;

import java.util.ArrayList;

import co.valmera.app.data.model.base.StudentBaseModel;
import co.valmera.app.ui.base.MvpView;

/** The parent's student search, as its presenter sees it. */
public interface SearchStudentView extends MvpView {

    void onStudentsFound(ArrayList<StudentBaseModel> students);

    void onStudentLinked();
}
