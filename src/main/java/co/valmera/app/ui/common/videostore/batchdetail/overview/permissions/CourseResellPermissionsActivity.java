package co.valmera.app.ui.common.videostore.batchdetail.overview.permissions;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.util.ArrayList;

import co.valmera.app.ui.base.BaseActivity;

/** Edits what resellers of a course may do, outside the first commit: it only opens. */
public class CourseResellPermissionsActivity extends BaseActivity {

    public static Intent createIntent(Context context, int courseId, String courseName, String subtitle,
                                      ArrayList<? extends Parcelable> permissions, int mode) {
        return new Intent(context, CourseResellPermissionsActivity.class)
                .putExtra("PARAM_COURSE_ID", courseId)
                .putExtra("PARAM_COURSE_NAME", courseName)
                .putParcelableArrayListExtra("PARAM_PERMISSIONS_LIST", new ArrayList<>(permissions))
                .putExtra("PARAM_MODE", mode);
    }
}
