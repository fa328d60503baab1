/*
 * Builds an AlertDialog that lists the model's report reasons as checkboxes, with a text field
 * below for another reason. A local array holds the tick state and is updated by the multi-choice
 * callback. On Report, the ids of the ticked reasons, in list order, and the trimmed typed text go
 * to the listener. Cancel only closes the dialog.
 */
package co.valmera.app.ui.common.report.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import co.valmera.app.data.model.chatV2.ReportChatModel;
import co.valmera.gravity.R;

/** Asks why a conversation is reported: reasons to tick and another reason to type. */
public class ReportChatDialog extends DialogFragment {

    public interface ReportChatListener {
        void onReportSubmitted(ArrayList<Integer> selectedItem, String otherReason);
    }

    private ReportChatModel model;
    private ReportChatListener listener;

    /**
     * The empty constructor lets the system recreate the fragment. A dialog rebuilt that way has
     * no model and no listener, so it shows no reasons and Report tells no one.
     */
    public ReportChatDialog() {
    }

    public ReportChatDialog(ReportChatModel model, ReportChatListener listener) {
        this.model = model;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A missing model or reason list gives zero reasons, leaving only the text field.
        int count = model != null && model.getReasons() != null ? model.getReasons().size() : 0;
        String[] names = new String[count];
        boolean[] checked = new boolean[count];
        for (int i = 0; i < count; i++) {
            names[i] = model.getReasons().get(i).getName();
        }
        EditText otherReason = new EditText(requireContext());
        otherReason.setHint(R.string.report_other_reason);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.label_report_conversation)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setView(otherReason)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.report, (dialog, which) -> {
                    ArrayList<Integer> ids = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        if (checked[i]) {
                            // Index i of the checked array matches index i of the reasons list,
                            // which maps a tick back to that reason's id. For example, ticking the
                            // first and third of four reasons sends those two ids.
                            ids.add(model.getReasons().get(i).getId());
                        }
                    }
                    if (listener != null) {
                        // The text is trimmed, so input of only spaces arrives as an empty string,
                        // never null.
                        listener.onReportSubmitted(ids, otherReason.getText().toString().trim());
                    }
                })
                .create();
    }
}
