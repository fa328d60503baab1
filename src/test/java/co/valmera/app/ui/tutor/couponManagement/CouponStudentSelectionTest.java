/*
 * Robolectric tests of CouponStudentSelection against the stub, with two students added on top of
 * the three seeded courses. They cover creating a coupon after filtering by batch, discarding
 * ticks in a cancelled filter sheet, the read-only details mode with its info sheet, and editing
 * plus a failed save. open waits until rows load, then settles pending filter calls. The stub's
 * event log of the coupon is checked through events().
 */
package co.valmera.app.ui.tutor.couponManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import co.valmera.app.ui.tutor.couponManagement.couponStudentSelection.CouponStudentSelection;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class CouponStudentSelectionTest extends CouponScreenTest {

    @Before
    public void addStudents() {
        // Asha is in Batch A with courses 1 and 2, shown later as "Algebra, Physics". Ravi is in
        // Batch B with course 3.
        backend.coupons().addStudent("Asha", "Batch A", 1, 2);
        backend.coupons().addStudent("Ravi", "Batch B", 3);
    }

    /**
     * Waits for at least one row, then lets pending filter calls return.
     */
    private static CouponStudentSelection open(Intent intent) throws InterruptedException {
        CouponStudentSelection activity = Robolectric.buildActivity(CouponStudentSelection.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        settle();
        return activity;
    }

    private static Intent intent(String bundle) {
        return new Intent(RuntimeEnvironment.getApplication(), CouponStudentSelection.class)
                .putExtra("PARAM_COUPON_BUNDLE", bundle);
    }

    @Test
    public void couponIsCreatedWithTheFilteredAndSelectedStudents() throws Exception {
        CouponStudentSelection activity = open(intent("{\"code\":\"STU5\"}"));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());

        activity.findViewById(R.id.tvFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BottomSheetDialogFragment sheet = (BottomSheetDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("GENERIC_FILTER_BOTTOM_SHEET");
        ViewGroup filters = sheet.getView().findViewById(R.id.ll_filters);
        // Finds the Batch B box by its text among the sheet's children and ticks it.
        for (int i = 0; i < filters.getChildCount(); i++) {
            if (filters.getChildAt(i) instanceof CheckBox && ((CheckBox) filters.getChildAt(i)).getText().equals("Batch B")) {
                filters.getChildAt(i).performClick();
            }
        }
        sheet.getView().findViewById(R.id.btn_apply).performClick();
        // After the filter applies, only Ravi, in Batch B, remains.
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Ravi", ((TextView) row(list, 0).findViewById(R.id.tv_student_name)).getText().toString());

        // The log gets the initial filter from loading, then the applied one with batch b2, then
        // SELECT_ALL and SUBMIT.
        activity.findViewById(R.id.selectdeselectStudent).performClick();
        activity.findViewById(R.id.button).performClick();
        assertEquals("STU5", awaitStarted(activity).getStringExtra("PARAM_COUPON_CODE"));
        assertEquals("Coupon created successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(
                "FILTER:{\"appDownloads\":\"APP_DOWNLOADS\"}",
                "FILTER:{\"appDownloads\":\"APP_DOWNLOADS\",\"courses\":[],\"batches\":[\"b2\"]}",
                "SELECT_ALL:true", "SUBMIT:true"),
                events(backend.coupons().coupon("STU5").getAsJsonArray("appliedFiltersUsers")));
    }

    /** Opens the filter sheet; the box of the option with this name. */
    private static CheckBox option(CouponStudentSelection activity, String name) {
        activity.findViewById(R.id.tvFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup filters = ((BottomSheetDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("GENERIC_FILTER_BOTTOM_SHEET")).getView().findViewById(R.id.ll_filters);
        // Returns the first box with this text, so the name must be one of the sheet's options.
        for (int i = 0; ; i++) {
            if (filters.getChildAt(i) instanceof CheckBox && ((CheckBox) filters.getChildAt(i)).getText().equals(name)) {
                return (CheckBox) filters.getChildAt(i);
            }
        }
    }

    @Test
    public void anOptionTickedInACancelledSheetIsNotKept() throws Exception {
        CouponStudentSelection activity = open(intent(null));
        // The option is ticked, then the sheet is cancelled. Reopening the sheet must show it
        // unticked.
        option(activity, "Batch B").performClick();
        ((BottomSheetDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("GENERIC_FILTER_BOTTOM_SHEET"))
                .getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(option(activity, "Batch B").isChecked());
    }

    @Test
    public void detailsModeListsReadOnlyAndShowsAStudentsCoursesAndBatches() throws Exception {
        // Details mode titles the list with its count of 2 and hides the button and the
        // checkboxes.
        CouponStudentSelection activity = open(intent(null).putExtra("COUPON_DETAILS_SCREEN", true));
        assertEquals("Student list (2)", ((TextView) activity.findViewById(R.id.title_eligible)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.button_container).getVisibility());
        View asha = row(activity.findViewById(R.id.recyclerView), 0);
        assertEquals(View.GONE, asha.findViewById(R.id.cb_student).getVisibility());

        // Tapping a student's info opens a bottom sheet dialog with their name, courses and
        // batches.
        asha.findViewById(R.id.tv_student_info).performClick();
        BottomSheetDialog info = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertEquals("Asha", ((TextView) info.findViewById(R.id.studentName)).getText().toString());
        assertEquals("Algebra, Physics", ((TextView) info.findViewById(R.id.courses)).getText().toString());
        assertEquals("Batch A", ((TextView) info.findViewById(R.id.batches)).getText().toString());
    }

    @Test
    public void courseEditUpdatesTheStudentsAndNoBundleFailsTheSave() throws Exception {
        // With no bundle, the save fails with the generic toast and no screen is started.
        CouponStudentSelection none = open(intent(null));
        none.findViewById(R.id.button).performClick();
        idleUntil(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(none).getNextStartedActivity());

        // Creating ED1 first gives edit mode a coupon to update.
        CouponStudentSelection create = open(intent("{\"code\":\"ED1\"}"));
        create.findViewById(R.id.button).performClick();
        awaitStarted(create);

        CouponStudentSelection edit = open(intent(null).putExtra("PARAM_COUPON_COURSE_EDIT", true)
                .putExtra("PARAM_COUPON_CODE", "ED1"));
        // Row 1 is Ravi, logged as CHECK:s2.
        row(edit.findViewById(R.id.recyclerView), 1).findViewById(R.id.cb_student).performClick();
        edit.findViewById(R.id.button).performClick();
        assertEquals("ED1", awaitStarted(edit).getStringExtra("PARAM_COUPON_CODE"));
        assertEquals("Coupon students updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("CHECK:s2", "SUBMIT:true"),
                events(backend.coupons().coupon("ED1").getAsJsonArray("appliedFiltersUsers")).subList(1, 3));
    }
}
