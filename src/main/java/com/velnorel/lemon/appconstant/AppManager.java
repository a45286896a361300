package com.velnorel.lemon.appconstant;

import android.app.Activity;
import android.content.Context;

import com.mitaro.stack.ActivityStack;

/**
 * Keeps the open screens on ActivityStack: BaseActivity adds each one on create and removes it on
 * destroy.
 */
public class AppManager {

    private static AppManager instance = new AppManager();

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        ActivityStack.getInstance().push(activity);
    }

    /**
     * Takes the activity off the stack without finishing it.
     */
    public void removeActivity(Activity activity) {
        ActivityStack.getInstance().remove(activity);
    }

    public void finishActivity(Activity activity) {
        removeActivity(activity);
        activity.finish();
    }

    public void closeActivity(Activity activity) {
        finishActivity(activity);
    }

    /**
     * Finishes every open screen, the newest first.
     */
    public void exitApp(Context context) {
        ActivityStack.getInstance().finishAll();
    }
}
