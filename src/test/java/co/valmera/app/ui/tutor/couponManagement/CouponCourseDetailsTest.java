/*
 * Robolectric tests of CouponCourseDetails in each mode set by PARAM_COUPON_TYPE, on the three
 * courses CouponScreenTest seeds: Algebra 300, Physics 800 and Chemistry 1200, with ids 1 to 3. In
 * public mode the screen creates the coupon itself and opens CouponDetails. In private mode it
 * passes the bundle on to CouponStudentSelection without saving. Details mode is read-only, and
 * edit mode updates an existing coupon. The coupon is passed in as a JSON bundle, and the stub
 * keeps a log of the screen's FILTER, CHECK, SELECT_ALL and SUBMIT events, which tests read with
 * events().
 */
package co.valmera.app.ui.tutor.couponManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import co.valmera.app.ValmeraApplication;
import co.valmera.app.ui.tutor.couponManagement.couponCourseDetails.CouponCourseDetails;
import co.valmera.app.ui.tutor.couponManagement.couponStudentSelection.CouponStudentSelection;
import co.valmera.app.ui.tutor.couponManagement.coupondetails.CouponDetails;
import co.valmera.gravity.R;
import co.valmera.lib.bus.events.CouponCreatedEvent;

@RunWith(RobolectricTestRunner.class)
public class CouponCourseDetailsTest extends CouponScreenTest {

    /**
     * A null bundle is put as a null string extra.
     */
    private static Intent intent(String type, String bundle) {
        return new Intent(RuntimeEnvironment.getApplication(), CouponCourseDetails.class)
                .putExtra("PARAM_COUPON_TYPE", type)
                .putExtra("PARAM_COUPON_BUNDLE", bundle);
    }

    /**
     * Waiting for either rows or the empty view keeps an empty result from hanging the test.
     * settle then lets filter calls still under way come back.
     */
    private static CouponCourseDetails open(Intent intent) throws InterruptedException {
        CouponCourseDetails activity = Robolectric.buildActivity(CouponCourseDetails.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvCourses);
        idleUntil(() -> list.getAdapter().getItemCount() > 0
                || activity.findViewById(R.id.ll_no_content).getVisibility() == View.VISIBLE);
        settle();
        return activity;
    }

    /**
     * Reads a course name from a laid-out row.
     */
    private static String name(CouponCourseDetails activity, int position) {
        return ((TextView) row(activity.findViewById(R.id.rvCourses), position).findViewById(R.id.tv_course_name))
                .getText().toString();
    }

