// Stand-in for the in-house doodling editor's DoodleActivity (com.xprep.library.doodling, not served by any registry here): it returns the images it is given (FILE_PATHS_LIST) unedited, as EDITED_IMAGE_PATHS.
package com.xprep.library.doodling;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class DoodleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("EDITED_IMAGE_PATHS",
                getIntent().getParcelableArrayListExtra("FILE_PATHS_LIST")));
        finish();
    }
}
