// Stand-in for droidninja's FilePickerBuilder (droidninja filepicker, not served by any registry here): records the options and opens the picker for a result (233 photos, 234 documents).
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import droidninja.filepicker.models.sort.SortingTypes;

public class FilePickerBuilder {

    public static final int REQUEST_CODE_PHOTO = 233;
    public static final int REQUEST_CODE_DOC = 234;
    /** The picker activity of the SDK, opened by name. */
    public static final String PICKER_ACTIVITY = "droidninja.filepicker.FilePickerActivity";

    private final Intent intent = new Intent();

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        intent.putExtra("MAX_COUNT", maxCount);
        return this;
    }

    public FilePickerBuilder setSelectedFiles(ArrayList<Uri> selectedFiles) {
        intent.putParcelableArrayListExtra("SELECTED_FILES", selectedFiles);
        return this;
    }

    /**
     * The theme, camera and sort options are only stored as extras that FilePickerActivity never
     * reads, unlike the library, which themes its picker, offers a camera tile and sorts
     * documents.
     */
    public FilePickerBuilder setActivityTheme(int theme) {
        intent.putExtra("THEME", theme);
        return this;
    }

    public FilePickerBuilder enableCameraSupport(boolean enable) {
        intent.putExtra("CAMERA", enable);
        return this;
    }

    public FilePickerBuilder sortDocumentsBy(SortingTypes sortingType) {
        intent.putExtra("SORT", sortingType.name());
        return this;
    }

    public void pickPhoto(Activity context) {
        start(context, REQUEST_CODE_PHOTO);
    }

    public void pickFile(Activity context) {
        start(context, REQUEST_CODE_DOC);
    }

    private void start(Activity context, int requestCode) {
        intent.setClassName(context, PICKER_ACTIVITY);
        intent.putExtra("REQUEST_CODE", requestCode);
        context.startActivityForResult(intent, requestCode);
    }
}
