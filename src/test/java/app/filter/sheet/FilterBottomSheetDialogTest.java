/*
 * Drives the recipient picker's filter sheet against a test backend holding seven batches and
 * three users, and each test starts with the sheet open. The tests cover three things. The sheet
 * closes when the screen is recreated. Batch picks made in the sheet and in the full-list screen
 * flow back through an activity result and then narrow the users. An app-download option clears
 * and locks batch picks.
 */
package app.filter.sheet;

import static co.valmera.app.BackendRule.idleUntil;
import static co.valmera.app.ui.common.chatV2.ChatGroupsTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import co.valmera.app.BackendRule;
import co.valmera.app.data.AppDataManager;
import co.valmera.app.ui.common.chat.chatwindow.ShowAllFiltersActivity;
import co.valmera.app.ui.common.chatV2.selectrecipient.SelectRecipientActivity;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class FilterBottomSheetDialogTest {

    @Rule
    public BackendRule server = new BackendRule();

    private ActivityController<SelectRecipientActivity> screen;
    private SelectRecipientActivity picker;
    private FilterBottomSheetDialog sheet;

    @Before
    public void openSheet() throws Exception {
        // Commits user type 1 synchronously, before the screen is built.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit()
                .putInt("user_type", 1).commit();
        // Batches get ids 10 to 16 and names Batch A to Batch G, so id 16 is Batch G.
        for (int i = 0; i < 7; i++) {
            server.backend.chatGroups().addBatch(10 + i, "Batch " + (char) ('A' + i));
        }
        // Bina is in batch 10 (A), Chirag in 16 (G) and Dev in 12 (C); the worked filter in the
        // second test relies on these.
        server.backend.chatGroups().addUser(2, "Bina Das", 1, true, Collections.singletonList(10), Collections.emptyList());
        server.backend.chatGroups().addUser(3, "Chirag Mehta", 1, false, Collections.singletonList(16), Collections.emptyList());
        server.backend.chatGroups().addUser(4, "Dev Iyer", 1, true, Collections.singletonList(12), Collections.emptyList());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectRecipientActivity.class)
                .putExtra("extra_type", "broadcast");
        screen = Robolectric.buildActivity(SelectRecipientActivity.class, intent).setup();
        openFilters();
    }

    /** Taps the screen's filters until the sheet is shown, its lists loaded. */
    private void openFilters() throws InterruptedException {
        picker = screen.get();
        View filters = picker.findViewById(R.id.filters_layout);
        idleUntil(() -> {
            sheet = (FilterBottomSheetDialog) picker.getSupportFragmentManager().findFragmentByTag("FILTER_BOTTOM_SHEET");
            // Clicks only while no sheet is found, so repeated polls never stack a second sheet.
            if (sheet == null) filters.performClick();
            return sheet != null && sheet.getView() != null;
        });
    }

    private CheckBox box(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cb_filter);
    }

    private int users() {
        // Counts rows in the picker's recipient list, which holds three before any filter.
        return ((RecyclerView) picker.findViewById(R.id.rv_list)).getAdapter().getItemCount();
    }

    @Test
    public void aSheetOpenWhenTheScreenIsRecreatedCloses() throws InterruptedException {
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("FILTER_BOTTOM_SHEET"));

        // The recreated screen loads the filters again, and they open with their lists.
        openFilters();
        // The sheet shows 5 of the 7 batches; the full list opened through viewAllBatches shows
        // all 7.
        assertEquals(5, sheet.batchesAdapter.getItemCount());
        idleUntil(() -> users() == 3);
    }

    @Test
    public void picksBatchesHereAndFromTheFullListThenFiltersTheUsers() throws Exception {
        assertEquals(5, sheet.batchesAdapter.getItemCount());
        click(picker, box(sheet.batchesRecycler, 0));
        assertEquals("1 batches selected", sheet.batchesSelectedText.getText().toString());

        click(picker, sheet.viewAllBatches);
        Intent all = shadowOf(picker).getNextStartedActivityForResult().intent;
        // The full list is started for a result, with filter type 1.
        assertEquals(1, all.getIntExtra(FilterBottomSheetDialog.EXTRA_FILTER_TYPE, 0));
        ShowAllFiltersActivity full = Robolectric.buildActivity(ShowAllFiltersActivity.class, all).setup().get();
        RecyclerView list = full.findViewById(R.id.recipients_recyclerview);
        idleUntil(() -> list.getAdapter().getItemCount() == 7);
        // Batch A, ticked in the sheet, arrives already ticked at position 0.
        assertEquals(true, box(list, 0).isChecked());
        // Position 6 is Batch G, the last of the seven.
        click(full, box(list, 6));
        assertEquals("2 batches selected", ((TextView) full.findViewById(R.id.tv_batches_label)).getText().toString());
        click(full, full.findViewById(R.id.done_button));
        // Hands the full list's result intent back to the picker, as the system would after that
        // screen finishes.
        shadowOf(picker).receiveResult(all, Activity.RESULT_OK, shadowOf(full).getResultIntent());
        assertEquals("2 batches selected", sheet.batchesSelectedText.getText().toString());
        // Batch G, picked in the full list, sits at index 1 of the sheet's batch list.
        assertEquals("Batch G", sheet.batchList.get(1).getName());

        click(picker, sheet.applyButton);
        // Batches A and G (ids 10 and 16) match Bina and Chirag but not Dev, who is in batch 12,
        // leaving two users.
        idleUntil(() -> users() == 2);
    }

    @Test
    public void anAppDownloadOptionClearsAndLocksTheBatches() {
        click(picker, box(sheet.batchesRecycler, 0));
        click(picker, box(sheet.appDownloadsRecycler, 0));
        assertEquals("0 batches selected", sheet.batchesSelectedText.getText().toString());
        // Picking an app-download option clears the batch pick and dims the batch section to alpha
        // 0.4.
        assertEquals(0.4f, sheet.batchesLayout.getAlpha(), 0.01f);

        CheckBox batch = box(sheet.batchesRecycler, 0);
        click(picker, batch);
        // While the section is dimmed, a batch tap leaves the box unticked and nothing selected.
        assertFalse(batch.isChecked());
        assertEquals(0, sheet.selectedBatches.size());

        click(picker, sheet.clearFilters);
        // Clearing filters restores full alpha and makes batches selectable again.
        assertEquals(1f, sheet.batchesLayout.getAlpha(), 0.01f);
        click(picker, box(sheet.batchesRecycler, 0));
        assertEquals(1, sheet.selectedBatches.size());
    }
}
