/*
 * A TextView whose text the user can select and copy, whether it is created from code or inflated
 * from XML.
 */
package com.velnorel.lemon.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView{
    
    public MyTextView(Context context) {  
        super(context);  
        //设置TextView里的文字可以复制和选中  
        setTextIsSelectable() ;  
    }  

    public MyTextView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
        setTextIsSelectable();  
    }  

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
        setTextIsSelectable();  
    }  

	/**
	 * Each constructor calls this after super, so it overrides any textIsSelectable value the XML
	 * attributes may have set.
	 */
	private void setTextIsSelectable() {
		 setTextIsSelectable(true);		
	}  
}
