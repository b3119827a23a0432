package com.norlafen.ashtar.permissions;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * Asks for one runtime permission; the answer reaches the activity's onRequestPermissionsResult.
 */
public class PermissionUtils {
    public static void requestPermission(AppCompatActivity activity, int requestId, String permission, boolean finishActivity) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestId);
    }
}
