/*
 * Shows the given notes as one message, one note per line, with an OK button that only closes the
 * dialog.
 */
package co.valmera.app.ui.common.notifications.create;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/** Notes on how a text's SMS units are counted. */
public class SmsInfoDialog extends DialogFragment {

    public static SmsInfoDialog newInstance(List<String> infoMessageList) {
        SmsInfoDialog dialog = new SmsInfoDialog();
        Bundle args = new Bundle();
        // The notes are copied into an ArrayList because the bundle stores only that list type, so
        // callers may pass any List; a null list throws here.
        args.putStringArrayList("info", new ArrayList<>(infoMessageList));
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(TextUtils.join("\n", requireArguments().getStringArrayList("info")))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
