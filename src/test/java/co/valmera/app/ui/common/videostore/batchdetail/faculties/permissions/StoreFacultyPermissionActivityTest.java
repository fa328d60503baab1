/*
 * Robolectric tests open StoreFacultyPermissionActivity with a FacultyPermissionModel in the
 * "param_faculty_permission" extra. The first test checks the heading text, the title, and one row
 * per allowed item followed by one per disallowed item, and that home finishes the screen. The
 * second checks that setup throws NullPointerException when the extra or the disallowed list is
 * absent.
 */
package co.valmera.app.ui.common.videostore.batchdetail.faculties.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import co.valmera.app.data.model.videostore.overview.faculty.FacultyPermissionModel;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class StoreFacultyPermissionActivityTest {

    private static Intent intent(FacultyPermissionModel model) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreFacultyPermissionActivity.class);
        // A null model leaves the extra out entirely.
        return model == null ? intent : intent.putExtra("param_faculty_permission", model);
    }

    @Test
    public void showsTheTextThenTheDoRowsThenTheDontRows() {
        // The arguments are the heading text, the allowed items, then the disallowed items.
        FacultyPermissionModel model = new FacultyPermissionModel("As a faculty of this course you",
                Arrays.asList("Upload videos", "Answer doubts"), Arrays.asList("Change the price"));
        StoreFacultyPermissionActivity activity = Robolectric.buildActivity(StoreFacultyPermissionActivity.class, intent(model)).setup().get();

        assertEquals("As a faculty of this course you", ((TextView) activity.findViewById(R.id.tv_faculty_permission_text)).getText().toString());
        assertEquals("Faculty permissions", activity.getSupportActionBar().getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.rv_faculty_permission);
        // Exact measure and layout at 480 by 800 make the RecyclerView create its child rows,
        // which are read in on-screen order.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> rows = new ArrayList<>();
        // Each row is a TextView prefixed "Can: " or "Cannot: ".
        for (int i = 0; i < list.getChildCount(); i++) rows.add(((TextView) list.getChildAt(i)).getText().toString());
        assertEquals(Arrays.asList("Can: Upload videos", "Can: Answer doubts", "Cannot: Change the price"), rows);

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingExtraOrListFailsToStart() {
        assertThrows(NullPointerException.class, () -> Robolectric.buildActivity(StoreFacultyPermissionActivity.class, intent(null)).setup());
        FacultyPermissionModel noDonts = new FacultyPermissionModel("text", Arrays.asList("Upload videos"), null);
        assertThrows(NullPointerException.class, () -> Robolectric.buildActivity(StoreFacultyPermissionActivity.class, intent(noDonts)).setup());
    }
}
