package com.velnorel.lemon.callback;

/**
 * 状态回调
 */
public interface StateListener {

    /**
     * 开始或者继续回调
     */
    void onStart();

    /**
     * 停止回调
     */
    void onStop();

    /**
     * 重置回调
     */
    void onReset();
}
