package co.valmera.app.ui.common.notifications.create;

import static co.valmera.app.BackendRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import co.valmera.app.BackendRule;
import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.notifications.NotificationResponseModel;
import co.valmera.app.data.model.notifications.RecipientModel;
import co.valmera.app.ui.common.attachment.AttachmentUploadService;
import co.valmera.app.ui.common.loginV2.LoginLandingActivity;
import co.valmera.app.ui.common.notifications.landing.LandingModel;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class CreateNotificationsActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    private CreateNotificationsActivity start(Intent intent) {
        return Robolectric.buildActivity(CreateNotificationsActivity.class, intent).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the recipients screen and answers it with one batch. */
    private static void pickBatch(CreateNotificationsActivity activity) {
        click(activity, R.id.ll_select_recipients);
        ArrayList<RecipientModel> batches = new ArrayList<>();
        batches.add(new RecipientModel(7, "Physics"));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("PARAM_SELECTED_BATCHES_ARRAY", batches));
    }

    private static void pickLanding(CreateNotificationsActivity activity) {
        click(activity, R.id.llLandingContainer);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("param_landing_model", new LandingModel("Batches", null)));
    }

    @Test
    public void sendsANotificationWithARemoteBannerAndCountsItsSms() throws Exception {
        CreateNotificationsActivity activity = start(new Intent()
                .putExtra("PARAM_NOTIFICATION_TITLE_TEXT", "Exam notice")
                .putExtra("PARAM_NOTIFICATION_DETAIL_TEXT", "The exam is on Monday")
                .putExtra("PARAM_NOTIFICATION_BANNER_IMAGE_URL", "https://img.example/banner.png"));
        idleUntil(() -> "1".equals(((TextView) activity.findViewById(R.id.donut_progress)).getText().toString()));
        pickBatch(activity);
        pickLanding(activity);
        assertEquals("Batches", ((TextView) activity.findViewById(R.id.tvLanding)).getText().toString());

        click(activity, R.id.b_done);
        idleUntil(() -> server.backend.notifications().notifications().size() == 1);
        JsonObject sent = server.backend.notifications().notifications().get(0);
        assertEquals("Exam notice", sent.get("notificationType").getAsString());
        assertEquals("The exam is on Monday", sent.get("notificationText").getAsString());
        assertEquals("1 Batch(s)", sent.get("recipients").getAsString());
        assertEquals(7, sent.getAsJsonArray("batchIdArr").get(0).getAsInt());
        assertEquals("https://img.example/banner.png", sent.get("imageUrl").getAsString());
        assertEquals(1, sent.get("sendSMS").getAsInt());
        assertEquals("", sent.get("scheduledAt").getAsString());
    }

    @Test
    public void editsANotificationThroughTheUploadServiceWithItsRecipientsFixed() throws Exception {
        JsonObject existing = new JsonObject();
        existing.addProperty("notificationType", "exam notice");
        existing.addProperty("notificationText", "Old text");
        server.backend.notifications().add(existing);
        NotificationResponseModel.NotificationData notification = new Gson().fromJson("{id: 1, type: 'exam notice', "
                + "sendSMS: 0, message: 'New text', deeplinkForEdit: '{screen: Courses}', recipients: '2 Batch(s)'}",
                NotificationResponseModel.NotificationData.class);
        CreateNotificationsActivity activity = start(new Intent().putExtra("PARAM_NOTIFICATION_DATA", notification));
        assertEquals("Exam Notice", ((EditText) activity.findViewById(R.id.et_notification_title)).getText().toString());
        assertEquals("Courses", ((TextView) activity.findViewById(R.id.tvLanding)).getText().toString());

        click(activity, R.id.ll_select_recipients);
        assertEquals(activity.getString(R.string.you_cant_edit_this), ShadowToast.getTextOfLatestToast());

        click(activity, R.id.b_done);
        Intent service = shadowOf(activity).getNextStartedService();
        Bundle bundle = service.getBundleExtra("PARAM_BUNDLE");
        assertEquals("API_CREATE_EDIT_NEW_NOTIFICATION", bundle.getString("PARAM_API_TAG"));
        assertEquals(1, bundle.getInt("PARAM_ID"));
        assertTrue(activity.isFinishing());

        Robolectric.buildService(AttachmentUploadService.class, service).create().startCommand(0, 1);
        idleUntil(() -> server.backend.notifications().notifications().get(0).get("notificationText").getAsString().equals("New text"));
        JsonObject changed = server.backend.notifications().notifications().get(0);
        assertTrue(!changed.has("recipients"));
        assertEquals("Exam Notice", changed.get("notificationType").getAsString());
    }

    @Test
    public void refusesAShortTitleNoRecipientNoLandingOrAPastTime() throws Exception {
        // title, pick a batch, pick a landing screen, schedule at the default (now) -> the message shown
        Object[][] cases = {
                {"ab", true, true, false, R.string.enter_title_min_3_char},
                {"Exam", false, true, false, R.string.select_atleast_one_recipient},
                {"Exam", true, false, false, R.string.select_landing_screen},
                {"Exam", true, true, true, R.string.notification_time_should_after_current_time},
        };
        for (Object[] c : cases) {
            CreateNotificationsActivity activity = start(new Intent());
            ((EditText) activity.findViewById(R.id.et_notification_title)).setText((String) c[0]);
            if ((Boolean) c[1]) {
                pickBatch(activity);
            }
            if ((Boolean) c[2]) {
                pickLanding(activity);
            }
            if ((Boolean) c[3]) {
                ((SwitchCompat) activity.findViewById(R.id.sw_later_schedule)).setChecked(true);
                Thread.sleep(5);
            }
            click(activity, R.id.b_done);
            assertEquals(activity.getString((Integer) c[4]), ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(activity).getNextStartedService());
        }
        assertEquals(0, server.backend.notifications().notifications().size());
    }

    @Test
    public void aDeepLinkPrefillsForASignedInUserAndSendsOthersToLogin() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/notify/new/Holiday/School%20is%20shut"));
        CreateNotificationsActivity outsider = start(link);
        assertEquals(LoginLandingActivity.class.getName(), shadowOf(outsider).getNextStartedActivity().getComponent().getClassName());
        assertTrue(outsider.isFinishing());

        RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit().putInt("user_id", 5).commit();
        CreateNotificationsActivity tutor = start(link);
        assertEquals("Holiday", ((EditText) tutor.findViewById(R.id.et_notification_title)).getText().toString());
        assertEquals("School is shut", ((EditText) tutor.findViewById(R.id.et_notification_text)).getText().toString());
        tutor.onBackPressed();
        assertEquals(LoginLandingActivity.class.getName(), shadowOf(tutor).getNextStartedActivity().getComponent().getClassName());
    }
}
