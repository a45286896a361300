/*
 * Keeps one process-wide stack of Activity objects on top of ObjectStack and can finish them all,
 * newest first.
 */
package com.mitaro.stack;

import android.app.Activity;

/**
 * Activity管理栈类
 */
public class ActivityStack extends ObjectStack<Activity> {

    private static ActivityStack instance = new ActivityStack();

    /**
     * @return 返回ActivityStack实例
     */
    public static ActivityStack getInstance() {
        return instance;
    }

    /**
     * finish所有Activity
     */
    public void finishAll() {
        // Pops until empty, so the stack is empty afterwards; a null entry would fail at finish().
        while (!isEmpty()) {
            Activity activity = pop();
            activity.finish();
        }
    }
}
