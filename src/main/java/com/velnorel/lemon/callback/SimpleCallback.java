package com.velnorel.lemon.callback;

/**
 * 通用的空方法回调
 */
public interface SimpleCallback {
    /**
     * 完成之后的操作，在调用此回调后需要进行的操作都需要放在此方法中实现
     */
    void onComplete();
}
