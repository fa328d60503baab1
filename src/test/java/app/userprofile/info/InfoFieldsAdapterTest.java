/*
 * Robolectric tests for InfoFieldsAdapter, showing twelve profile fields of various USER_INFO
 * types in a RecyclerView inside EditUserProfile. showFields runs before each test and hosts the
 * list in a tall frame so every row is laid out at once. Listener callbacks append strings to
 * heard, so tests can assert both the order and the values of onValueChanged and onViewDocument
 * calls. Index i of fields is adapter position i throughout.
 */
package app.userprofile.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import co.valmera.app.data.model.studentprofile.info.InfoItemModel;
import co.valmera.app.ui.common.edituserprofile.EditUserProfile;
import co.valmera.app.utils.AppConstants.USER_INFO;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class InfoFieldsAdapterTest {

    /**
     * The plain text type is written as 1, while the other types come from USER_INFO.
     */
    private static final int TEXT = 1;
    private static final List<String> GENDERS = Arrays.asList("Female", "Male");

    /**
     * The field arguments are name, type, value, mandatory flag and editable flag. Blood group (8)
     * and Marksheet (10) are not editable, and only Name is mandatory.
     */
    private final ArrayList<InfoItemModel> fields = new ArrayList<>(Arrays.asList(
            field("Name", TEXT, "Asha", 1, 1),
            field("Email", USER_INFO.EMAIL.getValue(), "asha@example.com", 0, 1),
            field("Roll number", USER_INFO.NUMBER.getValue(), "12", 0, 1),
            field("Score", USER_INFO.PERCENT.getValue(), "81.5", 0, 1),
            field("Mobile", USER_INFO.MOBILE.getValue(), "9876543210", 0, 1),
            field("Birthday", USER_INFO.DATE.getValue(), "12/05/2008", 0, 1),
            field("Class", USER_INFO.DROP_DOWN.getValue(), "8", 0, 1),
            field("Gender", USER_INFO.RADIO.getValue(), "Female", 0, 1),
            field("Blood group", USER_INFO.RADIO.getValue(), "B+", 0, 0),
            field("Photo", USER_INFO.DOCUMENT_UPLOAD.getValue(), "", 0, 1),
            field("Marksheet", USER_INFO.DOCUMENT_UPLOAD.getValue(), "https://example.com/marks.pdf", 0, 0),
            field("Resume", USER_INFO.DOCUMENT_UPLOAD.getValue(), "resume.pdf", 0, 1)));
    /**
     * Entries read "position value reupload" for changes, or "view value" for document views.
     */
    private final List<String> heard = new ArrayList<>();
    private RecyclerView list;

    @Before
    public void showFields() {
        EditUserProfile activity = Robolectric.buildActivity(EditUserProfile.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new InfoFieldsAdapter(fields, new InfoFieldListener() {
            @Override
            public void onValueChanged(int position, InfoItemModel item, boolean reupload) {
                heard.add(position + " " + item.getValue() + " " + reupload);
            }

            @Override
            public void onViewDocument(InfoItemModel item) {
                heard.add("view " + item.getValue());
            }
        }, activity));
        FrameLayout root = new FrameLayout(activity);
        // The list is 20000 pixels tall, so all twelve rows are bound and attached without
        // scrolling.
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20000));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachTypeShowsItsInputAndNonEditableFieldsAreDisabled() {
        int text = InputType.TYPE_CLASS_TEXT;
        int number = InputType.TYPE_CLASS_NUMBER;
        // Per row: the visible input (text box's input type, or another view), enabled, mandatory.
        Object[][] rows = {
                {text, true, true},
                {text | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, true, false},
                {number, true, false},
                {number | InputType.TYPE_NUMBER_FLAG_DECIMAL, true, false},
                {number, true, false},
                {R.id.tv_date, true, false},
                {R.id.layout_drop_down, true, false},
                {R.id.radio_group, true, false},
                {R.id.layout_text_input, false, false},
                {R.id.layout_document, true, false},
                {R.id.layout_document, false, false},
        };
        // The table covers positions 0 to 10. Position 11 is checked only through assertDocument.
        for (int i = 0; i < rows.length; i++) {
            InfoFieldViewHolder holder = holder(i);
            String name = fields.get(i).getSubSectionName();
            assertEquals(name, fields.get(i).getSubSectionName(), holder.tvFieldName.getText().toString());
            // Rows 0 to 4 are text types. Row 8 is a radio type but not editable, and it is still
            // expected to show the text box.
            boolean textBox = i < 5 || i == 8;
            assertEquals(name, textBox, holder.layoutTextInput.getVisibility() == View.VISIBLE);
            if (i < 5) {
                assertEquals(name, rows[i][0], holder.etValue.getInputType());
            } else {
                assertEquals(name, View.VISIBLE, holder.itemView.findViewById((int) rows[i][0]).getVisibility());
            }
            // The text box's enabled state is checked on every row, visible or not. Only row 8 is
            // expected disabled, and row 10's false there matches its disabled document row.
            assertEquals(name, rows[i][1], holder.etValue.isEnabled());
            assertEquals(name, rows[i][2], holder.tvMandatory.getVisibility() == View.VISIBLE);
        }
        assertEquals("12/05/2008", holder(5).tvDate.getText().toString());
        assertEquals(2, holder(7).radioGroup.getChildCount());
        // The first radio option, Female, is checked because it equals the field's value.
        assertTrue(((RadioButton) holder(7).radioGroup.getChildAt(0)).isChecked());

        // An empty editable document offers Upload; a stored one View file, without re-upload/remove.
        assertDocument(holder(9), "Upload", View.INVISIBLE);
        assertDocument(holder(10), "View file", View.INVISIBLE);
        // Resume's value is a bare file name, not a link. The test expects Upload with the
        // re-upload and remove icons visible.
        assertDocument(holder(11), "Upload", View.VISIBLE);
        holder(10).tvDocumentAction.performClick();
        assertEquals(Arrays.asList("view https://example.com/marks.pdf"), heard);
        holder(9).tvDocumentAction.performClick();
        // Tapping Upload on an empty document opens the options sheet and calls no listener.
        assertTrue(holder(9).uploadOptionsSheet.isShowing());
    }

    @Test
    public void editingAValueUpdatesTheFieldAndTellsTheListener() {
        InfoFieldViewHolder name = holder(0);
        name.etValue.requestFocus();
        name.etValue.setText("Asha Rao");

        ((RadioButton) holder(7).radioGroup.getChildAt(1)).performClick();

        // Tapping the dropdown value opens an AlertDialog titled with the field's name, listing
        // that field's options 8, 9 and 10.
        holder(6).layoutDropDown.findViewById(R.id.tv_drop_down_value).performClick();
        AlertDialog classes = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Class", ((TextView) classes.findViewById(R.id.alertTitle)).getText().toString());
        // Item 1 of the options list is "9".
        classes.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        // Removing a document whose old value names a file clears it.
        holder(11).ivRemoveDocument.performClick();

        // Each change is heard in the order made. Removing the document reports a null value, and
        // none of these edits sets the reupload flag.
        assertEquals(Arrays.asList("0 Asha Rao false", "7 Male false", "6 9 false", "11 null false"), heard);
        assertEquals("Asha Rao", fields.get(0).getValue());
        assertEquals("Male", fields.get(7).getValue());
        assertEquals("9", fields.get(6).getValue());
        assertEquals("9", ((TextView) holder(6).layoutDropDown.findViewById(R.id.tv_drop_down_value)).getText()
                .toString());
        assertNull(fields.get(11).getValue());
    }

    private InfoFieldViewHolder holder(int position) {
        InfoFieldViewHolder holder = (InfoFieldViewHolder) list.findViewHolderForAdapterPosition(position);
        // The parent check confirms the holder is attached to the list, not a detached or recycled
        // one.
        assertSame(list, holder.itemView.getParent());
        return holder;
    }

    private static void assertDocument(InfoFieldViewHolder holder, String action, int editIcons) {
        assertEquals(action, holder.tvDocumentAction.getText().toString());
        assertEquals(editIcons, holder.ivReuploadDocument.getVisibility());
        assertEquals(editIcons, holder.ivRemoveDocument.getVisibility());
    }

    private static InfoItemModel field(String name, int type, String value, int mandatory, int editable) {
        // Dropdown fields get class options. Every other field gets the gender list, which the
        // radio rows use.
        List<String> options = type == USER_INFO.DROP_DOWN.getValue() ? Arrays.asList("8", "9", "10") : GENDERS;
        return new InfoItemModel(name, type, value, options, mandatory, editable);
    }
}
