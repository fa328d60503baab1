/*
 * Robolectric tests for the view-binding classes of a group of layouts. The first test maps each
 * binding's name to a factory: either one of its inflate variants, or bound(), which inflates the
 * layout and calls bind. checkBinding then walks each binding's public fields by reflection,
 * recursing into included bindings and requiring every view to lie under the right root. The
 * second test detaches one view by id before binding and checks the NullPointerException names
 * that id. The last test drives NonSwipableViewPager with a drag and checks the page stays put
 * while setCurrentItem still moves it.
 */
package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.PagerAdapter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import co.valmera.app.ui.custom.NonSwipableViewPager;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class ViewBindingGroupATest {

    private LayoutInflater inflater;
    private FrameLayout parent;

    @Before
    public void setUp() {
        // The application context is wrapped in AppTheme so that theme attributes the layouts
        // reference resolve during inflation.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        inflater = LayoutInflater.from(context);
        // The parent only supplies layout params while inflating. Every factory passes
        // attachToParent false, so it stays childless until the attach check at the end of the
        // first test.
        parent = new FrameLayout(context);
    }

    /** Inflates a layout and binds it, for the classes without inflate(). */
    private Function<LayoutInflater, Object> bound(int layout, Function<View, Object> bind) {
        // The lambda's parameter shadows the inflater field, so the inflater handed to apply is
        // the one used. The parent field still supplies layout params.
        return inflater -> {
            View view = inflater.inflate(layout, parent, false);
            Object binding = bind.apply(view);
            // bind must keep the exact view it was given as its root, otherwise the field checks
            // would run against a different tree.
            assertSame(view, rootOf(binding));
            return binding;
        };
    }

    private static View rootOf(Object binding) {
        return ((ViewBinding) binding).getRoot();
    }

    @Test
    public void everyBindingHoldsEveryViewOfItsLayout() throws Exception {
        // A LinkedHashMap keeps insertion order, so bindings are checked in the listed order and
        // the first failure message carries that binding's name.
        Map<String, Function<LayoutInflater, Object>> bindings = new LinkedHashMap<>();
        // Method references are used for classes whose inflate takes only a LayoutInflater. The
        // others are called with the shared parent and attachToParent false.
        bindings.put("ActivityHome", ActivityHomeBinding::inflate);
        bindings.put("BottomSheetLogin", BottomSheetLoginBinding::inflate);
        bindings.put("NoticesHistory", i -> NoticesHistoryBinding.inflate(i, parent, false));
        bindings.put("FragmentContentUpdates", i -> FragmentContentUpdatesBinding.inflate(i, parent, false));
        bindings.put("LoginActivity", LoginActivityBinding::inflate);
        bindings.put("LastLoginDetails", i -> LastLoginDetailsBinding.inflate(i, parent, false));
        bindings.put("MyVideos", MyVideosBinding::inflate);
        bindings.put("NewFolder", NewFolderBinding::inflate);
        bindings.put("InputBottomSheet", i -> InputBottomSheetBinding.inflate(i, parent, false));
        bindings.put("OptionsBottomSheet", i -> OptionsBottomSheetBinding.inflate(i, parent, false));
        bindings.put("OptionsItem", i -> OptionsItemBinding.inflate(i, parent, false));
        bindings.put("SectionItem", i -> SectionItemBinding.inflate(i, parent, false));
        bindings.put("ReportType", i -> ReportTypeBinding.inflate(i, parent, false));
        bindings.put("LinkStudentItem", i -> LinkStudentItemBinding.inflate(i, parent, false));
        bindings.put("OfflineLayout", bound(R.layout.offline_layout, OfflineLayoutBinding::bind));
        bindings.put("SearchLayout", bound(R.layout.search_layout, SearchLayoutBinding::bind));
        bindings.put("HelpVideos", bound(R.layout.help_videos, HelpVideosBinding::bind));
        bindings.put("NoConnection", bound(R.layout.no_connection, NoConnectionBinding::bind));
        bindings.put("IconTextItem", bound(R.layout.icon_text_item, IconTextItemBinding::bind));
        bindings.put("ItemWinCard", bound(R.layout.item_win_card, ItemWinCardBinding::bind));

        for (Map.Entry<String, Function<LayoutInflater, Object>> entry : bindings.entrySet()) {
            // A null outerRoot marks a top-level binding, whose own root must then have no parent.
            checkBinding(entry.getKey(), entry.getValue().apply(inflater), null);
        }
        // attachToParent adds the layout's root to the parent.
        parent.removeAllViews();
        // The root is expected at index 0, which holds only because the parent has no other child
        // at this point.
        ReportTypeBinding attached = ReportTypeBinding.inflate(inflater, parent, true);
        assertSame(attached.getRoot(), parent.getChildAt(0));
    }

    /**
     * Each public View field is set and lies under the root (the outer root for an included
     * binding), and the root is the top of the inflated layout.
     */
    private static void checkBinding(String name, Object binding, View outerRoot) throws Exception {
        View root = rootOf(binding);
        assertNotNull(name, root);
        // A top-level root was inflated unattached, so its parent must be null. An included
        // binding's root sits inside the outer layout, so this check passes whenever outerRoot is
        // set.
        assertTrue(name + " root is the top view", root.getParent() == null || outerRoot != null);
        // getFields returns every public field, including inherited ones. Static ones are skipped
        // here, so only per-instance view and include fields are checked.
        for (Field field : binding.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Object value = field.get(binding);
            assertNotNull(name + "." + field.getName(), value);
            // Views of a nested include are checked against the outermost root passed in. Any
            // non-View field is taken to be an include binding and is recursed into with this
            // binding's root as its outer root.
            if (value instanceof View) {
                assertTrue(name + "." + field.getName() + " is in the layout",
                        isUnder((View) value, outerRoot != null ? outerRoot : root));
            } else {
                // rootOf casts to ViewBinding, so a public field that is neither a View nor a
                // binding fails here with a ClassCastException.
                checkBinding(name + "." + field.getName(), value, root);
            }
        }
    }

    private static boolean isUnder(View view, View root) {
        // The walk climbs getParent until the chain leaves View objects, which happens at null for
        // a detached tree. A view counts as under itself: isUnder(root, root) is true on the first
        // step.
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == root) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aMissingViewIsNamedInTheError() {
        // The returned layout lacks tv_heading, so SectionItemBinding.bind cannot find that id and
        // must throw.
        View section = inflaterRemoving(R.layout.item_section, R.id.tv_heading);
        assertMissing("id/tv_heading", () -> SectionItemBinding.bind(section));

        // An include whose own views are missing fails in the include's binding.
        View home = inflaterRemoving(R.layout.activity_home, R.id.b_retry);
        assertMissing("id/b_retry", () -> ActivityHomeBinding.bind(home));
        View myVideos = inflaterRemoving(R.layout.activity_my_videos, R.id.grow_empty_state);
        assertMissing("id/grow_empty_state", () -> MyVideosBinding.bind(myVideos));
    }

    /**
     * The id must exist in the layout and its view must have a ViewGroup parent. Otherwise this
     * helper fails with its own exception, before any bind runs.
     */
    private View inflaterRemoving(int layout, int id) {
        View root = inflater.inflate(layout, parent, false);
        View gone = root.findViewById(id);
        ((ViewGroup) gone.getParent()).removeView(gone);
        return root;
    }

    /**
     * Generated bind reports a missing view as a NullPointerException whose message starts with a
     * fixed phrase and ends with the resource name. Only the prefix and the ":" + id suffix are
     * checked, so the package part before the colon may vary. If bind succeeds, fail throws an
     * AssertionError, which the NullPointerException catch does not swallow.
     */
    private static void assertMissing(String id, Runnable bind) {
        try {
            bind.run();
            fail("expected the missing " + id);
        } catch (NullPointerException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Missing required view with ID: "));
            assertTrue(e.getMessage(), e.getMessage().endsWith(":" + id));
        }
    }

    @Test
    public void nonSwipableViewPagerIgnoresASwipe() {
        BottomSheetLoginBinding binding = BottomSheetLoginBinding.inflate(inflater);
        NonSwipableViewPager pager = binding.loginViewPager;
        // The two-page adapter gives the pager a page to swipe to. Each page is a bare TextView
        // that is its own key object.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Measuring and laying out at 400 by 400 gives the pager a real width, so it can handle
        // drags and page changes.
        pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 400, 400);

        long t = SystemClock.uptimeMillis();
        // The drag runs from x=350 to x=50, a 300-pixel move to the left across a 400-pixel page,
        // with the same y throughout.
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 350, 200, 0);
        MotionEvent move = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 200, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 200, 0);
        for (MotionEvent event : new MotionEvent[] {down, move, up}) {
            // For each of the three events, the pager must neither intercept nor consume it.
            assertFalse(pager.onInterceptTouchEvent(event));
            assertFalse(pager.onTouchEvent(event));
        }
        // The drag leaves page 0 in place. setCurrentItem without smooth scrolling still reaches
        // page 1, so only touch paging is blocked.
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(1, false);
        assertEquals(1, pager.getCurrentItem());
    }
}
