/*
 * Shows the signed-in user's profile page and links it to the account, help and settings screens.
 * It shows the name, department, phone and avatar, and uses a blurred copy of the avatar as the
 * header background. When its view is created it sends three requests: help info, version info and
 * the user's profile. The profile reply is copied into the shared UserInfoBean singleton, saved to
 * the local database and drawn by updateView, which also runs on every resume. The version reply
 * decides whether the update marker is visible, and the check-update click reads that marker
 * instead of asking the server again. Logging out clears notifications, two preference flags and
 * two tables before it opens the login screen.
 */
package com.velnorel.lemon.fragment;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velnorel.lemon.R;
import com.velnorel.lemon.activity.AboutUsActivity;
import com.velnorel.lemon.activity.HelpCenterActivity;
import com.velnorel.lemon.activity.MainActivity;
import com.velnorel.lemon.activity.ModifyPasswordActivity;
import com.velnorel.lemon.activity.PersonalDetailsActivity;
import com.velnorel.lemon.activity.PersonalLoginActivity;
import com.velnorel.lemon.activity.QRCodeCardActivity;
import com.velnorel.lemon.activity.SwitchAccountActivity;
import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.appconstant.MyApplication;
import com.velnorel.lemon.bean.ContactOldBean;
import com.velnorel.lemon.bean.HelpCenterBean;
import com.velnorel.lemon.bean.PersonalDetailInfoBean;
import com.velnorel.lemon.bean.RelationListBean;
import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.bean.VersionResultModel;
import com.velnorel.lemon.common.HttpStatusHelper;
import com.velnorel.lemon.common.HttpUtilsProvider;
import com.velnorel.lemon.common.ToastHelper;
import com.velnorel.lemon.utils.CommonPrefs;
import com.velnorel.lemon.utils.CommonUtils;
import com.velnorel.lemon.utils.DensityUtils;
import com.velnorel.lemon.utils.FastBlur;
import com.velnorel.lemon.utils.LogUtils;
import com.velnorel.lemon.utils.ToastUtils;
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

import java.io.File;

/**
 * Fields marked with ViewInject are filled from the inflated layout by ViewUtils.inject. The plain
 * fields below them are set in onCreateView, initData or the request callbacks.
 */
@SuppressLint("ResourceAsColor")
public class PersonalCenterFragment extends Fragment implements View.OnClickListener {
    @ViewInject(R.id.personal_head_layout)
    private View personal_head_layout;
    @ViewInject(R.id.personal_center_head)
    private RoundImageView personal_center_head;
    @ViewInject(R.id.personal_big_head)
    private ImageView personal_big_head;
    @ViewInject(R.id.personal_name)
    private TextView personal_name;
    @ViewInject(R.id.personal_department)
    private TextView personal_department;
    @ViewInject(R.id.personal_phone)
    private TextView personal_phone;
    @ViewInject(R.id.modify_password)
    private View modify_password;
    @ViewInject(R.id.qr_code_lay)
    private View qr_code_lay;
    @ViewInject(R.id.help_center)
    private View help_center;
    @ViewInject(R.id.about_xiaomeng)
    private View about_xiaomeng;
    @ViewInject(R.id.check_update)
    private View check_update;
    @ViewInject(R.id.app_version)
    private TextView app_version;
    @ViewInject(R.id.app_update_flag)
    private TextView app_update_flag;
    @ViewInject(R.id.switch_account)
    private View switch_account;
    @ViewInject(R.id.exit_account)
    private View exit_account;
    @ViewInject(R.id.personal_duty)
    private TextView personal_duty;
    /**
     * Created in initData and used only by updateView. updateView first runs from onResume, which
     * comes after onCreateView, so it is already set by then.
     */
    private BitmapUtils bitmapUtils;
    private File file;
    private String SD_CARD_TEMP_DIR = "";
    private boolean isPostFace;
    private Bitmap photo;
    /**
     * Created in onCreateView and used by the profile callback to store the refreshed
     * UserInfoBean.
     */
    private DbUtils dbUtils;
    /**
     * Holds the avatar path that updateView last read from the singleton.
     */
    private String headUrl;
    /**
     * Filled by loadHelpInfo's success callback and passed to the help and about screens.
     */
    HelpCenterBean helpCenterBean;
    /**
     * Taken from HttpUtilsProvider and shared by all three requests this fragment sends.
     */
    private HttpUtils httpUtils;
    /**
     * getUserParameter shows this dialog, but the profile callbacks and the help callbacks both
     * dismiss it. It therefore closes as soon as the first of the two requests returns.
     */
    private LoadingDialog loadingDialog;
@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here. ViewUtils.inject must run before initListener and updateView touch
        // the fields, or they are still null. Both dialogs and dbUtils must exist before initData
        // and getUserParameter fire requests whose callbacks use them.
        View view = inflater.inflate(R.layout.fragment_personal_center, container, false);
        ViewUtils.inject(this, view);
        checkDialog = new LoadingDialog(getActivity(), R.style.Theme_dialog, "检查更新中");
        dbUtils = DbUtils.create(getActivity());
        loadingDialog = new LoadingDialog(getActivity(),R.style.Theme_dialog,"正在获取个人信息");
        initData();
        initListener();

