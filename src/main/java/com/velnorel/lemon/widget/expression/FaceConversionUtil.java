package com.velnorel.lemon.widget.expression;

import android.content.Context;

/**
 * The emoji list's holder. The app ships no "emoji" asset and no screen reads the list, so
 * getFileText loads nothing.
 */
public class FaceConversionUtil {

    private static FaceConversionUtil instance = new FaceConversionUtil();

    public static FaceConversionUtil getInstace() {
        return instance;
    }

    public void getFileText(Context context) {
    }
}
