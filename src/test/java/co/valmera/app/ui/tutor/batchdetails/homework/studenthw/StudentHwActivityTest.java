/*
 * Robolectric tests for the tutor's review screen for one student's homework submission, run
 * against the fake server that BackendRule holds. The @Before method signs in the batch owner, and
 * each test then seeds a submission in the server's student store and opens the screen through
 * open(). Tests tap views, feed back picker, editor and recorder results, and check toasts,
 * dialogs and the stored record. The helpers click, press and pickerReturns idle the main looper
 * after acting, so work posted by a tap has run before the next assertion.
 */
package co.valmera.app.ui.tutor.batchdetails.homework.studenthw;

import static co.valmera.app.BackendRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.xprep.library.doodling.DoodleActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import co.valmera.app.BackendRule;
import co.valmera.app.data.AppDataManager;
import co.valmera.app.ui.student.batchdetails.homework.StudentHomeworkDetailActivity;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class StudentHwActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * A fixed due time in epoch milliseconds. submitted() marks the hand-in one minute before it,
     * so it is on time; a test that moves submittedOn to one minute after gets the "(late)"
     * suffix.
     */
    private static final long DUE = 1_700_000_000_000L;

    /**
     * Set before each test, and passed both in every intent and to every seeded submission, so the
     * screen and the seeded rows name the same batch.
     */
    private int batchId;

    /** The homework's tutor, its batch's owner (user 9), is signed in. */
    @Before
    public void signIn() {
        // The token comes from the fake server and user_type is 1. commit() writes synchronously,
        // so both values are in the prefs before any activity's setup() reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit()
                .putString("token", backend.backend.signIn(2, 9, "Mr Rao")).putInt("user_type", 1).commit();
        // Reuses the student-side test's batch helper, so these tests and the student screen
        // opened later share one batch owned by user 9.
        batchId = co.valmera.app.ui.student.batchdetails.homework.StudentHomeworkDetailActivityTest.raosBatch(backend.backend);
    }

    /**
     * setup() drives the activity to resumed, so loading has started. The wait ends either when
     * the details layout shows, after a successful load, or when any toast appears, after a failed
     * load. A bad id therefore returns instead of blocking.
     */
    private StudentHwActivity open(int studentHwId, int hwId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentHwActivity.class)
                .putExtra("PARAM_STUDENT_HW_ID", studentHwId).putExtra("PARAM_HW_ID", hwId).putExtra("PARAM_BATCH_ID", batchId);
        StudentHwActivity screen = Robolectric.buildActivity(StudentHwActivity.class, intent).setup().get();
        idleUntil(() -> screen.findViewById(R.id.ll_details_view).getVisibility() == View.VISIBLE
                || ShadowToast.getTextOfLatestToast() != null);
        return screen;
    }

    /**
     * Seeds a "submitted" row for homework 5 with one answer page, page1.jpg. Tests edit the
     * returned object before calling open() to change what the screen receives, such as the
     * hand-in time or the remark attachments.
     */
    private JsonObject submitted(int studentHwId) {
        JsonObject detail = backend.backend.students().addSubmission(studentHwId, 5, batchId, "Asha", DUE, "submitted");
        detail.addProperty("submittedOn", DUE - 60_000);
        backend.backend.students().addAnswer(studentHwId, "page1.jpg");
        return detail;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Idling after the click runs whatever the click posted to the main thread before the caller
     * asserts.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only the size matters here; the bytes are all zero. 2048 bytes passes the screen's size
     * check, while 100 bytes triggers the "1 KB to 40 MB" toast.
     */
    private static Uri file(String name, int size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return Uri.fromFile(file);
    }

    /** The phone's picker (started for a result) hands back these files under the extra given. */
    private static void pickerReturns(StudentHwActivity screen, String extra, Uri... files) {
        // Pops the intent the screen last started, so this must follow the attach tap directly,
        // before anything else starts an activity.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(extra, new ArrayList<>(java.util.Arrays.asList(files))));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of the attach sheet. */
    private static void attach(StudentHwActivity screen, int option) {
        // The sheet's rows exist only once the attach button has shown it, so the order of these
        // two clicks matters.
        click(screen.findViewById(R.id.ll_attach));
        click(screen.getAttachSheet().findViewById(option));
    }

    /**
     * Rewrites the base URL the app reads from its prefs. Tests point it at a "down/" path to make
     * an upload fail, then restore the real URL before retrying.
     */
    private static void setApi(String url) {
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit()
                .putString(AppDataManager.PREF_API_BASE_URL, url).commit();
    }

    /**
     * Counts how often the server saw the detail path for homework 5. Loading the screen accounts
     * for one call, so a count that stays at 1 shows that a save sent nothing.
     */
    private int reviewCalls(int studentHwId) {
        return Collections.frequency(backend.backend.students().requests(), "/homework/5/students/" + studentHwId);
    }

    @Test
    public void showsTheStudentsSubmission() throws Exception {
        JsonObject detail = submitted(31);
        detail.addProperty("submittedOn", DUE + 60_000);
        detail.addProperty("tutorRemarks", "Check Q2");
        backend.backend.students().addAnswer(31, "page2.jpg");
        backend.backend.students().addAnswer(31, "page3.jpg");
        JsonObject notes = new JsonObject();
        notes.addProperty("id", 90);
        notes.addProperty("name", "notes.pdf");
        notes.addProperty("url", "https://files.example/notes.pdf");
        detail.getAsJsonArray("remarksAttachments").add(notes);
        StudentHwActivity screen = open(31, 5);

        assertEquals("Asha", text(screen, R.id.tv_student_name));
        // The count is 3: page1.jpg from submitted() plus the two pages added here.
        assertEquals("Answers (3)", text(screen, R.id.tv_answer_heading));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_answers_view_more).getVisibility());
        assertTrue(text(screen, R.id.tv_submitted_on).endsWith("(late)"));
        assertEquals("Submitted", text(screen, R.id.tv_hw_status));
        assertEquals("Check Q2", text(screen, R.id.et_remarks));
        assertEquals("notes.pdf", screen.getDocAttachments().get(0).getName());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_save_status).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_remind_submit).getVisibility());

        // Submission 31 belongs to homework 5, so opening it under homework 6 yields the "Not
        // found" toast.
        open(31, 6);
        assertEquals("Not found", ShadowToast.getTextOfLatestToast());
        // An activity built with no extras gives up, shows the error toast and finishes.
        StudentHwActivity bare = Robolectric.buildActivity(StudentHwActivity.class).setup().destroy().get();
        assertTrue(bare.isFinishing());
        assertEquals("Error loading the assignment, try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anApprovalWithRemarksAndAFileReachesTheStudentAfterARetry() throws Exception {
        submitted(32);
        StudentHwActivity screen = open(32, 5);
        // Saving before any status is chosen sends no request, so the count stays at the single
        // load call.
        click(screen.findViewById(R.id.btn_save_status));
        assertEquals(1, reviewCalls(32));

        click(screen.findViewById(R.id.tv_approved));
        ((TextView) screen.findViewById(R.id.et_remarks)).setText("Well done");
        // Storage permission is granted here, before the document option is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        attach(screen, R.id.ll_doc);
        pickerReturns(screen, "SELECTED_DOCS", file("key.pdf", 2048));
        // The failing base URL is in place when save is tapped, so the upload fails and the retry
        // dialog appears. The real URL is restored before the positive button retries.
        setApi(backend.backend.url() + "down/");
        click(screen.findViewById(R.id.btn_save_status));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Failed to upload", ((TextView) failed.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        setApi(backend.backend.url());
        click(failed.getButton(DialogInterface.BUTTON_POSITIVE));
        idleUntil(() -> ShadowDialog.getLatestDialog() != failed && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());

        AlertDialog saved = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Assignment status saved", ((TextView) saved.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        JsonObject stored = backend.backend.students().homework(32);
        assertEquals("approved", stored.get("status").getAsString());
        assertEquals("[key.pdf]", co.valmera.app.ui.student.batchdetails.homework.StudentHomeworkDetailActivityTest.names(stored.getAsJsonArray("remarksAttachments")));
        click(saved.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        // Opens the student's own screen for the same row to show that the remark, status and
        // colour reach the student.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentHomeworkDetailActivity.class)
                .putExtra("PARAM_HOMEWORK_ID", 32).putExtra("PARAM_BATCH_ID", batchId);
        StudentHomeworkDetailActivity student = Robolectric.buildActivity(StudentHomeworkDetailActivity.class, intent).setup().get();
        idleUntil(() -> student.assignmentDetail != null);
        assertEquals("Well done", student.tv_remarks.getText().toString());
        assertEquals("Approved", student.tv_hw_status.getText().toString());
        assertEquals("#43A047", student.assignmentDetail.getStatusColor());
    }

    @Test
    public void aRejectionIsConfirmedAndTooSmallFilesStayBehind() throws Exception {
        submitted(33);
        StudentHwActivity screen = open(33, 5);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        attach(screen, R.id.ll_doc);
        // At 100 bytes the file is under the 1 KB floor, so confirming the rejection stops with a
        // toast and sends no request.
        pickerReturns(screen, "SELECTED_DOCS", file("tiny.pdf", 100));
        click(screen.findViewById(R.id.tv_rejected));
        click(screen.findViewById(R.id.btn_save_status));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Reject submission?", ((TextView) confirm.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Each file should be from 1 KB to 40 MB", ShadowToast.getTextOfLatestToast());
        assertEquals(1, reviewCalls(33));

        RecyclerView docs = screen.findViewById(R.id.rv_attachments_docs);
        // A RecyclerView that has not been measured and laid out has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        docs.measure(0, 0);
        docs.layout(0, 0, 1000, 1000);
        // With the undersized file removed, the same rejection goes through. The server then
        // records "rejected" and canSubmit false, and no upload has taken place.
        click(docs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_remove));
        click(screen.findViewById(R.id.btn_save_status));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        idleUntil(() -> "rejected".equals(backend.backend.students().homework(33).get("status").getAsString()));
        assertEquals(false, backend.backend.students().homework(33).get("canSubmit").getAsBoolean());
        assertTrue(backend.backend.students().uploads().isEmpty());
    }

    @Test
    public void aRemovedFileIsSavedAfterTheCurrentStatusIsTappedAgain() throws Exception {
        JsonObject notes = new JsonObject();
        notes.addProperty("id", 91);
        notes.addProperty("name", "old.pdf");
        notes.addProperty("url", "https://files.example/old.pdf");
        submitted(36).getAsJsonArray("remarksAttachments").add(notes);
        StudentHwActivity screen = open(36, 5);
        RecyclerView docs = screen.findViewById(R.id.rv_attachments_docs);
        docs.measure(0, 0);
        docs.layout(0, 0, 1000, 1000);
        // Removes the only existing remark attachment. Tapping the already-current "submitted"
        // status is needed before save, and the wait ends once the stored list is empty.
        click(docs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_remove));
        click(screen.findViewById(R.id.tv_submitted));
        click(screen.findViewById(R.id.btn_save_status));
        idleUntil(() -> backend.backend.students().homework(36).getAsJsonArray("remarksAttachments").size() == 0);
    }

    @Test
    public void picturesGoThroughTheEditorAndShortVoiceMemosAreDropped() throws Exception {
        submitted(34);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        StudentHwActivity screen = open(34, 5);
        attach(screen, R.id.ll_image);
        // A picked photo is not attached directly. The screen starts the doodle editor with it,
        // and only the editor's result adds board.jpg.
        pickerReturns(screen, "SELECTED_PHOTOS", file("board.jpg", 2048));
        Intent editor = shadowOf(screen).getNextStartedActivity();
        // Builds the real editor from the started intent, and its result intent is handed back to
        // the screen as if the user had finished editing.
        DoodleActivity doodle = Robolectric.buildActivity(DoodleActivity.class, editor).setup().get();
        shadowOf(screen).receiveResult(editor, Activity.RESULT_OK, shadowOf(doodle).getResultIntent());
        assertEquals("board.jpg", screen.getPhotoAttachments().get(0).getName());

        attach(screen, R.id.ll_voice_memo);
        View record = ShadowDialog.getLatestDialog().findViewById(R.id.btnStartStopRecording);
        // A zero-length hold is rejected as too short, while 1100 ms is accepted and adds one
        // audio attachment.
        press(record, 0);
        assertEquals("Recording too short", ShadowToast.getTextOfLatestToast());
        attach(screen, R.id.ll_voice_memo);
        press(ShadowDialog.getLatestDialog().findViewById(R.id.btnStartStopRecording), 1100);
        assertEquals("Recording completed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, screen.getAudioAttachments().size());

        // With voice_memo_status set to 0, a newly opened screen hides the voice memo row of its
        // attach sheet.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit()
                .putInt("voice_memo_status", 0).commit();
        Dialog sheet = open(34, 5).getAttachSheet();
        assertEquals(View.GONE, sheet.findViewById(R.id.ll_voice_memo).getVisibility());
    }

    /**
     * Both events carry the same timestamps, so the hold length is set only by the real
     * Thread.sleep between the down and up dispatches.
     */
    private static void press(View button, long millis) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(millis);
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPendingStudentIsRemindedAndTheLegendExplainsTheStatuses() throws Exception {
        // A "pending" row has no hand-in. The screen hides the save section, and the remind button
        // raises the server's reminders count to 1.
        backend.backend.students().addSubmission(35, 5, batchId, "Ravi", DUE, "pending");
        StudentHwActivity screen = open(35, 5);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_save_status).getVisibility());
        click(screen.findViewById(R.id.ll_remind_submit));
        idleUntil(() -> "Reminder sent".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.backend.students().homework(35).get("reminders").getAsInt());

        // The info icon opens a legend dialog that spells out each status label.
        click(screen.findViewById(R.id.iv_info));
        Dialog legend = ShadowDialog.getLatestDialog();
        assertTrue(legend.isShowing());
        assertEquals("Approved", ((TextView) legend.findViewById(R.id.tv_approved)).getText().toString());
    }
}
