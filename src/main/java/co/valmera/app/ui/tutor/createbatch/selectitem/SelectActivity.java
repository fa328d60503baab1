/*
 * Shows the incoming list in a single- or multi-choice ListView and pre-checks the items passed in
 * as already chosen. The result is built from the positions that are checked when Done is tapped.
 */
package co.valmera.app.ui.tutor.createbatch.selectitem;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import co.valmera.app.data.model.base.NameId;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.gravity.R;

/**
 * Picks one item (a course) or several (subjects, with PARAM_MULTI_SELECTED) from
 * param_selectable_list. Gives back param_add_option_type and the list either way, and on Done
 * the choice in param_selected_item.
 */
public class SelectActivity extends BaseActivity {

    /**
     * Both shown and returned; ListView position i is items.get(i).
     */
    private ArrayList<NameId> items;
    private ListView list;
    private boolean multi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_items);
        items = getIntent().getParcelableArrayListExtra("param_selectable_list");
        // A missing list becomes empty, so the adapter and the loops run over zero items.
        if (items == null) {
            items = new ArrayList<>();
        }
        multi = getIntent().getBooleanExtra("PARAM_MULTI_SELECTED", false);
        list = findViewById(R.id.lv_items);
        list.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, multi ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, items));
        ArrayList<NameId> chosen = new ArrayList<>();
        // A prior choice comes as a list extra in multi mode and as one parcelable in single mode;
        // each mode reads only its own form.
        if (multi && getIntent().getParcelableArrayListExtra("param_selected_item") != null) {
            chosen = getIntent().getParcelableArrayListExtra("param_selected_item");
        } else if (!multi && getIntent().getParcelableExtra("param_selected_item") != null) {
            chosen.add(getIntent().getParcelableExtra("param_selected_item"));
        }
        for (int i = 0; i < items.size(); i++) {
            // Matching relies on NameId's equals through contains. For example, items [A, B, C]
            // with chosen [B] checks only position 1.
            list.setItemChecked(i, chosen.contains(items.get(i)));
        }
        findViewById(R.id.b_select_done).setOnClickListener(v -> done());
    }

    /**
     * Both results share this part: the type echoed from the launching intent plus the list, so
     * the caller gets them even when the user backs out.
     */
    private Intent result() {
        return new Intent()
                .putExtra("param_add_option_type", getIntent().getSerializableExtra("param_add_option_type"))
                .putParcelableArrayListExtra("param_selectable_list", items);
    }

    private void done() {
        Intent result = result();
        if (multi) {
            ArrayList<NameId> chosen = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                if (list.isItemChecked(i)) {
                    chosen.add(items.get(i));
                }
            }
            result.putParcelableArrayListExtra("param_selected_item", chosen);
        } else if (list.getCheckedItemPosition() != ListView.INVALID_POSITION) {
            result.putExtra("param_selected_item", items.get(list.getCheckedItemPosition()));
        } else {
            return;
        }
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Going back answers RESULT_CANCELED but still carries the type and the list.
        setResult(RESULT_CANCELED, result());
        super.onBackPressed();
    }
}
