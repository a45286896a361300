/*
 * Lets the signed-in user change their password. onCreate injects the views, takes the shared
 * HttpUtils, builds a loading dialog and routes three views to onClick. Pressing complete trims
 * the three inputs into fields and checks them in a fixed order. Only when every check passes does
 * changePassword post the session values with the old and new password to updatePwdUrl. The
 * reply's sign flag decides between a success toast followed by going back and showing the
 * server's message.
 */
package com.velnorel.lemon.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velnorel.lemon.R;
import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.bean.BasicInfoBean;
import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.common.HttpUtilsProvider;
import com.velnorel.lemon.utils.CommonUtils;
import com.velnorel.lemon.widget.LoadingDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 
 * 修改密码页面
 *
 */
@ContentView(R.layout.activity_modify_password)
public class ModifyPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.retrievepaw_back)
	private ImageView retrievepawBack;
	@ViewInject(R.id.old_password)
	private EditText oldPasswordEdt;
	@ViewInject(R.id.new_password)
	private EditText newPasswordEdt;
	@ViewInject(R.id.confirm_new_paw)
	private EditText confirmNewPawEdt;
	@ViewInject(R.id.complete)
	private Button completeButton;
	@ViewInject(R.id.header_title)
	TextView headerTitle;
	@ViewInject(R.id.header_left_btn)
	private ImageView headerLeftBtn;
	/**
	 * Written by onClick just before changePassword runs; changePassword reads these fields and
	 * does not read the EditTexts itself.
	 */
	private String oldPassword;
	private String newPassword;
	private String confirmPassword;
	private HttpUtils http;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills every @ViewInject field, so it must come before the setText and listener calls
		// below, which would otherwise hit null views.
		ViewUtils.inject(this);
		http = HttpUtilsProvider.getHttpUtils();
		loadingDialog = new LoadingDialog(this, R.style.Theme_dialog, "正在验证...");
		headerTitle.setText(getString(R.string.edit_password));
		retrievepawBack.setOnClickListener(this);
		headerLeftBtn.setOnClickListener(this);
		completeButton.setOnClickListener(this);
	}

	// 修改密码
	private void changePassword() {
		// Shown before the request is sent; both callback paths dismiss it, whatever the outcome.
		loadingDialog.show();
		RequestParams params = new RequestParams();

		params.addBodyParameter("token", UserInfoBean.getInstance(this).getToken());
		params.addBodyParameter("uid", UserInfoBean.getInstance(this).getUcId());
		params.addBodyParameter("userId", UserInfoBean.getInstance(this).getUserId());
		// These are the trimmed values from onClick; confirmPassword is never sent and is only
		// compared locally.
		params.addBodyParameter("oldPwd", oldPassword);
		params.addBodyParameter("newPwd", newPassword);
		String url = ApiUrls.updatePwdUrl;

		RequestCallBack<String> requestCallBack = new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				showToast(getString(R.string.network_error));
				loadingDialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				BasicInfoBean basicInfo = JSON.parseObject(result,
						BasicInfoBean.class);

				// The sign flag alone marks success; when it is false the server's msg text is the
				// only feedback the user gets.
				if (basicInfo.isSign()) {

					loadingDialog.dismiss();
					showToast("修改成功");

					// Leaves this screen once the server has accepted the new password.
					onBackPressed();

				} else {
					showToast(basicInfo.getMsg());

					loadingDialog.dismiss();
				}

			}
		};
		http.send(HttpRequest.HttpMethod.POST, url, params, requestCallBack);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retrievepaw_back:

			onBackPressed();
			break;
		case R.id.complete: // 完成取回改密码

			oldPassword = oldPasswordEdt.getText().toString().trim();
			newPassword = newPasswordEdt.getText().toString().trim();
			confirmPassword = confirmNewPawEdt.getText().toString().trim();

			// The checks run in order and only the first failure is shown; for example old "abc"
			// with an empty new password shows the new-password toast, because emptiness is tested
			// before length.
			if (CommonUtils.isEmpty(oldPassword)) {

				showToast("请输入密码");
			} else if (CommonUtils.isEmpty(newPassword)) {

				showToast("请输入新密码");
			} else if (CommonUtils.isEmpty(confirmPassword)) {

				showToast("请输入确认密码");
			} else if (oldPassword.length() < 6 || newPassword.length() < 6
					|| confirmPassword.length() < 6) {

				// Reached when any trimmed value is shorter than six characters; " 12345 " trims
				// to length 5 and lands here, while "123456" passes.
				showToast("密码不能少于六位");
			} else if (!confirmPassword.equals(newPassword)) {

				showToast("新密码和确认密码两次输入不一致");
			} else {

				// Reached only when all three are non-empty, at least six long and the
				// confirmation equals the new password.
				changePassword();
			}

			break;
		// Closes the screen with finish() directly, unlike the back image, which goes through
		// onBackPressed.
		case R.id.header_left_btn:
			finish();
			break;
		default:
			break;
		}

	}

}
