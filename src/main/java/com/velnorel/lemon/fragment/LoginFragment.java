/*
 * Shows a login screen prefilled from the most recently saved account, checks the typed phone and
 * password, and posts them to the login endpoint. On a success code it clears cached local data,
 * moves the account to the head of the saved history, fetches the user's profile and opens
 * MainActivity. The login button leads to login, whose callback calls deleteInfo, loginSuccess and
 * then getUserParameter in that order. The register and forgot-password links swap in other
 * fragments. The static loginFragment field points at this instance from onCreateView until
 * onDestroyView.
 */
package com.velnorel.lemon.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velnorel.lemon.R;
import com.velnorel.lemon.activity.MainActivity;
import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.appconstant.MyApplication;
import com.velnorel.lemon.bean.ContactOldBean;
import com.velnorel.lemon.bean.HistoryAccountBean;
import com.velnorel.lemon.bean.MessageEvent;
import com.velnorel.lemon.bean.PersonalDetailInfoBean;
import com.velnorel.lemon.bean.RelationListBean;
import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.common.FileUtils;
import com.velnorel.lemon.common.HttpUtilsProvider;
import com.velnorel.lemon.utils.ClipboardUtils;
import com.velnorel.lemon.utils.CommonPrefs;
import com.velnorel.lemon.utils.CommonUtils;
import com.velnorel.lemon.utils.LogUtils;
import com.velnorel.lemon.widget.LoadingDialog;
import com.velnorel.lemon.widget.RoundImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.brisavan.android.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录
 *
 */
