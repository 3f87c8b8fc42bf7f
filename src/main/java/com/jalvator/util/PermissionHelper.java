package com.jalvator.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions: whether one is granted, asking for it, and reading the answer that comes back
 * in onRequestPermissionsResult.
 */
public final class PermissionHelper {

    /** The request code of the permission requests made here. */
    public static final int REQUEST_CODE_PERMISSION = 4242;

    private PermissionHelper() {}

    public static boolean hasPermission(Context context, String permission) {
        return context != null && permission != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the permission is granted; otherwise it is asked for (the explanation, when given,
     * is the reason the system shows beside the request on devices that show one) and false returned.
     */
    public static boolean checkPermission(Activity activity, String permission, String explanation) {
        if (hasPermission(activity, permission)) {
            return true;
        }
        requestPermission(activity, permission, explanation);
        return false;
    }

    public static void requestPermission(Activity activity, String permission, String explanation) {
        if (activity != null && permission != null) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE_PERMISSION);
        }
    }

    public static boolean containsPermission(String[] permissions, String permission) {
        if (permissions == null || permission == null) {
            return false;
        }
        for (String candidate : permissions) {
            if (permission.equals(candidate)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the answer of a request grants the permission (false when it was not asked). */
    public static boolean isPermissionGranted(String permission, String[] permissions, int[] grantResults) {
        if (permissions == null || grantResults == null || permission == null) {
            return false;
        }
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (permission.equals(permissions[i])) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }

    public static boolean isGranted(String permission, int[] grantResults, String[] permissions) {
        return isPermissionGranted(permission, permissions, grantResults);
    }
}
