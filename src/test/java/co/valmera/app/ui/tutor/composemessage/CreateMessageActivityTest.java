/*
 * Robolectric tests that drive CreateMessageActivity through each message type against the stub
 * backend: announcements to a batch, to a course and to several batches, announcement edits,
 * broadcasts to chat recipients, enquiry SMS, student picking and the refusals. Before each test,
 * signIn stores a signed-in session and adds two batches. The start helper builds the screen from
 * alternating extra keys and values, and send types the text and taps the send item. Announcements
 * are handed to SendNewNoticeService and the activity finishes first, so runService runs that
 * service by hand and waits until the backend holds the expected number of announcements. Other
 * picker screens are built from the intents the screen started, and their results are passed back
 * by hand.
 */
package co.valmera.app.ui.tutor.composemessage;

import static co.valmera.app.BackendRule.idleUntil;
import static co.valmera.app.ui.common.chatV2.ChatGroupsTest.click;
import static co.valmera.app.ui.common.chatV2.ChatGroupsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import co.valmera.app.BackendRule;
import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.batch.list.BatchList;
import co.valmera.app.data.model.notices.history.NoticeHistoryItem;
import co.valmera.app.ui.base.Selectable;
import co.valmera.app.ui.common.chatV2.createBroadcast.CreateBroadcastActivity;
import co.valmera.app.ui.common.chatV2.selectrecipient.SelectRecipientActivity;
import co.valmera.app.ui.tutor.batchdetails.announcements.sendservice.SendNewNoticeService;
import co.valmera.app.ui.tutor.composemessage.selectstudents.SelectStudentFromBatchesActivity;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class CreateMessageActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void signIn() {
        // Stores the token, user id 1 and user type 1 so the screen calls the stub as Asha. It
        // uses commit rather than apply so the values are written synchronously, before any
        // activity reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit()
                .putString("token", server.backend.signIn(1, 1, "Asha")).putInt("user_id", 1).putInt("user_type", 1).commit();
        // Asha is in both batches, with Ravi in Physics and Neha in Chemistry. The student-picking
        // test counts on this, because Asha is listed only once, giving three rows.
        server.backend.batches().add("Physics", "PHY1", "Asha", "Ravi");
        server.backend.batches().add("Chemistry", "CHE1", "Asha", "Neha");
        // Both batches are owned by user 1, the id stored in preferences above.
        server.backend.batches().find("PHY1").addProperty("ownerId", 1);
        server.backend.batches().find("CHE1").addProperty("ownerId", 1);
    }

    /**
     * The extras come as key, value pairs, so an odd count throws at extras[i + 1]. Integers and
     * NoticeHistoryItem keep their types, and anything else goes in as its String.valueOf, so
     * "PARAM_TWO", "1" arrives as the string "1". A null type leaves the type extra out. setup
     * runs the activity through create, start and resume.
     */
    private static CreateMessageActivity start(String type, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateMessageActivity.class);
        if (type != null) {
            intent.putExtra("param_message_type", type);
        }
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            } else if (extras[i + 1] instanceof NoticeHistoryItem) {
                intent.putExtra((String) extras[i], (NoticeHistoryItem) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], String.valueOf(extras[i + 1]));
            }
        }
        return Robolectric.buildActivity(CreateMessageActivity.class, intent).setup().get();
    }

    /** Types the message and taps Send. */
    private static void send(CreateMessageActivity activity, String message) {
        ((EditText) activity.findViewById(R.id.et_message)).setText(message);
        // The send action is the menu item option_1. Idling the main looper runs the work the
        // click posted.
        shadowOf(activity).clickMenuItem(R.id.option_1);
        shadowOf(activity.getMainLooper()).idle();
    }

    /** Runs the service the screen started; gives the announcements it announced. */
    private List<NoticeHistoryItem> runService(CreateMessageActivity activity, int announcements) throws Exception {
        // The receiver is registered before the service runs, so no announcement broadcast can be
        // missed. It fills the list on the main thread as each broadcast is delivered.
        List<NoticeHistoryItem> announced = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.add(intent.getParcelableExtra("param_new_announcement"));
            }
        }, new IntentFilter("announcement_broadcast_event"));
        // Before the service runs, the screen must already have finished after starting it.
        assertTrue(activity.isFinishing());
        // Robolectric does not run a started service by itself. This builds it from the exact
        // intent the activity started, then calls onCreate and onStartCommand with flags 0 and
        // startId 1.
        Robolectric.buildService(SendNewNoticeService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        // Waits on the backend's total count of announcements. The returned list may still be
        // filling, so callers idle again before reading it.
        idleUntil(() -> server.backend.messages().announcements().size() == announcements);
        return announced;
    }

    /**
     * Writes a short, non-empty text file into the cache directory and returns its file Uri.
     */
    private static Uri file(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("content of " + name);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void announcesToABatchWithAPhotoAndCountsTheSms() throws Exception {
        // Grants camera and storage permissions up front, so the image-attach path runs with them
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CreateMessageActivity activity = start("type_announcement", "PARAM_BATCH_CODE", "PHY1", "PARAM_BATCH_NAME", "Physics");
        // SMS is switched on before the text is typed, so the counter tracks that text.
        activity.findViewById(R.id.cb_send_sms).performClick();
        ((EditText) activity.findViewById(R.id.et_message)).setText(String.join("", Collections.nCopies(17, "Test on Monday")));
        idleUntil(() -> "2".equals(((TextView) activity.findViewById(R.id.donut_progress)).getText().toString()));
        assertEquals(android.view.View.VISIBLE, activity.info_btn.getVisibility());

        // Opening the attach sheet and choosing an image starts a picker for a result. The test
        // answers that picker with one Uri under SELECTED_PHOTOS.
        click(activity, activity.findViewById(R.id.ll_attach));
        click(activity, activity.attachSheet.findViewById(R.id.tv_attach_image));
        ArrayList<Uri> photos = new ArrayList<>(Collections.singletonList(file("board.jpg")));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("SELECTED_PHOTOS", photos));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_attachments_photos)).getAdapter().getItemCount());

        // Sending replaces the long text, so the stored description is the short "Test on Monday".
        send(activity, "Test on Monday");
        List<NoticeHistoryItem> announced = runService(activity, 1);
        // The stub files the announcement under batch PHY1. The attachment URL shows that the stub
        // uploaded the photo under its file name.
        JsonObject sent = server.backend.batches().find("PHY1").getAsJsonArray("announcements").get(0).getAsJsonObject();
        assertEquals("PHY1", sent.get("batchCode").getAsString());
        assertEquals("Test on Monday", sent.get("description").getAsString());
        assertTrue(sent.get("sendSms").getAsBoolean());
        assertEquals("https://files.example/board.jpg", sent.getAsJsonArray("attachments").get(0).getAsJsonObject().get("url").getAsString());
        assertEquals(1, sent.get("createdBy").getAsInt());
        // The local broadcast can arrive after the backend count is reached, so the test waits for
        // it separately.
        idleUntil(() -> announced.size() == 1);
        assertEquals("Test on Monday", announced.get(0).getDescription());
        assertEquals(1, announced.get(0).getAttachments().size());
    }

    @Test
    public void announcesToACourseThenEditsItDroppingAnAttachment() throws Exception {
        // A course priced at 499 on the coupons stub. Its id is passed as an Integer extra.
        int courseId = server.backend.coupons().addCourse("Physics", 499f);
        CreateMessageActivity course = start("type_online_course_announcement", "PARAM_COURSE_ID", courseId);
        send(course, "Live class at 6");
        runService(course, 1);
        // Reads the announcement back through the app's own data layer, blocking on the result.
        AppDataManager data = new AppDataManager(course);
        assertEquals("Live class at 6", data.getCourseAnnouncements(courseId).blockingGet().get(0).getDescription());

        // Gson's fromJson accepts the unquoted names and single quotes here. The notice has id 1
        // and one prefilled attachment, notes.pdf, to open the edit mode on.
        NoticeHistoryItem notice = new Gson().fromJson("{id: 1, description: 'Live class at 6', attachments: "
                + "[{id: 4, name: 'notes.pdf', url: 'https://files.example/notes.pdf'}]}", NoticeHistoryItem.class);
        CreateMessageActivity edit = start("type_announcement_edit", "PARAM_BATCH_CODE", "PHY1", "PARAM_NOTICE", notice);
        EditText message = edit.findViewById(R.id.et_message);
        assertEquals("Live class at 6", message.getText().toString());
        assertEquals("notes.pdf", ((TextView) row(edit, R.id.rv_attachments_prefilled, 0).findViewById(R.id.tv_attachment_name)).getText().toString());
        // Removing the only prefilled attachment means the edited announcement must be saved with
        // zero attachments.
        click(edit, row(edit, R.id.rv_attachments_prefilled, 0).findViewById(R.id.iv_remove));
        send(edit, "Live class at 7");
        assertTrue(edit.isFinishing());
        // This is the same manual service run as in runService, but without a receiver. The count
        // stays at 1 and only the description changes, so the test waits on the text instead.
        Robolectric.buildService(SendNewNoticeService.class, shadowOf(edit).getNextStartedService()).create().startCommand(0, 1);
        idleUntil(() -> server.backend.messages().announcements().get(0).get("description").getAsString().equals("Live class at 7"));
        assertEquals(0, server.backend.messages().announcements().get(0).getAsJsonArray("attachments").size());
        assertEquals("Live class at 7", data.getCourseAnnouncements(courseId).blockingGet().get(0).getDescription());
    }

    @Test
    public void announcesToEachBatchPicked() throws Exception {
        // The screen opens its batch picker by itself once batches load, so the test idles until a
        // result request exists.
        CreateMessageActivity activity = start("TYPE_MULTI_ANNOUNCEMENT", "PARAM_TWO", "1");
        idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Both seeded batches are offered, and the test returns all of them as both the items and
        // the selection.
        ArrayList<Selectable> batches = picker.getParcelableArrayListExtra("extra_selectable_items");
        assertEquals(2, batches.size());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra("extra_selectable_items", batches).putParcelableArrayListExtra("extra_selected_items", batches));
        assertEquals("2 selected", ((TextView) activity.findViewById(R.id.selected_text)).getText().toString());

        send(activity, "Holiday on Friday");
        // One announcement is made per picked batch, in pick order: PHY1, then CHE1.
        runService(activity, 2);
        assertEquals("PHY1", server.backend.messages().announcements().get(0).get("batchCode").getAsString());
        assertEquals("CHE1", server.backend.messages().announcements().get(1).get("batchCode").getAsString());
    }

    @Test
    public void broadcastsWithAnUploadedFileToEachPickedRecipientsChat() throws Exception {
        // Adds users 2 and 3 for the recipient picker to list.
        server.backend.chatGroups().addUser(2, "Bina Das", 2, true, Collections.singletonList(10), Collections.emptyList());
        server.backend.chatGroups().addUser(3, "Dev Iyer", 2, true, Collections.singletonList(10), Collections.emptyList());
        CreateMessageActivity activity = start("type_broadcast");
        // Idling lets the screen start the recipient picker.
        shadowOf(activity.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Robolectric does not chain activities. The test builds each screen from its started
        // intent and passes each result back up by hand: CreateBroadcastActivity to the picker,
        // then the picker to this screen.
        SelectRecipientActivity picker = Robolectric.buildActivity(SelectRecipientActivity.class, opened).setup().get();
        idleUntil(() -> ((RecyclerView) picker.findViewById(R.id.rv_list)).getAdapter().getItemCount() == 2);
        // Row 1 is user 3. Only the chat with 3 gets the message, and the chat with 2 stays empty.
        click(picker, row(picker, R.id.rv_list, 1));
        click(picker, picker.findViewById(R.id.btn_create_batch_announcement));
        Intent next = shadowOf(picker).getNextStartedActivityForResult().intent;
        CreateBroadcastActivity step = Robolectric.buildActivity(CreateBroadcastActivity.class, next).setup().get();
        shadowOf(picker).receiveResult(next, Activity.RESULT_OK, shadowOf(step).getResultIntent());
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("1 selected", ((TextView) activity.findViewById(R.id.selected_text)).getText().toString());

        // Calls the document result path directly with request code 234 and one file under
        // SELECTED_DOCS.
        activity.onActivityResult(234, Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra("SELECTED_DOCS", new ArrayList<>(Collections.singletonList(file("timetable.pdf")))));
        send(activity, "Class moved to 5 pm");
        // Broadcasts do not go through the service: the screen sends, shows a toast and finishes
        // by itself.
        idleUntil(activity::isFinishing);
        assertEquals("Broadcast sent", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("timetable.pdf"), server.backend.students().uploads());
        String chat = server.backend.chats().directConversation(1, 3);
        // The stub records each chat message as the sender id, a colon, then the text.
        assertEquals(Collections.singletonList("1:Class moved to 5 pm"), server.backend.chats().messages(chat));
        assertEquals(Collections.emptyList(), server.backend.chats().messages(server.backend.chats().directConversation(1, 2)));
    }

    @Test
    public void smsToOneEnquiryAndToSeveralIsRecordedOnEach() throws Exception {
        // Two enquiries, used below as ids 1 and 2.
        server.backend.enquiries().addEnquiry("Meera", "9876543210", -1);
        server.backend.enquiries().addEnquiry("Kabir", "9876500000", -1);
        // Single mode takes the enquiry id, the mobile number and the tutor id, which is recorded
        // as "by".
        CreateMessageActivity one = start("TYPE_ENQUIRY_SMS", "PARAM_ENQUIRY_ID", 1, "PARAM_ENQUIRY_MOBILE", "9876543210", "CARETAKER_TUTOR_ID", 1);
        send(one, "Demo class tomorrow");
        idleUntil(one::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(one).getResultCode());

        // Multi mode takes the enquiry ids as JSON and shows the recipient label exactly as given.
        CreateMessageActivity many = start("TYPE_MULTI_ENQUIRY_SMS", "PARAM_ENQUIRY_JSON", "{\"enquiryIds\": [1, 2]}",
                "PARAM_MULTI_ENQUIRY_SMS_RECIPIENT_LABEL", "2 enquiries");
        assertEquals("2 enquiries", ((TextView) many.findViewById(R.id.tv_recipient_label)).getText().toString());
        send(many, "Fees due");
        idleUntil(many::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(many).getResultCode());
        // Enquiry 1 holds both SMS activities in order, and enquiry 2 holds only the one from the
        // multi send.
        assertEquals("[{\"type\":\"SMS\",\"messageText\":\"Demo class tomorrow\",\"by\":1},{\"type\":\"SMS\",\"messageText\":\"Fees due\",\"by\":1}]",
                server.backend.enquiries().enquiries().get(0).get("activities").toString());
        assertEquals(1, server.backend.enquiries().enquiries().get(1).getAsJsonArray("activities").size());

        // With unknown id 9, the save fails: the screen shows the error toast and stays open.
        CreateMessageActivity unknown = start("TYPE_ENQUIRY_SMS", "PARAM_ENQUIRY_ID", 9, "PARAM_ENQUIRY_MOBILE", "9876543210", "CARETAKER_TUTOR_ID", 1);
        send(unknown, "Demo class tomorrow");
        idleUntil(() -> "No such enquiry, or no text".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(unknown.isFinishing());
    }

    @Test
    public void picksStudentsFromTheBatchesAgainUntilOneIsChosen() throws Exception {
        // No batch code is given. The test loads the batches through the data layer and hands them
        // to onBatchesLoaded, which opens the student picker.
        CreateMessageActivity activity = start("TYPE_MULTI_ANNOUNCEMENT");
        List<BatchList> batches = new AppDataManager(activity).getBatches().blockingGet();
        activity.onBatchesLoaded(new ArrayList<>(batches));
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        // An empty selection shows the toast and opens the picker again, so the next started
        // intent is a second picker.
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("param_selected_students", new ArrayList<>()));
        assertEquals("Select at least one student", ShadowToast.getTextOfLatestToast());

        Intent again = shadowOf(activity).getNextStartedActivityForResult().intent;
        SelectStudentFromBatchesActivity students = Robolectric.buildActivity(SelectStudentFromBatchesActivity.class, again).setup().get();
        // Asha, in both batches, once.
        assertEquals(3, ((RecyclerView) students.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        // Row 1 is Ravi, who must then appear as the screen's first recipient.
        click(students, row(students, R.id.rv_list, 1));
        click(students, students.findViewById(R.id.btn_create_batch_announcement));
        shadowOf(activity).receiveResult(again, Activity.RESULT_OK, shadowOf(students).getResultIntent());
        assertEquals("Ravi", ((TextView) row(activity, R.id.rv_recipients, 0).findViewById(R.id.tv_attachment_name)).getText().toString());
    }

    @Test
    public void refusesAnEmptyMessageNoRecipientsOrNoType() throws Exception {
        // Each case is a type, a text and the expected toast. A text of only spaces counts as
        // empty, a broadcast has no recipients yet, and a multi announcement has no batch.
        Object[][] cases = {
                {"type_announcement", "  ", R.string.enter_non_empty_message},
                {"type_broadcast", "Hello", R.string.select_recipients_first},
                {"TYPE_MULTI_ANNOUNCEMENT", "Hello", R.string.select_atleast_1_batch},
        };
        for (Object[] c : cases) {
            // Every case gets a batch code, so only the condition under test fails.
            CreateMessageActivity activity = start((String) c[0], "PARAM_BATCH_CODE", "PHY1");
            send(activity, (String) c[1]);
            assertEquals(activity.getString((Integer) c[2]), ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
            // A refused send starts no service.
            assertNull(shadowOf(activity).getNextStartedService());
        }
        // Without a type, the screen finishes at once with the generic toast.
        CreateMessageActivity untyped = start(null);
        assertTrue(untyped.isFinishing());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }
}
