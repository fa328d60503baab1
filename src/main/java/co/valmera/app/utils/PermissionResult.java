package co.valmera.app.utils;

import java.util.List;

/**
 * A permission request and, once answered, whether all of it was granted. BaseActivity's
 * requestPermissionsFor asks; onPermissionResult gets it back. The subclasses tell the requests
 * apart.
 */
public abstract class PermissionResult {

    private final int requestCode;
    private final List<String> permissions;
    private boolean granted;

    protected PermissionResult(int requestCode, List<String> permissions) {
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public boolean isGranted() {
        return granted;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }

    /** Storage and camera, to pick images. */
    public static class ImagePermissionResult extends PermissionResult {
        public ImagePermissionResult(int requestCode, List<String> permissions) {
            super(requestCode, permissions);
        }
    }

    /** Storage and camera, to pick documents. */
    public static class CameraPermissionResult2 extends PermissionResult {
        public CameraPermissionResult2(int requestCode, List<String> permissions) {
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
