package co.valmera.app.ui.common.utils.singleitemselector;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import co.valmera.app.ui.base.Selectable;

/**
 * A list from which the user picks one item; each pick is reported to the selection listener.
 */
public class SelectSingleItemFragment extends Fragment {

    public static final String TAG = "SelectSingleItemFragment";

    private ArrayList<Selectable> items = new ArrayList<>();
    private Selectable selectedItem;
    private SelectionListener selectionListener;
    private ListView listView;

    /**
     * The flags are those of its caller, AssignLeadActivity (true, items, false, true); what they
     * switched is not known from it, and this list behaves the same for any of them.
     */
    public static SelectSingleItemFragment newInstance(boolean first, ArrayList<? extends Selectable> items, boolean third, boolean fourth) {
        SelectSingleItemFragment fragment = new SelectSingleItemFragment();
        if (items != null) {
            fragment.items = new ArrayList<>(items);
        }
        return fragment;
    }

    /** The test composer's form: the items, then two flags it does not say the use of. */
    public static SelectSingleItemFragment newInstance(ArrayList<? extends Selectable> items, boolean second, boolean third) {
        return newInstance(true, items, second, third);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            selectedItem = items.get(position);
            if (selectionListener != null) {
                selectionListener.onItemSelected();
            }
        });
        showItems();
        return listView;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setItems(ArrayList<Selectable> items) {
        this.items = items;
        showItems();
    }

    /** Marks the item with the same id as picked, if the list holds one. */
    public void setSelectedItem(Selectable item) {
        for (Selectable each : items) {
            if (each.getItemId().equals(item.getItemId())) {
                selectedItem = each;
            }
        }
        showItems();
    }

    public Selectable getSelectedItem() {
        return selectedItem;
    }

    private void showItems() {
        if (listView == null) {
            return;
        }
        ArrayList<String> names = new ArrayList<>();
        for (Selectable item : items) {
            names.add(item.getItemName());
        }
        listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_single_choice, names));
        if (selectedItem != null) {
            listView.setItemChecked(items.indexOf(selectedItem), true);
        }
    }

    public interface SelectionListener {
        void onItemSelected();
    }
}
