/*
 * Shows the answer-upload sheet three times, once per button, each time with a fresh listener
 * recorder. Every showing must read "Upload answers", state the three-file limit passed to
 * newInstance(3) and hide skip. Tapping the button must call only its own listener and remove the
 * sheet.
 */
package app.pridezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class PrideZoSheetTest {

    @Test
    public void showsTheFileLimitAndEachButtonDismissesAndCallsItsListener() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        int[] buttons = {R.id.btn_submit, R.id.btn_later, R.id.iv_close};
        // Submit and later call their listeners; the close icon calls none, so an empty record is
        // expected.
        String[] calls = {"submit", "later", ""};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh record per round keeps one button's call from counting for another.
            StringBuilder heard = new StringBuilder();
            // A new sheet each round, as the previous round's sheet has been removed.
            PrideZoSheet sheet = PrideZoSheet.Companion.newInstance(3);
            sheet.setListener(new PrideZoSheet.AnswerActionListener() {
                @Override
                public void onSubmit() {
                    heard.append("submit");
                }

                @Override
                public void onSkip() {
                    heard.append("skip");
                }

                @Override
                public void onLater() {
                    heard.append("later");
                }
            });
            sheet.show(activity.getSupportFragmentManager(), "answers");
            // Runs the main looper so the fragment transaction completes and the view exists.
            shadowOf(Looper.getMainLooper()).idle();
            View view = sheet.requireView();
            assertEquals("Upload answers", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
            assertEquals("You can add up to 3 files",
                    ((TextView) view.findViewById(R.id.tv_files_limit)).getText().toString());
            // Skip stays hidden, so onSkip is never expected here.
            assertEquals(View.GONE, view.findViewById(R.id.btn_skip).getVisibility());

            view.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(calls[i], heard.toString());
            assertFalse(sheet.isAdded());
        }
    }
}
