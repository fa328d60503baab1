/*
 * Robolectric tests for the notification composer, driven against BackendRule's fake server. Each
 * test builds the screen from intent extras, stored notification data or a deep link, answers the
 * recipients and landing-screen activities with canned results, and adds attachments from the
 * library web view or a photo result. Depending on the case the send reaches the backend straight
 * from the screen or through an AttachmentUploadService start that the test builds and runs itself
 * with startCommand; the service's outcome appears as a system notification read by posted().
 * Assertions check the JSON objects the backend stored, toasts, and the fields of reopened
 * screens.
 */
package co.valmera.app.ui.common.notifications.create;

import static co.valmera.app.BackendRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import co.valmera.app.BackendRule;
import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.notifications.NotificationResponseModel;
import co.valmera.app.data.model.notifications.RecipientModel;
import co.valmera.app.ui.common.aboutus.CommonWebViewActivity;
import co.valmera.app.ui.common.attachment.AttachmentUploadService;
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO;
import co.valmera.app.ui.common.notifications.create.notificationRecipients.NotificationRecipientsActivity;
import co.valmera.app.ui.common.loginV2.LoginLandingActivity;
import co.valmera.app.ui.common.notifications.landing.LandingModel;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class CreateNotificationsActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    /**
     * setup() runs create, start and resume, so the intent's extras are already applied to the
     * form when this returns.
     */
    private CreateNotificationsActivity start(Intent intent) {
        return Robolectric.buildActivity(CreateNotificationsActivity.class, intent).setup().get();
    }

    /**
     * Idles the main looper after the click so started activities, dialogs and toasts exist before
     * the next assertion.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the recipients screen and answers it with one batch. */
    private static void pickBatch(CreateNotificationsActivity activity) {
        click(activity, R.id.ll_select_recipients);
        ArrayList<RecipientModel> batches = new ArrayList<>();
        batches.add(new RecipientModel(7, "Physics"));
        // The click starts the recipients screen for a result; that intent is answered at once
        // with batch 7, so the real screen never runs.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("PARAM_SELECTED_BATCHES_ARRAY", batches));
    }

    /**
     * Answers the landing-screen request with a model labelled Batches, which the form then shows.
     */
    private static void pickLanding(CreateNotificationsActivity activity) {
        click(activity, R.id.llLandingContainer);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("param_landing_model", new LandingModel("Batches", null)));
    }

    /** The title and text of the notification the upload service posted last; null before one. */
    private static String posted() {
        List<Notification> all = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The newest notification is taken to be the last one the shadow manager returns.
        Notification last = all.isEmpty() ? null : all.get(all.size() - 1);
        // Joins title and text with a colon and a space, for example Sending Notification: The
        // notification was sent.
        return last == null ? null : last.extras.getString(Notification.EXTRA_TITLE) + ": " + last.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    @Test
    public void sendsANotificationWithARemoteBannerAndCountsItsSms() throws Exception {
        // Title, text and banner URL arrive as extras, so only recipients and landing screen need
        // picking.
        CreateNotificationsActivity activity = start(new Intent()
                .putExtra("PARAM_NOTIFICATION_TITLE_TEXT", "Exam notice")
                .putExtra("PARAM_NOTIFICATION_DETAIL_TEXT", "The exam is on Monday")
                .putExtra("PARAM_NOTIFICATION_BANNER_IMAGE_URL", "https://img.example/banner.png"));
        // donut_progress is filled in after start, so the test waits for it to read 1 before going
        // on.
        idleUntil(() -> "1".equals(((TextView) activity.findViewById(R.id.donut_progress)).getText().toString()));
        pickBatch(activity);
        pickLanding(activity);
        assertEquals("Batches", ((TextView) activity.findViewById(R.id.tvLanding)).getText().toString());

        // This send needs no upload service run: the backend receives it straight from the screen.
        click(activity, R.id.b_done);
        idleUntil(() -> server.backend.notifications().notifications().size() == 1);
        JsonObject sent = server.backend.notifications().notifications().get(0);
        assertEquals("Exam notice", sent.get("notificationType").getAsString());
        assertEquals("The exam is on Monday", sent.get("notificationText").getAsString());
        // One batch picked gives the summary 1 Batch(s), and batchIdArr holds its id 7.
        assertEquals("1 Batch(s)", sent.get("recipients").getAsString());
        assertEquals(7, sent.getAsJsonArray("batchIdArr").get(0).getAsInt());
        assertEquals("https://img.example/banner.png", sent.get("imageUrl").getAsString());
        assertEquals(1, sent.get("sendSMS").getAsInt());
        // No schedule was chosen, so scheduledAt is the empty string.
        assertEquals("", sent.get("scheduledAt").getAsString());
        idleUntil(activity::isFinishing);
    }

    /** The screen's only web view, or the view with this text on it once shown. */
    private static <T extends View> T find(Activity activity, Class<T> type, String text) {
        ArrayList<View> found = new ArrayList<>();
        View root = activity.getWindow().getDecorView();
        // With text, Android matches views whose text contains it, ignoring case, and the first
        // match is cast to type, which throws if it is some other kind of view; the type does not
        // filter here.
        if (text != null) {
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        } else {
            // Without text this is a breadth-first walk: children are appended while the index
            // moves through the same list, so every view in the tree is visited once and the first
            // of the given type in that order wins.
            ArrayList<View> all = new ArrayList<>();
            all.add(root);
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i) instanceof ViewGroup) {
                    for (int c = 0; c < ((ViewGroup) all.get(i)).getChildCount(); c++) {
                        all.add(((ViewGroup) all.get(i)).getChildAt(c));
                    }
                }
                if (type.isInstance(all.get(i))) {
                    found.add(all.get(i));
                }
            }
        }
        // Null when nothing matched, which lets callers poll for a view that has not been shown
        // yet.
        return found.isEmpty() ? null : type.cast(found.get(0));
    }

    @Test
    public void anAttachmentSheetOpenWhenTheScreenIsRecreatedCloses() {
        ActivityController<CreateNotificationsActivity> screen = Robolectric.buildActivity(CreateNotificationsActivity.class, new Intent()).setup();
        // The attachment button shows a bottom sheet fragment tagged Select Upload Type.
        click(screen.get(), R.id.iv_add_attachment);
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation and a looper drain, the new activity's fragment manager holds no sheet
        // under that tag.
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("Select Upload Type"));
    }

    @Test
    public void aLibraryImageTappedInTheWebViewReachesTheForm() throws Exception {
        JsonObject earlier = new JsonObject();
        earlier.addProperty("imageUrl", "https://files.example/diwali.png");
        // The image later sent is this seeded notification's URL, reached through the library
        // page.
        server.backend.notifications().add(earlier);
        CreateNotificationsActivity activity = start(new Intent());
        click(activity, R.id.iv_add_attachment);
        // Picks the sheet's library item by calling the screen's callback directly; it starts
        // CommonWebViewActivity for a result.
        activity.onBottomSheetItemSelected(new MyBottomSheetDTO("Select From Library", 0, 0), null);
        Intent library = shadowOf(activity).getNextStartedActivityForResult().intent;

        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, library).setup().get();
        // setCallingActivity lets the web screen's result be read back as if the composer had
        // launched it.
        shadowOf(web).setCallingActivity(activity.getComponentName());
        WebView webView = find(web, WebView.class, null);
        // Robolectric's WebView renders nothing, so the page it was pointed at is fetched over
        // HTTP to find the link.
        String html = new String(new URL(shadowOf(webView).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
        // indexOf finds the opening href=" and adding 6, its length, points at the link's first
        // character; the link runs to the next quote. The page must hold an href, or indexOf's -1
        // would give 5 and a wrong cut.
        int href = html.indexOf("href=\"") + 6;
        // Passing the link to the web view client's shouldOverrideUrlLoading simulates a tap; it
        // returns true, and the screen finishes with the picked image as its result.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, html.substring(href, html.indexOf('"', href))));
        assertTrue(web.isFinishing());

        shadowOf(activity).receiveResult(library, Activity.RESULT_OK, shadowOf(web).getResultIntent());
        // The attachment label shows the last path segment of the picked URL.
        assertEquals("diwali.png", ((TextView) activity.findViewById(R.id.tv_attachment)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_notification_title)).setText("Holiday");
        pickBatch(activity);
        pickLanding(activity);
        click(activity, R.id.b_done);
        idleUntil(() -> server.backend.notifications().notifications().size() == 2);
        // Index 1 is the new send, after the seeded entry at index 0, and it carries the library
        // image's URL.
        assertEquals("https://files.example/diwali.png", server.backend.notifications().notifications().get(1).get("imageUrl").getAsString());
    }

    @Test
    public void uploadsThePickedImageAndSendsToTheBatchesChosen() throws Exception {
        // The signed-in tutor's batches.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit()
                .putString("token", server.backend.signIn(1, 1, "Meera")).commit();
        // Both batches belong to user 1, the signed-in tutor; Physics is added first and Chemistry
        // second, and Chemistry's id 2 is what the request later holds.
        server.backend.batches().findById(server.backend.batches().add("Physics")).addProperty("ownerId", 1);
        server.backend.batches().findById(server.backend.batches().add("Chemistry")).addProperty("ownerId", 1);
        // With eleven courses, the box for Course 11 showing up means the whole course list has
        // loaded.
        for (int i = 1; i <= 11; i++) {
            server.backend.coupons().addCourse("Course " + i, 100f);
        }
        CreateNotificationsActivity activity = start(new Intent());
        ((EditText) activity.findViewById(R.id.et_notification_title)).setText("Exam");
        pickLanding(activity);
        click(activity, R.id.ll_select_recipients);
        Intent recipients = shadowOf(activity).getNextStartedActivityForResult().intent;
        NotificationRecipientsActivity picker = Robolectric.buildActivity(NotificationRecipientsActivity.class, recipients).setup().get();
        // Matching is case-insensitive containment, so the query Course 11 finds only that box,
        // whereas Course 1 would also hit Course 10 and Course 11.
        idleUntil(() -> find(picker, CheckBox.class, "Course 11") != null);
        find(picker, CheckBox.class, "Chemistry").setChecked(true);
        find(picker, CheckBox.class, "Course 11").setChecked(true);
        find(picker, Button.class, "Done").performClick();
        // The picker's own result, set by tapping Done, is fed back to the composer.
        shadowOf(activity).receiveResult(recipients, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "board.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 200 by 100 PNG, a 2:1 ratio, so the composer can decode the file and accept
            // its shape.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Uri> photos = new ArrayList<>();
        photos.add(Uri.fromFile(photo));
        // Calls onActivityResult directly with request code 233 and the photo list under
        // SELECTED_PHOTOS, the form in which a photo pick arrives.
        activity.onActivityResult(233, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("SELECTED_PHOTOS", photos));
        click(activity, R.id.b_done);

        // With a photo attached, Done starts the upload service; the test builds it from that
        // intent and runs one command, which uploads the file and then sends the notification.
        Robolectric.buildService(AttachmentUploadService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        idleUntil(() -> server.backend.notifications().notifications().size() == 1);
        JsonObject sent = server.backend.notifications().notifications().get(0);
        assertEquals("https://files.example/board.png", sent.get("imageUrl").getAsString());
        // Only Chemistry and Course 11 were ticked, giving one id each and the summary 1 Batch(s),
        // 1 Course(s).
        assertEquals("[2]", sent.get("batchIdArr").toString());
        assertEquals("[11]", sent.get("courseIdArr").toString());
        assertEquals("1 Batch(s), 1 Course(s)", sent.get("recipients").getAsString());
        // The service posts its outcome as a system notification once the send succeeds.
        idleUntil(() -> "Sending Notification: The notification was sent".equals(posted()));
    }

    @Test
    public void aScheduledNotificationReopensWithItsTime() throws Exception {
        CreateNotificationsActivity activity = start(new Intent().putExtra("PARAM_NOTIFICATION_TITLE_TEXT", "Exam"));
        pickBatch(activity);
        pickLanding(activity);
        ((SwitchCompat) activity.findViewById(R.id.sw_later_schedule)).setChecked(true);
        // Next year keeps the chosen time in the future on whatever day the test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // Opening the schedule row shows a date picker; month 0 is January, so the date set is 2
        // January of that year.
        click(activity, R.id.ll_btn_schedule_later);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(year, 0, 2);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the date shows a time picker next, set here to 10:30.
        shadowOf(Looper.getMainLooper()).idle();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(10, 30);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(activity, R.id.b_done);
        // Without an attachment this send still goes through the upload service.
        Robolectric.buildService(AttachmentUploadService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        idleUntil(() -> server.backend.notifications().notifications().size() == 1);

        // The stored JSON is read back into the model the screen accepts as
        // PARAM_NOTIFICATION_DATA.
        NotificationResponseModel.NotificationData stored = new Gson().fromJson(
                server.backend.notifications().notifications().get(0), NotificationResponseModel.NotificationData.class);
        CreateNotificationsActivity reopened = start(new Intent().putExtra("PARAM_NOTIFICATION_DATA", stored));
        assertTrue(((SwitchCompat) reopened.findViewById(R.id.sw_later_schedule)).isChecked());
        // The reopened form turns the switch on and formats the stored time as 10:30 AM, 02 Jan
        // and the year.
        assertEquals("10:30 AM, 02 Jan " + year, ((TextView) reopened.findViewById(R.id.tv_data_time_schedule)).getText().toString());
    }

    @Test
    public void editsANotificationThroughTheUploadServiceWithItsRecipientsFixed() throws Exception {
        JsonObject existing = new JsonObject();
        existing.addProperty("notificationType", "exam notice");
        existing.addProperty("notificationText", "Old text");
        server.backend.notifications().add(existing);
        // Gson accepts this relaxed JSON, with unquoted names and single quotes, because its
        // fromJson parses leniently.
        NotificationResponseModel.NotificationData notification = new Gson().fromJson("{id: 1, type: 'exam notice', "
                + "sendSMS: 0, message: 'New text', deeplinkForEdit: '{screen: Courses}', recipients: '2 Batch(s)'}",
                NotificationResponseModel.NotificationData.class);
        CreateNotificationsActivity activity = start(new Intent().putExtra("PARAM_NOTIFICATION_DATA", notification));
        // The stored type exam notice is shown with each word capitalised, and the landing label
        // comes from the screen named in deeplinkForEdit.
        assertEquals("Exam Notice", ((EditText) activity.findViewById(R.id.et_notification_title)).getText().toString());
        assertEquals("Courses", ((TextView) activity.findViewById(R.id.tvLanding)).getText().toString());

        click(activity, R.id.ll_select_recipients);
        // Recipients are fixed for an edit: tapping them only shows a toast.
        assertEquals(activity.getString(R.string.you_cant_edit_this), ShadowToast.getTextOfLatestToast());

        // Done hands the edit to the upload service with the edit tag and notification id 1 in
        // PARAM_BUNDLE, and the screen closes without waiting for the send.
        click(activity, R.id.b_done);
        Intent service = shadowOf(activity).getNextStartedService();
        Bundle bundle = service.getBundleExtra("PARAM_BUNDLE");
        assertEquals("API_CREATE_EDIT_NEW_NOTIFICATION", bundle.getString("PARAM_API_TAG"));
        assertEquals(1, bundle.getInt("PARAM_ID"));
        assertTrue(activity.isFinishing());

        // Pointing the stored base URL at a path under the fake server where the call fails makes
        // this first run post the failure message.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit()
                .putString(AppDataManager.PREF_API_BASE_URL, server.backend.url() + "down/").commit();
        Robolectric.buildService(AttachmentUploadService.class, service).create().startCommand(0, 1);
        idleUntil(() -> "Sending Notification: The notification could not be sent".equals(posted()));
        // With the base URL restored, the same intent is run again and the edit reaches the store.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit()
                .putString(AppDataManager.PREF_API_BASE_URL, server.backend.url()).commit();
        Robolectric.buildService(AttachmentUploadService.class, service).create().startCommand(0, 1);
        idleUntil(() -> server.backend.notifications().notifications().get(0).get("notificationText").getAsString().equals("New text"));
        JsonObject changed = server.backend.notifications().notifications().get(0);
        // The edit leaves out recipients, replaces the text, and sends the capitalised type and
        // sendSMS 0 from the data.
        assertTrue(!changed.has("recipients"));
        assertEquals("Exam Notice", changed.get("notificationType").getAsString());
        assertEquals(0, changed.get("sendSMS").getAsInt());
    }

    @Test
    public void anEditedNotificationSendsTheImageItHas() throws Exception {
        JsonObject existing = new JsonObject();
        existing.addProperty("notificationType", "Holiday");
        existing.addProperty("notificationText", "School is shut");
        server.backend.notifications().add(existing);
        NotificationResponseModel.NotificationData notification = new Gson().fromJson("{id: 1, type: 'Holiday', message: 'School is shut', "
                + "deeplinkForEdit: '{screen: Courses}', imageUrl: 'https://files.example/diwali.png', imageName: 'diwali.png'}",
                NotificationResponseModel.NotificationData.class);
        // The edit is opened and Done tapped with no new picture chosen.
        click(start(new Intent().putExtra("PARAM_NOTIFICATION_DATA", notification)), R.id.b_done);
        // The existing image's URL and name go with the edit, so the store entry gains both.
        idleUntil(() -> server.backend.notifications().notifications().get(0).has("imageUrl"));
        assertEquals("diwali.png", server.backend.notifications().notifications().get(0).get("imageName").getAsString());
    }

    @Test
    public void backingOutOfTheRecipientsScreenKeepsTheBatchChosen() {
        CreateNotificationsActivity activity = start(new Intent().putExtra("PARAM_NOTIFICATION_TITLE_TEXT", "Exam"));
        pickBatch(activity);
        pickLanding(activity);
        click(activity, R.id.ll_select_recipients);
        // A cancelled second trip returns no data; the batch chosen on the first trip must stay.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        click(activity, R.id.b_done);
        // The request body is read as a JSON string from the service's start intent, without
        // running the service.
        String sent = shadowOf(activity).getNextStartedService().getBundleExtra("PARAM_BUNDLE").getString("PARAM_JSON_OBJECT");
        assertTrue(sent.contains("\"batchIdArr\":[7]"));
    }

    @Test
    public void aPhotoIsCheckedForTwoToOneAndOneThatCannotBeReadIsRefused() throws Exception {
        CreateNotificationsActivity activity = start(new Intent());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // 1199 by 600 is about 1.998 to 1, not exactly 2, and the form still shows the ratio
            // as correct.
            Bitmap.createBitmap(1199, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Both URIs go to the same screen in turn: a readable file, then a content URI that cannot
        // be read, which must turn the indicator off again.
        for (Uri uri : new Uri[]{Uri.fromFile(photo), Uri.parse("content://nowhere/photo.png")}) {
            ArrayList<Uri> photos = new ArrayList<>();
            photos.add(uri);
            activity.onActivityResult(233, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("SELECTED_PHOTOS", photos));
            // The indicator is visible exactly when the URI is the file one.
            assertEquals(uri.getScheme().equals("file"), activity.findViewById(R.id.ll_image_resolution_correct).getVisibility() == View.VISIBLE);
        }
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
        // Each case uses a fresh screen so choices from one case cannot carry into the next.
        for (Object[] c : cases) {
            CreateNotificationsActivity activity = start(new Intent());
            ((EditText) activity.findViewById(R.id.et_notification_title)).setText((String) c[0]);
            if ((Boolean) c[1]) {
                pickBatch(activity);
            }
            if ((Boolean) c[2]) {
                pickLanding(activity);
            }
            // Turning the switch on without picking a time leaves the default of now; the 5 ms
            // sleep makes that moment past by the time Done is checked.
            if ((Boolean) c[3]) {
                ((SwitchCompat) activity.findViewById(R.id.sw_later_schedule)).setChecked(true);
                Thread.sleep(5);
            }
            click(activity, R.id.b_done);
            // The broken rule is reported: ab has 2 characters, under the minimum of 3 that the
            // message names.
            assertEquals(activity.getString((Integer) c[4]), ShadowToast.getTextOfLatestToast());
            // A refused form starts no upload service.
            assertEquals(null, shadowOf(activity).getNextStartedService());
        }
        // None of the four cases reaches the backend.
        assertEquals(0, server.backend.notifications().notifications().size());
    }

    @Test
    public void aDeepLinkPrefillsForASignedInUserAndSendsOthersToLogin() {
        // The last two path segments carry the title and the percent-encoded text, which arrives
        // decoded as School is shut.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/notify/new/Holiday/School%20is%20shut"));
        // With no user id stored, the link goes to the login screen and this screen finishes.
        CreateNotificationsActivity outsider = start(link);
        assertEquals(LoginLandingActivity.class.getName(), shadowOf(outsider).getNextStartedActivity().getComponent().getClassName());
        assertTrue(outsider.isFinishing());

        // Storing user id 5 counts as signed in for the next launch.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit().putInt("user_id", 5).commit();
        CreateNotificationsActivity tutor = start(link);
        assertEquals("Holiday", ((EditText) tutor.findViewById(R.id.et_notification_title)).getText().toString());
        assertEquals("School is shut", ((EditText) tutor.findViewById(R.id.et_notification_text)).getText().toString());
        // Backing out of a screen opened from a link goes to the login screen too.
        tutor.onBackPressed();
        assertEquals(LoginLandingActivity.class.getName(), shadowOf(tutor).getNextStartedActivity().getComponent().getClassName());
    }
}
