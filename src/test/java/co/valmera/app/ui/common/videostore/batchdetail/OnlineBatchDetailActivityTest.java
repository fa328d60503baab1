/*
 * Robolectric tests drive OnlineBatchDetailActivity against the in-process backend that
 * BackendRule provides. Each test stores a user type (and, for type 1, a token) in shared
 * preferences, adds a course with chosen JSON fields to the backend's data, launches the screen
 * with an intent and waits until its pager and price have loaded. It then taps views, dialogs and
 * list rows and checks three things: what the screen shows, the intents it starts, and what the
 * backend records in orders, verifications and course fields. open keeps the last controller in
 * screen, and the recreate test relies on it, so it must run after open.
 */
package co.valmera.app.ui.common.videostore.batchdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import co.valmera.app.BackendRule;
import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.common.deeplink.DeeplinkModel;
import co.valmera.app.data.model.notices.history.NoticeHistoryItem;
import co.valmera.app.ui.common.loginV2.LoginLandingActivity;
import co.valmera.app.ui.common.utils.CommonOnlinePayActivity;
import co.valmera.app.ui.common.videostore.batchdetail.overview.InstallmentBottomSheet;
import co.valmera.app.ui.common.videostore.batchdetail.overview.permissions.CourseResellPermissionsActivity;
import co.valmera.app.ui.tutor.batchdetails.announcements.view.AnnouncementPreviewActivity;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class OnlineBatchDetailActivityTest {

    /**
     * JUnit builds a new test instance, and with it a new rule, for each test, so course and order
     * ids start afresh in every test.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /** The tutor the tests sign in as: the owner of the courses they add. */
    private static final int TUTOR = 3;

    /**
     * Waits for four pages, the count a course without its own tabs list loads in these tests.
     */
    private OnlineBatchDetailActivity open(int userType, Intent intent) throws InterruptedException {
        return open(userType, intent, 4);
    }

    /** The screen that open built last. */
    private ActivityController<OnlineBatchDetailActivity> screen;

    /**
     * Only user type 1 is signed in, as TUTOR; any other type gets an empty token. After setup it
     * waits for both the expected page count and a non-empty price, so both the tabs and the
     * course's price have been applied before a test reads any view.
     */
    private OnlineBatchDetailActivity open(int userType, Intent intent, int pages) throws InterruptedException {
        // commit writes synchronously, so the activity's onCreate, run inside setup below, already
        // sees the user type and token.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit()
                .putInt("user_type", userType).putString("token", userType == 1 ? backend.backend.signIn(TUTOR, 30, "Meera") : "").commit();
        // setup runs the activity through create, start and resume; the controller is kept so a
        // test can recreate the same screen.
        screen = Robolectric.buildActivity(OnlineBatchDetailActivity.class, intent).setup();
        OnlineBatchDetailActivity activity = screen.get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        BackendRule.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == pages
                && !((TextView) activity.findViewById(R.id.tv_course_price)).getText().toString().isEmpty());
        return activity;
    }

    private OnlineBatchDetailActivity openCourse(int userType) throws InterruptedException {
        return open(userType, course(courseWith("{}")));
    }

    /**
     * The name extra is always "Physics", matching the name courseWith gives the backend course.
     */
    private static Intent course(int id) {
        return new Intent(RuntimeEnvironment.getApplication(), OnlineBatchDetailActivity.class)
                .putExtra("PARAM_COURSE_ID", id).putExtra("PARAM_COURSE_NAME", "Physics");
    }

    /** A course of the signed-in tutor's that holds these fields (JSON) in the backend's data. */
    private int courseWith(String fields) {
        // Each course starts at price 499; a price in the given fields replaces it.
        int id = backend.backend.coupons().addCourse("Physics", 499f);
        JsonObject course = backend.backend.coupons().course(id);
        // ownerId is set before the given fields are copied, so a field such as ownerId 4 replaces
        // TUTOR and gives another tutor's course.
        course.addProperty("ownerId", TUTOR);
        // Gson's JsonParser.parseString is lenient, which lets the tests write unquoted keys and
        // single-quoted strings; JsonObject.add replaces any field already under the same key.
        JsonParser.parseString(fields).getAsJsonObject().entrySet().forEach(field -> course.add(field.getKey(), field.getValue()));
        return id;
    }

    /** The list of the tab shown, once it holds this many items. */
    private static ListView shownList(OnlineBatchDetailActivity activity, int items) throws InterruptedException {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The fragment is taken from the adapter at the pager's current position, so the list read
        // is the one of the tab selected last.
        Fragment tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        BackendRule.idleUntil(() -> tab.getView() != null && ((ListView) tab.getView().findViewById(R.id.lv_items)).getCount() == items);
        return tab.getView().findViewById(R.id.lv_items);
    }

    @Test
    public void theAnnouncementsAndContentTabsListTheCoursesItemsAndATapOpensThem() throws InterruptedException {
        // Two top-level content items (folder 3 and Intro, folderId -1) and one item inside folder
        // 3, so the content tab lists 2 rows.
        int id = courseWith("{announcements: [{id: 1, description: 'Welcome'}, {id: 2, description: 'Exam on Monday'}],"
                + " content: [{id: 3, name: 'Mechanics', isFolder: 1, folderId: -1}, {id: 4, name: 'Intro', folderId: -1},"
                + " {id: 5, name: 'Lecture 1', folderId: 3}]}");
        // User type 2 has no token; the tab extra "announcement" makes the announcements tab the
        // one shown.
        OnlineBatchDetailActivity activity = open(2, course(id).putExtra("PARAM_TAB", "announcement"));
        ListView announcements = shownList(activity, 2);
        // Row 0 holds the second announcement in the data, so the list shows them newest first,
        // and row 1, tapped next, is "Welcome".
        assertEquals("Exam on Monday", announcements.getItemAtPosition(0));
        announcements.performItemClick(null, 1, 0);
        ShadowActivity.IntentForResult preview = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AnnouncementPreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertEquals(765, preview.requestCode);
        assertEquals("Welcome", preview.intent.<NoticeHistoryItem>getParcelableExtra("param_notice_item").getDescription());
        // A result carrying a new notice item puts it at the top: the list grows from 2 to 3 rows
        // with "Holiday" first.
        shadowOf(activity).receiveResult(preview.intent, 767, new Intent().putExtra("param_notice_item", new NoticeHistoryItem(6, "Holiday")));
        assertEquals("Holiday", shownList(activity, 3).getItemAtPosition(0));

        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        ListView content = shownList(activity, 2);
        // Row 0 is the folder Mechanics with id 3, so a folder screen opens with PARAM_FOLDER_ID
        // 3; row 1 is the plain item Intro, which opens its detail view.
        content.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult folder = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(6008, folder.requestCode);
        assertEquals(3, folder.intent.getIntExtra("PARAM_FOLDER_ID", 0));
        assertEquals(52395L, folder.intent.getLongExtra("PARAM_AMOUNT", 0));
        content.performItemClick(null, 1, 0);
        Intent item = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(item.getBooleanExtra("PARAM_IS_DETAIL_VIEW", false));
        assertEquals("Intro", item.getStringExtra("PARAM_TITLE"));
    }

    @Test
    public void everyTabIsReachedByItsLinkInTheCoursesOwnTabs() throws InterruptedException {
        // With its own five tabs the course shows six pages, as the fallback link below lands on
        // OVERVIEW, which is not in the list.
        int id = courseWith("{tabs: ['LIVE', 'UPDATES', 'STUDENTS', 'ANNOUNCEMENTS', 'CONTENT']}");
        String[][] links = {{"live", "LIVE"}, {"update", "UPDATES"}, {"students", "STUDENTS"},
                {"announcement", "ANNOUNCEMENTS"}, {"content", "CONTENT"}, {"nothing", "OVERVIEW"}};
        for (String[] link : links) {
            // A fresh screen is opened for each link, and the title of the page it selects must
            // match; an unknown link such as "nothing" gives OVERVIEW.
            OnlineBatchDetailActivity activity = open(2, course(id).putExtra("PARAM_TAB", link[0]), 6);
            ViewPager pager = activity.findViewById(R.id.view_pager);
            assertEquals(link[1], pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        }
    }

    @Test
    public void theOverviewBringsTheCoursesLinksAndItsInstalmentAlert() throws InterruptedException {
        int id = courseWith("{tncUrl: 'https://terms.example/physics', singlePaymentLink: 'https://pay.example/physics',"
                + " installments: {installmentId: 5, purchasedViaInstallment: 1, installmentAlertState: 1,"
                + " installmentAlert: {heading: 'Second instalment due', subText: 'Pay by Friday', buttonText: 'Pay now'}}}");
        // As the signed-in owner (type 1) the tutor sees the info menu, where options 6 and 7 both
        // show for this course.
        OnlineBatchDetailActivity activity = open(1, course(id));
        click(activity.findViewById(R.id.iv_info));
        Dialog options = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, options.findViewById(R.id.tv_option_6).getVisibility());
        assertEquals(View.VISIBLE, options.findViewById(R.id.tv_option_7).getVisibility());
        click(options.findViewById(R.id.tv_option_6));
        assertEquals("https://terms.example/physics", shadowOf(activity).getNextStartedActivity().getStringExtra("PARAM_URL"));

        // The instalment sheet is already shown after loading, under this tag, with the alert's
        // heading. Paying sends installmentId 5; compare the back-press case, where
        // activeInstallmentId 8 is given and 8 is sent.
        InstallmentBottomSheet sheet = (InstallmentBottomSheet) activity.getSupportFragmentManager().findFragmentByTag("PaymentInstallmentBottomSheet");
        assertEquals("Second instalment due", ((TextView) sheet.requireView().findViewById(R.id.tv_installment_heading)).getText().toString());
        click(sheet.requireView().findViewById(R.id.btn_pay_installment));
        BackendRule.idleUntil(() -> backend.backend.payments().orders().size() == 1);
        assertEquals(5, backend.backend.payments().orders().get(0).get("installmentId").getAsInt());
    }

    /** A course whose active instalment is due, left by back, which shows the due instalment's sheet. */
    private OnlineBatchDetailActivity backWithAnInstalmentDue() throws InterruptedException {
        int id = courseWith("{installments: {installmentId: 5, purchasedViaInstallment: 1, activeInstallmentId: 8, installmentAlertState: 3,"
                + " installmentAlert: {heading: 'Instalment due', subText: 'Pay to go on', buttonText: 'Pay'}}}");
        OnlineBatchDetailActivity activity = open(2, course(id));
        shadowOf(activity).setIsTaskRoot(false);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aDueInstalmentSheetOpenWhenTheScreenIsRecreatedCloses() throws InterruptedException {
        backWithAnInstalmentDue();
        // recreate destroys the activity and builds a new one through the same controller; the
        // test waits for the new one to load its price, then finds no sheet under the tag.
        screen.recreate();
        OnlineBatchDetailActivity recreated = screen.get();
        BackendRule.idleUntil(() -> !((TextView) recreated.findViewById(R.id.tv_course_price)).getText().toString().isEmpty());
        assertNull(recreated.getSupportFragmentManager().findFragmentByTag("PaymentInstallmentBottomSheet"));
    }

    @Test
    public void aLoginLinkOpensTheVerificationForTheSignedInRole() throws InterruptedException {
        // The link's screen is the login one and its second parameter an e-mail; the verification
        // screen started gets param_type 2, the stored user type.
        DeeplinkModel link = new DeeplinkModel();
        link.setScreen("UTIL_LOGIN_REGISTRATION");
        link.setParamTwo("riya@school.in");
        OnlineBatchDetailActivity activity = open(2, course(courseWith("{}")).putExtra("PARAM_DEEPLINK_MODEL", link));
        Intent verify = shadowOf(activity).getNextStartedActivity();
        assertEquals("co.valmera.app.ui.common.verification.VerificationActivity", verify.getComponent().getClassName());
        assertEquals(2, verify.getIntExtra("param_type", -1));
    }

    @Test
    public void theDueInstalmentsSheetOnBackPaysItWithOneOrder() throws InterruptedException {
        OnlineBatchDetailActivity activity = backWithAnInstalmentDue();
        InstallmentBottomSheet sheet = (InstallmentBottomSheet) activity.getSupportFragmentManager().findFragmentByTag("PaymentInstallmentBottomSheet");
        click(sheet.requireView().findViewById(R.id.btn_pay_installment));
        BackendRule.idleUntil(() -> !backend.backend.payments().orders().isEmpty());
        // The pause and idle leave time for any further order request to reach the backend, so a
        // count of exactly 1 shows the pay tap made only one order.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, backend.backend.payments().orders().size());
        assertEquals(8, backend.backend.payments().orders().get(0).get("installmentId").getAsInt());

        // The state picked, the instalment's order is the one paid.
        pickState(ShadowDialog.getLatestDialog());
        BackendRule.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("order_1", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("PARAM_ID"));
        assertEquals(1, backend.backend.payments().orders().size());
    }

    /** Picks the second state in the state picker and goes on. */
    private static void pickState(Dialog picker) {
        RecyclerView states = picker.findViewById(R.id.rv_country);
        states.measure(0, 0);
        states.layout(0, 0, 1000, 1000);
        click(states.findViewHolderForAdapterPosition(1).itemView);
        click(picker.findViewById(R.id.btn_bottom));
    }

    @Test
    public void theResellPermissionsChosenAreSavedOnTheBackend() throws InterruptedException {
        // Price starts allowed (status 1) and videos not (status 0); the test flips both.
        int id = courseWith("{sharedPermissions: [{key: 'price', status: 1, label: 'Sell at any price'},"
                + " {key: 'videos', status: 0, label: 'Share the videos'}]}");
        OnlineBatchDetailActivity activity = open(1, course(id));
        click(activity.findViewById(R.id.iv_info));
        // Option 2 starts the permissions screen for result; the test builds that screen itself
        // from the same intent and feeds its result back.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_option_2));
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        CourseResellPermissionsActivity permissions = Robolectric.buildActivity(CourseResellPermissionsActivity.class, edit).setup().get();
        CheckBox price = (CheckBox) viewWithText(permissions, "Sell at any price");
        CheckBox videos = (CheckBox) viewWithText(permissions, "Share the videos");
        assertTrue(price.isChecked());
        assertFalse(videos.isChecked());
        price.setChecked(false);
        videos.setChecked(true);
        viewWithText(permissions, "Save").performClick();
        assertTrue(permissions.isFinishing());
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, shadowOf(permissions).getResultIntent());
        // Gson prints objects compactly with fields in insertion order, so the stored list must
        // read key, status, label with both statuses swapped.
        String saved = "[{\"key\":\"price\",\"status\":0,\"label\":\"Sell at any price\"},"
                + "{\"key\":\"videos\",\"status\":1,\"label\":\"Share the videos\"}]";
        BackendRule.idleUntil(() -> {
            // The read holds the coupons store's monitor while the server thread may write the
            // course.
            synchronized (backend.backend.coupons()) {
                return saved.equals(backend.backend.coupons().course(id).get("sharedPermissions").toString());
            }
        });
    }

    /** The activity's view showing this text. */
    private static View viewWithText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches the text as a case-insensitive substring, and get(0) throws
        // when no view matches.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static void click(View view) {
        // Idling the main looper after the click lets the dialogs, toasts and started activities
        // it posts take place before the test asserts.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void studentBuysThroughStatePickerAndRazorpayButPaymentIsNotVerified() throws InterruptedException {
        // A student (type 2) sees content as the second tab and no info menu.
        OnlineBatchDetailActivity activity = open(2, course(courseWith("{price: 999, settings: {discount: 99}}")));
        // 900 after the discount, with the internet charges (5%) on the buyer.
        assertEquals("₹945", ((TextView) activity.findViewById(R.id.tv_course_price)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals("CONTENT", pager.getAdapter().getPageTitle(1));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_info).getVisibility());

        // Buying opens the state picker; confirming with no state chosen shows a toast and creates
        // no order.
        click(activity.findViewById(R.id.btn_buy_now));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        click(picker.findViewById(R.id.btn_bottom));
        assertEquals(activity.getString(R.string.select_your_state), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.backend.payments().orders().isEmpty());

        // The same picker dialog is shown again and reused for the pick.
        activity.showStatePicker();
        pickState(picker);
        BackendRule.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CommonOnlinePayActivity.class.getName(), pay.getComponent().getClassName());
        // 94500 is the shown ₹945 times 100, sent both as the pay screen's amount and as the
        // order's amount.
        assertEquals(94500L, pay.getLongExtra("PARAM_AMOUNT", 0));
        assertEquals("Maharashtra", pay.getStringExtra("PARAM_STATE"));
        JsonObject order = backend.backend.payments().orders().get(0);
        assertEquals("order_1", pay.getStringExtra("PARAM_ID"));
        assertEquals(94500L, order.get("amount").getAsLong());

        // The returned payment id is sent for verification with the picked state's key MH; the
        // backend does not confirm it, so a toast says so and the screen stays open.
        shadowOf(activity).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("PARAM_ID", "order_1")
                .putExtra("PARAM_RAZORPAY_ID", "pay_1").putExtra("PARAM_AMOUNT", 94500L));
        BackendRule.idleUntil(() -> "Payment not received".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject verification = backend.backend.payments().verifications().get(0);
        assertEquals("pay_1", verification.get("paymentId").getAsString());
        assertEquals("MH", verification.get("stateKey").getAsString());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void tutorMarksFeaturedAndRemovesTheCourse() throws InterruptedException {
        // The course opened is the first one added to this test's backend, so course(1) below
        // reads it.
        OnlineBatchDetailActivity activity = openCourse(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_info).getVisibility());

        click(activity.findViewById(R.id.iv_info));
        Dialog options = ShadowDialog.getLatestDialog();
        // Option 5 carries the mark-featured label; tapping it sets isFeatured to 1 on the backend
        // course.
        TextView featured = options.findViewById(R.id.tv_option_5);
        assertEquals(activity.getString(R.string.label_course_mark_featured), featured.getText().toString());
        click(featured);
        JsonObject course = backend.backend.coupons().course(1);
        BackendRule.idleUntil(() -> {
            // The server's thread writes the course while this one reads it: read the flag once.
            com.google.gson.JsonElement flag = course.get("isFeatured");
            return flag != null && flag.getAsInt() == 1;
        });

        click(activity.findViewById(R.id.iv_info));
        // The options dialog is reused; option 4 asks for confirmation, and the positive button
        // makes the backend mark the course removed.
        click(options.findViewById(R.id.tv_option_4));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        BackendRule.idleUntil(() -> course.has("removed"));

        // Another tutor's course shows none of the owner's options.
        assertEquals(View.GONE, open(1, course(courseWith("{ownerId: 4}"))).findViewById(R.id.iv_info).getVisibility());
    }

    @Test
    public void aParentOpeningACourseLinkGoesToTheLoginLandingAndLoadsNoCourse() throws InterruptedException {
        // User type 3 is stored with no token, and the course is opened by a view link rather than
        // by id extras.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit()
                .putInt("user_type", 3).commit();
        OnlineBatchDetailActivity activity = Robolectric.buildActivity(OnlineBatchDetailActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://valmera.example/store/course/" + courseWith("{}")))).setup().get();
        assertEquals(LoginLandingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The pause and idle give any course load time to run; no toast at all shows that the
        // screen loaded no course.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingCourseOrAnUnknownOneShowsAnError() throws InterruptedException {
        // With no course id the screen finishes at once and shows "No such course"; id 42, which
        // the backend lacks, shows the same toast.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit()
                .putInt("user_type", 2).commit();
        OnlineBatchDetailActivity activity = Robolectric.buildActivity(OnlineBatchDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OnlineBatchDetailActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
        BackendRule.idleUntil(() -> "No such course".equals(ShadowToast.getTextOfLatestToast()));

        // Clearing the toasts keeps the first one from satisfying the second wait.
        ShadowToast.reset();
        Robolectric.buildActivity(OnlineBatchDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OnlineBatchDetailActivity.class).putExtra("PARAM_COURSE_ID", 42)).setup();
        BackendRule.idleUntil(() -> "No such course".equals(ShadowToast.getTextOfLatestToast()));
    }
}
