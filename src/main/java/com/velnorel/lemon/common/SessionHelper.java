package com.velnorel.lemon.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.velnorel.lemon.activity.PersonalLoginActivity;

/**
 * 登录会话工具类
 */
public class SessionHelper {

    /**
     * Opens the login screen with the given isShow extra; the calling screen stays open.
     */
    public static void goToLogin(Activity activity, int isShow) {
        Intent intent = new Intent(activity, PersonalLoginActivity.class);
        intent.putExtra("isShow", isShow);
        activity.startActivity(intent);
    }

    /**
     * This app's package info, or null when the package manager does not know it.
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
