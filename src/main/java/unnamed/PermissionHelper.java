package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Runtime permissions: true when granted already, else asks for it (the answer arrives in the
 * activity's onRequestPermissionsResult with the request code) and gives false.
 */
public class PermissionHelper {

    private static final PermissionHelper INSTANCE = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    public boolean requestPermission(Activity activity, String permission, int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
            return true;
        activity.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }
}
