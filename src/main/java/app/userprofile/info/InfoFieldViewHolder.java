/*
 * Binds one editable field row and turns each user edit into a call to the onValueChanged function
 * with the row's current adapter position, the new value and a reupload flag. The constructor
 * wires every input once: typing, the date picker, the upload-options sheet and the reupload and
 * remove icons; the setup methods then fit the row to a field on each bind. A picked document
 * sends its path, with reupload true when the sheet was opened from the reupload icon, and
 * removing a document sends a null value.
 */
package app.userprofile.info;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import co.valmera.app.ui.common.edituserprofile.EditUserProfile;
import co.valmera.app.utils.AppConstants;
import co.valmera.gravity.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * One row of item_info_field_edit: the field's name, icon and mandatory mark, and one input for its
 * value (text, date, radio buttons, drop-down or document actions). A change the user makes goes to
 * onValueChanged as (position, value, reupload).
 */
public class InfoFieldViewHolder extends RecyclerView.ViewHolder {

    public final TextView tvFieldName;
    public final EditText etValue;
    public final View tvMandatory;
    public final TextView tvDate;
    public final ImageView ivIcon;
    public final TextView tvDocumentAction;
    public final View ivReuploadDocument;
    public final View ivRemoveDocument;
    public final BottomSheetDialog uploadOptionsSheet;
    public final View layoutTextInput;
    public final RadioGroup radioGroup;
    public final View layoutDropDown;

    private final TextView tvDropDownValue;
    private final View layoutDocument;
    private final Function3<Integer, String, Boolean, Unit> onValueChanged;
    /**
     * True from a reupload tap until the upload sheet is dismissed; it marks the next picked
     * document as a replacement.
     */
    private boolean reuploading;

    public InfoFieldViewHolder(@NonNull View itemView, InfoFieldListener listener,
            EditUserProfile editUserProfile, Function3<Integer, String, Boolean, Unit> onValueChanged) {
        super(itemView);
        this.onValueChanged = onValueChanged;
        tvFieldName = itemView.findViewById(R.id.tv_field_name);
        etValue = itemView.findViewById(R.id.et_value);
        tvMandatory = itemView.findViewById(R.id.tv_mandatory);
        tvDate = itemView.findViewById(R.id.tv_date);
        ivIcon = itemView.findViewById(R.id.iv_icon);
        tvDocumentAction = itemView.findViewById(R.id.tv_document_action);
        ivReuploadDocument = itemView.findViewById(R.id.iv_reupload_document);
        ivRemoveDocument = itemView.findViewById(R.id.iv_remove_document);
        layoutTextInput = itemView.findViewById(R.id.layout_text_input);
        radioGroup = itemView.findViewById(R.id.radio_group);
        layoutDropDown = itemView.findViewById(R.id.layout_drop_down);
        tvDropDownValue = itemView.findViewById(R.id.tv_drop_down_value);
        layoutDocument = itemView.findViewById(R.id.layout_document);

        // Only the user's typing counts: the adapter's setText on binding happens without focus.
        etValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etValue.hasFocus()) {
                    changed(s.toString(), false);
                }
            }
        });
        tvDate.setOnClickListener(v -> pickDate());

        Context context = itemView.getContext();
        uploadOptionsSheet = new BottomSheetDialog(context);
        View sheet = LayoutInflater.from(context).inflate(R.layout.sheet_upload_options, null);
        sheet.findViewById(R.id.tv_choose_file).setOnClickListener(v -> {
            // Read before dismiss, since the dismiss listener clears the flag and the picked path
            // arrives later through pickDocument's callback.
            boolean reupload = reuploading;
            uploadOptionsSheet.dismiss();
            editUserProfile.pickDocument(path -> changed(path, reupload));
        });
        uploadOptionsSheet.setContentView(sheet);
        uploadOptionsSheet.setOnDismissListener(d -> reuploading = false);
        ivReuploadDocument.setOnClickListener(v -> {
            reuploading = true;
            uploadOptionsSheet.show();
        });
        ivRemoveDocument.setOnClickListener(v -> changed(null, false));
    }

    /** Shows the input that fits the type: text for most, document actions for an upload. */
    public void setFieldType(int type) {
        // The holder is recycled across fields, so every call resets what an earlier field may
        // have shown or disabled: the date, radio and drop-down views are hidden and the text box
        // is enabled again.
        boolean document = type == AppConstants.USER_INFO.DOCUMENT_UPLOAD.getValue();
        layoutTextInput.setVisibility(document ? View.GONE : View.VISIBLE);
        layoutDocument.setVisibility(document ? View.VISIBLE : View.GONE);
        tvDate.setVisibility(View.GONE);
        radioGroup.setVisibility(View.GONE);
        layoutDropDown.setVisibility(View.GONE);
        etValue.setEnabled(true);
    }

    public void setupRadioOptions(List<String> options, String value) {
        // Cleared first so that removing old buttons and pre-checking the one matching value does
        // not report a change the user did not make.
        radioGroup.setOnCheckedChangeListener(null);
        radioGroup.removeAllViews();
        for (String option : options) {
            RadioButton button = new RadioButton(radioGroup.getContext());
            // RadioGroup tracks its checked child by id, so each button needs its own.
            button.setId(View.generateViewId());
            button.setText(option);
            // A null value, or one matching no option, leaves every button unchecked.
            button.setChecked(option.equals(value));
            radioGroup.addView(button);
        }
        radioGroup.setOnCheckedChangeListener((group, checkedId) ->
                changed(((RadioButton) group.findViewById(checkedId)).getText().toString(), false));
    }

    /** Shows value; a tap lists the options under the field's name to choose from. */
    public void setupDropDown(List<String> options, String value, String subSectionName) {
        tvDropDownValue.setText(value);
        tvDropDownValue.setOnClickListener(v -> new AlertDialog.Builder(v.getContext())
                .setTitle(subSectionName)
                .setItems(options.toArray(new String[0]), (dialog, which) -> {
                    tvDropDownValue.setText(options.get(which));
                    changed(options.get(which), false);
                })
                .show());
    }

    private void pickDate() {
        // The picker opens at today's date, not at the field's current value.
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(tvDate.getContext(), (view, year, month, day) -> {
            // DatePickerDialog gives a zero-based month, so day 7 of month 0 becomes 07/01
            // followed by the four-digit year; Locale.US keeps the digits ASCII in any device
            // locale.
            String date = String.format(Locale.US, "%02d/%02d/%04d", day, month + 1, year);
            tvDate.setText(date);
            changed(date, false);
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void changed(String value, boolean reupload) {
        // NO_POSITION means the row is not tied to a current adapter item, for example while it is
        // being removed, so the edit is dropped rather than sent for the wrong field.
        int position = getBindingAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            onValueChanged.invoke(position, value, reupload);
        }
    }
}
