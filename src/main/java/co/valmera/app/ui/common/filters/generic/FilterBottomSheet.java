package co.valmera.app.ui.common.filters.generic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import co.valmera.gravity.R;

/**
 * A sheet listing each filter's options with a check box; Apply writes the checked options into
 * the filters' selectedItems and hands the filters to the listener.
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
        for (FilterItem filter : filters) {
            if (filter.getOptions() == null || "range".equalsIgnoreCase(filter.getFilterType())) {
                continue;
            }
            TextView title = new TextView(getContext());
            title.setText(filter.getTitle());
            list.addView(title);
            for (FilterItem.Option option : filter.getOptions()) {
                CheckBox box = new CheckBox(getContext());
                box.setText(option.getName());
                box.setChecked(filter.getSelectedItems().containsKey(option.getId()));
                box.setOnCheckedChangeListener((button, checked) -> {
                    if (checked) {
                        filter.getSelectedItems().put(option.getId(), option.getName());
                    } else {
                        filter.getSelectedItems().remove(option.getId());
                    }
                });
                list.addView(box);
            }
        }
        view.findViewById(R.id.btn_apply).setOnClickListener(v -> {
            if (listener != null) {
                listener.onFiltersApplied(new ArrayList<>(filters));
            }
            dismiss();
        });
        return view;
    }
}
