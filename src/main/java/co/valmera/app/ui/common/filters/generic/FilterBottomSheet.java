/*
 * Builds its rows once, when the view is created, from the FilterItem list given to setFilters, so
 * that list must be set before the sheet is shown. Each row adds a Runnable to onApply that copies
 * its widget state back into its FilterItem. Nothing is written while the user edits, so closing
 * the sheet without Apply leaves the filters as they were. Apply runs those Runnables in row
 * order, passes the listener a new list holding the same FilterItem objects, now changed, and
 * dismisses.
 */
package co.valmera.app.ui.common.filters.generic;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import co.valmera.gravity.R;

/**
 * A sheet listing each filter's options with a check box, or a range's two bounds; Apply writes
 * the checked options and the bounds into the filters and hands the filters to the listener.
 */
public class FilterBottomSheet extends BottomSheetDialogFragment {

    public interface FilterSheetListener {
        void onFiltersApplied(ArrayList<FilterItem> filters);
    }

    private ArrayList<FilterItem> filters = new ArrayList<>();
    private FilterSheetListener listener;

    public void setFilters(ArrayList<FilterItem> filters) {
        this.filters = filters;
    }

    public void setFilterListener(FilterSheetListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sheet_generic_filter, container, false);
        LinearLayout list = view.findViewById(R.id.ll_filters);
        ArrayList<Runnable> onApply = new ArrayList<>();
        for (FilterItem filter : filters) {
            TextView title = new TextView(getContext());
            title.setText(filter.getTitle());
            list.addView(title);
            // A filter whose type is "range", in any letter case, gets two number fields, and the
            // continue skips the options loop.
            if ("range".equalsIgnoreCase(filter.getFilterType())) {
                // A selectedMax of 0 is read as no range chosen yet, so both fields start at the
                // full bounds. For example, with minValue 10, maxValue 500 and a selection of 0..0
                // the fields show 10 and 500, while a selection of 50..200 shows 50 and 200.
                EditText min = rangeField(list, filter.getSelectedMax() == 0 ? filter.getMinValue() : filter.getSelectedMin());
                EditText max = rangeField(list, filter.getSelectedMax() == 0 ? filter.getMaxValue() : filter.getSelectedMax());
                onApply.add(() -> {
                    try {
                        // Both bounds must parse before either is stored. Min is not compared with
                        // max, so 300 and 100 are stored as typed.
                        filter.setSelectedRange(Integer.parseInt(min.getText().toString()),
                                Integer.parseInt(max.getText().toString()));
                    } catch (NumberFormatException e) {
                        // A bound that is empty or not an int keeps the previous range.
                    }
                });
                continue;
            }
            // A non-range filter without an option list shows only its title.
            if (filter.getOptions() == null) {
                continue;
            }
            for (FilterItem.Option option : filter.getOptions()) {
                CheckBox box = new CheckBox(getContext());
                box.setText(option.getName());
                // A box starts checked when its option id is already a key in selectedItems.
                box.setChecked(filter.getSelectedItems().containsKey(option.getId()));
                onApply.add(() -> {
                    if (box.isChecked()) {
                        // Checking stores the id with its name and unchecking removes it, so for
                        // the listed options selectedItems matches the boxes after Apply; ids that
                        // are not in the list stay as they were.
                        filter.getSelectedItems().put(option.getId(), option.getName());
                    } else {
                        filter.getSelectedItems().remove(option.getId());
                    }
                });
                list.addView(box);
            }
        }
        view.findViewById(R.id.btn_apply).setOnClickListener(v -> {
            for (Runnable apply : onApply) {
                apply.run();
            }
            if (listener != null) {
                // The copy is shallow: the listener gets the same FilterItem objects that the
                // Runnables have just changed.
                listener.onFiltersApplied(new ArrayList<>(filters));
            }
            dismiss();
        });
        return view;
    }

    private EditText rangeField(LinearLayout list, int value) {
        EditText field = new EditText(getContext());
        // The number input type without the signed flag takes digits only.
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        field.setText(String.valueOf(value));
        list.addView(field);
        return field;
    }
}
