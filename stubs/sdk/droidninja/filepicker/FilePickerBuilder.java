// Stand-in for the droidninja FilePicker SDK's FilePickerBuilder (not served by any registry here): it opens the phone's own picker under the SDK's request codes (234 documents, 233 photos); results come back as SELECTED_DOCS / SELECTED_PHOTOS.
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import droidninja.filepicker.models.sort.SortingTypes;

public class FilePickerBuilder {

    public static final int REQUEST_CODE_PHOTO = 233;
    public static final int REQUEST_CODE_DOC = 234;

    private int maxCount;

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        return this;
    }

    public FilePickerBuilder enableCameraSupport(boolean enable) {
        return this;
    }

    public FilePickerBuilder sortDocumentsBy(SortingTypes type) {
        return this;
    }

    public FilePickerBuilder setSelectedFiles(ArrayList<Uri> files) {
        return this;
    }

    public void pickFile(Activity activity) {
        activity.startActivityForResult(pickIntent("*/*"), REQUEST_CODE_DOC);
    }

    public void pickPhoto(Activity activity) {
        activity.startActivityForResult(pickIntent("image/*"), REQUEST_CODE_PHOTO);
    }

    private Intent pickIntent(String type) {
        return new Intent(Intent.ACTION_GET_CONTENT).setType(type).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
    }
}
