// Stand-in for droidninja's FilePickerActivity (droidninja filepicker, not served by any registry here): opens the phone's own document picker (images only for photos, request 233; several allowed) and returns the picked Uris, after those already selected, in SELECTED_PHOTOS or SELECTED_DOCS.
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

public class FilePickerActivity extends Activity {

    private static final int PICK = 1;

    private boolean photos() {
        return getIntent().getIntExtra("REQUEST_CODE", 0) == FilePickerBuilder.REQUEST_CODE_PHOTO;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Unlike the library, which lists photos or documents in its own screen and stops
            // selection at MAX_COUNT, this stub hands off to the system document picker and only
            // trims the result to MAX_COUNT afterwards.
            startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                    .setType(photos() ? "image/*" : "*/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> picked = new ArrayList<>();
        if (getIntent().hasExtra("SELECTED_FILES")) {
            picked.addAll(getIntent().<Uri>getParcelableArrayListExtra("SELECTED_FILES"));
        }
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                picked.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            picked.add(data.getData());
        }
        int max = getIntent().getIntExtra("MAX_COUNT", picked.size());
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(photos() ? "SELECTED_PHOTOS" : "SELECTED_DOCS",
                new ArrayList<>(picked.subList(0, Math.min(max, picked.size())))));
        finish();
    }
}
