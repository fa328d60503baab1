/*
 * Shows a multi-choice list of Selectable items from the intent and returns them with their ticks
 * when Done is pressed. onCreate ticks a row if its item is already selected or is in the
 * pre-picked list. The Done handler writes the list's checked state back into the items. The
 * result intent first copies every extra of the starting intent, so the category id, position and
 * type come back unchanged, while PARAM_ITEMS is added and param_selected_items is overwritten.
 */
package co.valmera.app.ui.common.utils.multiitemselector;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import co.valmera.app.data.model.base.NameId;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.app.ui.base.Selectable;
import co.valmera.gravity.R;

/**
 * Ticks items (batches, sub-categories): takes them in param_selectable_list (ticked as they were
 * or as in param_selected_items) and gives back, on Done, the whole list, ticks updated, in
 * PARAM_ITEMS, the ticked ones in param_selected_items, and the extras it was given (PARAM_CAT_ID,
 * PARAM_POS). PARAM_TITLE: its title.
 */
public class SelectMultiItemActivity extends BaseActivity {

    public static Intent newIntent(Context context, ArrayList<NameId> items, ArrayList<NameId> selected, int type,
                                   int categoryId, int position, String title) {
        return new Intent(context, SelectMultiItemActivity.class)
                .putParcelableArrayListExtra("param_selectable_list", items)
                .putParcelableArrayListExtra("param_selected_items", selected)
                .putExtra("PARAM_TYPE", type).putExtra("PARAM_CAT_ID", categoryId)
                .putExtra("PARAM_POS", position).putExtra("PARAM_TITLE", title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_items);
        setTitle(getIntent().getStringExtra("PARAM_TITLE"));
        ArrayList<Selectable> items = getIntent().getParcelableArrayListExtra("param_selectable_list");
        // Pre-picked items are matched with contains, that is, by the items' equals method.
        ArrayList<Selectable> picked = getIntent().getParcelableArrayListExtra("param_selected_items");
        if (items == null) {
            items = new ArrayList<>();
        }
        ListView list = findViewById(R.id.lv_items);
        // The ListView holds the tick state, indexed like items, so row i always refers to
        // items.get(i).
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);
        list.setAdapter(adapter);
        for (int i = 0; i < items.size(); i++) {
            adapter.add(items.get(i).getItemName());
            // For example, with items A, B and C, where B is marked selected and C is in the
            // pre-picked list, B and C start ticked.
            list.setItemChecked(i, items.get(i).isSelected() || (picked != null && picked.contains(items.get(i))));
        }
        // This second reference is needed because items was reassigned above, so the lambda cannot
        // capture it; Java requires captured locals to be effectively final.
        ArrayList<Selectable> batches = items;
        findViewById(R.id.b_select_done).setOnClickListener(v -> {
            ArrayList<Selectable> ticked = new ArrayList<>();
            for (int i = 0; i < batches.size(); i++) {
                // The items are changed in place, so PARAM_ITEMS carries the same objects, now
                // with isSelected matching the ticks.
                batches.get(i).setSelected(list.isItemChecked(i));
                if (list.isItemChecked(i)) {
                    ticked.add(batches.get(i));
                }
            }
            setResult(RESULT_OK, new Intent().putExtras(getIntent()).putParcelableArrayListExtra("PARAM_ITEMS", batches)
                    .putParcelableArrayListExtra("param_selected_items", ticked));
            finish();
        });
    }
}
