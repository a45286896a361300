/*
 * Runs the password-reset screen: the user asks for an SMS code for a phone number, then enters
 * that code and a new password. onClick checks the input for each button. The code request posts
 * to sendVcodeUrl, and the finish button calls revise(), which posts to retrievePwdUrl and leaves
 * the screen when the server reports success. A handler relabels the code button from numbered
 * messages, and message 0 puts it back.
 */
package com.velnorel.lemon.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.velnorel.lemon.R;
import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.appconstant.MyApplication;
import com.velnorel.lemon.bean.BasicInfoBean;
import com.velnorel.lemon.bean.TokenInfoBean;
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
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * 找回密码界面
 */
public class RetrievePasswordFragment extends Fragment implements View.OnClickListener {

    @ViewInject(R.id.retrievepaw_back)
    private ImageView retrievepaw_back;
    @ViewInject(R.id.retrievepaw_phone)
    private EditText retrievepaw_phone;
    @ViewInject(R.id.retrievepaw_code)
    private EditText retrievepaw_code;
    @ViewInject(R.id.get_identify_code)
    private Button get_identify_code;
    @ViewInject(R.id.retrievepaw_new_paw)
    private EditText retrievepaw_new_paw;
    @ViewInject(R.id.retrievepaw_finish)
    private Button retrievepaw_finish;

    private HttpUtils httpUtils;
    private String phone;
    private String code;
    private LoadingDialog loadingDialog;
    private LoadingDialog getCodeDialog;
    private String newPassword;//新密码
    /**
     * Countdown length for this screen, half the registration screen's 120 seconds.
     */
    private int secondsLeft = 60;


    private Timer timer;

    /**
     * A message carries a number of seconds that the button shows as its label. Message 0
     * re-enables the button and restores its text.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                get_identify_code.setEnabled(true);
                get_identify_code.setText("发送验证码");
                timer.cancel();
            } else {
                get_identify_code.setText(msg.what + "秒");
            }
        }


    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_retrievepaw, container, false);
        ViewUtils.inject(this, view);
        httpUtils = HttpUtilsProvider.getHttpUtils();
        loadingDialog = new LoadingDialog(getActivity(), R.style.Theme_dialog, "正在验证...");
        getCodeDialog = new LoadingDialog(getActivity(), R.style.Theme_dialog, "获取验证码");
        // Listeners are set after injection, since setting them needs the injected views.
        retrievepaw_back.setOnClickListener(this);
        get_identify_code.setOnClickListener(this);
        retrievepaw_finish.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retrievepaw_back:
                getActivity().onBackPressed();
                break;
            case R.id.get_identify_code:
                // Same phone check as sign-up: an empty or invalid number shows a message and
                // sends no request.
                phone = retrievepaw_phone.getText().toString().trim();
                if (CommonUtils.isEmpty(phone)) {
                    showToast("请填写手机号");
                    return;
                } else if (!CommonUtils.isValidPhone(phone)) {
                    showToast("手机号不合法，请重新输入");
                    return;
                }
                getCodeDialog.show();
                RequestParams requestParams = new RequestParams();
                // A bearer token header is sent, and the phone and send type "ret" go in the query
                // string, the same way the sign-up screen sends "res".
                requestParams.addHeader("Authorization", "Bearer " + TokenInfoBean.getInstance(getActivity()).getAccess_token());
                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("mobilenum", phone);
                paramsMap.put("sendtype", "ret");
                String url = ApiUrls.buildUrl(ApiUrls.sendVcodeUrl, paramsMap);
                httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String s) {
                        showToast(MyApplication.getApp().getString(R.string.network_error));
                        // Network errors show the shared network_error text and close the dialog.
                        getCodeDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        // Success only closes the dialog and shows nothing to the user.
                        getCodeDialog.dismiss();
                    }
                });
                break;
            case R.id.retrievepaw_finish:
                phone = retrievepaw_phone.getText().toString().trim();
                code = retrievepaw_code.getText().toString().trim();
                newPassword = retrievepaw_new_paw.getText().toString().trim();
                // The phone must pass isValidPhone and also be exactly 11 characters. Both length
                // checks show the same message.
                if (CommonUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                    return;
                } else if (!CommonUtils.isValidPhone(phone)) {
                    showToast("请输入正确的手机号");
                    return;
                } else if (phone.length() > 11) {
                    showToast("请输入正确手机号");
                    return;
                } else if (phone.length() < 11) {
                    showToast("请输入正确手机号");
                    return;
                }
                // After the phone, the code must be present and the password must be at least six
                // characters before revise() is called.
                if (CommonUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                } else {
                    if (CommonUtils.isEmpty(newPassword)) {
                        showToast("请输入密码");
                        return;
                    }
                    if (newPassword.length() < 6) {
                        showToast("密码不能少于六位");
                        return;
                    }
                    revise();
                }
                break;
        }

    }

    /***
     * 修改密码
     */
    private void revise() {
        // The password is read from the input again, so the hash below uses its current trimmed
        // text.
        newPassword = retrievepaw_new_paw.getText().toString().trim();
        RequestParams requestParams = new RequestParams();
        Map<String, String> paramsMap = new HashMap<String, String>();
        // The body carries the logged-in user's token from UserInfoBean and the MD5 of the new
        // password. The phone and code go in the query string.
        requestParams.addBodyParameter("token", UserInfoBean.getInstance(getActivity()).getToken());
        paramsMap.put("phone", phone);
        paramsMap.put("authCode", code);
        requestParams.addBodyParameter("pwd", CommonUtils.md5(newPassword));
        String url = ApiUrls.buildUrl(ApiUrls.retrievePwdUrl, paramsMap);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                showToast(MyApplication.getApp().getString(R.string.network_error));
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    // The server's message is shown whatever the result, and the screen closes
                    // only when isSign() is true. A parse error is only printed.
                    BasicInfoBean basicInfoBean = JSON.parseObject(result, BasicInfoBean.class);
                    showToast(basicInfoBean.getMsg());
                    if (basicInfoBean.isSign()) {
                        getActivity().onBackPressed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 验证
     */
    private void checkAuthCode() {
        // Shows the verifying dialog and builds phone and code parameters from the fields the last
        // onClick set.
        loadingDialog.show();
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("mobilenum", phone);//电话
        requestParams.addBodyParameter("authCode", code);//验证码
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sends every message through the application-wide showToast.
     */
    private void showToast(String str) {
        MyApplication.getApp().showToast(str);
    }

}
