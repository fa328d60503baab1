/*
 * Runs a batch's students tab and keeps its state in the argument bundle. The batch factory writes
 * the share message, batch code, id, owner id, online flag and co-owner settings, and later calls
 * overwrite single keys. loadStudents records which student type to load, then marks the data
 * loaded.
 */
package co.valmera.app.ui.tutor.batchdetails.students;

import android.os.Bundle;

import co.valmera.app.data.model.batch.list.BatchCoownerSettings;
import co.valmera.app.ui.base.BaseFragment;

/**
 * A batch's students tab; only what the batch screen calls: it keeps
 * the batch it shows and which students (AppConstants.BATCH_STUDENT_TYPE) it was asked to load.
 */
public class BatchStudentFragment extends BaseFragment {

    /**
     * This factory is for a batch; the other factory, for an online course, sets only
     * PARAM_COURSE_ID and PARAM_IS_ONLINE_COURSE.
     */
    public static BatchStudentFragment newInstance(String shareMessage, String batchCode, int batchId, int ownerId,
                                                   boolean isOnlineBatch, BatchCoownerSettings coownerSettings) {
        BatchStudentFragment fragment = new BatchStudentFragment();
        Bundle args = new Bundle();
        args.putString("PARAM_BATCH_SHARE_MESSAGE", shareMessage);
        args.putString("PARAM_BATCH_CODE", batchCode);
        args.putInt("PARAM_BATCH_ID", batchId);
        args.putInt("PARAM_BATCH_OWNER_ID", ownerId);
        args.putBoolean("PARAM_IS_ONLINE_BATCH", isOnlineBatch);
        args.putParcelable("param_coowner_settings", coownerSettings);
        fragment.setArguments(args);
        return fragment;
    }

    public void loadStudents(int type) {
        // Each call overwrites the previously stored type.
        requireArguments().putInt("param_student_type", type);
        setDataLoaded(true);
    }

    /**
     * Only the code and owner id change; the batch id and the other keys keep their values.
     */
    public void updateBatchInfo(String batchCode, int ownerId) {
        requireArguments().putString("PARAM_BATCH_CODE", batchCode);
        requireArguments().putInt("PARAM_BATCH_OWNER_ID", ownerId);
    }

    public void updateCoownerSettings(BatchCoownerSettings coownerSettings) {
        requireArguments().putParcelable("param_coowner_settings", coownerSettings);
    }

    public static BatchStudentFragment newInstance(boolean isOnlineCourse, int id, String batchCode) {
        BatchStudentFragment fragment = new BatchStudentFragment();
        Bundle args = new Bundle();
        args.putInt("PARAM_COURSE_ID", id);
        args.putBoolean("PARAM_IS_ONLINE_COURSE", isOnlineCourse);
        fragment.setArguments(args);
        return fragment;
    }
}
