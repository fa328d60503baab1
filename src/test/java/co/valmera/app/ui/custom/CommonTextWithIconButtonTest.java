/*
 * Inflates the overview layout under the app theme and checks how the custom text-with-icon button
 * reads its layout attributes. It compares a button given every attribute with one given none,
 * which falls back to defaults, and checks that setContent replaces what was read.
 */
package co.valmera.app.ui.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.binding.OverviewBinding;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class CommonTextWithIconButtonTest {

    @Test
    public void readsItsAttributesWithDefaultsAndSetContentReplacesThem() {
        // Wrapping the application in AppTheme lets theme-based colours and styles resolve during
        // inflation.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        OverviewBinding overview = OverviewBinding.inflate(LayoutInflater.from(context), null, false);
        int link = context.getColor(R.color.link);

        // fragment_overview gives this one every attribute, and add student none.
        CommonTextWithIconButton edit = overview.editBatchDetailsButton;
        assertShows(edit, "Edit batch details", context.getColor(R.color.colorAccent), R.drawable.ic_edit,
                context.getColor(R.color.colorPrimaryDark));
        // Without attributes the button shows empty text, the link colour for both text and tint,
        // and the pencil icon.
        assertShows(overview.addStudentButton, "", link, R.drawable.ic_edit_pencil_new, link);

        // Passing a null icon clears the icon view's background instead of keeping the inflated
        // drawable.
        edit.setContent("Saved", Color.RED, null, Color.BLUE);
        assertEquals("Saved", text(edit).getText().toString());
        assertEquals(Color.RED, text(edit).getCurrentTextColor());
        assertNull(icon(edit).getBackground());
    }

    private static void assertShows(CommonTextWithIconButton button, String text, int textColor, int iconRes,
            int tint) {
        assertEquals(text, text(button).getText().toString());
        assertEquals(textColor, text(button).getCurrentTextColor());
        Drawable icon = icon(button).getBackground();
        // The shadow records which drawable resource the background was created from, so the icon
        // can be matched by resource id.
        assertEquals(iconRes, shadowOf(icon).getCreatedFromResId());
        // The tint is expected as an SRC_IN PorterDuffColorFilter, compared by colour and mode.
        assertEquals(new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN), icon.getColorFilter());
    }

    private static TextView text(CommonTextWithIconButton button) {
        return button.findViewById(R.id.tv_text);
    }

    private static ImageView icon(CommonTextWithIconButton button) {
        return button.findViewById(R.id.iv_icon);
    }
}
