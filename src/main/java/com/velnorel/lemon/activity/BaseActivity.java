package com.velnorel.lemon.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.velnorel.lemon.appconstant.AppManager;
import com.velnorel.lemon.common.InputMethodUtils;
import com.velnorel.lemon.common.ToastHelper;

/**
 * Base of every screen: sets activity to this before the subclass body of onCreate runs, and keeps
 * the screen in AppManager's stack from create to destroy.
 */
public class BaseActivity extends FragmentActivity {

    protected Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }

    public void showToast(String msg) {
        ToastHelper.getInstance().showShortToast(this, msg);
    }

    public void hideSoftKeyboard(Activity activity) {
        InputMethodUtils.hideKeyboard(activity);
    }
}
