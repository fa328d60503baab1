/*
 * Drives the chat window against the stub backend's REST and socket endpoints. signIn stores user
 * 1 in the app's preferences and seeds a one-to-one conversation with user 2 holding one message.
 * Each test opens ChatWindowActivity with an extra and waits with BackendRule.idleUntil, because
 * requests and socket events arrive on other threads. A second socket client acting as user 2
 * checks delivery, typing, seen and presence. The picker tests run the file-picker library's
 * activity against Robolectric's content resolver and feed its result back into the chat.
 * disconnect closes the app's chat connection and the second socket so neither outlives the test.
 */
package co.valmera.app.ui.common.chat.chatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import co.valmera.app.BackendRule;
import co.valmera.app.ValmeraApplication;
import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.chat.DbParticipant;
import co.valmera.app.data.model.chatV2.MessageStatus;
import co.valmera.gravity.R;
import com.xprep.library.doodling.DoodleActivity;
import droidninja.filepicker.FilePickerActivity;
import io.socket.client.IO;
import io.socket.client.Socket;

@RunWith(RobolectricTestRunner.class)
public class ChatWindowActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The one-to-one conversation created in signIn, opened by every test except the group and
     * participant ones.
     */
    private String conversationId;
    /**
     * A second client acting as user 2. It stays null unless a test connects one, hence the check
     * in disconnect.
     */
    private Socket other;

    @Before
    public void signIn() {
        // Stores user 1 locally as the current user, of user type 1.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit()
                .putInt("user_id", 1).putString("user_name", "Asha").putInt("user_type", 1).commit();
        backend.backend.chats().addUser(1, "Asha", 1);
        backend.backend.chats().addUser(2, "Ravi", 2);
        // The returned id is what the tests pass as PARAM_CONVERSATION_ID.
        conversationId = backend.backend.chats().addConversation(1, 2, null, 1, 2);
        // Seeds one message from user 2, so an opened window starts with exactly one item.
        backend.backend.chats().addMessage(conversationId, 2, "Hello tutor");
    }

    @After
    public void disconnect() {
        ((ValmeraApplication) RuntimeEnvironment.getApplication()).getChatApiManager().disconnect();
        // Only the live-message test creates this socket.
        if (other != null) {
            other.disconnect();
        }
    }

    private ChatWindowActivity open(Intent intent) {
        return Robolectric.buildActivity(ChatWindowActivity.class, intent).setup().get();
    }

    /**
     * Idles the main looper after the click so work the click posted runs before the next check.
     */
    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsSendsAndReceivesMessagesLive() throws Exception {
        ChatWindowActivity activity = open(new Intent().putExtra("PARAM_CONVERSATION_ID", conversationId));
        // Messages load off the main thread, so waiting for the count avoids reading an empty
        // adapter.
        BackendRule.idleUntil(() -> activity.chatAdapter.getItemCount() == 1);
        assertEquals("Ravi", activity.textViewChatsTitle.getText().toString());
        assertEquals("Hello tutor", activity.chatAdapter.getItem(0).getMessageText());

        // The other member, on a socket of their own.
        List<String> received = new CopyOnWriteArrayList<>();
        // The userId query tells the backend's socket which user this client is.
        other = IO.socket(backend.backend.url(), IO.Options.builder().setQuery("userId=2").build());
        other.on("message", args -> received.add(args[0].toString()));
        // Before user 2 connects, the online dot is invisible.
        assertEquals(View.INVISIBLE, activity.ivOnlineStatus.getVisibility());
        // Connects user 2 only after user 1's window holds its socket, so the presence change has
        // a client to reach.
        BackendRule.idleUntil(() -> backend.backend.chatSocket().connected(1) == 1);
        other.connect();
        // Ravi comes online: the header's dot shows.
        BackendRule.idleUntil(() -> activity.ivOnlineStatus.getVisibility() == View.VISIBLE);

        // A blank message is ignored; a text is shown at once and then stored and delivered.
        activity.editTextChatWindow.setText("   ");
        // Blank text is not sent, so the count stays at 1.
        click(activity.ivSendMessage);
        assertEquals(1, activity.chatAdapter.getItemCount());
        // Waits for both sockets so the message is sent only when user 2 can receive it.
        BackendRule.idleUntil(() -> other.connected() && backend.backend.chatSocket().connected(1) == 1);
        activity.editTextChatWindow.setText("Hi Ravi");
        click(activity.ivSendMessage);
        // The newest message sits at position 0 and shows before the server answers; the input is
        // cleared at once.
        assertEquals("Hi Ravi", activity.chatAdapter.getItem(0).getMessageText());
        assertEquals("", activity.editTextChatWindow.getText().toString());
        // A message id appears once the server stores the message, and the status is then SENT.
        BackendRule.idleUntil(() -> activity.chatAdapter.getItem(0).getMessageId() != null);
        assertEquals(MessageStatus.SENT.getStatus(), activity.chatAdapter.getItem(0).getMessageStatus());
        // The backend lists the conversation oldest first, as sender id and text.
        assertEquals(Arrays.asList("2:Hello tutor", "1:Hi Ravi"), backend.backend.chats().messages(conversationId));
        BackendRule.idleUntil(() -> received.size() == 1 && received.get(0).contains("Hi Ravi"));

        // Ravi types and answers: both reach the open chat live, and his message is marked seen.
        other.emit("typing", new JSONObject().put("conversationId", conversationId).put("userName", "Ravi"));
        // The typing event from user 2 changes the header's subtitle.
        BackendRule.idleUntil(() -> activity.textViewChatsSubTitle.getText().toString().equals("is typing…"));
        other.emit("sendMessage", new JSONObject().put("conversationId", conversationId)
                .put("messageText", "Fine, thanks").put("messageType", 1));
        // Three items: the seeded greeting, the sent message and the reply.
        BackendRule.idleUntil(() -> activity.chatAdapter.getItemCount() == 3);
        assertEquals("Fine, thanks", activity.chatAdapter.getItem(0).getMessageText());
        assertEquals(View.GONE, activity.rlNoMessages.getVisibility());
        // The reply reaching the open window makes it send a seen event, which user 2's socket
        // receives.
        BackendRule.idleUntil(() -> received.stream().anyMatch(e -> e.contains("\"seen\"")));

        // Ravi leaves: the dot hides.
        other.disconnect();
        // When user 2 disconnects, the dot goes back to invisible.
        BackendRule.idleUntil(() -> activity.ivOnlineStatus.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void optionsSheetMutesAndReportsTheConversation() throws Exception {
        ChatWindowActivity activity = open(new Intent().putExtra("PARAM_CONVERSATION_ID", conversationId));
        // The options sheet exists only after the conversation has loaded, so the test waits for
        // it before tapping info.
        BackendRule.idleUntil(() -> activity.optionsDialog != null);

        click(activity.imageViewInfo);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Option 2 mutes: the backend records the mute for user 1, and a toast confirms it.
        click(sheet.findViewById(R.id.tv_option_2));
        BackendRule.idleUntil(() -> backend.backend.chats().isMuted(conversationId, 1));
        BackendRule.idleUntil(() -> "Conversation muted".equals(ShadowToast.getTextOfLatestToast()));

        // Waits until the presenter's copy of the conversation also shows the mute before the
        // sheet is opened again.
        BackendRule.idleUntil(() -> activity.presenter.getConversation().getPermissions().isMute() == 1);
        click(activity.imageViewInfo);
        // Option 5 opens the report dialog under the tag REPORT_CHAT. Confirming it posts one
        // report for this conversation.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_option_5));
        BackendRule.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("REPORT_CHAT") != null);
        DialogFragment report = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("REPORT_CHAT");
        click(((AlertDialog) report.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        BackendRule.idleUntil(() -> backend.backend.chats().reports().size() == 1);
        assertEquals(conversationId, backend.backend.chats().reports().get(0).get("conversationId").getAsString());
        BackendRule.idleUntil(() -> "Thanks, we will look into it".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aGroupMemberSeesOnlyTheOptionsTheyMayUse() throws Exception {
        // A group named Physics, opened as user 1 instead of the one-to-one conversation.
        String group = backend.backend.chats().addConversation(2, 2, "Physics", 2, 1);
        ChatWindowActivity activity = open(new Intent().putExtra("PARAM_CONVERSATION_ID", group));
        BackendRule.idleUntil(() -> activity.optionsDialog != null);
        click(activity.imageViewInfo);
        // In this group, user 1 sees options 1, 5 and 6 hidden and the other four visible.
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Replies, group info and delete group are the admin's.
        for (int id : new int[]{R.id.tv_option_1, R.id.tv_option_5, R.id.tv_option_6}) {
            assertEquals(View.GONE, sheet.findViewById(id).getVisibility());
        }
        for (int id : new int[]{R.id.tv_option_2, R.id.tv_option_3, R.id.tv_option_4, R.id.tv_option_7}) {
            assertEquals(View.VISIBLE, sheet.findViewById(id).getVisibility());
        }
    }

    /** Picks through the picker that the chat started, the phone's picker answering with these Uris. */
    private static Intent pick(ShadowActivity.IntentForResult started, String type, Intent picked) {
        // Fails unless the chat's intent resolves to an activity declared in the manifest, as a
        // real start would need.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started.intent, 0) != null);
        // Runs the file-picker library's own activity with the chat's intent, so the picker's own
        // handling runs in the test.
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, started.intent).setup().get();
        // The library hands off to the phone's document picker, whose action, MIME type and
        // multiple-selection flag are checked.
        Intent phone = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, phone.getAction());
        assertEquals(type, phone.getType());
        assertTrue(phone.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // A null picked intent answers as a cancel; otherwise the Uris come back with RESULT_OK.
        shadowOf(picker).receiveResult(phone, picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, picked);
        assertTrue(picker.isFinishing());
        // The picker's result, which the caller passes back to the chat window.
        return shadowOf(picker).getResultIntent();
    }

    /** A 2 KB file as the phone's picker hands it back: a content: Uri. */
    private static Uri file(String name) {
        // A media documents Uri whose last segment is the given name, e.g.
        // ".../document/board.jpg".
        return file(Uri.parse("content://com.android.providers.media.documents/document/" + name));
    }

    private static Uri file(Uri uri) {
        // 2048 zero bytes, inside the 1 KB to 40 MB range the chat accepts.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(new byte[2048]));
        return uri;
    }

    /** A file that its provider knows by an id, and names through its display name. */
    private static Uri named(String id, String displayName) {
        // The id is encoded into the Uri and carries no file name, so the name must come from the
        // cursor.
        Uri uri = file(Uri.parse("content://com.android.providers.downloads.documents/document/" + Uri.encode(id)));
        // moveToFirst always succeeds and any column read returns the display name, so a name
        // lookup sees e.g. sheet.pdf.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public String getString(int column) { return displayName; }
            @Override public void close() { }
        });
        return uri;
    }

    @Test
    public void picksDocumentsAndImagesThroughThePhonesPicker() throws Exception {
        // Granted up front so the pickers open without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChatWindowActivity activity = open(new Intent().putExtra("PARAM_CONVERSATION_ID", conversationId));
        BackendRule.idleUntil(() -> activity.chatAdapter.getItemCount() == 1);

        // Two documents: each becomes an attachment message.
        click(activity.findViewById(R.id.layout_attach));
        // Option 1 of the attach sheet starts the document pick.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_option_1));
        ShadowActivity.IntentForResult docs = shadowOf(activity).getNextStartedActivityForResult();
        // One from a folder of the phone's storage, one that its provider names: each keeps its file's name.
        ClipData clip = ClipData.newRawUri("", file(Uri.parse("content://com.android.externalstorage.documents/document/"
                + Uri.encode("primary:Documents/syllabus.docx"))));
        // The first Uri's document id ends in the file's path; this second one gets its name only
        // from its provider's cursor.
        clip.addItem(new ClipData.Item(named("msf:58", "sheet.pdf")));
        Intent picked = new Intent();
        picked.setClipData(clip);
        // The chat's own request intent receives the picker's result, as the platform would
        // deliver it.
        shadowOf(activity).receiveResult(docs.intent, Activity.RESULT_OK, pick(docs, "*/*", picked));
        // The seeded message plus one attachment message per document.
        assertEquals(3, activity.chatAdapter.getItemCount());
        assertEquals(Arrays.asList("document", "document"), Arrays.asList(activity.chatAdapter.getItem(0).getMessageAttachmentType(),
                activity.chatAdapter.getItem(1).getMessageAttachmentType()));
        // Compared as sets, since the two attachments may land in either order.
        assertEquals(new HashSet<>(Arrays.asList("syllabus.docx", "sheet.pdf")), new HashSet<>(Arrays.asList(
                new File(activity.chatAdapter.getItem(0).getMessageAttachmentLocalPath()).getName(),
                new File(activity.chatAdapter.getItem(1).getMessageAttachmentLocalPath()).getName())));

        // An image goes to the editor first; a cancelled pick hands nothing back.
        activity.pickImages();
        // pickImages starts the picker with request code 233 and, after the pick, starts the image
        // editor with the chosen files.
        ShadowActivity.IntentForResult images = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(233, images.requestCode);
        Uri photo = file("board.jpg");
        shadowOf(activity).receiveResult(images.intent, Activity.RESULT_OK, pick(images, "image/*", new Intent().setData(photo)));
        Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The editor receives the picked file's original Uri under FILE_PATHS_LIST.
        assertEquals(photo, editor.<com.xprep.library.doodling.models.SelectedFile>getParcelableArrayListExtra("FILE_PATHS_LIST").get(0).getOriginalUri());
        // The editor's result is handed back unchanged to the chat, which adds an image message at
        // the top.
        DoodleActivity doodle = Robolectric.buildActivity(DoodleActivity.class, editor).setup().get();
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK, shadowOf(doodle).getResultIntent());
        assertEquals("image", activity.chatAdapter.getItem(0).getMessageAttachmentType());
        activity.pickDocuments();
        // A cancelled document pick returns no result intent.
        assertEquals(null, pick(shadowOf(activity).getNextStartedActivityForResult(), "*/*", null));
    }

    @Test
    public void aDocumentWhoseCopyBreaksOffIsNotSent() throws Exception {
        ChatWindowActivity activity = open(new Intent().putExtra("PARAM_CONVERSATION_ID", conversationId));
        BackendRule.idleUntil(() -> activity.chatAdapter.getItemCount() == 1);
        // Its provider hands over 2 KB, then the read fails.
        Uri broken = Uri.parse("content://com.android.providers.media.documents/document/notes.pdf");
        // The stream yields 2048 bytes, then throws on the next read, so the copy stops partway.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(broken,
                () -> new SequenceInputStream(new ByteArrayInputStream(new byte[2048]), new InputStream() {
                    @Override public int read() throws IOException { throw new IOException("connection lost"); }
                }));
        activity.pickDocuments();
        ShadowActivity.IntentForResult docs = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(docs.intent, Activity.RESULT_OK, pick(docs, "*/*", new Intent().setData(broken)));
        // No message is added, and the toast shown is the size-range one.
        assertEquals(1, activity.chatAdapter.getItemCount());
        assertEquals("Each file should be from 1 KB to 40 MB", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aParticipantWithoutAConversationGetsANewOneAndNoParticipantIsAnError() throws Exception {
        // User 3 exists on the backend but shares no conversation with user 1.
        backend.backend.chats().addUser(3, "Meera", 2);
        DbParticipant meera = new DbParticipant();
        meera.setUserId(3);
        meera.setName("Meera");
        // Only a participant is passed, so the window creates a conversation first; conversationId
        // is set once it has.
        ChatWindowActivity activity = open(new Intent().putExtra("Participant_Parcel", meera));
        BackendRule.idleUntil(() -> activity.conversationId != null);
        // A new conversation has no messages, so the empty state shows.
        BackendRule.idleUntil(() -> activity.rlNoMessages.getVisibility() == View.VISIBLE);
        assertEquals("Meera", activity.textViewChatsTitle.getText().toString());
        assertTrue(backend.backend.chats().messages(activity.conversationId).isEmpty());

        // A null conversation id with no participant fails setup: the window finishes and shows a
        // toast.
        ChatWindowActivity broken = open(new Intent().putExtra("PARAM_CONVERSATION_ID", (String) null));
        assertTrue(broken.isFinishing());
        assertEquals("The chat could not be set up", ShadowToast.getTextOfLatestToast());
    }
}
