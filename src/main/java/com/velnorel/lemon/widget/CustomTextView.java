/*
 * TextView whose setStr keeps only the first five chars, so "abcdefgh" displays as "abcde".
 */
package com.velnorel.lemon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自定义控件，最多显示5个字符
 */
public class CustomTextView extends TextView {
    private String str;

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getStr() {
        return str;
    }

    /**
     * str must be non-null, because its length is read before anything else.
     */
    public void setStr(String str) {
        this.str = str.length() > 5 ? str.substring(0, 5) : str;
        setText(this.str);
    }
}