public class LoginFragment extends Fragment implements View.OnClickListener {
    private HttpUtils httpUtils;
    /**
     * Shown before the login request and again before the profile request; every callback path
     * dismisses it except the parse-error catch in login.
     */
    private LoadingDialog loadingDialog;
    private DbUtils dbUtils;
    /**
     * Set in onCreateView and cleared in onDestroyView, so other code reading it gets null once
     * this view is gone.
     */
    public static LoginFragment loginFragment;
    @ViewInject(R.id.login_btn_id)
    private TextView login_btn;
    @ViewInject(R.id.login_phone_number)
    private EditText phoneNumEdt;
    @ViewInject(R.id.login_password)
    private EditText passwordEdt;
    @ViewInject(R.id.login_forget)
    private TextView login_forget;
    @ViewInject(R.id.login_register)
    private TextView login_register;
    @ViewInject(R.id.input_account_pwd)
    private ImageView input_account_pwd;
    /**
     * Login names in the same order as historyAccountList, created on first use by
     * freshSelectAccountTitle.
     */
    private ArrayList<String> mPopTitles;
    private PopupWindow popupWindow;
    private RelativeLayout popLayout;
    private BitmapUtils bitmapUtils;
    @ViewInject(R.id.user_head)
    private RoundImageView user_head;
    @ViewInject(R.id.user_name)
    private TextView user_name;
    //选择帐号
    @ViewInject(R.id.select_account_lay)
    private View select_account_lay;
    /**
     * The first saved account shown on screen, or null when no account has been saved.
     */
    private HistoryAccountBean currAccountBean;
    /**
     * Replaced by preference reads in initView and loginSuccess; index 0 is always the latest
     * successful login because loginSuccess inserts there.
     */
    List<HistoryAccountBean> historyAccountList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Injection needs the inflated view, so it must run before initView touches any injected
        // field.
        ViewUtils.inject(this, view);
        httpUtils = HttpUtilsProvider.getHttpUtils();
        loginFragment = this;
        bitmapUtils = new BitmapUtils(getActivity());
        loadingDialog = new LoadingDialog(getActivity(), R.style.Theme_dialog, "正在登录...");
        // Used by loginSuccess and the profile callback; deleteInfo creates its own instance
        // instead.
        dbUtils = DbUtils.create(getActivity());
        initView();
        return view;
    }

    private void initView() {
        // Same preference key that loginSuccess writes, so a login saved there is the entry
        // prefilled here on the next visit.
        historyAccountList = CommonPrefs.getInstance().getHistoryAccounts("login_account_list");
        // No saved accounts: generic welcome text, blank phone field and the default avatar.
        if (historyAccountList.size() == 0) {
            select_account_lay.setVisibility(View.GONE);
            user_name.setText("欢迎使用校檬");
            phoneNumEdt.setText("");
            user_head.setImageResource(R.drawable.default_image);
            currAccountBean = null;
        } else {
            select_account_lay.setVisibility(View.GONE);
            // Prefills from entry 0, e.g. a history of [A, B] shows A's login name and A's avatar.
            currAccountBean = historyAccountList.get(0);
            phoneNumEdt.setText(currAccountBean.getLoginName());
            // The welcome string resource is formatted with the account's login name.
            user_name.setText(getString(R.string.account_relogin, currAccountBean.getLoginName()));
            loadHeadImage(currAccountBean.getUserId());
            freshSelectAccountTitle();
        }
        // Html.fromHtml renders the underline tags so the link text shows underlined.
        login_forget.setText(Html.fromHtml("<u>忘记密码</u>"));
        // All three views share onClick, which tells them apart by view id.
        login_register.setOnClickListener(this);
        login_forget.setOnClickListener(this);
        login_btn.setOnClickListener(this);
    }


    /**
     * Builds the avatar URL from the user id with CommonUtils.toFullUrl; an empty id shows the
     * default image without any request.
     */
    private void loadHeadImage(String userId) {
        if (!CommonUtils.isEmpty(userId)) {
            LogUtils.logInfo("", "head===" + CommonUtils.toFullUrl(userId));
            bitmapUtils.display(user_head, CommonUtils.toFullUrl(userId), new BitmapLoadCallBack<View>() {
                @Override
                public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                    // The loaded bitmap replaces whatever was shown before.
                    user_head.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadFailed(View container, String uri, Drawable drawable) {
                    // Any load failure falls back to the same default image as an empty id.
                    user_head.setImageResource(R.drawable.default_image);
                }
            });
        } else {
            user_head.setImageResource(R.drawable.default_image);
        }
    }

    @Override
    public void onClick(View v) {
        RequestParams params;
        Map map;
        switch (v.getId()) {
            case R.id.login_btn_id:
                // Both values are trimmed, so "  123456 " counts as six characters for the length
                // check below.
                String phone = phoneNumEdt.getText().toString().trim();
                String password = passwordEdt.getText().toString().trim();
                LogUtils.logInfo("Login", "params--" + CommonUtils.getAppVersionName(getActivity()) + "--" + CommonUtils.DEVICE_MODEL + "--OS_VERSION" + CommonUtils.SYSTEM_VERSION);
                params = new RequestParams();
                // The map is filled before validation but only sent when every check passes.
                map = new HashMap<String, String>();
                map.put("userName", phone);
                map.put("password", password);

                // Checks run in order and the first failure toasts and sends nothing, e.g. phone
                // "138..." with password "12345" stops at the length check with "请输入正确的密码".
                if (CommonUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                } else if (CommonUtils.isEmpty(password)) {
                    showToast("密码不能为空");
                } else if (password.length() < 6) {
                    showToast("请输入正确的密码");
                } else {
                    // The dialog stays up until the login callback dismisses it.
                    loadingDialog.show();
                    login(map, params);
                }
                break;
            case R.id.login_register://注册
                // Replaces the container content and adds to the back stack, so Back returns to
                // this login screen.
                getFragmentManager().beginTransaction().replace(R.id.activity_personal_contains, new RegisterFragment()).addToBackStack(null).commit();
                break;
            case R.id.login_forget://忘记密码
                getFragmentManager().beginTransaction().replace(R.id.activity_personal_contains, new RetrievePasswordFragment()).addToBackStack(null).commit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loginFragment = null;
        // Hides the soft keyboard attached to the password field as the view goes away.
        ClipboardUtils.hideSoftInput(getActivity(), passwordEdt);
    }
    /**
     * 登陆请求
     */
    private void login(Map map, RequestParams params) {
        RequestCallBack<String> callBack = new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // Transport failure: dismiss the dialog and show the generic network error text.
                loadingDialog.dismiss();
                LogUtils.logInfo("============", arg0.toString());
                showToast(MyApplication.getApp().getString(R.string.network_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg) {
                loadingDialog.dismiss();
                String result = arg.result;
                try {
                    // The response code arrives as a string and goes through Integer.parseInt; a
                    // non-numeric code or a null bean throws into the catch, which shows "请求失败".
                    UserInfoBean bean = JSON.parseObject(result, UserInfoBean.class);
                    switch (Integer.parseInt(bean.getCode())) {
                        case 0://登陆成功
                            //删除中间表
                            deleteInfo();
                            // The app root directory is wiped only when the logged-out flag is
                            // false.
                            if (!CommonPrefs.getInstance().isLoginOut()) {
                                String dirPath = CommonUtils.getAppRootDir();
                                FileUtils.clearDirectory(dirPath);
                                LogUtils.logDebug("", "delete dir>>>>>>>" + dirPath);
                            }
                            CommonPrefs.getInstance().setLoginHead(false);
                            RelationListBean.clearRelationList();
                            // Stores the user id through setHxPassword.
                            CommonPrefs.getInstance().setHxPassword(bean.getUserId());
                            // loginSuccess runs before getUserParameter, so the bean is already
                            // saved when the profile request reads the user id.
                            loginSuccess(bean);
                            // onSuccess already dismissed the dialog, so getUserParameter shows it
                            // again for the second request.
                            getUserParameter();
                            break;
                        // Codes 1003 and 1005 show the same text; 1015 and any unlisted code share
                        // the timeout text.
                        case 1003: //用户未注册
                            showToast("该手机号尚未注册");
                            loadingDialog.dismiss();
                            break;
                        case 1004: //密码错误
                            showToast("请核对您的用户名和密码");
                            loadingDialog.dismiss();
                            break;
                        case 1005: //用户未注册
                            showToast("该手机号尚未注册");
                            loadingDialog.dismiss();
                            break;
                        case 1006: //账号锁定
                            showToast("您的账号已被锁定，请联系客服人员");
                            loadingDialog.dismiss();
                            break;
                        case 1012: //密码错误
                            showToast("密码不正确");
                            loadingDialog.dismiss();
                            break;
                        case 1014: //访问频繁
                            showToast("操作过于频繁");
                            loadingDialog.dismiss();
                            break;
                        case 1015: //超时
                            showToast("访问服务器超时");
                            loadingDialog.dismiss();
                            break;
                        default:
                            showToast("访问服务器超时");
                            loadingDialog.dismiss();
                            break;
                    }
                } catch (Exception e) {
                    showToast("请求失败");
                }
            }
        };
        // Each map entry becomes a form body parameter, here userName and password.
        for (Object key : map.keySet()) {
            params.addBodyParameter(String.valueOf(key), String.valueOf(map.get(key)));
        }
        // The login URL is built with an empty extra-parameter map.
        String url = ApiUrls.buildUrl(ApiUrls.loginUrl, new HashMap());
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
    }


    /**
     * 登录成功
     */
    private void loginSuccess(UserInfoBean bean) {
        try {
            // The catch wraps the whole block, so a DbException here also skips the history update
            // and the call below.
            dbUtils.saveOrUpdate(bean);
            // Reloads the list from preferences instead of using the field, drops this account's
            // earlier entries, then puts this login first (the entry initView prefills) and writes it back.
            historyAccountList = CommonPrefs.getInstance().getHistoryAccounts("login_account_list");
            HistoryAccountBean historyBean = new HistoryAccountBean();
            historyBean.setUserId(bean.getUserId());
            historyBean.setLoginName(bean.getLoginName());
            // Walks backwards so a removal never shifts an index not yet visited, e.g. [B, A, C]
            // logging in as A removes index 1, giving [B, C], then inserting gives [A, B, C].
            for (int i = historyAccountList.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(historyAccountList.get(i).getUserId(), bean.getUserId())) {
                    historyAccountList.remove(i);
                }
            }
            historyAccountList.add(0, historyBean);
            CommonPrefs.getInstance().saveHistoryAccounts("login_account_list", historyAccountList);
            // Only reached with a non-empty user id; the second argument is "mpush" followed by
            // the current time in milliseconds.
            if (bean != null && !TextUtils.isEmpty(bean.getUserId())) {
                a.a.a(bean.getUserId(), "mpush" + System.currentTimeMillis());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录--获取个人信息
     */
    private void getUserParameter() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        RequestParams params = new RequestParams();
        // The user id comes from the stored UserInfoBean that loginSuccess saved just before this
        // call.
        params.addBodyParameter("userId", UserInfoBean.getInstance(getActivity()).getUserId());
        RequestCallBack<String> callBack = new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                LogUtils.logInfo("============", arg0.toString());
                showToast(MyApplication.getApp().getString(R.string.network_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                String result = arg.result;
                LogUtils.logDebug("", "user info result>>>>>>>>>>>>>>>" + result);
                try {
                    // Profile fields are copied onto the stored user record and saved again; a
                    // null parse result does nothing and the screen stays open.
                    PersonalDetailInfoBean bean = JSON.parseObject(result, PersonalDetailInfoBean.class);
                    if (bean != null) {
                        UserInfoBean infoBean = UserInfoBean.getInstance(getActivity());
                        infoBean.setTouxiang(bean.getHeader());
                        infoBean.setAdminUnitName(bean.getDeptName());
                        infoBean.setSex(bean.getSex());
                        infoBean.setDescription(bean.getDescription());
                        infoBean.setDeptId(bean.getDeptId());
                        infoBean.setUserName(bean.getUserName());
                        infoBean.setOrgId(bean.getOrgId());
                        infoBean.setMobile(bean.getMobile());
                        dbUtils.saveOrUpdate(infoBean);
                        MessageEvent.LoginFresh loginFresh = new MessageEvent.LoginFresh();
                        // Posted sticky so a subscriber that registers after this point still
                        // receives it.
                        EventBus.getDefault().postSticky(loginFresh);
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        // MainActivity receives main_extra=2 and isShow=0 as extras.
                        intent.putExtra("main_extra", 2);
                        intent.putExtra("isShow", 0);
                        getActivity().startActivity(intent);
                        // Finishing the host activity keeps Back from returning to the login
                        // screen.
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    // Parse or save errors are only printed; the dialog is already dismissed, so
                    // the user stays on this screen.
                    e.printStackTrace();
                }
            }
        };
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.personZoneUrl, params, callBack);
    }


    private void showToast(String text) {
        MyApplication.getApp().showToast(text);
    }

    /**
     * 清空缓存的信息
     */
    private void deleteInfo() {
        // This local DbUtils shadows the field for the table drops below.
        DbUtils dbUtils = DbUtils.create(getActivity());
        NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification of the app is cleared and two unread flags are reset before the new
        // account's data arrives.
        manager.cancelAll();
        CommonPrefs.getInstance().setActivitySignup(false);
        CommonPrefs.getInstance().setTrendUnread(false);
        try {
            // Drops the user and contact tables; a failure is only printed and the login flow
            // continues.
            dbUtils.dropTable(UserInfoBean.class);
            dbUtils.dropTable(ContactOldBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the titles from historyAccountList in the same order. A null or empty list leaves
     * mPopTitles empty but not null.
     */
    public void freshSelectAccountTitle() {
        // Created on first call and cleared on every later call, so titles never accumulate across
        // refreshes.
        if (mPopTitles == null) {
            mPopTitles = new ArrayList<String>();
        }
        mPopTitles.clear();
        if (historyAccountList != null && historyAccountList.size() > 0) {
            for (int i = 0; i < historyAccountList.size(); i++) {
                mPopTitles.add(historyAccountList.get(i).getLoginName());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
