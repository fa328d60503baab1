/*
 * Drives the tutor's batch details screen against BackendRule's backend. Before each test, a tutor
 * is signed in through the app's shared preferences and a "physics" batch is seeded. open builds
 * the screen and waits until the ViewPager has an adapter, which only happens once the batch has
 * loaded. The helpers then read page titles, fragments and toolbar text through that adapter. The
 * tests cover server-ordered and fallback tabs, ownership and premium checks, the floating button
 * per tab, deep-link extras, the overview's actions, editing, and the results other screens
 * return.
 */
package co.valmera.app.ui.tutor.batchdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import co.valmera.app.BackendRule;
import co.valmera.app.ValmeraApplication;
import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.batch.list.BatchCoownerSettingsModel;
import co.valmera.app.data.model.batch.list.BatchList;
import co.valmera.app.data.model.notices.history.NoticeHistoryItem;
import co.valmera.app.ui.common.pager.adapter.BatchPagerAdapter;
import co.valmera.app.ui.tutor.batchdetails.announcements.list.AnnouncementsFragment;
import co.valmera.app.ui.tutor.batchdetails.attendance.AttendanceFragment;
import co.valmera.app.ui.tutor.batchdetails.students.BatchStudentFragment;
import co.valmera.app.ui.tutor.batchdetails.tests.TestsFragment;
import co.valmera.app.ui.tutor.composemessage.CreateMessageActivity;
import co.valmera.app.ui.tutor.createbatch.batchinfo.BatchInfoFragment;
import co.valmera.app.ui.tutor.createbatch.batchupdate.UpdateBatchActivity;
import co.valmera.app.ui.tutor.upgradepro.UpgradeProTutorFragment;
import co.valmera.app.utils.rx.BatchRefreshEvent;
import co.valmera.app.utils.rx.StudentsAddedEvent;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class BatchDetailsActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * This is the backend's own JSON for the seeded batch. Properties added to it after seeding
     * reach later requests, and the edit test reads the saved name back from it.
     */
    private JsonObject batch;

    @Before
    public void signInAndSeed() {
        // A tutor (role 1), tutor 1: the batch's owner.
        signIn(1);
        // The two student names give the student count of 2 asserted later.
        backend.backend.batches().add("Physics XI", "physics", "Asha", "Ravi");
        batch = backend.backend.batches().find("physics");
        // ownerId 1 equals the signed-in tutor id, so the toolbar shows OWNER. A different id
        // shows FACULTY.
        batch.addProperty("ownerId", 1);
    }

    private void signIn(int tutorId) {
        // The user type, tutor id and backend-issued token are written where the app reads its
        // session. commit writes synchronously, so the activity sees them when it is created.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit().putInt("user_type", 1)
                .putInt("tutor_id", tutorId).putString("token", backend.backend.signIn(tutorId, tutorId, "Meera")).commit();
    }

    private BatchDetailsActivity open(Intent intent) throws InterruptedException {
        BatchDetailsActivity activity = Robolectric.buildActivity(BatchDetailsActivity.class, intent).setup().get();
        // For an unknown batch the adapter is never set, so that case builds the screen directly
        // instead of calling open.
        BackendRule.idleUntil(() -> pager(activity).getAdapter() != null);
        return activity;
    }

    private BatchDetailsActivity open() throws InterruptedException {
        return open(new Intent().putExtra("PARAM_BATCH_CODE", "physics"));
    }

    private static ViewPager pager(Activity activity) {
        return activity.findViewById(R.id.view_pager_batch_details);
    }

    private static BatchPagerAdapter adapter(Activity activity) {
        return (BatchPagerAdapter) pager(activity).getAdapter();
    }

    private static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter(activity).getCount(); i++) {
            titles.add(adapter(activity).getPageTitle(i).toString());
        }
        return titles;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds one server tab entry: id, sort order, active flag (1 or 0) and label.
     */
    private static JsonObject tab(int id, Integer order, int active, String label) {
        JsonObject tab = new JsonObject();
        tab.addProperty("tabId", id);
        tab.addProperty("order", order);
        tab.addProperty("isActive", active);
        tab.addProperty("label", label);
        return tab;
    }

    @Test
    public void showsTheBatchWithTheServersTabsInOrder() throws Exception {
        // Traced order: OVERVIEW always comes first, then the active tabs by order 1, 2, 3
        // (STUDENTS, ANNOUNCEMENTS, Tests), with labels kept as sent. Attendance is inactive and
        // dropped.
        JsonArray tabs = new JsonArray();
        tabs.add(tab(5, 3, 1, "Tests"));
        tabs.add(tab(3, 1, 1, "STUDENTS"));
        tabs.add(tab(1, 4, 0, "Attendance"));
        tabs.add(tab(2, 2, 1, "ANNOUNCEMENTS"));
        batch.add("tabs", tabs);

        BatchDetailsActivity activity = open();

        assertEquals("Physics XI", text(activity, R.id.tv_toolbar_batch_name));
        assertEquals("OWNER", text(activity, R.id.tv_toolbar_class));
        assertEquals(List.of("OVERVIEW", "STUDENTS", "ANNOUNCEMENTS", "Tests"), titles(activity));
        assertEquals(2, activity.getBatchDetails().getCurrentStudentsCount().intValue());
    }

    @Test
    public void withoutATabOrderUsesTheFixedTabsEachWithItsFragment() throws Exception {
        // With an empty tab list, the fixed eight tabs are used instead.
        batch.add("tabs", new JsonArray());
        BatchDetailsActivity activity = open(new Intent().putExtra("PARAM_BATCH_CODE", "physics")
                .putExtra("param_open_tab", "TutorAttendanceFragment"));

        assertEquals(List.of("OVERVIEW", "STUDENTS", "Attendance", "Assignments", "ANNOUNCEMENTS", "Tests",
                "Study Material", "LIVE"), titles(activity));
        assertTrue(adapter(activity).getItem(5) instanceof TestsFragment);
        // param_open_tab is applied after the pager is set up. Idling lets the selection land on
        // Attendance at index 2 and mark that fragment as selected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager(activity).getCurrentItem());
        assertTrue(((AttendanceFragment) adapter(activity).getItem(2)).isTabSelected());
    }

    @Test
    public void withoutACodeOrABatchShowsNothing() throws Exception {
        // With no batch code, the screen closes with a toast.
        BatchDetailsActivity noCode = Robolectric.buildActivity(BatchDetailsActivity.class, new Intent()).setup().get();
        assertTrue(noCode.isFinishing());
        assertEquals("This batch can't be shown", ShadowToast.getTextOfLatestToast());

        BatchDetailsActivity unknown = Robolectric.buildActivity(BatchDetailsActivity.class,
                new Intent().putExtra("PARAM_BATCH_CODE", "nosuch")).setup().get();
        // With an unknown code, the screen stays but never gets an adapter or batch details, so
        // the test waits only for loading to end.
        BackendRule.idleUntil(() -> !unknown.isLoading());
        assertNull(pager(unknown).getAdapter());
        assertNull(unknown.getBatchDetails());
    }

    @Test
    public void aLapsedPremiumBlocksSettings() throws Exception {
        // The stub answers every owner as not premium: the owner is offered the upgrade sheet.
        BatchDetailsActivity owner = open();
        assertNotNull(owner.getSupportFragmentManager().findFragmentByTag(UpgradeProTutorFragment.TAG));
        owner.findViewById(R.id.iv_toolbar_settings).performClick();
        assertNull(shadowOf(owner).getNextStartedActivity());

        // Anyone else only learns it.
        batch.addProperty("ownerId", 7);
        BatchDetailsActivity faculty = open();
        assertEquals("FACULTY", text(faculty, R.id.tv_toolbar_class));
        assertNull(faculty.getSupportFragmentManager().findFragmentByTag(UpgradeProTutorFragment.TAG));
        assertEquals(faculty.getString(R.string.premium_expired_purchase_again), ShadowToast.getTextOfLatestToast());
        assertFalse(faculty.checkPremiumAccess());
    }

    @Test
    public void theFabAddsOnTheTabShowing() throws Exception {
        BatchDetailsActivity activity = open();
        FloatingActionButton fab = activity.findViewById(R.id.fab_batch_details);
        // On the Overview tab it starts hidden; it shows an add icon.
        assertEquals(View.GONE, fab.getVisibility());
        assertNotNull(fab.getDrawable());

        fab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The Tests and Announcements tabs show it to the batch's owner; each opens its composer for the batch.
        pager(activity).setCurrentItem(titles(activity).indexOf("Tests"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent createTest = shadowOf(activity).getNextStartedActivity();
        assertEquals("co.valmera.app.ui.tutor.createtest.CreateTestActivity", createTest.getComponent().getClassName());
        assertEquals("physics", createTest.<BatchList>getParcelableExtra("param_batch_details").getBatchCode());

        pager(activity).setCurrentItem(titles(activity).indexOf("ANNOUNCEMENTS"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        Intent compose = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateMessageActivity.class.getName(), compose.getComponent().getClassName());
        assertEquals("type_announcement", compose.getStringExtra("param_message_type"));
        assertEquals("physics", compose.getStringExtra("PARAM_BATCH_CODE"));
        assertEquals("Physics XI", compose.getStringExtra("PARAM_BATCH_NAME"));

        pager(activity).setCurrentItem(titles(activity).indexOf("STUDENTS"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, fab.getVisibility());
    }

    @Test
    public void theCoOwnerSettingsGoToTheBatchsCoOwnersAlone() throws Exception {
        // The co-owner edit permission is 1. Tutor 77 is not a co-owner and gets -1, the
        // getIntExtra default, meaning the extra is absent. The registered co-owner gets 1.
        batch.add("batchCoownerSettings", new com.google.gson.Gson().fromJson("{batchEditPermission:1}", JsonObject.class));
        int coowner = backend.backend.coowners().addCoowner(batch.get("id").getAsInt(), "Ravi", "919876543210");
        // Each pair is a tutor id to sign in as and the edit permission expected on the timings
        // intent.
        for (int[] c : new int[][]{{77, -1}, {coowner, 1}}) {
            signIn(c[0]);
            BatchDetailsActivity activity = open();
            adapter(activity).getItem(0).requireView().findViewById(R.id.b_batch_timings).performClick();
            assertEquals(c[1], shadowOf(activity).getNextStartedActivity().getIntExtra("PARAM_HAS_EDIT_PERM", -1));
        }
    }

    @Test
    public void aVideosLinkPlaysAnActiveVideoOrSaysWhyNot() throws Exception {
        JsonObject resources = new JsonObject();
        // Resources keyed by id: 11 is active and has a video key. 12 is inactive with no message,
        // so the default text is shown. 13 is inactive and its own message is shown. 99 is
        // unknown, and the backend's 404 text is shown.
        resources.add("11", new com.google.gson.Gson().fromJson(
                "{resourceStatusData:{videoStatus:1},youtubeKey:'abc123'}", JsonObject.class));
        resources.add("12", new com.google.gson.Gson().fromJson("{resourceStatusData:{videoStatus:0}}", JsonObject.class));
        resources.add("13", new com.google.gson.Gson().fromJson(
                "{resourceStatusData:{videoStatus:0},message:'Removed by the tutor'}", JsonObject.class));
        batch.add("resources", resources);
        String[][] cases = {
                {"11", null},
                {"12", "This video is no longer available"},
                {"13", "Removed by the tutor"},
                {"99", "HTTP 404 Not Found"},
        };
        for (String[] c : cases) {
            ShadowToast.reset();
            // The videos deep link carries the resource id in PARAM_THREE.
            BatchDetailsActivity activity = open(new Intent().putExtra("PARAM_BATCH_CODE", "physics")
                    .putExtra("param_open_tab", "videos").putExtra("PARAM_THREE", c[0]));
            // What the test waits for depends on the case: an started activity when a video should
            // play, otherwise a toast.
            BackendRule.idleUntil(() -> !activity.isLoading() && (c[1] == null
                    ? shadowOf(activity).peekNextStartedActivity() != null : ShadowToast.shownToastCount() > 0));
            if (c[1] == null) {
                assertEquals("https://www.youtube.com/watch?v=abc123",
                        shadowOf(activity).getNextStartedActivity().getDataString());
            } else {
                assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void sharesTheBatchsLinkWhenTheBackendHasOne() throws Exception {
        // A share link on the batch makes the screen start a chooser by itself after loading. The
        // wrapped intent carries the link as its text.
        batch.addProperty("shareLink", "https://valmera.example/join/physics");
        BatchDetailsActivity activity = open();
        BackendRule.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://valmera.example/join/physics", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theOverviewOffersTheBatchsActions() throws Exception {
        BatchDetailsActivity activity = open();
        View overview = adapter(activity).getItem(0).requireView();
        // Each case pairs an overview button with the screen it starts. The edit screen receives
        // the batch as a parcelable, and the others receive the code string.
        Object[][] cases = {
                {R.id.b_batch_timings, "co.valmera.app.ui.tutor.batchTimings.BatchTimingActivity"},
                {R.id.b_edit_batch, UpdateBatchActivity.class.getName()},
                {R.id.b_add_students, "co.valmera.app.ui.tutor.batchdetails.students.addstudent.AddStudentsActivity"},
        };
        for (Object[] c : cases) {
            overview.findViewById((int) c[0]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(c[1], started.getComponent().getClassName());
            assertEquals("physics", c[0].equals(R.id.b_edit_batch)
                    ? started.<BatchList>getParcelableExtra("param_batch_details").getBatchCode()
                    : started.getStringExtra("PARAM_BATCH_CODE"));
        }
    }

    @Test
    public void editsTheBatchAndShowsItsNewName() throws Exception {
        BatchDetailsActivity activity = open();
        adapter(activity).getItem(0).requireView().findViewById(R.id.b_edit_batch).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        UpdateBatchActivity update = Robolectric.buildActivity(UpdateBatchActivity.class, edit).setup().get();
        BatchInfoFragment info = (BatchInfoFragment) update.getSupportFragmentManager().findFragmentByTag(BatchInfoFragment.TAG);
        assertEquals("Physics XI", info.et_batch_name.getText().toString());
        // The tick becomes visible once the form has loaded its data, so the fields are only
        // edited after that.
        BackendRule.idleUntil(() -> info.iv_tick.getVisibility() == View.VISIBLE);

        // A name too short is refused as the form checks; a good one is saved.
        info.et_batch_name.setText("Phy");
        info.b_done.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(update.getString(R.string.batch_name_min_5), ShadowToast.getTextOfLatestToast());
        info.et_batch_name.setText("Physics XII");
        info.b_done.performClick();
        BackendRule.idleUntil(update::isFinishing);

        assertEquals("Physics XII", batch.get("name").getAsString());
        // The update screen answers 12311. Delivering that result back refreshes the toolbar with
        // the new name.
        assertEquals(12311, shadowOf(update).getResultCode());
        shadowOf(activity).receiveResult(edit, 12311, shadowOf(update).getResultIntent());
        assertEquals("Physics XII", text(activity, R.id.tv_toolbar_batch_name));

        // Without a batch the screen closes.
        assertTrue(Robolectric.buildActivity(UpdateBatchActivity.class, new Intent()).setup().get().isFinishing());
    }

    @Test
    public void anEditWithACourseAndSubjectsButNoCategoryAsksForTheCategory() throws Exception {
        // A course and a subject are set, but no category, so saving stops at the category prompt
        // and the screen stays open.
        batch.addProperty("courseName", "Science");
        batch.addProperty("courseId", 3);
        batch.add("subjects", new com.google.gson.Gson().fromJson("[{id:5,name:'Physics'}]", JsonArray.class));
        BatchDetailsActivity activity = open();
        adapter(activity).getItem(0).requireView().findViewById(R.id.b_edit_batch).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        UpdateBatchActivity update = Robolectric.buildActivity(UpdateBatchActivity.class, edit).setup().get();
        BatchInfoFragment info = (BatchInfoFragment) update.getSupportFragmentManager().findFragmentByTag(BatchInfoFragment.TAG);
        BackendRule.idleUntil(() -> info.iv_tick.getVisibility() == View.VISIBLE);

        // Robolectric's spinner reports the loaded selection once more than a device does, and that
        // report clears the course; filling the form again leaves it as a device shows it.
        info.populateBatchData();
        info.b_done.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(update.getString(R.string.please_select_category), ShadowToast.getTextOfLatestToast());
        assertFalse(update.isFinishing());
    }

    @Test
    public void appliesWhatTheScreensItOpensReturn() throws Exception {
        BatchDetailsActivity activity = open();
        // Records every event posted on the application bus, in order.
        List<Object> events = new ArrayList<>();
        ((ValmeraApplication) activity.getApplication()).bus().toObservable().subscribe(events::add);
        BatchStudentFragment students = (BatchStudentFragment) adapter(activity).getItem(titles(activity).indexOf("STUDENTS"));

        // Added students: the students reload and the others hear of it.
        activity.openAddStudents();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals("physics", add.getStringExtra("PARAM_BATCH_CODE"));
        ArrayList<BatchList> added = new ArrayList<>();
        added.add(new BatchList());
        // Delivering added students reloads the students fragment, leaving its student type
        // argument at 2. A students-added event is posted, then a batch refresh event.
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("param_added_students", added));
        assertEquals(2, students.requireArguments().getInt("param_student_type"));
        assertTrue(events.get(0) instanceof StudentsAddedEvent && events.get(1) instanceof BatchRefreshEvent);

        // The co-owner settings the settings screen returns reach the timings screen's edit permission.
        batch.addProperty("ownerId", 7);
        BatchDetailsActivity faculty = open();
        ArrayList<BatchCoownerSettingsModel> settings = new ArrayList<>();
        settings.add(new BatchCoownerSettingsModel("BATCH", 0));
        // Settings are returned under 1222 with 12321. A BATCH permission of 0 opens the timings
        // screen with edit permission 0.
        faculty.onActivityResult(1222, 12321, new Intent().putParcelableArrayListExtra("param_coowner_settings", settings));
        Intent timings = shadowOf(faculty).getNextStartedActivity();
        assertEquals("co.valmera.app.ui.tutor.batchTimings.BatchTimingActivity", timings.getComponent().getClassName());
        assertEquals(0, timings.getIntExtra("PARAM_HAS_EDIT_PERM", -1));

        // Announcements: a new one from the composer, then the preview's removal.
        AnnouncementsFragment announcements =
                (AnnouncementsFragment) adapter(activity).getItem(titles(activity).indexOf("ANNOUNCEMENTS"));
        NoticeHistoryItem notice = new NoticeHistoryItem(5, "Test on Monday");
        // A synchronous local broadcast adds the new announcement. The preview's 765/767 result
        // carrying the same notice removes it again.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(
                new Intent("announcement_broadcast_event").putExtra("param_new_announcement", notice));
        assertEquals(1, announcements.getAnnouncements().size());
        activity.onActivityResult(765, 767, new Intent().putExtra("param_notice_item", notice));
        assertTrue(announcements.getAnnouncements().isEmpty());

        // A duplicate replaces this screen with the new batch's.
        activity.onActivityResult(1231, Activity.RESULT_OK, new Intent().putExtra("PARAM_BATCH_CODE", "physics2"));
        assertEquals("physics2", shadowOf(activity).getNextStartedActivity().getStringExtra("PARAM_BATCH_CODE"));
        assertTrue(activity.isFinishing());

        // Back always answers 12322.
        faculty.findViewById(R.id.iv_back).performClick();
        // The back button sets 12322 as the result and finishes the screen.
        assertEquals(12322, shadowOf(faculty).getResultCode());
        assertTrue(faculty.isFinishing());
    }
}
