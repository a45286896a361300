/*
 * Builds two custom dialogs that share one dialog style. One is a warning dialog with a message
 * and cancel and confirm buttons; the other is a loading dialog with a spinning image and a
 * message. Both are inner, non-static classes, so an enclosing DialogHelper instance is needed to
 * create them. Their setters look up views in the layout that onCreate sets, which happens on the
 * first show().
 */
package com.velnorel.lemon.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnorel.lemon.R;

public class DialogHelper {
    public class WarningDialog extends Dialog {
        Context theContext;
        Animation operatingAnim;
        /**
         * This constructor is private; outside code goes through the one-argument constructor,
         * which always applies the fixed CustomDialogLoding style.
         */
        private WarningDialog(Context context, int theme) {
            super(context, theme);
            theContext = context;
        }
        
        public WarningDialog(Context context){
            super(context, R.style.CustomDialogLoding);
            theContext = context;
        }
        
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_warning);
        }
        
        /**
         * Takes string resource ids, not text, for the two button labels.
         */
        public void setButtonNames(int cancel, int confirm){
            TextView btnCancel = (TextView)findViewById(R.id.cancel);
            btnCancel.setText(cancel);
            TextView btnConfirm = (TextView)findViewById(R.id.confirm);
            btnConfirm.setText(confirm);
        }
        
        public void setContent(int resId){
            TextView txv = (TextView)findViewById(R.id.content);
            txv.setText(resId);
        }
        
        public void setContent(String text){
            TextView txv = (TextView)findViewById(R.id.content);
            txv.setText(text);
        }
        
        /**
         * The same listener gets clicks from both buttons, so it has to tell them apart by
         * v.getId() against R.id.cancel and R.id.confirm. Nothing here dismisses the dialog; the
         * listener must do that.
         */
        public void setOnClickListener(View.OnClickListener listener){
            findViewById(R.id.cancel).setOnClickListener(listener);
            findViewById(R.id.confirm).setOnClickListener(listener);
        }
    }

    public class LoadingDialog extends Dialog {
        Context theContext;
        Animation operatingAnim;

        private LoadingDialog(Context context, int theme) {
            super(context, theme);
            theContext = context;
        }

        public LoadingDialog(Context context){
            super(context, R.style.CustomDialogLoding);
            theContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_another_loading);
            
            operatingAnim = AnimationUtils.loadAnimation(theContext, R.anim.image_rotate);
			// A linear interpolator keeps the rotation at a constant speed, so the spin does not
			// ease in and out on each cycle.
			LinearInterpolator lin = new LinearInterpolator();
			operatingAnim.setInterpolator(lin);
			
			ImageView imgv = (ImageView)findViewById(R.id.imageViewLoading);
            imgv.startAnimation(operatingAnim);
            
        }

        /**
         * Like the warning dialog's setters, this needs onCreate to have run first so that
         * load_content exists.
         */
        public void setContent(String text){
            TextView txv = (TextView)findViewById(R.id.load_content);
            txv.setText(text);
        }
    }
    
}
