/*
 * Asks Android at run time for the permissions the app does not yet hold. requestPermissions keeps
 * only non-empty names that are not granted and, if any remain, requests them together with
 * request code 10. requiredPermissions is a ready-made list to pass in.
 */
package com.mitaro.imageutil;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;

public class PermissionUtil {

    /**
     * Entries must also be declared in the manifest, or the system denies them without asking the
     * user.
     */
    public static String[] requiredPermissions = {
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.BODY_SENSORS,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_SMS
    };


    public static void requestPermissions(Context context, String[] permissions) {

        // Null or empty input does nothing.
        if (null != permissions && permissions.length > 0) {
            ArrayList<String> denyPermissions = new ArrayList<>();
            for (String p : permissions) {
                if (!TextUtils.isEmpty(p) && PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, p)) {
                    denyPermissions.add(p);
                }
            }

            if (null != denyPermissions && denyPermissions.size() > 0) {
                int requestCode = 10;
                // The context must be an Activity, or the cast throws ClassCastException. The
                // answer arrives in that Activity's onRequestPermissionsResult with code 10.
                ActivityCompat.requestPermissions((Activity) context,
                        denyPermissions.toArray(new String[0]), requestCode);
            }
        }
    }

}
