/*
 * Builds its layout in code: one checkbox per permission in a vertical list, with Save at the end,
 * all inside a scroll view. The permissions arrive as ResellPermissionModel parcelables under
 * PARAM_PERMISSIONS_LIST. createIntent puts a new ArrayList holding the given items into the
 * intent. Each checkbox holds its model as a tag, so Save can update and return the same objects.
 */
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

import co.valmera.app.data.model.videostore.overview.ResellPermissionModel;
import co.valmera.app.ui.base.BaseActivity;

/**
 * Edits what resellers of a course may do: the least its callers need. It
 * shows the course's permissions (PARAM_PERMISSIONS_LIST), each ticked as its status says, and Save
 * returns every one, with status 1 if ticked and 0 if not, under the same key.
 */
public class CourseResellPermissionsActivity extends BaseActivity {

    /**
     * Checkboxes in list order. Each carries its permission model as its tag, which Save reads
     * back.
     */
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
        // A missing extra gives null, which the loop treats as an empty list. Only Save is then
        // shown, and it returns an empty list.
        ArrayList<ResellPermissionModel> permissions = getIntent().getParcelableArrayListExtra("PARAM_PERMISSIONS_LIST");
        for (ResellPermissionModel permission : permissions != null ? permissions : new ArrayList<ResellPermissionModel>()) {
            CheckBox box = new CheckBox(this);
            box.setText(permission.getLabel());
            // Only status 1 starts ticked; any other value starts unticked.
            box.setChecked(permission.getStatus() == 1);
            box.setTag(permission);
            boxes.add(box);
            list.addView(box);
        }
        Button save = new Button(this);
        save.setText("Save");
        save.setOnClickListener(v -> {
            ArrayList<ResellPermissionModel> chosen = new ArrayList<>();
            for (CheckBox box : boxes) {
                ResellPermissionModel permission = (ResellPermissionModel) box.getTag();
                // Updates the model objects taken from the intent and returns those same objects,
                // with every status rewritten to 1 or 0.
                permission.setStatus(box.isChecked() ? 1 : 0);
                chosen.add(permission);
            }
            // RESULT_OK is set only through Save; leaving by back sets no result here.
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("PARAM_PERMISSIONS_LIST", chosen));
            finish();
        });
        list.addView(save);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }
}
