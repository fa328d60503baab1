package co.valmera.app.ui.tutor.batchdetails.students;

import co.valmera.app.ui.common.videostore.batchdetail.CourseTabFragment;

/** A batch's or course's students. */
public class StudentsFragment extends CourseTabFragment {

    public interface StudentsListener {
    }
}
