package co.valmera.app.ui.common.videostore.batchdetail.overview.permissions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import co.valmera.app.data.model.videostore.overview.faculty.FacultyPermissionModel;
import co.valmera.app.ui.base.BaseActivity;

/**
 * Edits what resellers of a course may do, outside the first commit: the least its callers need. It
 * shows the course's permissions (PARAM_PERMISSIONS_LIST), each ticked, and Save returns the ones
 * left ticked under the same key.
 */
public class CourseResellPermissionsActivity extends BaseActivity {

    private final ArrayList<CheckBox> boxes = new ArrayList<>();

    public static Intent createIntent(Context context, int courseId, String courseName, String subtitle,
                                      ArrayList<? extends Parcelable> permissions, int mode) {
        return new Intent(context, CourseResellPermissionsActivity.class)
                .putExtra("PARAM_COURSE_ID", courseId)
                .putExtra("PARAM_COURSE_NAME", courseName)
                .putParcelableArrayListExtra("PARAM_PERMISSIONS_LIST", new ArrayList<>(permissions))
                .putExtra("PARAM_MODE", mode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("PARAM_COURSE_NAME"));
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ArrayList<Parcelable> permissions = getIntent().getParcelableArrayListExtra("PARAM_PERMISSIONS_LIST");
        for (Parcelable permission : permissions != null ? permissions : new ArrayList<Parcelable>()) {
            CheckBox box = new CheckBox(this);
            box.setText(permission instanceof FacultyPermissionModel ? ((FacultyPermissionModel) permission).getLine1()
                    : permission.toString());
            box.setChecked(true);
            box.setTag(permission);
            boxes.add(box);
            list.addView(box);
        }
        Button save = new Button(this);
        save.setText("Save");
        save.setOnClickListener(v -> {
            ArrayList<Parcelable> chosen = new ArrayList<>();
            for (CheckBox box : boxes) {
                if (box.isChecked()) {
                    chosen.add((Parcelable) box.getTag());
                }
            }
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("PARAM_PERMISSIONS_LIST", chosen));
            finish();
        });
        list.addView(save);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }
}
