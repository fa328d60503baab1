/*
 * An updates tab with no behaviour beyond CourseTabFragment's; newInstance passes the course id to
 * withArgs and returns the fragment that call gives back.
 */
package co.valmera.app.ui.common.videostore.batchdetail.updates;

import co.valmera.app.ui.common.videostore.batchdetail.CourseTabFragment;

/** A course's updates tab. */
public class BatchUpdatesFragment extends CourseTabFragment {

    public interface BatchUpdatesListener {
    }

    public static BatchUpdatesFragment newInstance(int courseId, String courseName) {
        return withArgs(new BatchUpdatesFragment(), courseId);
    }
}
