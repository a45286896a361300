/*
 * Callback for a Float value, a clear event, or an error message.
 */
package com.velnorel.lemon.callback;

/**
 * 数值回调接口定义
 */
public interface ValueCallback {
    /**
     * 获取数值回调
     */
    void onValue(Float value);

    void onClear();

    void onError(String message);
}
