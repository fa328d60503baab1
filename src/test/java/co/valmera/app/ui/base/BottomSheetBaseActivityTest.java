/*
 * Tests BottomSheetBaseActivity, which chooses its sheet from a DeeplinkModel extra. The sign-up
 * sheet posts a call-back request to a stub backend started fresh for each test on a free port,
 * and the UTIL_BROWSER screen opens a web sheet. The request runs off the main thread, so
 * awaitToast polls the main looper until the result's toast appears. An unknown or missing
 * deeplink finishes the host at once.
 */
package co.valmera.app.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.common.deeplink.DeeplinkModel;
import co.valmera.gravity.R;
import co.valmera.stub.backend.BackendServer;
import core.app.main.ui.common.UtilBrowserBottomSheet;

@RunWith(RobolectricTestRunner.class)
public class BottomSheetBaseActivityTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the server pick a free port, and its URL is written to the API base URL
        // preference.
        backend = new BackendServer(0).start();
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit()
                .putString(AppDataManager.PREF_API_BASE_URL, backend.url()).commit();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * The extra is attached only when screen or paramOne is set, so start(null, null, null, null)
     * launches with no deeplink at all.
     */
    private static BottomSheetBaseActivity start(String screen, String paramOne, String paramTwo, String source) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BottomSheetBaseActivity.class);
        if (screen != null || paramOne != null) {
            DeeplinkModel model = new DeeplinkModel();
            model.setScreen(screen);
            model.setParamOne(paramOne);
            model.setParamTwo(paramTwo);
            model.setParamSource(source);
            intent.putExtra("DEEPLINK_MODEL", model);
        }
        BottomSheetBaseActivity activity = Robolectric.buildActivity(BottomSheetBaseActivity.class, intent).setup().get();
        // Runs what the activity posted while setting up, so its sheet is in place before the test
        // looks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void requestCall(BottomSheetBaseActivity activity, String code, String number) {
        ((EditText) activity.findViewById(R.id.et_signup_country_code)).setText(code);
        ((EditText) activity.findViewById(R.id.et_signup_contact_no)).setText(number);
        activity.findViewById(R.id.btn_signup_request_call).performClick();
    }

    /** The call itself runs on an io thread: runs the main looper until a toast shows. */
    private static String awaitToast() throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, and returns null if no toast came.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void signUpSheetSendsTheCallBackRequestToTheBackend() throws Exception {
        // paramOne "SignUp" opens the same sheet as "signup" in the other tests, and paramTwo "42"
        // becomes the request's centerId.
        BottomSheetBaseActivity activity = start(null, "SignUp", "42", "home_banner");
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("signup"));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("Sign up Click") && log.msg.contains("home_banner")));

        // The spaces around the number are trimmed before sending, as the contactNo check shows.
        requestCall(activity, "+91", " 9876543210 ");

        assertEquals("Thanks! The centre will call you back soon", awaitToast());
        List<JsonObject> requests = backend.signUps().requests();
        assertEquals(1, requests.size());
        assertEquals("9876543210", requests.get(0).get("contactNo").getAsString());
        assertEquals("+91", requests.get(0).get("countryCode").getAsString());
        assertEquals(42, requests.get(0).get("centerId").getAsLong());
        // On success the host finishes and its loading state is cleared.
        assertTrue(activity.isFinishing());
        assertFalse(activity.isLoading());
    }

    @Test
    public void anEmptyNumberIsRefusedAndABackendErrorKeepsTheSheet() throws Exception {
        // A blank number is refused on the main thread, so the toast is there without waiting.
        BottomSheetBaseActivity activity = start(null, "signup", null, null);
        requestCall(activity, "", "  ");
        assertEquals("Please enter your mobile number", ShadowToast.getTextOfLatestToast());

        // Clears the previous toast so awaitToast waits for a new one instead of returning the old
        // message.
        ShadowToast.reset();
        backend.stop();
        requestCall(activity, "", "9876543210");
        assertTrue(awaitToast().contains("127.0.0.1"));
        assertTrue(backend.signUps().requests().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void closeOrATapOnTheDimmedAreaClosesTheSheet() {
        // A separate activity for each check, since the first one is already finishing.
        BottomSheetBaseActivity closed = start(null, "signup", null, null);
        closed.findViewById(R.id.btn_signup_close).performClick();
        assertTrue(closed.isFinishing());

        BottomSheetBaseActivity tapped = start(null, "signup", null, null);
        tapped.findViewById(R.id.emptyView).performClick();
        assertTrue(tapped.isFinishing());
    }

    @Test
    public void utilBrowserSheetLoadsTheLinkAndItsBackClosesTheHost() {
        BottomSheetBaseActivity activity = start("UTIL_BROWSER", "http://library.example/page", null, null);
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(UtilBrowserBottomSheet.class.getName());
        assertNotNull(sheet);
        WebView webView = sheet.getDialog().findViewById(R.id.wv_util_browser);
        assertEquals("http://library.example/page", shadowOf(webView).getLastLoadedUrl());

        sheet.getDialog().findViewById(R.id.btn_util_browser_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnknownOrMissingDeeplinkClosesTheHost() {
        // UTIL_VIDEO is a screen the host does not open. The second call sends no extra at all.
        assertTrue(start("UTIL_VIDEO", "abc", null, null).isFinishing());
        assertTrue(start(null, null, null, null).isFinishing());
    }
}
