/*
 * Reports write access without ever asking for it. From API 29 on it is true at once, and below
 * that it is true only when WRITE_EXTERNAL_STORAGE has been granted.
 */
package permissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/** Whether the app may write a picture to shared storage: granted, or not needed from Android 10 on. */
public final class StoragePermission {
    public static boolean isGranted(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
