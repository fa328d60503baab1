package co.valmera.app.ui.common.edituserprofile;

import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Consumer;

/**
 * The edit-profile screen: here only what its field rows use, the
 * picking of a document for an upload field.
 */
public class EditUserProfile extends AppCompatActivity {

    private Consumer<String> pendingDocument;

    private final ActivityResultLauncher<String> documentPicker = registerForActivityResult(
            new ActivityResultContracts.GetContent(), this::onDocumentPicked);

    /** Lets the user pick a document; onPicked gets its address, unless the user backs out. */
    public void pickDocument(Consumer<String> onPicked) {
        pendingDocument = onPicked;
        documentPicker.launch("*/*");
    }

    private void onDocumentPicked(Uri uri) {
        if (uri != null && pendingDocument != null) {
            pendingDocument.accept(uri.toString());
        }
        pendingDocument = null;
    }
}
