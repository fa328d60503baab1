package co.valmera.app.ui.common.videostore.batchdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import co.valmera.app.BackendRule;
import co.valmera.app.data.AppDataManager;
import co.valmera.app.ui.common.utils.CommonOnlinePayActivity;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class OnlineBatchDetailActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private OnlineBatchDetailActivity open(int userType, Intent intent) throws InterruptedException {
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit()
                .putInt("user_type", userType).commit();
        OnlineBatchDetailActivity activity = Robolectric.buildActivity(OnlineBatchDetailActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        BackendRule.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4
                && !((TextView) activity.findViewById(R.id.tv_course_price)).getText().toString().isEmpty());
        return activity;
    }

    private OnlineBatchDetailActivity openCourse(int userType) throws InterruptedException {
        int id = backend.backend.coupons().addCourse("Physics", 499f);
        return open(userType, new Intent(RuntimeEnvironment.getApplication(), OnlineBatchDetailActivity.class)
                .putExtra("PARAM_COURSE_ID", id).putExtra("PARAM_COURSE_NAME", "Physics"));
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void studentBuysThroughStatePickerAndRazorpayButPaymentIsNotVerified() throws InterruptedException {
        OnlineBatchDetailActivity activity = openCourse(2);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals("CONTENT", pager.getAdapter().getPageTitle(1));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_info).getVisibility());

        click(activity.findViewById(R.id.btn_buy_now));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        click(picker.findViewById(R.id.btn_bottom));
        assertEquals(activity.getString(R.string.select_your_state), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.backend.payments().orders().isEmpty());

        activity.showStatePicker();
        RecyclerView states = picker.findViewById(R.id.rv_country);
        states.measure(0, 0);
        states.layout(0, 0, 1000, 1000);
        click(states.findViewHolderForAdapterPosition(1).itemView);
        click(picker.findViewById(R.id.btn_bottom));
        BackendRule.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CommonOnlinePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(49900L, pay.getLongExtra("PARAM_AMOUNT", 0));
        assertEquals("Maharashtra", pay.getStringExtra("PARAM_STATE"));
        JsonObject order = backend.backend.payments().orders().get(0);
        assertEquals("order_1", pay.getStringExtra("PARAM_ID"));
        assertEquals(49900L, order.get("amount").getAsLong());

        shadowOf(activity).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("PARAM_ID", "order_1")
                .putExtra("PARAM_RAZORPAY_ID", "pay_1").putExtra("PARAM_AMOUNT", 49900L));
        BackendRule.idleUntil(() -> "Payment not received".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject verification = backend.backend.payments().verifications().get(0);
        assertEquals("pay_1", verification.get("paymentId").getAsString());
        assertEquals("MH", verification.get("stateKey").getAsString());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void tutorMarksFeaturedAndRemovesTheCourse() throws InterruptedException {
        OnlineBatchDetailActivity activity = openCourse(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_info).getVisibility());

        click(activity.findViewById(R.id.iv_info));
        Dialog options = ShadowDialog.getLatestDialog();
        TextView featured = options.findViewById(R.id.tv_option_5);
        assertEquals(activity.getString(R.string.label_course_mark_featured), featured.getText().toString());
        click(featured);
        JsonObject course = backend.backend.coupons().course(1);
        BackendRule.idleUntil(() -> course.has("isFeatured") && course.get("isFeatured").getAsInt() == 1);

        click(activity.findViewById(R.id.iv_info));
        click(options.findViewById(R.id.tv_option_4));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        BackendRule.idleUntil(() -> course.has("removed"));
    }

    @Test
    public void missingCourseOrAnUnknownOneShowsAnError() throws InterruptedException {
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit()
                .putInt("user_type", 2).commit();
        OnlineBatchDetailActivity activity = Robolectric.buildActivity(OnlineBatchDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OnlineBatchDetailActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
        BackendRule.idleUntil(() -> "No such course".equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        Robolectric.buildActivity(OnlineBatchDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OnlineBatchDetailActivity.class).putExtra("PARAM_COURSE_ID", 42)).setup();
        BackendRule.idleUntil(() -> "No such course".equals(ShadowToast.getTextOfLatestToast()));
    }
}