    @Test
    public void publicCouponIsCreatedWithTheCheckedCoursesAboveTheMinimum() throws Exception {
        // Subscribing to the app bus before the screen opens means the creation event is captured.
        List<Object> bus = new ArrayList<>();
        ((ValmeraApplication) RuntimeEnvironment.getApplication()).bus().toObservable().subscribe(bus::add);
        // With a minimum cart value of 500, Algebra at 300 drops out. That leaves Physics and
        // Chemistry, two rows, and the logged filter has a priceRange of [500,2000000].
        CouponCourseDetails activity = open(intent("PUBLIC_STUDENT_SPECIFIC_COURSES",
                "{\"code\":\"SAVE10\",\"minimumCartValueAllowed\":500}"));

        RecyclerView list = activity.findViewById(R.id.rvCourses);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Physics", name(activity, 0));
        assertEquals("Finish", ((TextView) activity.findViewById(R.id.button)).getText().toString());
        // Row 1 is Chemistry, so the log records CHECK:3.
        row(list, 1).findViewById(R.id.cb_course).performClick();
        activity.findViewById(R.id.button).performClick();

        Intent details = awaitStarted(activity);
        assertEquals(CouponDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("SAVE10", details.getStringExtra("PARAM_COUPON_CODE"));
        assertEquals("Coupon created successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(bus.get(0) instanceof CouponCreatedEvent);
        JsonObject coupon = backend.coupons().coupon("SAVE10");
        assertEquals(Arrays.asList("FILTER:{\"tabCategoryId\":\"1\",\"priceRange\":\"[500,2000000]\"}", "CHECK:3", "SUBMIT:true"),
                events(coupon.getAsJsonArray("appliedFiltersCourses")));
    }

    @Test
    public void searchAndThePriceFilterNarrowTheListAndDetailsModeIsReadOnly() throws Exception {
        // Details mode with a minimum of 1000 lists only Chemistry at 1200, with no button and no
        // checkboxes.
        Intent intent = intent("COUPON_DETAILS_SCREEN", null).putExtra("PARAM_MINIMUM_CART_VALUE", "1000");
        CouponCourseDetails activity = open(intent);
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rvCourses)).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.button_container).getVisibility());
        assertEquals(View.GONE, row(activity.findViewById(R.id.rvCourses), 0).findViewById(R.id.cb_course).getVisibility());

        CouponCourseDetails search = open(intent("PUBLIC_STUDENT_ALL_COURSES", null));
        RecyclerView list = search.findViewById(R.id.rvCourses);
        assertEquals(3, list.getAdapter().getItemCount());
        search.findViewById(R.id.tvFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = search.getSupportFragmentManager().findFragmentByTag("GENERIC_FILTER_BOTTOM_SHEET").getView();
        ViewGroup bounds = sheet.findViewById(R.id.ll_filters);
        ((EditText) bounds.getChildAt(1)).setText("700");
        ((EditText) bounds.getChildAt(2)).setText("1000");
        sheet.findViewById(R.id.btn_apply).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Physics", name(search, 0));
        assertEquals(View.VISIBLE, search.findViewById(R.id.dot_view).getVisibility());

        ((EditText) search.findViewById(R.id.et_search)).setText("chem");
        idleUntil(() -> search.findViewById(R.id.ll_no_content).getVisibility() == View.VISIBLE);
        ((EditText) search.findViewById(R.id.et_search)).setText("phys");
        idleUntil(() -> list.getVisibility() == View.VISIBLE);
    }

    @Test
    public void anEmptyPriceBoundLeavesThePriceUnfiltered() throws Exception {
        CouponCourseDetails activity = open(intent("PUBLIC_STUDENT_ALL_COURSES", null));
        activity.findViewById(R.id.tvFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = activity.getSupportFragmentManager().findFragmentByTag("GENERIC_FILTER_BOTTOM_SHEET").getView();
        ((EditText) ((ViewGroup) sheet.findViewById(R.id.ll_filters)).getChildAt(2)).setText("");
        sheet.findViewById(R.id.btn_apply).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.dot_view).getVisibility());
    }

    @Test
    public void privateCouponGoesOnToStudentsWithTheLogOrWithoutCoursesOnSkip() throws Exception {
        // In private mode, select-all then the button moves on to student selection, carrying the
        // log in the bundle, and no coupon is saved yet.
        CouponCourseDetails activity = open(intent("PRIVATE_STUDENT_SPECIFIC_COURSES", "{\"code\":\"P1\"}"));
        activity.findViewById(R.id.selectDeselectCourses).performClick();
        activity.findViewById(R.id.button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CouponStudentSelection.class.getName(), next.getComponent().getClassName());
        JsonObject bundle = JsonParser.parseString(next.getStringExtra("PARAM_COUPON_BUNDLE")).getAsJsonObject();
        // subList(1, 3) skips the log's opening entry.
        assertEquals(Arrays.asList("SELECT_ALL:true", "SUBMIT:true"), events(bundle.getAsJsonArray("appliedFiltersCourses")).subList(1, 3));
        assertNull(backend.coupons().coupon("P1"));

        // option_1 leads to a dialog whose negative button goes on without courses, so the bundle
        // has no course log.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.option_1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        bundle = JsonParser.parseString(awaitStarted(activity).getStringExtra("PARAM_COUPON_BUNDLE")).getAsJsonObject();
        assertFalse(bundle.has("appliedFiltersCourses"));
    }

    @Test
    public void courseEditUpdatesTheCouponAndAFailedSaveShowsAnError() throws Exception {
        // The first coupon with code TAKEN is created. The second with the same code fails with
        // the generic toast and opens nothing.
        CouponCourseDetails create = open(intent("PUBLIC_STUDENT_ALL_COURSES", "{\"code\":\"TAKEN\"}"));
        create.findViewById(R.id.button).performClick();
        awaitStarted(create);

        CouponCourseDetails again = open(intent("PUBLIC_STUDENT_ALL_COURSES", "{\"code\":\"TAKEN\"}"));
        again.findViewById(R.id.button).performClick();
        idleUntil(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(again).getNextStartedActivity());

        // Edit mode on the existing coupon. Ticking row 0 logs CHECK:1, Algebra's id, and the
        // screen reopens the details with the same code.
        CouponCourseDetails edit = open(intent("SPECIFIC_COURSE_EDIT", null)
                .putExtra("PARAM_COUPON_COURSE_EDIT", true).putExtra("PARAM_COUPON_CODE", "TAKEN"));
        row(edit.findViewById(R.id.rvCourses), 0).findViewById(R.id.cb_course).performClick();
        edit.findViewById(R.id.button).performClick();
        assertEquals("TAKEN", awaitStarted(edit).getStringExtra("PARAM_COUPON_CODE"));
        assertEquals("Coupon courses updated", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("CHECK:1", "SUBMIT:true"), events(backend.coupons().coupon("TAKEN").getAsJsonArray("appliedFiltersCourses")).subList(1, 3));
    }
}
