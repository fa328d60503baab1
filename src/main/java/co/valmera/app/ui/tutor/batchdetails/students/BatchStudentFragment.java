package co.valmera.app.ui.tutor.batchdetails.students;

/** The students of a batch, or of an online course. */
public class BatchStudentFragment extends StudentsFragment {

    public static BatchStudentFragment newInstance(boolean isOnlineCourse, int id, String batchCode) {
        BatchStudentFragment fragment = withArgs(new BatchStudentFragment(), id);
        fragment.requireArguments().putBoolean("PARAM_IS_ONLINE_COURSE", isOnlineCourse);
        return fragment;
    }
}
