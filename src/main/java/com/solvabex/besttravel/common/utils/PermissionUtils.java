package com.solvabex.besttravel.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Runtime permissions by code: 0 RECORD_AUDIO, 1 GET_ACCOUNTS, 2 READ_PHONE_STATE, 3 CALL_PHONE, 4 CAMERA,
 * 5 ACCESS_FINE_LOCATION, 6 ACCESS_COARSE_LOCATION, 7 READ_EXTERNAL_STORAGE, 8 WRITE_EXTERNAL_STORAGE.
 */
public class PermissionUtils {
    public static final String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO, Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public interface PermissionCallback {
        /** Called with the code of a permission the user has granted. */
        void onPermissionResult(int requestCode);
    }

    /** Hands a request's answer on to the callback when the code's permission was granted. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults, PermissionCallback callback) {
        if (requestCode < 0 || requestCode >= PERMISSIONS.length) {
            return;
        }
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (PERMISSIONS[requestCode].equals(permissions[i])
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                callback.onPermissionResult(requestCode);
                return;
            }
        }
    }
}
