/*
 * Robolectric tests of the homework detail screen, which loads a homework, lets a student attach
 * files or a voice note, and submits or resubmits the answers. open() builds the screen for a
 * homework id in batch 3 and waits until the detail has loaded or a toast has appeared, so it also
 * returns for ids that fail. pick() hands the screen a document-picker result directly, and each
 * check reads the backend's stored homework, upload list and request paths. raosBatch() gives
 * every homework an owned batch, so the screen has an owner name to show.
 */
package co.valmera.app.ui.student.batchdetails.homework;

import static co.valmera.app.BackendRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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

import app.ui.student.assignment.AssignmentFragmentTest;
import co.valmera.app.BackendRule;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class StudentHomeworkDetailActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The one due value given to every homework in these tests.
     */
    private static final long DUE = 1_900_000_000_000L;

    private StudentHomeworkDetailActivity open(int homeworkId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentHomeworkDetailActivity.class)
                .putExtra("PARAM_HOMEWORK_ID", homeworkId).putExtra("PARAM_BATCH_ID", 3);
        StudentHomeworkDetailActivity screen = Robolectric.buildActivity(StudentHomeworkDetailActivity.class, intent).setup().get();
        // Ending on a toast as well lets open() return for a homework the backend rejects, as with
        // id 99 below.
        idleUntil(() -> screen.assignmentDetail != null || ShadowToast.getTextOfLatestToast() != null);
        return screen;
    }

    /** A batch of Mr Rao's (user 9), as his create-batch call stores it; gives its id. */
    public static int raosBatch(co.valmera.stub.backend.BackendServer backend) {
        // The owner id and name are written onto the stored batch, and the screen shows that name
        // after "by".
        int id = (int) backend.batches().add("Physics");
        backend.batches().findById(id).addProperty("ownerUserId", 9);
        backend.batches().findById(id).addProperty("ownerName", "Mr Rao");
        return id;
    }

    /** A file the student picks, of this many bytes. */
    private static Uri file(String name, int size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds size zero bytes. Only its length matters, because the screen checks
            // attachment size before uploading.
            out.write(new byte[size]);
        }
        return Uri.fromFile(file);
    }

    private static void pick(StudentHomeworkDetailActivity screen, Uri... files) {
        ArrayList<Uri> picked = new ArrayList<>(java.util.Arrays.asList(files));
        // Calls onActivityResult directly with request code 234 and the list under SELECTED_DOCS,
        // bypassing the picker screen.
        screen.onActivityResult(234, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("SELECTED_DOCS", picked));
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPickedDocumentIsUploadedAndSubmitted() throws Exception {
        backend.backend.students().addHomework(12, "Kinematics worksheet", raosBatch(backend.backend), DUE, "pending");
        StudentHomeworkDetailActivity screen = open(12);
        assertEquals("Kinematics worksheet", screen.tv_homework_name.getText().toString());
        assertEquals("by Mr Rao", screen.tv_assignee_name.getText().toString());
        assertEquals("Submit", screen.b_submit.getText().toString());

        pick(screen, file("answer.pdf", 2048));
        assertEquals(1, screen.answersAdapter.getItemCount());
        click(screen.b_submit);
        // The wait ends only when the success dialog is showing and the stored status is
        // "submitted", so the upload and the submission have both finished.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && "submitted".equals(backend.backend.students().homework(12).get("status").getAsString()));

        // Exactly one upload happened, and the submitted answer refers to it by file name.
        assertEquals("[answer.pdf]", backend.backend.students().uploads().toString());
        assertEquals("answer.pdf", backend.backend.students().homework(12).getAsJsonArray("answers").get(0)
                .getAsJsonObject().get("name").getAsString());
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Assignment submitted", ((TextView) done.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Accepting the success dialog finishes the screen with RESULT_OK.
        click(done.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aResubmissionDropsTheRemovedAnswer() throws Exception {
        backend.backend.students().addHomework(14, "Algebra", raosBatch(backend.backend), DUE, "submitted");
        backend.backend.students().addAnswer(14, "page1.jpg");
        backend.backend.students().addAnswer(14, "page2.jpg");
        backend.backend.students().addAnswer(14, "page3.jpg");
        StudentHomeworkDetailActivity screen = open(14);
        // A homework already "submitted" offers Resubmit instead of Submit.
        assertEquals("Resubmit", screen.b_submit.getText().toString());

        // Edit mode shows a remove control on each answer row. The third row is laid out by hand
        // before it is tapped.
        click(screen.ll_answers_edit);
        screen.rv_answers.measure(0, 0);
        screen.rv_answers.layout(0, 0, 1000, 1000);
        View third = screen.rv_answers.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.VISIBLE, third.getVisibility());
        click(third.findViewById(R.id.iv_remove));
        // The heading count drops from 3 to 2 at once, before anything is sent.
        assertEquals("Your answer (2)", screen.tv_answers_heading.getText().toString());
        click(screen.b_submit);
        idleUntil(() -> backend.backend.students().homework(14).getAsJsonArray("answers").size() == 2);
        assertEquals("[page1.jpg, page2.jpg]", names(backend.backend.students().homework(14).getAsJsonArray("answers")));
        // The resubmission goes to the homework's submission path and stores only the two
        // remaining answers.
        assertTrue(backend.backend.students().requests().contains("/student-homework/14/submission"));
    }

    @Test
    public void aResubmissionWithANewFileKeepsTheAnswerBefore() throws Exception {
        backend.backend.students().addHomework(17, "Optics", raosBatch(backend.backend), DUE, "submitted");
        backend.backend.students().addAnswer(17, "page1.jpg");
        StudentHomeworkDetailActivity screen = open(17);
        click(screen.ll_answers_edit);
        // A newly picked file is added after the existing answer, and the resubmission keeps both
        // in that order.
        pick(screen, file("page2.pdf", 2048));
        click(screen.b_submit);
        idleUntil(() -> backend.backend.students().homework(17).getAsJsonArray("answers").size() == 2
                && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("[page1.jpg, page2.pdf]", names(backend.backend.students().homework(17).getAsJsonArray("answers")));
        assertEquals("Assignment resubmitted", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void aRecordedVoiceNoteShowsItsFilesName() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        backend.backend.students().addHomework(18, "Waves", raosBatch(backend.backend), DUE, "pending");
        StudentHomeworkDetailActivity screen = open(18);
        click(screen.findViewById(R.id.ll_answers_add));
        // The attach sheet's voice-memo entry opens the recording dialog. RECORD_AUDIO was granted
        // above so no prompt appears.
        click(screen.attachSheet.findViewById(R.id.ll_voice_memo));
        View record = ShadowDialog.getLatestDialog().findViewById(R.id.btnStartStopRecording);
        long now = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The record button is held for 1100 ms of real time between the down and up events. The
        // up event ends the recording, which becomes the screen's first audio attachment.
        Thread.sleep(1100);
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();

        screen.rv_answers.measure(0, 0);
        screen.rv_answers.layout(0, 0, 1000, 1000);
        TextView name = screen.rv_answers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_attachment_name);
        // The answer row shows the file name of the recording's local path, not the full path.
        assertEquals(new File(screen.audioAttachments.get(0).getLocalPath()).getName(), name.getText().toString());
    }

    @Test
    public void twentySubmittedAnswersLeaveNoRoomForMore() throws Exception {
        backend.backend.students().addHomework(19, "Essays", raosBatch(backend.backend), DUE, "submitted");
        for (int page = 1; page <= 20; page++) {
            backend.backend.students().addAnswer(19, "page" + page + ".jpg");
        }
        StudentHomeworkDetailActivity screen = open(19);
        click(screen.ll_answers_edit);
        click(screen.findViewById(R.id.ll_answers_add));
        click(screen.attachSheet.findViewById(R.id.ll_voice_memo));
        // With 20 answers already stored, adding a voice note is refused with a toast before
        // recording starts.
        assertEquals("You can't add more than 20 files", ShadowToast.getTextOfLatestToast());
    }

    public static String names(com.google.gson.JsonArray files) {
        java.util.List<String> names = new ArrayList<>();
        // Collects each element's "name" in order, so two answers give "[page1.jpg, page2.jpg]".
        files.forEach(file -> names.add(file.getAsJsonObject().get("name").getAsString()));
        return names.toString();
    }

    @Test
    public void parentsOnlyReadAndBadInputIsTold() throws Exception {
        backend.backend.students().addHomework(15, "Algebra", raosBatch(backend.backend), DUE, "submitted");
        backend.backend.students().addAnswer(15, "page1.jpg");
        // Signing in as user type 3 shows the parent view: the heading reads as the child's answer
        // and the submit row is hidden. signInAs(2) then restores the student.
        AssignmentFragmentTest.signInAs(3);
        StudentHomeworkDetailActivity parent = open(15);
        assertEquals("Your child's answer (1)", parent.tv_answers_heading.getText().toString());
        assertEquals(View.GONE, parent.ll_btn_submit.getVisibility());
        AssignmentFragmentTest.signInAs(2);

        backend.backend.students().addHomework(16, "Fractions", raosBatch(backend.backend), DUE, "pending");
        StudentHomeworkDetailActivity student = open(16);
        // 100 bytes is below the 1 KB minimum, so submitting shows the size rule and uploads
        // nothing.
        pick(student, file("tiny.pdf", 100));
        click(student.b_submit);
        assertEquals("Each file should be from 1 KB to 40 MB", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.backend.students().uploads().isEmpty());

        // An id the backend does not hold ends in the general error toast.
        open(99);
        idleUntil(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));

        // Without a homework id in the Intent, the screen finishes during setup and shows a load
        // error.
        StudentHomeworkDetailActivity bare = Robolectric.buildActivity(StudentHomeworkDetailActivity.class).setup().get();
        assertTrue(bare.isFinishing());
        assertEquals("Error loading the assignment, try again", ShadowToast.getTextOfLatestToast());
    }
}
