/*
 * Checks the student's test performance screen against the fake backend that BackendRule provides.
 * Each test seeds stats, and sometimes a reattempt link, under batch test 31. It then launches the
 * screen through start, waits until the stats request is recorded and loading has ended, and reads
 * the bound views. Clicks are followed by reading the next started activity or the latest toast to
 * see where control went.
 */
package co.valmera.app.ui.student.testdetails;

import static co.valmera.app.BackendRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import co.valmera.app.BackendRule;
import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.base.TestBaseModel;
import co.valmera.app.ui.common.leaderboard.LeaderBoardActivity;
import co.valmera.app.ui.student.cms.instructions.InstructionsActivity;
import co.valmera.app.utils.AppConstants;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class StudentTestPerformanceActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static JsonObject json(String text) {
        // Single quotes become double quotes so that payloads can be written inside Java strings
        // without escaping. An apostrophe inside a value would be turned into a quote as well and
        // break the parse.
        return JsonParser.parseString(text.replace('\'', '"')).getAsJsonObject();
    }

    /**
     * The batch test id is fixed at 31, which ties the model to the stats and link seeded under
     * 31. type picks offline or online rendering. In the reattempt test, attempts of 2 matches the
     * "2 attempts left" text.
     */
    private static TestBaseModel test(int type, long attempts) {
        TestBaseModel test = new TestBaseModel();
        test.setBatchTestId(31);
        test.setTestName("Unit test 1");
        test.setTutorName("Mr Rao");
        test.setTestType(type);
        test.setIsAttempted(AppConstants.STATUS.YES.getValue());
        test.setNumberOfAttempts(attempts);
        return test;
    }

    private StudentTestPerformanceActivity start(TestBaseModel test, boolean ongoing) throws Exception {
        BatchBaseModel batch = new BatchBaseModel();
        batch.setName("Physics A");
        batch.setBatchCode("phy1");
        // Every launch carries batch code phy1, so the request path awaited below pairs test 31
        // with that code.
        Intent intent = new Intent().putExtra("param_test", test).putExtra("param_batch_details", batch)
                .putExtra(StudentTestPerformanceActivity.EXTRA_IS_ONGOING, ongoing);
        StudentTestPerformanceActivity screen = Robolectric.buildActivity(StudentTestPerformanceActivity.class,
                intent.setClassName("co.valmera.gravity", StudentTestPerformanceActivity.class.getName())).setup().get();
        // Both conditions are needed. The request alone only shows that the call went out, not
        // that its answer has been bound to the views.
        idleUntil(() -> backend.backend.students().requests().contains("/student-tests/31/stats?batchCode=phy1")
                && !screen.isLoading());
        return screen;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void showsAnOfflineTestsAttemptsWithRankChangeAndOpensTheLeaderboard() throws Exception {
        // Traced values: marks are shown with two decimals (12.0 gives "12.00", the max gives "
        // /20.00"), and lowercase grades are shown in upper case ("b" gives "B"). projectedRank
        // shows the rank change from 9 to 4, that is 9 - 4 = 5.
        backend.backend.students().putTestStats(31, json("{'testId':77,'limit':10,'resultLabel':'Result published',"
                + "'firstAttempt':{'scoredMarks':12.0,'maxMarks':20.0,'maxScoredMarks':19.5,'studentObtainedGrade':'b','rank':9},"
                + "'lastAttempt':{'scoredMarks':16.25,'maxMarks':20.0,'studentObtainedGrade':'a','avgGrade':'b','rank':4}}"));
        StudentTestPerformanceActivity screen = start(test(AppConstants.TEST_TYPE.Offline.getValue(), 0), false);

        assertEquals("by Mr Rao", text(screen.tv_assignee_name));
        assertEquals(View.VISIBLE, screen.ll_offline_label.getVisibility());
        assertEquals("Result published", text(screen.tv_label_result));
        assertEquals(View.VISIBLE, screen.ll_done_test.getVisibility());
        assertEquals("12.00", text(screen.firstObtainedMarks));
        assertEquals(" /20.00", text(screen.firstMaxMarks));
        assertEquals("B", text(screen.firstObtainedGrade));
        assertEquals("19.50", text(screen.firstHighestObtainedMarks));
        assertEquals("16.25", text(screen.lastObtainedMarks));
        assertEquals("4", text(screen.lastRank));
        assertEquals("5", text(screen.projectedRank));

        // The leaderboard gets the batch test id 31 from the model and the test id 77 from the
        // stats.
        screen.firstViewSolution.performClick();
        Intent leaderboard = shadowOf(screen).getNextStartedActivity();
        assertEquals(LeaderBoardActivity.class.getName(), leaderboard.getComponent().getClassName());
        assertEquals(31, leaderboard.getIntExtra("PARAM_BATCH_TEST_ID", 0));
        assertEquals(77, leaderboard.getIntExtra("PARAM_TEST_ID", 0));
        assertEquals("TYPE_BATCH_ONLY", leaderboard.getStringExtra("PARAM_TYPE"));
    }

    @Test
    public void anOngoingTestIsReattemptedThroughTheBackendWhileAttemptsRemain() throws Exception {
        // A null scoredMarks shows as "Absent". Times are in seconds: 3725 = 3600 + 120 + 5 gives
        // "1h 2m 5s", and 95 gives "1m 35s" with no hour part.
        backend.backend.students().putTestStats(31, json("{'testId':77,"
                + "'firstAttempt':{'scoredMarks':null,'maxMarks':20.0,'studentTimeTaken':'3725'},"
                + "'lastAttempt':{'scoredMarks':14.0,'maxMarks':20.0,'studentTimeTaken':'95'}}"));
        // The backend holds 2 attempts for this link. A successful reattempt uses one, leaving 1.
        backend.backend.students().putTestLink(31, json("{'onlineTestType':2,'isNative':1,'testId':501,'cmsAccessToken':'t0k'}"), 2);
        StudentTestPerformanceActivity screen = start(test(AppConstants.TEST_TYPE.Online.getValue(), 2), true);

        assertEquals(View.VISIBLE, screen.ll_ongoing_test.getVisibility());
        assertEquals("Absent", text(screen.ongoingFirstObtainedMarks));
        assertEquals("1h 2m 5s", text(screen.ongoingFirstTimeTaken));
        assertEquals("1m 35s", text(screen.ongoingLastTimeTaken));
        assertEquals("You have 2 attempts left before the deadline", text(screen.tvReattemptsLeft));

        screen.btnReattemptTest.performClick();
        // The reattempt goes through the backend off the main thread, so the test waits for the
        // screen to finish before reading the started activity.
        idleUntil(screen::isFinishing);
        assertEquals(1, backend.backend.students().attemptsLeft(31));
        Intent instructions = shadowOf(screen).getNextStartedActivity();
        assertEquals(InstructionsActivity.class.getName(), instructions.getComponent().getClassName());
        // The instructions screen gets the link's testId 501, not the stats' 77, and the link's
        // access token.
        assertEquals(501, instructions.getIntExtra("PARAM_TEST_ID", 0));
        assertEquals("t0k", instructions.getStringExtra("PARAM_CMS_ACT"));
    }

    @Test
    public void aReattemptWithNoneLeftShowsTheBackendsRefusal() throws Exception {
        backend.backend.students().putTestStats(31, json("{'testId':77,'lastAttempt':{'scoredMarks':14.0,'maxMarks':20.0}}"));
        // The model still claims 1 attempt, but the backend holds 0. The refusal comes from the
        // backend, and the screen stays open.
        backend.backend.students().putTestLink(31, json("{'testId':501}"), 0);
        StudentTestPerformanceActivity screen = start(test(AppConstants.TEST_TYPE.Online.getValue(), 1), true);

        screen.btnReattemptTest.performClick();
        idleUntil(() -> "No attempts left".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void missingExtrasOrStatsAreTold() throws Exception {
        // With no extras at all, the screen closes at once with an error toast.
        StudentTestPerformanceActivity bare = Robolectric.buildActivity(StudentTestPerformanceActivity.class).setup().get();
        assertTrue(bare.isFinishing());
        assertEquals("Error showing stats! Try again", ShadowToast.getTextOfLatestToast());

        // Nothing is seeded for 31 this time. start still returns once the request is recorded,
        // and the failed lookup surfaces as the "Not found" toast.
        start(test(AppConstants.TEST_TYPE.Online.getValue(), -1), false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Not found", ShadowToast.getTextOfLatestToast());
    }
}
