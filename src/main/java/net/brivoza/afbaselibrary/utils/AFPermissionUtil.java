/*
 * Splits the results of one runtime-permission request into granted and denied lists and passes
 * them to the caller's callbacks, after checking that the caller is an Activity, a support
 * Fragment, or a platform Fragment on API 23 or later. PermissionCallbacks extends the support
 * library's result callback, so a screen that receives onRequestPermissionsResult can pass its
 * three arguments straight to dispatchPermissionResult. The callbacks fire in a fixed order:
 * granted, then denied, then all-granted only when nothing was denied.
 */
package net.brivoza.afbaselibrary.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限 工具类
 */

public class AFPermissionUtil {

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        /**
         * 某权限全部同意
         *
         * @param requestCode 请求码
         * @param perms       同意的权限
         */
        void onPermissionsGranted(int requestCode, List<String> perms);

        /**
         * 某权限全部拒绝
         *
         * @param requestCode 请求码
         * @param perms       拒绝的权限
         */
        void onPermissionsDenied(int requestCode, List<String> perms);

        /**
         * 全部同意
         */
        void onAllPermissionsGranted();
    }


    /**
     * permissions and grantResults are read as parallel arrays by index. For example, {CAMERA,
     * RECORD_AUDIO} with {GRANTED, DENIED} gives onPermissionsGranted([CAMERA]) and
     * onPermissionsDenied([RECORD_AUDIO]), but no onAllPermissionsGranted. Empty arrays trigger no
     * callback. A valid caller that does not implement PermissionCallbacks passes the check and
     * receives nothing.
     */
    public static void dispatchPermissionResult(int requestCode,
                                                String[] permissions,
                                                int[] grantResults,
                                                Object object) {
        checkCaller(object);

        List<String> agree = new ArrayList<>();
        List<String> deny = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                agree.add(perm);
            } else {
                deny.add(perm);
            }
        }
        if (agree.isEmpty() == false && object instanceof PermissionCallbacks) {
            ((PermissionCallbacks) object).onPermissionsGranted(requestCode, agree);
        }
        if (deny.isEmpty() == false && object instanceof PermissionCallbacks) {
            ((PermissionCallbacks) object).onPermissionsDenied(requestCode, deny);
        }
        // This also requires a non-empty granted list, so an empty request never counts as all
        // granted.
        if (agree.isEmpty() == false && deny.isEmpty()) {
            if (object instanceof PermissionCallbacks) {
                ((PermissionCallbacks) object).onAllPermissionsGranted();
            }
        }
    }


    private static void checkCaller(Object object) {
        boolean isActivity = object instanceof Activity;
        boolean isSupportFragment = object instanceof Fragment;
        boolean isAppFragment = object instanceof android.app.Fragment;
        boolean isMinSDK23ForAppFragment = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        // Rejects anything other than an Activity, a support Fragment, or a platform Fragment on a
        // device running API 23 or higher. The check uses the runtime SDK_INT.
        if (!isActivity && !isSupportFragment && (!isAppFragment || !isMinSDK23ForAppFragment)) {
            if (isAppFragment) {
                throw new IllegalArgumentException("Target SDK needs to be greater than 23 if caller is android.app.Fragment");
            } else {
                throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");
            }
        }
    }

}
