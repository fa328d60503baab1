/*
 * Robolectric tests that drive the chat-group screens against the fake backend held by
 * BackendRule: the recipient picker in its group, conversation, broadcast and update modes, the
 * group create and info screen, and the chat window. Before each test the signed-in user is stored
 * as user 1 in shared preferences and four users are registered, and tests add more users or
 * groups as they need them. The static helpers lay out a RecyclerView so a row's view holder
 * exists, click a view and drain the main looper, and build the picker and wait for its rows to
 * arrive. Assertions read both on-screen text and the backend's stored group names and member
 * strings of the form id:flag.
 */
package co.valmera.app.ui.common.chatV2;

import static co.valmera.app.BackendRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import co.valmera.app.ValmeraApplication;

import co.valmera.app.BackendRule;
import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.chatV2.ChatUser;
import co.valmera.app.data.model.chatV2.Conversation;
import co.valmera.app.data.model.chatV2.Permissions;
import co.valmera.app.ui.common.chat.chatwindow.ChatWindowActivity;
import co.valmera.app.ui.common.chatV2.createBroadcast.CreateBroadcastActivity;
import co.valmera.app.ui.common.chatV2.createGroup.CreateGroupActivity;
import co.valmera.app.ui.common.chatV2.selectrecipient.SelectRecipientActivity;
import co.valmera.gravity.R;

