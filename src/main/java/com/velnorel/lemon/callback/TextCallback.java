package com.velnorel.lemon.callback;

/**
 * 文字回调
 */
public interface TextCallback {

    /**
     * 获取文字结果的回调
     * @param content 处理之后的文字结果
     */
    void onText(String content);

    /**
     * Called when the text result is cleared instead of being produced.
     */
    void onClear();
}
