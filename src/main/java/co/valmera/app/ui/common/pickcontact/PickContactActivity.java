/*
 * Opens the system phone-contact picker and turns the picked row into a one-element ContactModel
 * list for its caller. onCreate launches the picker only when there is no saved state, so
 * recreating the activity, such as on rotation, does not open a second picker. onActivityResult
 * reads the name and number from the returned URI and then always finishes.
 */
package co.valmera.app.ui.common.pickcontact;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;

import co.valmera.app.data.model.contact.ContactModel;
import co.valmera.app.ui.base.BaseActivity;

/**
 * The contact picker: the least that the co-owner screen needs. It opens
 * the phone's own picker and returns the picked contact in "param_selected_contacts".
 */
public class PickContactActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, Phone.CONTENT_URI), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            ArrayList<ContactModel> contacts = new ArrayList<>();
            try (Cursor cursor = getContentResolver().query(data.getData(),
                    new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    // The number keeps only '+' and digits, so "+91 98-765 43210" becomes
                    // "+919876543210".
                    contacts.add(new ContactModel(cursor.getString(0), cursor.getString(1).replaceAll("[^+0-9]", "")));
                }
            }
            // Whenever the picker returns OK with a URI, the result is OK even if the query found
            // no row; the list is then empty. A cancel leaves the default RESULT_CANCELED.
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("param_selected_contacts", contacts));
        }
        finish();
    }
}
