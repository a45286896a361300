/*
 * A top toolbar that inflates its layout into itself and hands out its back button, commit button
 * and title for callers to set up.
 */
package com.velnorel.lemon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnorel.lemon.R;

public class ToolbarTopView extends RelativeLayout {
    private ViewGroup layout;
    private Context context;
    public ToolbarTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        // With attachToRoot true, inflate returns this view, so layout is the toolbar itself.
        layout = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.toolbar_top, this, true);
    }



    public ToolbarTopView(Context context) {
        super(context);
    }
    /**
     * Each getter searches layout afresh and needs the layout set by the two-argument constructor;
     * the one-argument constructor inflates nothing.
     */
    public ImageView getBackView(){
        return (ImageView) layout.findViewById(R.id.toolbar_top_back_btn);
    }
    public TextView getCommitView(){
        return (TextView) layout.findViewById(R.id.toolbar_top_commit_btn);
    }
    public TextView getTitleView(){
        return (TextView) layout.findViewById(R.id.toolbar_top_title);
    }
}
