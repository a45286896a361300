/*
 * An EditText that draws ruled horizontal lines under its text: one per text line plus eleven
 * extra, so an empty or short field still looks ruled.
 */
package com.velnorel.lemon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class DrawLine extends EditText {  
       
private Paint ePaint = new Paint();  
    

public DrawLine(Context context, AttributeSet attr) {  
    super(context, attr);  
    //设置画笔颜色  
    ePaint.setColor(Color.BLACK);  
      
    ePaint.setStyle(Paint.Style.STROKE);  
       
}  

@Override  
public void onDraw(Canvas canvas) {
    int count = getLineCount();  
    // Line i sits at lineHeight*(i+1) and runs from x=15 to 20 px short of the right edge.
    // super.onDraw runs afterwards, so the text paints over the lines.
    for (int i = 0; i < count+11; i++) {  
        canvas.drawLines(new float[] {// 画线  
                15,  
                getLineHeight() * (i + 1),  
                getWidth() - 20,  
                getLineHeight() * (i + 1) }, ePaint);
    }
    super.onDraw(canvas);
}
}
