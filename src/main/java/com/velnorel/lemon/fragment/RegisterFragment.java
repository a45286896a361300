/*
 * Runs the sign-up screen: the user picks a teacher or student role, asks for an SMS code, then
 * submits phone, code and password, plus a name for students. onCreateView injects the views, gets
 * the shared HTTP client, a database helper and two loading dialogs, then draws the role and wires
 * the listeners, and onClick routes every tap. Asking for a code starts a 120-second countdown
 * whose Timer thread posts the seconds left to the handler, which relabels the code button and
 * re-enables it at zero. A successful register() saves the returned user locally, opens the
 * profile screen and leaves this one.
 */
package com.velnorel.lemon.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velnorel.lemon.R;
import com.velnorel.lemon.activity.PersonalDetailsActivity;
import com.velnorel.lemon.activity.WebViewActivity;
import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.appconstant.MyApplication;
import com.velnorel.lemon.bean.RegisterBean;
import com.velnorel.lemon.bean.RegisterInfoBean;
import com.velnorel.lemon.bean.TokenInfoBean;
import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.common.HttpUtilsProvider;
import com.velnorel.lemon.utils.CommonPrefs;
import com.velnorel.lemon.utils.CommonUtils;
import com.velnorel.lemon.utils.LogUtils;
import com.velnorel.lemon.widget.LoadingDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册界面
 */
public class RegisterFragment extends Fragment implements View.OnClickListener {

    @ViewInject(R.id.register_back)
    private ImageView register_back;
    /**
     * Row that switchRole shows only while the student role is selected and hides for teachers.
     */
    @ViewInject(R.id.true_name_id)
    private View true_name_id;
    @ViewInject(R.id.teacher_role_icon)
    private ImageView teacher_role_icon;
    @ViewInject(R.id.student_role_icon)
    private ImageView student_role_icon;
    @ViewInject(R.id.teacher_role_lay)
    private View teacher_role_lay;
    @ViewInject(R.id.student_role_lay)
    private View student_role_lay;
    @ViewInject(R.id.teacher_role_icon_textview)
    private TextView teacher_role_icon_textview;
    @ViewInject(R.id.student_role_icon_textview)
    private TextView student_role_icon_textview;
    /**
     * Read by switchRole to draw the role, by the register_next checks, where only students must
     * give a name, and by register() to choose the endpoint. onCreateView resets it to 0 on every
     * view creation.
     */
    private int selectRole;//0为老师，1为学生
    @ViewInject(R.id.register_name)
    private EditText register_name;//姓名
    @ViewInject(R.id.register_phone_edit)
    private EditText register_phone_edit;//手机号码
    @ViewInject(R.id.register_get_code)
    private Button register_get_code;//获取验证码
    @ViewInject(R.id.register_authcode)
    private EditText register_authcode;//验证码
    @ViewInject(R.id.register_password)
    private EditText register_password;//密码输入框
    @ViewInject(R.id.register_next)
    private Button register_next;//下一步
    @ViewInject(R.id.login_protocol_textview)
    private TextView protocol_textview;

    private HttpUtils httpUtils;
    /**
     * These values are copied from the inputs on each tap, not kept in sync with them. register()
     * relies on phone, authCode and name as the latest register_next tap left them.
     */
    private String phone;//手机号码
    private String authCode;//验证码
    private String password;//密码
    private DbUtils dbUtils;
    private String uid;
    private LoadingDialog loadingDialog;
    private LoadingDialog getCodeDialog;

    private String name;//姓名
    private String code;

    /**
     * countDown(true) resets secondsLeft to this value. The Timer thread then decrements it and
     * sends it as the message code, so a message of 0 means the countdown has run out.
     */
    private static final int COUNT_DOWN_INTERVAL = 120;//倒计时秒数
    private int secondsLeft = COUNT_DOWN_INTERVAL;
    /**
     * A new Timer is made by each countDown(true), and it is cancelled by countDown(false) and by
     * onDestroyView.
     */
    private Timer timer;

    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * creates the fragment. This lets the Timer's background thread change the button label
     * without touching the view itself.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // With secondsLeft starting at 120, messages arrive as 120, 119 … 1, 0. The button
            // reads 120秒 down to 1秒, and then message 0 resets it through countDown(false).
            if (msg.what == 0) {
                countDown(false);
            } else {
                register_get_code.setText(msg.what + "秒");
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        // Must run before any step below, since switchRole and initListener both use the injected
        // fields.
        ViewUtils.inject(this, view);
        // Set before initView so the first switchRole call draws the teacher role.
        selectRole = 0;
        httpUtils = HttpUtilsProvider.getHttpUtils();
        // Database helper that register() uses to save the new user's record.
        dbUtils = DbUtils.create(getActivity());
        loadingDialog = new LoadingDialog(getActivity(), R.style.Theme_dialog, "正在验证...");
        getCodeDialog = new LoadingDialog(getActivity(), R.style.Theme_dialog, "获取验证码");
        // Draws the role first and only then adds the click listeners, so no tap can reach onClick
        // before the views show a role.
        initView();
        initListener();
        return view;
    }

