/*
 * Callback that delivers a message text, plus a separate dismiss notification.
 */
package com.velnorel.lemon.callback;

/**
 * 提示信息回调
 */
public interface MessageCallback {

    void onMessage(String message);

    void onDismiss();

}
