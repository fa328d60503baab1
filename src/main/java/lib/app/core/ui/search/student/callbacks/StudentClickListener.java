package lib.app.core.ui.search.student.callbacks;

import co.valmera.app.data.model.base.StudentBaseModel;

/** A tap on a student in a list. */
public interface StudentClickListener {

    void onStudentClicked(StudentBaseModel student);
}