    private void initListener() {
        register_next.setOnClickListener(this);
        register_back.setOnClickListener(this);
        teacher_role_lay.setOnClickListener(this);
        student_role_lay.setOnClickListener(this);
        register_get_code.setOnClickListener(this);
        protocol_textview.setOnClickListener(this);

        register_authcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!register_password.hasFocus()) {
                    if (register_password.hasFocus()) {
                        checkAuthCode();
                    }
                }
            }
        });
    }

    private void initView() {
        switchRole();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view. Each id handled here was given this fragment as
        // its listener in initListener.
        switch (v.getId()) {
            case R.id.register_back:
                getActivity().onBackPressed();
                break;
            case R.id.teacher_role_lay:
                // Redraws only when the role actually changes, so tapping the role that is already
                // selected does nothing.
                if (selectRole != 0) {
                    selectRole = 0;
                    switchRole();
                }
                break;
            case R.id.student_role_lay:
                if (selectRole != 1) {
                    selectRole = 1;
                    switchRole();
                }
                break;
            case R.id.register_get_code:
                // The phone is checked before any dialog or countdown starts. An empty or invalid
                // number shows a message and sends no request.
                phone = register_phone_edit.getText().toString().trim();
                if (CommonUtils.isEmpty(phone)) {
                    showToast("请填写手机号");
                    return;
                } else if (!CommonUtils.isValidPhone(phone)) {
                    showToast("手机号不合法，请重新输入");
                    return;
                }
                getCodeDialog.show();
                // The countdown starts before the request is sent, so the button is disabled at
                // once. Repeated taps can't start a second Timer while it stays disabled.
                countDown(true);
                RequestParams requestParams = new RequestParams();
                // The stored access token goes in as a bearer header. The phone and send type go
                // into the query string through ApiUrls.buildUrl, not into the body.
                requestParams.addHeader("Authorization", "Bearer " + TokenInfoBean.getInstance(getActivity()).getAccess_token());
                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("mobilenum", phone);
                // Sign-up asks for codes with send type "res", while the password-reset screen
                // sends "ret" to the same URL.
                paramsMap.put("sendtype", "res");
                String url = ApiUrls.buildUrl(ApiUrls.sendVcodeUrl, paramsMap);
                httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        showToast("网络连接失败...");
                        getCodeDialog.dismiss();
                        // Message 0 makes the handler call countDown(false). That re-enables the
                        // button and cancels the timer, so a failed request does not block retries
                        // for the full 120 seconds.
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.logInfo("", "result:" + responseInfo.result);
                        // Success only closes the dialog. The countdown keeps running and the
                        // response body is just logged.
                        getCodeDialog.dismiss();
                    }
                });
                break;
            case R.id.login_protocol_textview:
                Intent protocolIntent = new Intent(getActivity(), WebViewActivity.class);
                protocolIntent.putExtra("web_title", "用户协议");
                protocolIntent.putExtra("web_url", "http://admin.example/app-admin/wappages/base/doc?docKey=registrationAgreement");
                startActivity(protocolIntent);
                break;
            case R.id.register_next:
                phone = register_phone_edit.getText().toString().trim();
                authCode = register_authcode.getText().toString().trim();
                password = register_password.getText().toString().trim();
                name = register_name.getText().toString().trim();
                // Both roles go through the same checks in a fixed order: phone, code present,
                // name (students only), code length, then password. The first check that fails
                // shows its message and stops.
                if (selectRole == 0 || selectRole == 1) {
                    if (CommonUtils.isEmpty(phone)) {
                        showToast("请输入手机号");
                        return;
                    } else if (!CommonUtils.isValidPhone(phone)) {
                        showToast("请输入正确的手机号");
                        return;
                    }
                    if (CommonUtils.isEmpty(authCode)) {
                        showToast("请输入验证码");
                        return;
                    }
                    if (CommonUtils.isEmpty(name)) {
                        if (selectRole == 1) {
                            showToast("请输入姓名");
                            return;
                        }
                    }
                    // The code must be exactly six characters. Longer and shorter codes get the
                    // same message.
                    if (authCode.length() > 6) {
                        showToast("请输入6位数验证码");
                        return;
                    } else if (authCode.length() < 6) {
                        showToast("请输入6位数验证码");
                        return;
                    }
                    if (CommonUtils.isEmpty(password)) {
                        showToast("请输入密码");
                        return;
                    }
                    // A password passes with six or more characters after trimming, so five spaces
                    // around a six-letter word still passes.
                    if (password.length() < 6) {
                        showToast("你输入的密码长度小于六位，请重新设定");
                        return;
                    }
                    // Reached only when every check above has passed.
                    register();
                } else {
                    showToast("请选择老师或学生");
                }
                break;
        }
    }

    /**
     * 验证
     */
    private void checkAuthCode() {
        authCode = register_authcode.getText().toString().trim();//接收到的验证码
        if (authCode.length() == 4) {
            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("phoneNumber", phone);
            requestParams.addBodyParameter("authCode", authCode);


        } else {
            showToast("请输入4位验证码");
        }
    }

    /**
     * 注册
     */
    private void register() {
        // Shown before the request is sent and dismissed in both callbacks, so it never stays up
        // after a reply.
        loadingDialog.show();
        // The password is read again from the input, not taken from onClick, so the hash below
        // uses the field's current trimmed text.
        password = register_password.getText().toString().trim();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", "Bearer " + TokenInfoBean.getInstance(getActivity()).getAccess_token());
        Map<String, String> paramsMap = new HashMap<String, String>();
        String finalUrl = null;
        // The phone and the code travel in the query string. The password goes in the form body
        // only as an MD5 hash.
        paramsMap.put("phone", phone);
        requestParams.addBodyParameter("pwd", CommonUtils.md5(password));
        paramsMap.put("authCode", authCode);
        // Teachers post to registerPhoneUrl. Students also send trueName and post to
        // studentRegisterUrl.
        if (selectRole == 0) {
            finalUrl = ApiUrls.buildUrl(ApiUrls.registerPhoneUrl, paramsMap);
        } else {
            paramsMap.put("trueName", name);
            finalUrl = ApiUrls.buildUrl(ApiUrls.studentRegisterUrl, paramsMap);
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, finalUrl, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                loadingDialog.dismiss();
                showToast(MyApplication.getApp().getString(R.string.network_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadingDialog.dismiss();
                String result = responseInfo.result;
                try {
                    RegisterBean registerBean = JSON.parseObject(result, RegisterBean.class);
                    // The response carries its code as a string. A missing bean or a code that
                    // isn't a number throws, which the outer catch only prints, so no message is
                    // shown.
                    switch (Integer.parseInt(registerBean.getCode())) {
                        // Code 0 means the account was created. Any other code shows the server's
                        // message and keeps the user on this screen.
                        case 0:
                            RegisterInfoBean registerInfoBean = registerBean.getDatas();
                            // Copies the returned account into the UserInfoBean instance and
                            // stores it with saveOrUpdate. userType is saved as its string form,
                            // and the phone is also kept in CommonPrefs.
                            UserInfoBean userInfoBean = UserInfoBean.getInstance(getActivity());
                            try {
                                userInfoBean.setUserId(registerInfoBean.getUserId());
                                userInfoBean.setMobile(registerInfoBean.getMobile());
                                userInfoBean.setUserName(registerInfoBean.getTrueName());
                                userInfoBean.setTouxiang(registerInfoBean.getImagePath());
                                userInfoBean.setLoginUserType(registerInfoBean.getUserType() + "");
                                dbUtils.saveOrUpdate(userInfoBean);
                                CommonPrefs.getInstance().setLoginPhone(phone);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            // Opens PersonalDetailsActivity for the new user's id, read back from
                            // UserInfoBean, then pops this screen off the back stack.
                            Intent intent = new Intent(getActivity(), PersonalDetailsActivity.class);
                            intent.putExtra("type", 3);
                            intent.putExtra("fromType", 5);
                            intent.putExtra("other_user_id", UserInfoBean.getInstance(getActivity()).getUserId());
                            startActivity(intent);
                            getActivity().onBackPressed();
                            break;
                        default:
                            showToast(registerBean.getCodeMsg());
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showToast(String str) {
        MyApplication.getApp().showToast(str);
    }

    /**
     * 切换身份
     */
    private void switchRole() {
        // The selected role shows its icon with a white label, and the other icon is hidden with a
        // white_light label. Any value other than 0 or 1 leaves the views as they are.
        if (selectRole == 0) {
            teacher_role_icon.setVisibility(View.VISIBLE);
            student_role_icon.setVisibility(View.GONE);

            true_name_id.setVisibility(View.GONE);

            teacher_role_icon_textview.setTextColor(getResources().getColor(R.color.white));
            student_role_icon_textview.setTextColor(getResources().getColor(R.color.white_light));

        } else if (selectRole == 1) {
            teacher_role_icon.setVisibility(View.GONE);
            student_role_icon.setVisibility(View.VISIBLE);

            true_name_id.setVisibility(View.VISIBLE);

            teacher_role_icon_textview.setTextColor(getResources().getColor(R.color.white_light));
            student_role_icon_textview.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * 倒计时
     */
    private void countDown(boolean start) {
        if (start) {
            secondsLeft = COUNT_DOWN_INTERVAL;
            register_get_code.setEnabled(false);
            timer = new Timer();
            // Fires at once and then every 1000 ms on the Timer's own thread. secondsLeft-- sends
            // the current value before lowering it, so the first message is 120 and the last is 0.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(secondsLeft--);
                }
            }, 0, 1000);
        } else {
            register_get_code.setEnabled(true);
            register_get_code.setText("发送验证码");
            // Reached only through message 0 or the failure callback, and both come after
            // countDown(true) has created the timer.
            timer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown updates this view's button: it stops with the view.
        if (timer != null) {
            timer.cancel();
        }
        // Removes pending tick messages, so none reaches the handler after the view is gone. The
        // handler still points at the button field.
        handler.removeCallbacksAndMessages(null);
    }

}
