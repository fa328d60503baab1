package co.valmera.app.ui.tutor.batchdetails.students;

import co.valmera.app.ui.base.BaseFragment;

/** A batch's students list: its tag and what it asks of its screen. */
public class StudentsFragment extends BaseFragment {

    public static final String TAG = "StudentsFragment";

    /** What the students list asks of the batch screen. */
    public interface StudentsListener {

        // The batch screen answers these; an online course's screen, which lists students too, doesn't.
        default void onAddStudentClick() {
        }

        default void onStudentsUpdated() {
        }

        default void onStudentTypeChanged(boolean isRequestedStudent) {
        }
    }
}
