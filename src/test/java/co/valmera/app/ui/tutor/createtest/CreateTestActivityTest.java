/*
 * Walks the test creation screen through its steps for offline, practice and online tests, with a
 * batch owned by the signed-in tutor and a test backend behind it. RxJava's io scheduler is
 * replaced with a trampoline, so each backend call finishes on the calling thread before the next
 * step; @After restores the handlers. Step fragments are looked up by tag after idling the main
 * looper, so pending fragment transactions have committed. Other helpers read the toolbar's step
 * label, set the date and time pickers, and answer the file picker with fake files. Each test then
 * reads the test the backend stored and the result the screen returned.
 */
package co.valmera.app.ui.tutor.createtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;

import org.junit.After;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import co.valmera.app.ui.common.appSharability.data.AppSharingData;
import co.valmera.app.ui.common.utils.dialogs.ConfirmationDialog;
import co.valmera.app.ui.common.utils.singleitemselector.SelectSingleItemFragment;
import co.valmera.app.ui.tutor.createbatch.batchupdate.UpdateBatchActivity;
import co.valmera.app.ui.tutor.createtest.practicetest.PracticeTestQuestionPaperFragment;
import co.valmera.app.ui.tutor.createtest.selectchapter.SelectChapterFragment;
import co.valmera.app.ui.tutor.createtest.selecttopic.SelectTopicFragment;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.base.TestBaseModel;
import co.valmera.app.data.model.batch.list.BatchList;
import co.valmera.app.ui.tutor.BackendScreenTest;
import co.valmera.app.ui.tutor.createtest.testtimings.TestTimingsFragment;
import co.valmera.app.ui.tutor.createtest.testtype.TestTypeFragment;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class CreateTestActivityTest extends BackendScreenTest {

    @Before
    public void signIn() {
        // Tutor 50 and user 1 match the ownerId and ownerUserId that batch() writes, so the
        // signed-in tutor owns every batch made here.
        signIn(50, 1);
        // Calls run as they are made, so each step's data is in before the next click.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetSchedulers() {
        // Resetting clears the trampoline handler, so it does not carry into other test classes.
        RxJavaPlugins.reset();
    }

    private void signIn(int tutorId, int userId) {
        // commit() writes synchronously, so the ids, name and token are stored before the next
        // screen starts.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit()
                .putInt("user_id", userId).putInt("tutor_id", tutorId).putString("user_name", "Meera")
                .putInt("user_type", 1).putString("token", backend.signIn(tutorId, userId, "Meera")).commit();
    }

    /** A batch of tutor 50 (user 1), as the batch screen's Tests tab sends it. */
    private BatchList batch(String name, String code) {
        backend.batches().add(name, code);
        // The owner fields are written onto the backend's stored record, so the model parsed from
        // it below carries them too.
        backend.batches().find(code).addProperty("ownerId", 50);
        backend.batches().find(code).addProperty("ownerUserId", 1);
        // Parsing the backend record gives the screen the same batch the backend holds.
        return new Gson().fromJson(backend.batches().find(code), BatchList.class);
    }

    private BatchList batch(String name, String code, String subjects) {
        batch(name, code);
        // Subjects are added to the stored record, and the record is parsed again so the returned
        // model includes them.
        backend.batches().find(code).add("subjects", new Gson().fromJson(subjects, JsonArray.class));
        return new Gson().fromJson(backend.batches().find(code), BatchList.class);
    }

    private static CreateTestActivity open(BatchList batch) {
        return Robolectric.buildActivity(CreateTestActivity.class, new Intent().putExtra("param_batch_details", batch))
                .setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <T> T step(CreateTestActivity activity, String tag) {
        // Idling first commits any pending fragment transaction; the cast is unchecked, and the
        // result is null when no fragment has the tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String stepLabel(CreateTestActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The step counter, such as "Step 2/4", is the title of the toolbar's option_1 item.
        return toolbar.getMenu().findItem(R.id.option_1).getTitle().toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T child(View view, Class<T> type) {
        // Depth-first search that checks the view itself before its children and returns the first
        // match, or null.
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = child(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void click(ListView list, int position) {
        // A fresh item view is built from the adapter, and the position is passed as the id too;
        // idling then runs whatever the click posted.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setMoment(TestTimingsFragment timings, int year, int month, int day, int hour, int minute) {
        // DatePicker months are zero-based: 0 gives "01" in the stored time, and 1 gives "02".
        child(timings.getView(), DatePicker.class).updateDate(year, month, day);
        TimePicker time = child(timings.getView(), TimePicker.class);
        time.setHour(hour);
        time.setMinute(minute);
    }

    private File file(String name, int size) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The file holds only zero bytes; its length is all the size check sees.
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    /** Adds the question paper's files as the phone's picker hands them back. */
    private static PracticeTestQuestionPaperFragment pickPaper(CreateTestActivity activity, File... files) {
        PracticeTestQuestionPaperFragment paper = step(activity, "PracticeTestQuestionPaperFragment");
        paper.binding.addButton.performClick();
        // The add button started the picker for a result; that request is taken and answered
        // below.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The first file becomes the clip's first item and each further file is added after it, so
        // the screen receives them in argument order.
        ClipData picked = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            picked.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent answer = new Intent();
        answer.setClipData(picked);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, answer);
        // 20 questions at 4 marks each give the 80.0 maximum asserted later; 1 is the negative
        // mark per wrong answer.
        paper.binding.noOfQue.setText("20");
        paper.binding.etCorrectMarks.setText("4");
        paper.binding.etInCorrectMarks.setText("1");
        return paper;
    }

    private static String message(Dialog dialog) {
        // android.R.id.message is the text view that an AlertDialog uses for its message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void chooseType(CreateTestActivity activity, String name, int type) {
        TestTypeFragment types = step(activity, TestTypeFragment.TAG);
        types.etTestName.setText(name);
        // The type number is passed to check() as the radio button's id: 1 online, 2 offline, 3
        // practice, as the tests use them.
        types.rgTestType.check(type);
        types.bNext.performClick();
    }

    @Test
    public void assignsAnOfflineTestAtThePickedTime() throws Exception {
        CreateTestActivity activity = open(batch("Physics XI", "physics"));
        // The batch's share link feeds the share text asserted at the end.
        backend.batches().find("physics").addProperty("shareLink", "https://join.example/physics");
        assertEquals("Assign test", activity.getSupportActionBar().getTitle());

        chooseType(activity, "Unit test 1", 2);
        assertEquals("Select test time", activity.getSupportActionBar().getTitle());
        assertEquals("Step 2/2", stepLabel(activity));
        // Going back returns to step 1 and keeps the name already typed.
        activity.onBackPressed();
        assertEquals("Step 1/2", stepLabel(activity));
        assertEquals("Unit test 1", ((TestTypeFragment) step(activity, TestTypeFragment.TAG)).etTestName.getText().toString());
        chooseType(activity, "Unit test 1", 2);

        TestTimingsFragment timings = step(activity, TestTimingsFragment.TAG);
        setMoment(timings, 2026, 0, 20, 10, 30);
        // Renaming the stored batch's code makes the first submit fail with "No such batch"; the
        // rename is then undone and the same fragment is submitted again.
        backend.batches().find("physics").addProperty("batchCode", "physics2");
        timings.bDone.performClick();
        idleUntil(() -> "No such batch".equals(ShadowToast.getTextOfLatestToast()));
        backend.batches().find("physics2").addProperty("batchCode", "physics");
        timings.bDone.performClick();
        idleUntil(activity::isFinishing);

        // The first stored test; its batch test id is 1, as the returned model shows below.
        JsonObject stored = backend.tests().tests().get(0);
        assertEquals("2026-01-20 10:30", stored.get("startTime").getAsString());
        assertEquals("Unit test 1", stored.get("testName").getAsString());
        assertEquals("physics", stored.get("batchCode").getAsString());
        // userId is the signed-in user 1.
        assertEquals(1, stored.get("userId").getAsInt());
        assertEquals("Test assigned", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        TestBaseModel created = shadowOf(activity).getResultIntent().getParcelableExtra("param_test");
        assertEquals(1, created.getBatchTestId());
        assertEquals("2026-01-20 10:30", created.getStartTime());
        AppSharingData share = (AppSharingData) shadowOf(activity).getResultIntent().getSerializableExtra("PARAM_SHAREABILITY_DATA");
        // The share text is the test name, a colon and a space, then the batch's share link.
        assertEquals("Unit test 1: https://join.example/physics", share.getShareText());
    }

    @Test
    public void assignsAPracticeTestWithItsUploadedPaper() throws Exception {
        CreateTestActivity activity = open(batch("Chemistry XI", "chem"));
        chooseType(activity, "Mock 1", 3);
        assertEquals("Upload question paper", activity.getSupportActionBar().getTitle());
        // A practice test has four steps, against two for an offline test.
        assertEquals("Step 2/4", stepLabel(activity));

        PracticeTestQuestionPaperFragment paper = pickPaper(activity, file("paper1.pdf", 2048), file("paper2.pdf", 4096));
        // The heading counts the picked files and lists their names in order.
        assertEquals("2 files: paper1.pdf, paper2.pdf", paper.binding.tvHeadingFileCount.getText().toString());
        assertEquals("80.0", paper.binding.tvSetMaxMarks.getText().toString());
        paper.binding.bDone.performClick();
        idleUntil(activity::isFinishing);

        JsonObject stored = backend.tests().tests().get(0);
        assertEquals(3, stored.get("testType").getAsInt());
        assertEquals(80.0, stored.get("totalMarks").getAsDouble(), 0);
        assertEquals(1.0, stored.get("negativeMarks").getAsDouble(), 0);
        // Each paper entry keeps the URL the backend returned for its upload, in the order the
        // files were picked.
        assertEquals("https://files.example/paper2.pdf",
                stored.getAsJsonArray("paper").get(1).getAsJsonObject().get("url").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Mock 1", shadowOf(activity).getResultIntent().<TestBaseModel>getParcelableExtra("param_test").getTestName());
    }

    @Test
    public void refusesAPaperFileOutsideTheSizeRangeAndRetriesFailedUploads() throws Exception {
        BatchList batch = batch("Chemistry XI", "chem");
        CreateTestActivity activity = open(batch);
        chooseType(activity, "Mock 1", 3);
        // A 10-byte file is below the range in the toast, so nothing is uploaded.
        pickPaper(activity, file("tiny.pdf", 10)).binding.bDone.performClick();
        assertEquals("Each file should be from 1 KB to 40 MB", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.students().uploads().isEmpty());

        // A new screen for the same batch starts the second case afresh.
        activity = open(batch);
        chooseType(activity, "Mock 2", 3);
        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0);
        // The API base URL is pointed at a port where the upload fails, which is what brings up
        // the retry dialog awaited next.
        settings.edit().putString(AppDataManager.PREF_API_BASE_URL, "http://127.0.0.1:1/").commit();
        pickPaper(activity, file("paper.pdf", 2048)).binding.bDone.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmationDialog);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("The selected files failed to upload", message(retry));

        // The base URL is set back to the test backend before retrying, so the retry can succeed.
        settings.edit().putString(AppDataManager.PREF_API_BASE_URL, backend.url()).commit();
        ((AlertDialog) retry).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(activity::isFinishing);
        // Only the retried file was uploaded; the refused tiny file never reached the backend.
        assertEquals("[paper.pdf]", backend.students().uploads().toString());
        assertEquals("Mock 2", backend.tests().tests().get(0).get("testName").getAsString());
    }

    @Test
    public void assignsAnOnlineTestFromASubjectsChapterAndTopic() throws Exception {
        // Subject 11 is Physics and subject 12 is Chemistry; the chapters and topics below hang
        // off these ids.
        BatchList batch = batch("Science X", "sci", "[{id:11,name:'Physics'},{id:12,name:'Chemistry'}]");
        int motion = backend.tests().addChapter(11, "Motion");
        backend.tests().addChapter(12, "Acids");
        int velocity = backend.tests().addTopic(motion, "Velocity");
        backend.tests().addTopic(motion, "Friction");
        int quiz = backend.tests().addOnlineTest(velocity, "Velocity quiz", 1);
        CreateTestActivity activity = open(batch);

        // The name is left empty; the stored name comes from the chosen online test instead.
        chooseType(activity, "", 1);
        assertEquals("Select subject", activity.getSupportActionBar().getTitle());
        assertEquals("Step 2/5", stepLabel(activity));
        click((ListView) ((Fragment) step(activity, SelectSingleItemFragment.TAG)).getView(), 0);

        assertEquals("Step 3/5", stepLabel(activity));
        ListView chapters = ((SelectChapterFragment) step(activity, SelectChapterFragment.TAG)).lvChapters;
        // Only Physics's chapter is listed, because the Chemistry chapter belongs to subject 12.
        assertEquals(1, chapters.getCount());
        click(chapters, 0);

        assertEquals("Select topic", activity.getSupportActionBar().getTitle());
        SelectTopicFragment topics = step(activity, SelectTopicFragment.TAG);
        assertEquals(2, topics.lvTopics.getCount());
        // Typing "velo" filters the two topics down to Velocity.
        topics.etSearch.setText("velo");
        assertEquals(1, topics.lvTopics.getCount());
        click(topics.lvTopics, 0);
        // Picks the first online test under the chosen topic, the Velocity quiz.
        click(topics.lvTests, 0);

        assertEquals("Select deadline", activity.getSupportActionBar().getTitle());
        assertEquals("Step 5/5", stepLabel(activity));
        TestTimingsFragment timings = step(activity, TestTimingsFragment.TAG);
        setMoment(timings, 2026, 1, 1, 18, 0);
        timings.bDone.performClick();
        idleUntil(activity::isFinishing);

        JsonObject stored = backend.tests().tests().get(0);
        assertEquals(quiz, stored.get("testId").getAsInt());
        assertEquals("Velocity quiz", stored.get("testName").getAsString());
        // For an online test the picked moment is stored as the deadline (endTime).
        assertEquals("2026-02-01 18:00", stored.get("endTime").getAsString());
        assertEquals(11, stored.get("subjectId").getAsInt());
        assertEquals(motion, stored.get("chapterId").getAsInt());
    }

    @Test
    public void anOnlineTestNeedsTheBatchsSubjectsWhichOnlyItsOwnersMayAdd() {
        BatchList batch = batch("Maths XI", "maths");
        // The batch has no subjects, and co-owners are given edit permission.
        backend.batches().find("maths").add("batchCoownerSettings", new Gson().fromJson("{batchEditPermission:1}", JsonObject.class));
        int coowner = backend.coowners().addCoowner(batch.getBatchId(), "Ravi", "919876543210");
        CreateTestActivity activity = open(batch);
        chooseType(activity, "", 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Without subjects, choosing an online test asks the owner to add them.
        assertTrue(message(dialog).startsWith("We need to know which subjects"));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult update = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UpdateBatchActivity.class.getName(), update.intent.getComponent().getClassName());
        // The positive button opens the batch update screen for a result under this request code.
        assertEquals(9432, update.requestCode);

        // Signed in as the co-owner, who has edit permission, the same prompt is shown again as a
        // new dialog.
        signIn(coowner, 3);
        chooseType(open(batch), "", 1);
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());

        // Tutor 99 is neither owner nor co-owner, so the step is refused with a toast and the type
        // step stays on screen.
        signIn(99, 4);
        activity = open(batch);
        chooseType(activity, "", 1);
        assertEquals("Only the batch's owner can change its details", ShadowToast.getTextOfLatestToast());
        assertEquals(TestTypeFragment.TAG, activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getTag());
    }

    @Test
    public void closesWithoutABatch() {
        CreateTestActivity activity = Robolectric.buildActivity(CreateTestActivity.class, new Intent()).setup().get();
        // Without a batch extra, the screen shows a toast and finishes during setup.
        assertEquals("The test can't be created here", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
