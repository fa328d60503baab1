/*
 * Drives ChangeLanguageActivity under Robolectric. The screen lists eight languages, and tapping
 * Hindi must store "hi" in LanguagePreferences, switch the application's locale, show a toast and
 * finish. Leaving by the toolbar arrow must finish without storing anything. A separate test
 * checks that a language saved beforehand is applied when the application's onCreate runs.
 * Robolectric gives each test a fresh application, so one test's saved language does not leak into
 * the next.
 */
package co.valmera.app.ui.common.settings.lanuage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import core.app.main.utils.LanguagePreferences;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class ChangeLanguageActivityTest {

    @Test
    public void tappingALanguageSavesAndAppliesItThenCloses() {
        ChangeLanguageActivity activity = Robolectric.buildActivity(ChangeLanguageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_languages);
        assertEquals(8, list.getAdapter().getItemCount());

        // Each row's view is itself the TextView, and Hindi is expected at adapter position 1.
        TextView hindi = (TextView) list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Hindi", hindi.getText().toString());
        hindi.performClick();
        // Runs any work the click posted to the main looper, so the save, the locale change and
        // the toast are done before the checks.
        shadowOf(activity.getMainLooper()).idle();

        Context app = RuntimeEnvironment.getApplication();
        assertEquals("hi", new LanguagePreferences(app).getLanguage());
        // The locale is read from the application's resources, not the activity's, so the change
        // must reach app-wide configuration.
        assertEquals("hi", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Language updated to Hindi", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toolbarArrowCloses() {
        ChangeLanguageActivity activity = Robolectric.buildActivity(ChangeLanguageActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.change_app_language), toolbar.getTitle().toString());
        // The up arrow is found as an ImageButton child of the toolbar rather than by id, and
        // every such child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
        // Closing by the arrow must leave no language stored.
        assertNull(new LanguagePreferences(activity).getLanguage());
    }

    @Test
    public void savedLanguageIsAppliedAtStart() {
        Application app = RuntimeEnvironment.getApplication();
        new LanguagePreferences(app).saveLanguage("ta");
        // Calling onCreate by hand replays the app's start, which is where the saved "ta" must be
        // turned into the current locale.
        app.onCreate();
        assertEquals("ta", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
