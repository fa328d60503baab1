// Stand-in for the doodling editor's (com.xprep.library.doodling, no registry serves it) image editor: returns the images of FILE_PATHS_LIST unedited in EDITED_IMAGE_PATHS.
package com.xprep.library.doodling;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class DoodleActivity extends Activity {

    public static final String EDITED_IMAGE_PATHS = "EDITED_IMAGE_PATHS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EDITED_IMAGE_PATHS,
                getIntent().getParcelableArrayListExtra("FILE_PATHS_LIST")));
        finish();
    }
}