/**
 * Runs under Robolectric, so activities, dialogs, toasts and the main looper are simulated on the
 * JVM and inspected through their shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatGroupsTest {

    /**
     * JUnit builds a new instance of this class for each test method, so each test gets its own
     * rule; its backend field is used both to seed data and to read back what the screens stored.
     */
    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void seed() {
        // commit() writes synchronously, so user type 1 and user id 1 are in place before any
        // activity reads them; user 1 is also the first seeded user, which is why the creator
        // shows up in member lists as 1:1.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit()
                .putInt("user_type", 1).putInt("user_id", 1).commit();
        // The four seeded users fill rows 0 to 3 in this order in the tests that tap by position:
        // row 1 is user 2 and row 3 is user 4.
        server.backend.chatGroups().addUser(1, "Asha Rao", 3, true, Collections.singletonList(10), Collections.emptyList());
        server.backend.chatGroups().addUser(2, "Bina Das", 1, true, Collections.singletonList(10), Collections.emptyList());
        server.backend.chatGroups().addUser(3, "Chirag Mehta", 1, false, Collections.singletonList(11), Collections.emptyList());
        server.backend.chatGroups().addUser(4, "Dev Iyer", 1, true, Collections.singletonList(11), Collections.emptyList());
    }

    /**
     * Closes the application's chat API connection once each test ends, including tests that never
     * opened a chat window.
     */
    @After
    public void disconnect() {
        ((ValmeraApplication) RuntimeEnvironment.getApplication()).getChatApiManager().disconnect();
    }

    /**
     * setup() runs create, start and resume, but the conversation loads afterwards, so callers
     * poll fields such as optionsDialog or conversationId with idleUntil before asserting.
     */
    private static ChatWindowActivity chat(Intent intent) {
        return Robolectric.buildActivity(ChatWindowActivity.class, intent).setup().get();
    }

    /** Row position of the list, laid out so that it can be tapped. */
    public static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Under Robolectric the list has had no real layout pass, so it is measured with zero
        // (unspecified) specs and laid out in a 1000 by 2000 box; only then are view holders bound
        // for the rows that fit.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // findViewHolderForAdapterPosition returns null for a position that was not laid out, so
        // asking for a row beyond what fits in 2000 pixels fails here with a NullPointerException
        // rather than a clear message.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * performClick() runs the listener at once, but toasts, dialogs, started activities and other
     * posted work wait on the main looper; idling it makes them visible to the assertion that
     * follows.
     */
    public static void click(Activity activity, View view) {
        view.performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    /**
     * Opens the picker with the mode in extra_type and an optional group id, then waits until the
     * adapter holds exactly rows items, since they arrive from the backend after setup; for
     * broadcast the 20 awaited is the first page, not the full user count.
     */
    private static SelectRecipientActivity picker(String type, String conversationId, int rows) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectRecipientActivity.class)
                .putExtra("extra_type", type).putExtra("PARAM_CONVERSATION_ID", conversationId);
        SelectRecipientActivity activity = Robolectric.buildActivity(SelectRecipientActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        idleUntil(() -> list.getAdapter().getItemCount() == rows);
        return activity;
    }

    @Test
    public void picksParticipantsAndCreatesTheGroup() throws Exception {
        // The picker lists all four seeded users, the signed-in user 1 among them.
        SelectRecipientActivity picker = picker("start_group_chat", null, 4);
        View next = picker.findViewById(R.id.btn_create_batch_announcement);
        // One pick plus the signed-in user makes two people, one short of the three the toast asks
        // for, so next only shows the message.
        click(picker, row(picker, R.id.rv_list, 1));
        click(picker, next);
        assertEquals("A group needs at least 3 participants, you included", ShadowToast.getTextOfLatestToast());

        click(picker, row(picker, R.id.rv_list, 2));
        // The header counts picked rows only: users 2 and 3 give 2, without the creator.
        assertEquals("2 selected", ((TextView) picker.findViewById(R.id.tv_header)).getText().toString());
        click(picker, next);
        // Next now starts group creation for a result; that intent is replayed into a real
        // CreateGroupActivity so the picked users travel through its extras.
        Intent create = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(CreateGroupActivity.class.getName(), create.getComponent().getClassName());

        CreateGroupActivity group = Robolectric.buildActivity(CreateGroupActivity.class, create).setup().get();
        assertEquals("2 selected participants", ((TextView) group.findViewById(R.id.tv_participants_group)).getText().toString());
        // Done with the name field empty only shows a toast and creates nothing.
        click(group, group.findViewById(R.id.btn_done));
        assertEquals("Group name is required", ShadowToast.getTextOfLatestToast());

        ((EditText) group.findViewById(R.id.et_grp_name)).setText("Physics doubts");
        click(group, group.findViewById(R.id.btn_done));
        // Creation goes through the backend, so the test waits for the screen to finish before
        // reading the store.
        idleUntil(group::isFinishing);
        // The store's first conversation; its maker is its admin.
        assertEquals("Physics doubts", server.backend.chatGroups().groupName("1"));
        // The creator comes first, then the two picked users, each with flag 1.
        assertEquals(Arrays.asList("1:1", "2:1", "3:1"), server.backend.chatGroups().members("1"));
        Intent result = shadowOf(group).getResultIntent();
        assertEquals(1, result.getIntExtra("extra_result_intent", 0));

        // Feeding the create screen's OK result back to the picker makes the picker finish as
        // well.
        shadowOf(picker).receiveResult(create, Activity.RESULT_OK, result);
        assertTrue(picker.isFinishing());

        // The group opens in the chat window, and its info lists its members.
        ChatWindowActivity window = chat(new Intent().putExtra("PARAM_CONVERSATION_ID", "1"));
        // optionsDialog is set once the conversation has loaded; checking the title before then
        // would race the load.
        idleUntil(() -> window.optionsDialog != null);
        assertEquals("Physics doubts", window.textViewChatsTitle.getText().toString());
        click(window, window.imageViewInfo);
        // The info icon opens an options dialog, and its fifth option starts the group info screen
        // for a result.
        click(window, ShadowDialog.getLatestDialog().findViewById(R.id.tv_option_5));
        CreateGroupActivity info = Robolectric.buildActivity(CreateGroupActivity.class,
                shadowOf(window).getNextStartedActivityForResult().intent).setup().get();
        // The info screen loads members from the backend, so the test waits for three rows: the
        // creator plus the two picked.
        idleUntil(() -> ((RecyclerView) info.findViewById(R.id.rv_participants)).getAdapter().getItemCount() == 3);
    }

    @Test
    public void aChatStartedFromThePickerKeepsTheOtherUsersName() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SelectRecipientActivity picker = picker("start_a_conversation", null, 4);
        // In start_a_conversation mode a tap on row 3, user 4, opens the chat window directly
        // rather than for a result.
        click(picker, row(picker, R.id.rv_list, 3));
        Intent opened = shadowOf(picker).getNextStartedActivity();
        assertEquals(ChatWindowActivity.class.getName(), opened.getComponent().getClassName());
        ChatWindowActivity first = chat(opened);
        // The first window learns its conversation id from the backend after start; a second
        // window is then opened with that id alone.
        idleUntil(() -> first.conversationId != null);
        ChatWindowActivity again = chat(new Intent().putExtra("PARAM_CONVERSATION_ID", first.conversationId));
        idleUntil(() -> again.optionsDialog != null);
        // Opened by id only, the title must still show user 4's name rather than the signed-in
        // user's.
        assertEquals("Dev Iyer", again.textViewChatsTitle.getText().toString());
    }

    /**
     * Collects the user ids of the ChatUser list under key and sorts them ascending, so assertions
     * don't depend on the order rows were ticked. An absent key makes getParcelableArrayListExtra
     * return null and the loop throw, so an empty result shows the extra was sent, and sent empty.
     */
    private static List<Integer> ids(Intent intent, String key) {
        List<Integer> ids = new ArrayList<>();
        for (ChatUser user : intent.<ChatUser>getParcelableArrayListExtra(key)) {
            ids.add(user.getUserId());
        }
        Collections.sort(ids);
        return ids;
    }

    @Test
    public void broadcastSendsTheTickedUsersOrAllButTheUnticked() throws Exception {
        // 45 users: more than the list loads here (20 a page, the next once its last row shows).
        for (int id = 5; id <= 45; id++) {
            server.backend.chatGroups().addUser(id, "User " + id, 2, true, Collections.emptyList(), Collections.emptyList());
        }
        // Only the first page of 20 rows is awaited, so 25 of the 45 users are not in the adapter
        // when selection starts.
        SelectRecipientActivity picker = picker("broadcast", null, 20);
        View next = picker.findViewById(R.id.btn_create_batch_announcement);
        // Next with nothing ticked refuses with a toast and starts nothing.
        click(picker, next);
        assertEquals("Select recipients", ShadowToast.getTextOfLatestToast());
        // Select all, unselect all, then tick two: just those two go.
        shadowOf(picker).clickMenuItem(R.id.option_1);
        shadowOf(picker).clickMenuItem(R.id.option_1);
        click(picker, row(picker, R.id.rv_list, 0));
        click(picker, row(picker, R.id.rv_list, 2));
        click(picker, next);
        Intent sent = shadowOf(picker).getNextStartedActivityForResult().intent;
        // Rows 0 and 2 hold users 1 and 3; ticking them one by one leaves the all-selected flag
        // false and sends exactly those two.
        assertFalse(sent.getBooleanExtra("PARAM_IS_ALL_SELECTED", true));
        assertEquals(2, sent.getIntExtra("PARAM_SELECTED_COUNT", 0));
        assertEquals(Arrays.asList(1, 3), ids(sent, "PARAM_SELECTED_LIST"));

        // Select all, then untick one: everyone but that one, counted over all 45, not the loaded rows.
        shadowOf(picker).clickMenuItem(R.id.option_1);
        assertEquals("45 selected", ((TextView) picker.findViewById(R.id.tv_header)).getText().toString());
        // Row 1 is user 2; unticking it under select-all drops the count from 45 to 44.
        click(picker, row(picker, R.id.rv_list, 1));
        assertEquals("44 selected", ((TextView) picker.findViewById(R.id.tv_header)).getText().toString());
        click(picker, next);
        sent = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertTrue(sent.getBooleanExtra("PARAM_IS_ALL_SELECTED", false));
        assertEquals(44, sent.getIntExtra("PARAM_SELECTED_COUNT", 0));
        // In all-selected mode nothing goes in the selected list and the one exception goes in the
        // unselected list.
        assertEquals(Collections.emptyList(), ids(sent, "PARAM_SELECTED_LIST"));
        assertEquals(Collections.singletonList(2), ids(sent, "PARAM_UNSELECTED_LIST"));

        // Back from the broadcast step, the composer gets all 45 but that one, not only the loaded pages.
        CreateBroadcastActivity step = Robolectric.buildActivity(CreateBroadcastActivity.class, sent).setup().get();
        // The broadcast step's own result is handed back to the picker, which finishes
        // asynchronously, hence the wait.
        shadowOf(picker).receiveResult(sent, Activity.RESULT_OK, shadowOf(step).getResultIntent());
        idleUntil(picker::isFinishing);
        // The picker's result holds 44 users: all 45 except user 2, including the 25 never loaded
        // into the list.
        List<Integer> picked = ids(shadowOf(picker).getResultIntent(), "extra_selected_items");
        assertEquals(44, picked.size());
        assertFalse(picked.contains(2));
    }

    @Test
    public void addsUsersNotYetInTheGroup() throws Exception {
        // A first page's worth of members: the users still to add come after them.
        int[] members = new int[20];
        for (int i = 0; i < 20; i++) {
            // Positions 0 to 3 are the seeded users 1 to 4 and positions 4 to 19 become ids 104 to
            // 119, so the group starts with 20 members, only the last 16 of which need registering
            // here.
            members[i] = i < 4 ? i + 1 : 100 + i;
            if (i >= 4) {
                server.backend.chatGroups().addUser(members[i], "Member " + i, 1, true, Collections.emptyList(), Collections.emptyList());
            }
        }
        // Users 5 and 6 are the only registered users outside the group.
        server.backend.chatGroups().addUser(5, "Esha Pal", 1, true, Collections.emptyList(), Collections.emptyList());
        server.backend.chatGroups().addUser(6, "Farid Khan", 2, true, Collections.emptyList(), Collections.emptyList());
        String id = server.backend.chatGroups().addGroup("Physics", members);
        // In update mode with the group id, the picker lists only those two non-members.
        SelectRecipientActivity picker = picker("update_group_chat", id, 2);
        // Row 1 is user 6.
        click(picker, row(picker, R.id.rv_list, 1));
        click(picker, picker.findViewById(R.id.btn_create_batch_announcement));
        idleUntil(picker::isFinishing);
        List<String> after = server.backend.chatGroups().members(id);
        assertEquals(21, after.size());
        // 20 existing members plus user 6 make 21, and the new member is stored last with flag 1.
        assertEquals("6:1", after.get(20));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }

    @Test
    public void groupInfoRenamesTurnsRepliesOffAndRemoves() throws Exception {
        // Members 1, 2 and 3, the signed-in user first.
        String id = server.backend.chatGroups().addGroup("Physics", 1, 2, 3);
        // UI type 2 opens the screen on an existing group; all four permission values are 1 here,
        // while the next test sets three of them to 0 and the same reply action is refused.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateGroupActivity.class)
                .putExtra("PARAM_UI_TYPE", 2).putExtra("PARAM_CONVERSATION_ID", id)
                .putExtra("PARAM_CONVERSATION", new Conversation("Physics", new Permissions(1, 1, 1, 1)));
        CreateGroupActivity group = Robolectric.buildActivity(CreateGroupActivity.class, intent).setup().get();
        RecyclerView list = group.findViewById(R.id.rv_participants);
        TextView count = group.findViewById(R.id.tv_participants_group);
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        // The header counts the loaded participants, three here.
        assertEquals("Participants (3)", count.getText().toString());

        TextView edit = group.findViewById(R.id.tv_edit);
        // The first tap on tv_edit starts editing and the second submits the new name; the toast
        // only appears once the backend has answered.
        click(group, edit);
        ((EditText) group.findViewById(R.id.et_grp_name)).setText("Physics XII");
        click(group, edit);
        idleUntil(() -> "Group name updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Physics XII", server.backend.chatGroups().groupName(id));

        // Tapping row 1, member 2, opens a sheet whose first option turns that member's replies
        // off; in the store that member's flag goes from 1 to 0.
        click(group, row(group, R.id.rv_participants, 1));
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView replies = sheet.findViewById(R.id.tv_option_1);
        assertEquals("Turn off replies", replies.getText().toString());
        click(group, replies);
        idleUntil(() -> server.backend.chatGroups().members(id).contains("2:0"));

        click(group, row(group, R.id.rv_participants, 2));
        // Option 2 is read from the sheet captured for member 2, so this step needs the screen to
        // show that same dialog again for member 3; the option then asks for confirmation.
        click(group, sheet.findViewById(R.id.tv_option_2));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        click(group, confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // Member 3 is gone and member 2 keeps the flag 0 set by the earlier step.
        assertEquals(Arrays.asList("1:1", "2:0"), server.backend.chatGroups().members(id));

        group.onBackPressed();
        // After these changes, leaving the screen puts the update flag true in its result.
        assertTrue(shadowOf(group).getResultIntent().getBooleanExtra("EXT_TO_UPDATE_CONVERSTAION", false));
    }

    @Test
    public void withoutPermissionOrAGroupNothingChanges() throws Exception {
        CreateGroupActivity noType = Robolectric.buildActivity(CreateGroupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateGroupActivity.class)).setup().get();
        // Without PARAM_UI_TYPE the screen finishes during setup.
        assertTrue(noType.isFinishing());

        String id = server.backend.chatGroups().addGroup("Physics", 1, 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateGroupActivity.class)
                .putExtra("PARAM_UI_TYPE", 2).putExtra("PARAM_CONVERSATION_ID", id)
                .putExtra("PARAM_CONVERSATION", new Conversation("Physics", new Permissions(0, 1, 0, 0)));
        // Three of the four permission values are 0 here, against all 1 in the previous test.
        CreateGroupActivity group = Robolectric.buildActivity(CreateGroupActivity.class, intent).setup().get();
        RecyclerView list = group.findViewById(R.id.rv_participants);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        click(group, row(group, R.id.rv_participants, 1));
        click(group, ShadowDialog.getLatestDialog().findViewById(R.id.tv_option_1));
        // The refusal leaves both members with flag 1 in the store.
        assertEquals("You don't have the required permission", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("1:1", "2:1"), server.backend.chatGroups().members(id));

        // Same intent but a group id the store does not hold; the backend's 404 reaches the user
        // as a toast containing that code.
        Intent missing = new Intent(intent).putExtra("PARAM_CONVERSATION_ID", "99");
        Robolectric.buildActivity(CreateGroupActivity.class, missing).setup();
        idleUntil(() -> ShadowToast.getTextOfLatestToast().contains("404"));
    }
}
