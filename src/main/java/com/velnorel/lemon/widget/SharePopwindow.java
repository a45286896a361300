/*
 * Builds a share panel whose icons and cancel text all send clicks to the single listener the
 * caller passes, which must tell them apart by view id. The isSms flag decides whether the fourth
 * slot shows the SMS icon or the Weibo icon, and only the visible one gets the listener. A touch
 * released above the content area closes the panel.
 */
package com.velnorel.lemon.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnorel.lemon.R;

public class SharePopwindow extends PopupWindow  {

	private ImageView share_wechat_iv,share_friends_iv,share_weibo_iv,share_sms_iv;
	private TextView share_cancel_tv,share_sms_tv;
	@SuppressWarnings("deprecation")
	public SharePopwindow(Activity context,View.OnClickListener itemsOnClick,boolean isSms) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.share_popwindow_dialog, null);
		
		share_wechat_iv = (ImageView) popupView.findViewById(R.id.share_wechat_iv);
		share_friends_iv = (ImageView) popupView.findViewById(R.id.share_friends_iv);
		share_weibo_iv = (ImageView) popupView.findViewById(R.id.share_weibo_iv);
		share_sms_iv = (ImageView) popupView.findViewById(R.id.share_sms_iv);
		share_cancel_tv = (TextView) popupView.findViewById(R.id.share_cancel_tv);
		share_sms_tv = (TextView) popupView.findViewById(R.id.share_sms_tv);
		
		// The two icons share one label; the hidden icon gets no click listener.
		if (isSms) {
			share_sms_tv.setText("短信");
			share_sms_iv.setVisibility(View.VISIBLE);
			share_weibo_iv.setVisibility(View.GONE);
			share_sms_iv.setOnClickListener(itemsOnClick);
		} else {
			share_sms_tv.setText("新浪微博");
			share_weibo_iv.setVisibility(View.VISIBLE);
			share_sms_iv.setVisibility(View.GONE);
			share_weibo_iv.setOnClickListener(itemsOnClick);
		}
		
		share_wechat_iv.setOnClickListener(itemsOnClick);
		share_friends_iv.setOnClickListener(itemsOnClick);
		share_cancel_tv.setOnClickListener(itemsOnClick);

		// 设置Popwindow的宽和高
		int screenHeight = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getHeight();
		this.setContentView(popupView);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// One third of the display height, e.g. 640 px on a 1920 px screen; getHeight is the
		// deprecated call the annotation covers.
		this.setHeight(screenHeight * 1 / 3);
		this.setFocusable(true);

		// 设置Popwindow弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation);
		// 实例化一个白色的ColorDrawable
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(
				R.color.white));
		this.setBackgroundDrawable(dw);

		// The listener returns true for every event, so the root consumes all touches that reach
		// it; only a release above the top of share_popwindow_layout dismisses.
		popupView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 判断触摸屏幕时手指的坐标，如果不在选择内容上面便关闭对话框
				int contentTop = popupView.findViewById(
						R.id.share_popwindow_layout).getTop();
				// 获取手指离开屏幕的坐标位置
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < contentTop) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	/**
	 * Root of the inflated layout, assigned in the constructor and read by the touch listener.
	 */
	private View popupView;

}
