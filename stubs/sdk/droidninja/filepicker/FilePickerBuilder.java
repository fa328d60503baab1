// Stand-in for droidninja's file picker (no registry here serves it): the builder's called members; the pick opens the system's document picker with the request codes the library uses.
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

    public FilePickerBuilder setSelectedFiles(ArrayList<Uri> selectedFiles) {
        return this;
    }

    public FilePickerBuilder enableCameraSupport(boolean enable) {
        return this;
    }

    public FilePickerBuilder sortDocumentsBy(SortingTypes type) {
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        return this;
    }

    public void pickFile(Activity activity) {
        pick(activity, "*/*", REQUEST_CODE_DOC);
    }

    public void pickPhoto(Activity activity) {
        pick(activity, "image/*", REQUEST_CODE_PHOTO);
    }

    private void pick(Activity activity, String type, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT).setType(type)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1), requestCode);
    }
}
