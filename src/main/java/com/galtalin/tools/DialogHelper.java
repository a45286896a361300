/*
 * Shows Android dialogs bound to the Activity last passed to getInstance: a full-window loading
 * dialog with a rotating image and optional text, and a warning dialog with content text and
 * confirm and cancel buttons. getInstance stores the activity in a static field and lazily creates
 * one shared helper, so showLoadingDialog always builds its dialog on the most recently supplied
 * activity. Each dialog's views exist only after onCreate has run, which happens when the dialog
 * is first shown.
 */
package com.galtalin.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtalin.apps.R;

public class DialogHelper
{
	static Activity		activity;
	static DialogHelper instance;
	public static DialogHelper getInstance(Activity activity)
	{
		// The activity is replaced on every call, even when the shared instance already exists.
		DialogHelper.activity = activity;
		if(instance==null)
			instance = new DialogHelper();
		return instance;
	}


	public LoadingDialog showLoadingDialog(int mode)
	{
		LoadingDialog dialog;
		Window window;
		Display display;
		WindowManager.LayoutParams lp;
		// Mode 1 pins the window to the top and makes it 110 pixels shorter than the display, so a
		// 1920-pixel-high display gives 1810; any other mode fills the whole display.
		if(mode==1)
		{
			dialog = new LoadingDialog(activity, R.style.CustomDialogLoding);
			// Showing first runs onCreate, so the layout exists before the window attributes are
			// changed.
			dialog.show();
			window = dialog.getWindow();
			display = activity.getWindowManager().getDefaultDisplay();
			lp = window.getAttributes();
			window.setGravity(Gravity.TOP);
			lp.width = display.getWidth();
			lp.height = display.getHeight()-110;
			window.setAttributes(lp);
		}
		else {
			dialog = new LoadingDialog(activity, R.style.CustomDialogLoding);
			dialog.show();
			window = dialog.getWindow();
			display = activity.getWindowManager().getDefaultDisplay();
			lp = window.getAttributes();
			lp.width = display.getWidth();
			lp.height = display.getHeight();
			window.setAttributes(lp);
		}
		return dialog;
	}
	/**
	 * Being a non-static inner class, it can only be constructed through a DialogHelper instance.
	 */
	public class LoadingDialog extends Dialog
	{
		Context theContext;
		Animation operatingAnim;

		public LoadingDialog(Context context)
		{
			super(context, R.style.CustomDialogLoding);
			this.theContext = context;
		}

		private LoadingDialog(Context context, int theme)
		{
			super(context, theme);
			this.theContext = context;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_loading);
			operatingAnim = AnimationUtils.loadAnimation(theContext, R.anim.image_rotate);
			LinearInterpolator lin = new LinearInterpolator();
			// A linear interpolator keeps the rotation speed constant instead of easing in and out
			// on each turn.
			operatingAnim.setInterpolator(lin);
			ImageView loadingImage=(ImageView) findViewById(R.id.imageViewLoading);
			loadingImage.setVisibility(View.VISIBLE);
			loadingImage.startAnimation(operatingAnim);
		}
		/**
		 * 设置文本内容
		 * @param string
		 */
		public void setContent(String string)
		{
			// Call only after the dialog is shown, because the text view exists only once onCreate
			// has set the content view.
			TextView textView = (TextView) findViewById(R.id.load_content);
			textView.setVisibility(View.VISIBLE);
			textView.setText(string);
		}

	}
	public class WarningDialog extends Dialog
	{
		Context theContext;
		Animation operatingAnim;

		public WarningDialog(Context context)
		{
			super(context, R.style.CustomDialogLoding);
			this.theContext = context;
		}

		private WarningDialog(Context context, int theme)
		{
			super(context, theme);
			this.theContext = context;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_warning1);
		}
		/**
		 * 设置文本内容
		 * @param stringId
		 */
		public void setContent(int stringId)
		{
			TextView textView = (TextView) findViewById(R.id.content);
			textView.setText(stringId);
		}
		/**
		 * 设置文本内容
		 * @param string
		 */
		public void setContent(String string)
		{
			TextView textView = (TextView) findViewById(R.id.content);
			textView.setText(string);
		}
		/**
		 * Both buttons share one listener, so the callback must tell them apart by the clicked
		 * view's id.
		 */
		public void setOnClickListener(View.OnClickListener onClickListener)
		{
			findViewById(R.id.cancel).setOnClickListener(onClickListener);
			findViewById(R.id.confirm).setOnClickListener(onClickListener);
		}
		public void setWithCancelBtn(boolean value)
		{
			// The cancel button and the line_p view are always hidden or shown together.
			if(!value)
			{
				findViewById(R.id.cancel).setVisibility(View.GONE);
				findViewById(R.id.line_p).setVisibility(View.GONE);
			}
			else {
				findViewById(R.id.cancel).setVisibility(View.VISIBLE);
				findViewById(R.id.line_p).setVisibility(View.VISIBLE);
			}
		}


	}
}