        // Sends the profile request for the user id held in the singleton. This uses the stored
        // id, so the page can be refreshed before any view data has been drawn.
        getUserParameter(loadingDialog, UserInfoBean.getInstance(getActivity()).getUserId());
        return view;
    }

    private void initData() {
        bitmapUtils = new BitmapUtils(getActivity());
        httpUtils = HttpUtilsProvider.getHttpUtils();
        loadHelpInfo();
        loadAppInfo();
    }

    private void initListener() {
        personal_center_head.setOnClickListener(this);
        qr_code_lay.setOnClickListener(this);
        help_center.setOnClickListener(this);
        about_xiaomeng.setOnClickListener(this);
        check_update.setOnClickListener(this);
        modify_password.setOnClickListener(this);
        switch_account.setOnClickListener(this);
        exit_account.setOnClickListener(this);

        // The cast needs the header's parent to be a LinearLayout, or it throws
        // ClassCastException. The header takes the full screen width with a 5:3 ratio, so a 1080
        // px wide screen gives a 1080 by 648 header, and integer division drops any fraction.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) personal_head_layout.getLayoutParams();
        layoutParams.width = DensityUtils.getScreenWidth(getActivity());
        layoutParams.height = (layoutParams.width * 3) / 5;
        personal_head_layout.setLayoutParams(layoutParams);
    }

    /**
     * Set in onCreateView and handed to MainActivity.checkVersion when the user asks for an
     * update.
     */
    private LoadingDialog checkDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Only the eight views registered in initListener send clicks here, so no default branch
        // is needed.
        switch (v.getId()) {
            case R.id.switch_account:
                Intent intent_account = new Intent(getActivity(), SwitchAccountActivity.class);
                intent_account.putExtra("isShow", 0);
                startActivity(intent_account);

                break;
            case R.id.personal_center_head:
            	Intent i_PersonalDetailsActivity = new Intent(getActivity(),PersonalDetailsActivity.class);
            	// Type 3 is sent together with the current user's own id, so the details screen
            	// opens on this user.
            	i_PersonalDetailsActivity.putExtra("type",3);
				i_PersonalDetailsActivity.putExtra("other_user_id",UserInfoBean.getInstance(getActivity()).getUserId());
            	startActivity(i_PersonalDetailsActivity);
            	
            	break;
            case R.id.qr_code_lay:
                Intent intent_qrcode = new Intent(getActivity(), QRCodeCardActivity.class);

                // The id, avatar path and name come from the singleton. They match the last
                // profile refresh, or the stored values if that refresh failed.
                intent_qrcode
                        .putExtra("QRCode_id", UserInfoBean.getInstance(getActivity()).getUserId());
                intent_qrcode.putExtra("QRCode_head", UserInfoBean.getInstance(getActivity())
                        .getTouxiang());
                intent_qrcode.putExtra("QRCode_name", UserInfoBean.getInstance(getActivity())
                        .getUserName());

                startActivity(intent_qrcode);
                break;

            case R.id.help_center:
                Intent intent = new Intent(getActivity(), HelpCenterActivity.class);
                Bundle bundle = new Bundle();
                // helpCenterBean is null if the help request has not succeeded yet. Either way the
                // HelpCenterBean key is present in the extras, and the help screen must handle a
                // null value.
                if(helpCenterBean!= null){
                bundle.putSerializable("HelpCenterBean",helpCenterBean);}
                else{
                bundle.putSerializable("HelpCenterBean",null);
                }
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.about_xiaomeng:
                Intent intent_new = new Intent(getActivity(), AboutUsActivity.class);
                Bundle bundle_new = new Bundle();
                // This follows the help-center branch: the about screen gets the same bean, or
                // null if help info is not loaded.
                if(helpCenterBean != null){
                    bundle_new.putSerializable("HelpCenterBean",helpCenterBean);
                }else{
                    bundle_new.putSerializable("HelpCenterBean",null);
                }

                intent_new.putExtras(bundle_new);
                startActivity(intent_new);
                break;
            case R.id.check_update:
                // The marker is made visible only when the server's version code is higher than
                // the installed one. If the marker is hidden, a toast says the app is current and
                // no request is sent. If MainActivity has no instance, the click does nothing and
                // the dialog is not shown.
                if (app_update_flag.getVisibility() == View.VISIBLE) {
                    if (MainActivity.getInstance() != null) {
                        // The dialog is shown here, before checkVersion starts, and is passed to
                        // checkVersion as an argument.
                        checkDialog.show();
                        MainActivity.getInstance().checkVersion(checkDialog, true);
                    }
                } else {
                    ToastUtils.showToastResource(getActivity(), R.string.app_version_new);
                }
                break;
            case R.id.modify_password:
                startActivity(new Intent(getActivity(), ModifyPasswordActivity.class));
                break;
            case R.id.exit_account:
                // Local account data and the relation list are cleared before the login screen
                // starts, so the next login does not see the old user's data.
                deleteInfo();
                RelationListBean.clearRelationList();
                startActivity(new Intent(getActivity(), PersonalLoginActivity.class));
                a.a.e();
                break;

        }
    }

    private void deleteInfo() {

        // Uses a new DbUtils instance of its own, not the field set in onCreateView.
        DbUtils dbUtils = DbUtils.create(getActivity());

        // 取消所有通知
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(
                Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        // Both preference flags are reset to false, so markers from the previous account are not
        // carried over.
        CommonPrefs.getInstance().setActivitySignup(false);
        CommonPrefs.getInstance().setTrendUnread(false);

        try {
            // Dropping the user and contact tables removes the stored profile. If this throws, the
            // error is only printed and logout still continues to the login screen.
            dbUtils.dropTable(UserInfoBean.class);
            dbUtils.dropTable(ContactOldBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the singleton each time the fragment returns to the foreground, without
        // sending a new request, so values changed elsewhere appear at once.
        updateView();
    }

    private void getUserParameter(final LoadingDialog loadingDialog, String userId) {
        // A null dialog is allowed: the request then runs with no progress shown, and the
        // callbacks check for null before dismissing.
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId);

        RequestCallBack callBack = new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String arg1) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                LogUtils.logInfo("============", e.toString());
                // On failure only a toast is shown, and the cached profile stays on screen. The
                // text comes from the application, as this fragment may have left its activity.
                showToast(MyApplication.getApp().getString(R.string.network_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                String result = arg0.result;
                LogUtils.logDebug("", "user info result>>>>>>>>>>>>>>>" + result);
                try {
                    // If parsing yields null, nothing is stored and the cached profile stays. A
                    // parse or database exception is caught below and only printed.
                    PersonalDetailInfoBean bean = JSON.parseObject(result,
                            PersonalDetailInfoBean.class);
                    if (bean != null) {

                                // Only these eight fields are overwritten; the user id and the
                                // singleton's other fields keep their values. Saving happens
                                // before updateView, so if saveOrUpdate throws, the screen is not
                                // redrawn.
                                UserInfoBean userInfoBean = UserInfoBean.getInstance(getActivity());
                                userInfoBean.setTouxiang(bean.getHeader());
                                userInfoBean.setAdminUnitName(bean.getDeptName());
                                userInfoBean.setSex(bean.getSex());
                                userInfoBean.setDescription(bean.getDescription());
                                userInfoBean.setDeptId(bean.getDeptId());
                                userInfoBean.setUserName(bean.getUserName());
                    
                                userInfoBean.setOrgId(bean.getOrgId());
                                userInfoBean.setMobile(bean.getMobile());

                                // saveOrUpdate writes this object as one row in the database.
                                dbUtils.saveOrUpdate(userInfoBean);
                                updateView();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        //个人信息
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.personZoneUrl, params, callBack);

    }
    /**
     * 加载客服信息
     */
    private void loadHelpInfo() {
        RequestParams params = new RequestParams();
        RequestCallBack callBack = new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String arg1) {
                showToast(MyApplication.getApp().getString(R.string.network_error));
                // This callback dismisses loadingDialog even though loadHelpInfo never showed it.
                // It can therefore close the profile request's dialog early.
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                loadingDialog.dismiss();

                String result = arg0.result;
                // helpCenterBean stays null until this succeeds with a body. Until then the help
                // and about screens receive null under "HelpCenterBean".
                helpCenterBean = JSON.parseObject(result, HelpCenterBean.class);

                // isSign is read only when the bean parsed as non-null, so a null body never
                // reaches the call.
                if (helpCenterBean != null && helpCenterBean.isSign()) {
                }
            }
        };
        httpUtils.send(HttpRequest.HttpMethod.GET, ApiUrls.helperJsonUrl, params, callBack);
    }

    /**
     * 检查更新
     */
    private void loadAppInfo() {
        RequestCallBack callBack = new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String arg1) {
                LogUtils.logDebug("", "request version failure");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                int statusCode = arg0.statusCode;
                String result = arg0.result;

                try {
                    // With a non-success status nothing changes: the version text stays as in the
                    // layout and the marker keeps its layout visibility.
                    if(HttpStatusHelper.isSuccessCode(statusCode)) {
                        VersionResultModel versionResult = JSON.parseObject(result, VersionResultModel.class);
                        if(versionResult.getAndroid() != null){
                            if(versionResult.getAndroid().getVersion() != null){
                                VersionResultModel.AndroidBean android = versionResult.getAndroid();
                                app_version.setText(HttpUtilsProvider.getVersionName(getActivity()));
                                int version = HttpUtilsProvider.getVersionCode(getActivity());
                                // Example: installed version code 12 and server code 13 make the
                                // marker VISIBLE. A server code of 12 or lower makes it INVISIBLE,
                                // which keeps its space in the layout. The later android null
                                // check cannot fail here, because getAndroid() was already tested.
                                if (android != null && version < android.getVersionCode()) {
                                    app_update_flag.setVisibility(View.VISIBLE);
                                } else {
                                    app_update_flag.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                // A reply without a version, or without an Android section, shows
                                // an error toast instead of changing the marker.
                                ToastHelper.getInstance().showShortToast(getActivity(),"升级查询错误");
                            }
                        }else{
                            ToastHelper.getInstance().showShortToast(getActivity(),"升级查询错误");
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        // A GET with no parameters; on failure only a debug line is logged, and the marker and
        // version text stay as they were.
        httpUtils.send(HttpRequest.HttpMethod.GET, ApiUrls.updateJsonUrl, null, callBack);
    }


    private void updateView() {
        // Every field is read from the singleton, which holds either stored values or the last
        // profile reply.
        personal_name.setText(UserInfoBean.getInstance(getActivity()).getUserName());

        personal_department.setText(UserInfoBean.getInstance(getActivity()).getAdminUnitName());
        personal_phone.setText(UserInfoBean.getInstance(getActivity()).getMobile());
        headUrl = UserInfoBean.getInstance(getActivity()).getTouxiang();

        // If the avatar path is empty, no image is loaded, and both image views keep whatever they
        // showed before.
        if (!CommonUtils.isEmpty(headUrl)) {
            LogUtils.logInfo("",
                    "head===" + CommonUtils.toFullUrl(headUrl));
            // The stored path is passed through CommonUtils.toFullUrl before loading, so the same
            // path that is stored is also the one sent to the QR card screen.
            bitmapUtils.display(personal_center_head, CommonUtils.toFullUrl(headUrl),
                    new BitmapLoadCallBack<View>() {

                        @Override
                        public void onLoadStarted(View arg0, String arg1, BitmapDisplayConfig arg2) {
                            LogUtils.logInfo("", "onLoadStarted");
                        }

                        @Override
                        public void onPreLoad(View arg0, String arg1, BitmapDisplayConfig arg2) {
                            LogUtils.logInfo("", "onPreLoad");
                        }

                        @Override
                        public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
                            LogUtils.logInfo("", "onLoadFailed" + arg0);
                        }

                        @Override
                        public void onLoadCompleted(View arg0, String arg1, Bitmap bitmap,
                                                    BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {

                            LogUtils.logInfo("", "onLoadCompleted");
                            // This callback is where the loaded bitmap is placed into the round
                            // avatar view.
                            personal_center_head.setImageBitmap(bitmap);
                            if (bitmap != null) {
                                try {
                                    // The header background is a blur of the avatar with radius 8.
                                    // If blurring throws, the plain avatar is used at 75 percent
                                    // opacity instead.
                                    personal_big_head.setImageBitmap(FastBlur.blur(bitmap, 8));
                                } catch (Exception e) {
                                    personal_big_head.setImageBitmap(bitmap);
                                    personal_big_head.setAlpha(0.75f);
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onLoading(View arg0, String arg1, BitmapDisplayConfig arg2, long arg3, long arg4) {
                            LogUtils.logInfo("", "onLoading");
                        }
                    });

        }
    }

    /**
     * Goes through the application object, so a toast can still be shown after a callback returns
     * once the fragment has left its activity.
     */
    private void showToast(String msg) {
        MyApplication.getApp().showToast(msg);
    }
}
