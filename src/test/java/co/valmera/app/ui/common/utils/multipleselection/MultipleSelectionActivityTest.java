/*
 * Tests MultipleSelectionActivity in its multi-announcement mode. The full list and the pre-ticked
 * items go in as parcelable extras. Rows are read as CheckBoxes from a RecyclerView laid out by
 * hand, and the header text and visibilities are checked as items are ticked and unticked. Done
 * must return the ticked items along with the full list. An empty list or an empty selection shows
 * the empty state. Search filters only after typing pauses, tested by replacing RxJava's
 * schedulers through the global RxJavaPlugins hooks, which are reset after every test. The up
 * arrow cancels with no result.
 */
package co.valmera.app.ui.common.utils.multipleselection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import co.valmera.app.ui.base.Selectable;
import co.valmera.gravity.R;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class MultipleSelectionActivityTest {

    /** A batch as the caller hands it in. */
    static class Batch implements Selectable {
        final String id;
        final String name;

        Batch(String id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override public String getItemId() { return id; }
        @Override public String getItemName() { return name; }
        @Override public int describeContents() { return 0; }
        /**
         * Nothing is written to the parcel, so the checks depend on the same instances coming back
         * rather than copies rebuilt from parcelled data.
         */
        @Override public void writeToParcel(Parcel dest, int flags) { }
    }

    private static final Batch PHYSICS = new Batch("1", "Physics XI");
    private static final Batch MATHS = new Batch("2", "Maths XII");
    private static final Batch CHEMISTRY = new Batch("3", "Chemistry XI");

    @After
    public void resetRx() {
        // Clears the scheduler handlers the search test installs, so later tests run on the normal
        // schedulers.
        RxJavaPlugins.reset();
    }

    private static MultipleSelectionActivity start(ArrayList<Selectable> items, ArrayList<Selectable> selected) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultipleSelectionActivity.class)
                .putParcelableArrayListExtra(MultipleSelectionActivity.EXTRA_SELECTABLE_ITEMS, items)
                .putParcelableArrayListExtra(MultipleSelectionActivity.EXTRA_SELECTED_ITEMS, selected)
                .putExtra(MultipleSelectionActivity.EXTRA_TYPE, MultipleSelectionActivity.TYPE_MULTI_ANNOUNCEMENT);
        return Robolectric.buildActivity(MultipleSelectionActivity.class, intent).setup().get();
    }

    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // Measuring and laying out at a fixed 480 by 800 makes the list create row views for the
        // visible items before they are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static CheckBox row(Activity activity, String name) {
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every direct child is expected to be a CheckBox whose text is the item name. A name
            // with no matching row fails the test.
            CheckBox box = (CheckBox) list.getChildAt(i);
            if (box.getText().toString().equals(name)) return box;
        }
        throw new AssertionError("no row " + name);
    }

    private static String header(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_header)).getText().toString();
    }

    @Test
    public void picksBatchesAndReturnsThemWithTheFullList() {
        // Maths starts ticked, so Physics is the only new pick.
        MultipleSelectionActivity activity = start(new ArrayList<>(Arrays.asList(PHYSICS, MATHS, CHEMISTRY)), new ArrayList<>(Arrays.asList(MATHS)));
        Button done = activity.findViewById(R.id.btn_create_batch_announcement);
        assertEquals("Done", done.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.filters_layout).getVisibility());
        // With one of three ticked the header reads "3 batches", and after a second tick it reads
        // "2 batches".
        assertEquals("3 batches", header(activity));
        assertTrue(row(activity, "Maths XII").isChecked());

        row(activity, "Physics XI").performClick();
        assertEquals("2 batches", header(activity));
        done.performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ArrayList<Selectable> chosen = shadow.getResultIntent().getParcelableArrayListExtra(MultipleSelectionActivity.EXTRA_SELECTED_ITEMS);
        // The order is the pre-ticked item first, then the one ticked here.
        assertEquals(Arrays.asList(MATHS, PHYSICS), chosen);
        assertEquals(3, shadow.getResultIntent().getParcelableArrayListExtra(MultipleSelectionActivity.EXTRA_SELECTABLE_ITEMS).size());
    }

    @Test
    public void emptyListOrNoSelectionShowsTheEmptyStateAndHidesTheButton() {
        MultipleSelectionActivity empty = start(new ArrayList<>(), new ArrayList<>());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_no_chat).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.ll_btn_done).getVisibility());

        MultipleSelectionActivity unticked = start(new ArrayList<>(Arrays.asList(PHYSICS, MATHS)), new ArrayList<>(Arrays.asList(MATHS)));
        row(unticked, "Maths XII").performClick();
        // Unticking the only selection hides Done and the header and brings back the empty-state
        // layout.
        assertEquals(View.GONE, unticked.findViewById(R.id.btn_create_batch_announcement).getVisibility());
        assertEquals(View.VISIBLE, unticked.findViewById(R.id.ll_no_chat).getVisibility());
        assertEquals(View.GONE, unticked.findViewById(R.id.tv_header).getVisibility());
    }

    @Test
    public void searchFiltersTheListOnceTypingPauses() {
        TestScheduler clock = new TestScheduler();
        // Time-based operators use the TestScheduler, so the pause before searching passes only
        // when the test advances the clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // The search subscribes on io: at once here, so that the first query is not missed.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        MultipleSelectionActivity activity = start(new ArrayList<>(Arrays.asList(PHYSICS, MATHS, CHEMISTRY)), new ArrayList<>());

        ((EditText) activity.findViewById(R.id.et_search)).setText("Xii");
        // At 700 ms the pause has not run out, so all three items still show.
        clock.advanceTimeBy(700, TimeUnit.MILLISECONDS);
        // Runs any work posted to the main looper, so a list update reaches the adapter before the
        // count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list(activity).getAdapter().getItemCount());

        // At 750 ms in total the filter runs. "Xii" matches only "Maths XII", so the match ignores
        // case, and "Physics XI" does not contain it.
        clock.advanceTimeBy(50, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list(activity).getAdapter().getItemCount());

        // Clearing the search shows the whole list again.
        ((EditText) activity.findViewById(R.id.et_search)).setText("");
        // An empty query, after another full 750 ms pause, brings back all three items.
        clock.advanceTimeBy(750, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void upArrowReturnsNoResult() {
        MultipleSelectionActivity activity = start(new ArrayList<>(Arrays.asList(PHYSICS)), new ArrayList<>());
        // android.R.id.home is the menu id the up arrow sends.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
