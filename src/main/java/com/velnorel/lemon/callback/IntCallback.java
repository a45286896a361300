/*
 * Callback that delivers a single integer result through onResult.
 */
package com.velnorel.lemon.callback;

/**
 * 整数回调
 */
public interface IntCallback {

    void onResult(int value);

}
