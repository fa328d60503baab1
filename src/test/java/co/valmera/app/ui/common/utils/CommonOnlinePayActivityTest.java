/*
 * Exercises CommonOnlinePayActivity, which takes an amount, an id, an id label and a course id as
 * extras. With only the amount it finishes with an error toast. With all four it tries to open
 * Razorpay Checkout, which fails here and shows a payment error toast. The test then calls
 * onPaymentError directly, standing in for Checkout's failure callback. The activity must cancel,
 * toast the code and message, and log a "Payment Failed" event that carries the organisation code
 * read from shared preferences. A user without an organisation code must still reach finish.
 */
package co.valmera.app.ui.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Executors;

import co.valmera.app.data.AppDataManager;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class CommonOnlinePayActivityTest {

    /** Razorpay's Checkout starts background work that never ends here (no network): keep it off the
     * shared AsyncTask queue, where it would hold up the later tests' tasks. */
    @Before
    public void ownExecutor() {
        // Each test gets its own cached thread pool, so tasks that never complete cannot block a
        // shared executor.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
    }

    private static CommonOnlinePayActivity open(Intent intent) {
        // setClass fixes the component, so each test only supplies extras.
        return Robolectric.buildActivity(CommonOnlinePayActivity.class, intent.setClass(RuntimeEnvironment.getApplication(),
                CommonOnlinePayActivity.class)).setup().get();
    }

    @Test
    public void missingExtrasFinishWithAnError() {
        // The id, label and course extras are missing, which must trigger the error path.
        CommonOnlinePayActivity activity = open(new Intent().putExtra("PARAM_AMOUNT", 100L));
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.error_loading_try_again), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaymentThatFailsCancelsWithItsCodeAndLogsTheSessionsOrganisation() {
        // commit() writes synchronously, so the organisation code is in the preferences file
        // before the activity starts and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit()
                .putString("org_code", "ORG7").commit();
        CommonOnlinePayActivity activity = open(new Intent().putExtra("PARAM_AMOUNT", 49900L)
                .putExtra("PARAM_ID", "order_1").putExtra("PARAM_ID_LABEL", "orderId").putExtra("PARAM_COURSE_ID", "1"));
        // No Razorpay key is set here: Checkout refuses to open, and nothing is paid.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.error_in_payment)));
        // Code 2 with its message goes straight to the error callback.
        activity.onPaymentError(2, "Payment cancelled");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // The toast has the form "Payment failed (code): message", here "(2): Payment cancelled".
        assertEquals("Payment failed (2): Payment cancelled", ShadowToast.getTextOfLatestToast());
        // ShadowLog collects Log output, and the analytics event under the "Valmera" tag must
        // include the stored orgCode.
        assertTrue(ShadowLog.getLogsForTag("Valmera").stream()
                .anyMatch(log -> log.msg.startsWith("event Course Screen_Payment Failed") && log.msg.contains("orgCode=ORG7")));
    }

    @Test
    public void aCoursePaymentOfAUserWithNoOrganisationStillFinishes() {
        // No org_code is written in this test, so the session has no organisation.
        CommonOnlinePayActivity activity = open(new Intent().putExtra("PARAM_AMOUNT", 49900L)
                .putExtra("PARAM_ID", "order_1").putExtra("PARAM_ID_LABEL", "orderId").putExtra("PARAM_COURSE_ID", "1"));
        activity.onPaymentError(2, "Payment cancelled");
        assertTrue(activity.isFinishing());
        assertEquals("Payment failed (2): Payment cancelled", ShadowToast.getTextOfLatestToast());
    }
}
