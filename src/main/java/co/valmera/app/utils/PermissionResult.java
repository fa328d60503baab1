package co.valmera.app.utils;

import java.util.List;

/**
 * A request for permissions under a request code, and, once answered, whether all were granted.
 * A screen asks with BaseActivity.askPermission and is told through onPermissionResult.
 */
public abstract class PermissionResult {

    private final int requestCode;
    private final String[] permissions;
    private boolean granted;

    protected PermissionResult(int requestCode, String[] permissions) {
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public boolean isGranted() {
        return granted;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }

    /** The microphone (and storage) for a voice memo. */
    public static class RecordPermissionResult extends PermissionResult {
        public RecordPermissionResult(int requestCode, String[] permissions) {
            super(requestCode, permissions);
        }
    }

    /** Storage, to pick documents. */
    public static class StoragePermissionResult extends PermissionResult {
        public StoragePermissionResult(int requestCode, String[] permissions) {
            super(requestCode, permissions);
        }
    }

    /** The camera (and storage), to pick or take photos. */
    public static class CameraPermissionResult extends PermissionResult {
        public CameraPermissionResult(int requestCode, String[] permissions) {
            super(requestCode, permissions);
        }
    }

    protected PermissionResult(int requestCode, List<String> permissions) {
        this(requestCode, permissions.toArray(new String[0]));
    }

    /** Storage and camera, to pick images. */
    public static class ImagePermissionResult extends PermissionResult {
        public ImagePermissionResult(int requestCode, List<String> permissions) {
            super(requestCode, permissions);
        }
    }

    /** Storage and camera, to pick documents. */
    public static class DocumentPermissionResult extends PermissionResult {
        public DocumentPermissionResult(int requestCode, List<String> permissions) {
            super(requestCode, permissions);
        }
    }

    /** Microphone and storage, to record a voice note. */
    public static class AudioPermissionResult extends PermissionResult {
        public AudioPermissionResult(int requestCode, List<String> permissions) {
            super(requestCode, permissions);
        }
    }
}
