package co.valmera.app.ui.common.utils.multiitemselector;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.gravity.R;

/**
 * Ticks batches: takes them in param_selectable_list (ticked as they were) and gives back the
 * whole list, ticks updated, in PARAM_ITEMS on Done.
 */
public class SelectMultiItemActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_items);
        ArrayList<BatchBaseModel> items = getIntent().getParcelableArrayListExtra("param_selectable_list");
        if (items == null) {
            items = new ArrayList<>();
        }
        ListView list = findViewById(R.id.lv_items);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);
        list.setAdapter(adapter);
        for (int i = 0; i < items.size(); i++) {
            adapter.add(items.get(i).getName());
            list.setItemChecked(i, items.get(i).isSelected());
        }
        ArrayList<BatchBaseModel> batches = items;
        findViewById(R.id.b_select_done).setOnClickListener(v -> {
            for (int i = 0; i < batches.size(); i++) {
                batches.get(i).setSelected(list.isItemChecked(i));
            }
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("PARAM_ITEMS", batches));
            finish();
        });
    }
}
