/*
 * Tests the onboarding pager RevampOnBoardingActivity, started with a role extra and a "source"
 * extra. Next and Skip move the ViewPager, and each move is followed by settle() so the page
 * change finishes before the title text is read. On the last of the four pages, Next and Skip hide
 * and a Get Started button shows. Get Started sends students, and intents with no role, to
 * SignUpActivityV2 with the role and source passed on. It sends tutors to
 * AfterTutorSignupActivity. Another test checks that this activity is the app's only launcher
 * entry.
 */
package co.valmera.app.ui.common.signup.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import co.valmera.app.ui.common.registrationtutor.AfterTutorSignupActivity;
import co.valmera.app.ui.common.signup.SignUpActivityV2;
import co.valmera.app.utils.AppConstants;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class RevampOnBoardingActivityTest {

    /**
     * A null role leaves param_type out of the intent, which is how the missing-role default is
     * tested.
     */
    private static RevampOnBoardingActivity start(Integer roleType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RevampOnBoardingActivity.class)
                .putExtra("source", "test");
        if (roleType != null) {
            intent.putExtra("param_type", roleType);
        }
        return Robolectric.buildActivity(RevampOnBoardingActivity.class, intent).setup().get();
    }

    /** Runs a second of frames: Robolectric draws nothing, so the pager's scroll is stepped here. */
    private static void settle(RevampOnBoardingActivity activity) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        for (int frame = 0; frame < 60; frame++) {
            // Each step advances the paused main looper by one 16 ms frame, then lets the pager
            // move its scroller as a draw pass would.
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }

    private static String text(RevampOnBoardingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void isTheLauncher() {
        // Limiting the launcher query to the app's own package makes exactly one match the
        // expected result.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("co.valmera.gravity");
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        assertEquals(RevampOnBoardingActivity.class.getName(), found.get(0).activityInfo.name);
    }

    @Test
    public void studentPagesThroughToSignUpWithTheSameExtras() {
        RevampOnBoardingActivity activity = start(AppConstants.ROLE_TYPE.STUDENT.getValue());
        String[] titles = activity.getResources().getStringArray(R.array.onboarding_revamp_text_student);
        String[] subtitles = activity.getResources().getStringArray(R.array.onboarding_revamp_sub_text_student);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Students get four pages, indexed 0 to 3.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(titles[0], text(activity, R.id.tv_title));

        activity.findViewById(R.id.next_text_view).performClick();
        settle(activity);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(titles[1], text(activity, R.id.tv_title));
        assertEquals(subtitles[1], text(activity, R.id.tv_sub_title));

        // Skip from page 1 jumps straight to the last page, index 3, without stopping on page 2.
        activity.findViewById(R.id.skip_text_view).performClick();
        settle(activity);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(titles[3], text(activity, R.id.tv_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.get_started_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.next_text_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.skip_text_view).getVisibility());

        activity.findViewById(R.id.get_started_button).performClick();
        // The intent started by the click is checked for its target and for the extras carried
        // over from the starting intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignUpActivityV2.class.getName(), next.getComponent().getClassName());
        // A default of -1 would show up here if the role extra were dropped on the way to sign-up.
        assertEquals(AppConstants.ROLE_TYPE.STUDENT.getValue(), next.getIntExtra("param_type", -1));
        assertEquals("test", next.getStringExtra("source"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tutorSeesParentPagesAndGoesToTutorSignUp() {
        RevampOnBoardingActivity activity = start(AppConstants.ROLE_TYPE.TUTOR.getValue());
        // A tutor sees the parent text array, not the student one.
        assertEquals(activity.getResources().getStringArray(R.array.onboarding_revamp_text_parent)[0],
                text(activity, R.id.tv_title));
        // Next on the last page swaps the buttons without moving.
        for (int i = 0; i < 4; i++) {
            activity.findViewById(R.id.next_text_view).performClick();
            settle(activity);
        }
        // Three clicks reach index 3 and the fourth does not move past it.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.get_started_button).getVisibility());

        activity.findViewById(R.id.get_started_button).performClick();
        assertEquals(AfterTutorSignupActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingRoleMeansStudent() {
        RevampOnBoardingActivity activity = start(null);
        assertEquals(activity.getResources().getStringArray(R.array.onboarding_revamp_text_student)[0],
                text(activity, R.id.tv_title));
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(3, false);
        settle(activity);
        activity.findViewById(R.id.get_started_button).performClick();
        assertEquals(SignUpActivityV2.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
