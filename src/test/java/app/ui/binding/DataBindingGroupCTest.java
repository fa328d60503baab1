/*
 * Checks generated data-binding classes for several layouts. Each inflates to the expected binding
 * class, registers itself on its root, and exposes one public field per view with an id, named
 * after that id. Further tests cover included header and footer layouts, the chat comment's
 * variables reaching their text views, and how the course item shows a key with and without
 * values.
 */
package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Locale;

import co.valmera.app.data.model.bundlerecommendation.Key;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class DataBindingGroupCTest {

    private static LayoutInflater inflater() {
        return LayoutInflater.from(RuntimeEnvironment.getApplication());
    }

    /**
     * Checks every public view field that has an id against the id's name (case and underscores
     * aside, e.g. pbBuffer for pb_buffer) and returns how many were checked.
     */
    private static int checkViewFields(ViewDataBinding binding) throws IllegalAccessException {
        int checked = 0;
        // getFields lists public fields only, both declared and inherited.
        for (Field field : binding.getClass().getFields()) {
            Object value = field.get(binding);
            // Fields that are not views, and views without an id, are not counted.
            if (!(value instanceof View) || ((View) value).getId() == View.NO_ID) {
                continue;
            }
            View view = (View) value;
            String idName = view.getResources().getResourceEntryName(view.getId());
            // The id loses its underscores and both sides are lowercased, so id tv_title_text and
            // field tvTitleText both give tvtitletext.
            assertEquals(field.getName().toLowerCase(Locale.ROOT), idName.replace("_", "").toLowerCase(Locale.ROOT));
            // The field must be the very view in the inflated tree, not merely an equal one.
            assertSame(view, binding.getRoot().findViewById(view.getId()));
            checked++;
        }
        return checked;
    }

    @Test
    public void eachLayoutInflatesToItsBindingHoldingItsViews() throws Exception {
        // Each row gives a layout, the exact binding class expected and the number of view fields
        // with an id.
        Object[][] rows = {
                {R.layout.activity_sign_up, ActivitySignUpBinding.class, 24},
                {R.layout.chat_comment, ChatCommentBinding.class, 5},
                {R.layout.course_item, CourseItemBindingImpl.class, 17},
                {R.layout.share_card_template, ShareCardTemplateBinding.class, 52},
                {R.layout.video_templates_fragment, VideoTemplatesFragmentBindingImpl.class, 6},
        };
        for (Object[] row : rows) {
            ViewDataBinding binding = DataBindingUtil.inflate(inflater(), (int) row[0], null, false);
            // assertSame on the class demands this exact class, so a subclass would fail.
            assertSame(row[1], binding.getClass());
            // The root resolves back to this same binding object.
            assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
            assertEquals(row[2], checkViewFields(binding));
            // A fresh binding has pending bindings until executePendingBindings runs them.
            assertTrue(binding.hasPendingBindings());
            binding.executePendingBindings();
            assertFalse(binding.hasPendingBindings());
        }
    }

    @Test
    public void videoTemplatesInflateWithHeaderAndFooter() {
        VideoTemplatesFragmentBinding binding = VideoTemplatesFragmentBinding.inflate(inflater(), null, false);
        assertSame(VideoTemplatesFragmentBindingImpl.class, binding.getClass());
        FrameLayout header = (FrameLayout) binding.getRoot().findViewById(R.id.header);
        Toolbar footer = (Toolbar) binding.getRoot().findViewById(R.id.footer);
        // The roots of the included layouts' bindings are the very views found by the header and
        // footer ids.
        assertSame(header, binding.header.getRoot());
        assertSame(footer, binding.footer.getRoot());
    }

    @Test
    public void chatCommentShowsItsTextsAndRewritesOnlyTheChangedOne() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ChatCommentBinding binding = DataBindingUtil.setContentView(activity, R.layout.chat_comment);
        binding.setLifecycleOwner(activity);
        binding.setTitleText("Asha");
        binding.setDetailText("replied to your doubt");
        binding.setCommentText("Use the second formula");
        // Pending bindings are run so the three texts are on their views.
        binding.executePendingBindings();
        assertEquals("Asha", binding.tvTitleText.getText().toString());
        assertEquals("replied to your doubt", binding.tvDetailText.getText().toString());
        assertEquals("Use the second formula", binding.tvCommentText.getText().toString());

        // Changes the title view directly, then alters only the detail variable.
        binding.tvTitleText.setText("edited elsewhere");
        binding.setDetailText("edited the reply");
        binding.executePendingBindings();
        assertEquals("edited the reply", binding.tvDetailText.getText().toString());
        // The title keeps the direct edit, because its variable did not change and the view was
        // not rewritten.
        assertEquals("edited elsewhere", binding.tvTitleText.getText().toString());
    }

    @Test
    public void courseItemShowsTheKeysNameLabelAndDescription() {
        CourseItemBindingImpl binding = DataBindingUtil.inflate(inflater(), R.layout.course_item, null, false);
        binding.executePendingBindings();
        // With no key set, the name view shows the string "null".
        assertEquals("null", binding.tvName.getText().toString());

        binding.setKey(new Gson().fromJson(
                "{\"name\":\"Physics crash course\",\"label\":{\"text\":\"Bestseller\"},"
                        + "\"courseDescription\":\"40 videos, 12 tests\"}", Key.class));
        binding.executePendingBindings();
        assertEquals("Physics crash course", binding.tvName.getText().toString());
        assertEquals("Bestseller", binding.tvLabel.getText().toString());
        assertEquals("40 videos, 12 tests", binding.tvCourseDescription.getText().toString());

        // An empty JSON object sets no fields on the key.
        binding.setKey(new Gson().fromJson("{}", Key.class));
        binding.executePendingBindings();
        assertEquals("null", binding.tvName.getText().toString());
        // Name and description show "null" again, while the missing label leaves an empty text.
        assertEquals("", binding.tvLabel.getText().toString());
        assertEquals("null", binding.tvCourseDescription.getText().toString());
    }
}
