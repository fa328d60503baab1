/*
 * Builds a bottom sheet whose rows come from a list of MyBottomSheetDTO items. setItems may be
 * called before or after the view exists: showItems draws only once onCreateView has made the
 * container, and onCreateView draws whatever is already stored. A tapped row reports the item and
 * this fragment's tag to the listener, then dismisses the sheet.
 */
package co.valmera.app.ui.common.bottomSheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

/** A bottom sheet listing actions; a tap tells the listener and closes the sheet. */
public class BottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Null only when the no-argument constructor was used; onCreate makes sure no row can be
     * tapped in that case.
     */
    private final BottomSheetListener listener;
    private final ArrayList<MyBottomSheetDTO> items = new ArrayList<>();
    private LinearLayout list;

    /** The one the system uses when it recreates the sheet; it has no listener, so it closes. */
    public BottomSheetFragment() {
        this(null, null, true);
    }

    public BottomSheetFragment(FragmentManager fragmentManager, BottomSheetListener listener, boolean cancelable) {
        this.listener = listener;
        setCancelable(cancelable);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet restored by the system has lost its listener, so it is closed instead of showing
        // rows whose taps would have nobody to tell.
        if (listener == null) {
            dismiss();
        }
    }

    public void setItems(ArrayList<MyBottomSheetDTO> items) {
        // The items are copied, so later changes to the caller's list do not reach the sheet until
        // setItems is called again.
        this.items.clear();
        this.items.addAll(items);
        showItems();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        showItems();
        return list;
    }

    private void showItems() {
        if (list == null) {
            return;
        }
        // Clearing first keeps a second call from adding the rows twice.
        list.removeAllViews();
        for (MyBottomSheetDTO item : items) {
            TextView row = new TextView(list.getContext());
            row.setText(item.getTitle());
            // An icon of 0 sets no left drawable.
            row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
            row.setPadding(32, 32, 32, 32);
            row.setOnClickListener(v -> {
                // The tag lets one listener serve several sheets and tell them apart.
                listener.onBottomSheetItemSelected(item, getTag());
                dismiss();
            });
            list.addView(row);
        }
    }
}
