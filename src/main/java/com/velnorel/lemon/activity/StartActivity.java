/*
 * Decides where the app goes at launch; checkLoginState runs once from onCreate. A uid left in the
 * older user store sends the user to login and drops that table. Otherwise, a first launch of a
 * new version shows three guide pages. Otherwise, a stored user id triggers fetchUserInfo, which
 * refreshes the saved profile and continues to MainActivity, while no id or a failed request goes
 * to login. dbUtils and httpUtils are created in onCreate before checkLoginState, which needs
 * both.
 */
package com.velnorel.lemon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.velnorel.lemon.R;
import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.appconstant.MyApplication;
import com.velnorel.lemon.bean.PersonalDetailInfoBean;
import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.bean.UserInfoOldBean;
import com.velnorel.lemon.common.HttpUtilsProvider;
import com.velnorel.lemon.common.SessionHelper;
import com.velnorel.lemon.fragment.FirstLaunchFragment;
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
import com.lidroid.xutils.view.annotation.ContentView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_start)
public class StartActivity extends BaseActivity {

    private LoadingDialog loadingDialog;
    private DbUtils dbUtils;
    /**
     * Flag read from the launching intent, defaulting to 1, and passed on unchanged to
     * MainActivity.
     */
    private int isShow;
    private HttpUtils httpUtils;

    private void checkLoginState() {
        CommonPrefs prefs = CommonPrefs.getInstance();
        // The preferences are initialised before the first-launch value is read in the branch
        // below.
        prefs.init();
        String uid = UserInfoOldBean.getInstance(activity).getUid();
        if (!CommonUtils.isEmpty(uid)) {
            // Records the current version as launched, so this path also clears the first-launch
            // guide for the next start.
            CommonPrefs.getInstance().setFirstLaunch(MyApplication.getApp().getVersionName());
            Intent intent = new Intent(activity, PersonalLoginActivity.class);
            intent.putExtra("isShow",1);
            startActivity(intent);
            try {
                // The old user table is dropped after the login screen is started; a DbException
                // is only printed and does not stop the flow.
                dbUtils.dropTable(UserInfoOldBean.class);
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else if (!prefs.getFirstLaunch().equals(MyApplication.getApp().getVersionName())) {
            // A first launch of this version shows the guide pages; the last one goes on.
            ((ViewPager) findViewById(R.id.start_pager)).setAdapter(new WelcomeAdapter());
        } else {
            // Returning user of this version: an empty id means no session, so login opens;
            // otherwise the profile is refreshed from the server first.
            UserInfoBean userInfoBean = UserInfoBean.getInstance(this);
            String id = userInfoBean.getUserId();
            if (CommonUtils.isEmpty(id)) {
                SessionHelper.goToLogin(this,1);
            } else {
                fetchUserInfo(id);
            }
        }
    }

    /**
     * Posts userId as a body field to personZoneUrl. On success it copies header, department, sex,
     * description, department and org ids, name and mobile into the UserInfoBean singleton, saves
     * it, opens MainActivity and closes this screen. A parsing or saving exception still goes to
     * MainActivity, so only a network failure sends the user to login.
     */
    private void fetchUserInfo(String id) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", id);
        RequestCallBack<String> requestCallBack = new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
               LogUtils.logInfo("============",e.toString());
                SessionHelper.goToLogin(StartActivity.this, 1);
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result=responseInfo.result;
                try {
                    PersonalDetailInfoBean personDataInfo = com.alibaba.fastjson.JSON.parseObject(result,PersonalDetailInfoBean.class);
                    // A null parse result skips the save but still proceeds to MainActivity below.
                    if (personDataInfo != null)
                        {
                        UserInfoBean userInfoBean = UserInfoBean.getInstance(StartActivity.this);
                        userInfoBean.setTouxiang(personDataInfo.getHeader());
                        userInfoBean.setAdminUnitName(personDataInfo.getDeptName());
                        userInfoBean.setSex(personDataInfo.getSex());
                        userInfoBean.setDescription(personDataInfo.getDescription());
                        userInfoBean.setDeptId(personDataInfo.getDeptId());
                        userInfoBean.setUserName(personDataInfo.getUserName());
                        userInfoBean.setOrgId(personDataInfo.getOrgId());
                        userInfoBean.setMobile(personDataInfo.getMobile());

                        // saveOrUpdate inserts the row or updates the existing one through xUtils
                        // DbUtils, so repeated launches do not fail on a duplicate.
                        dbUtils.saveOrUpdate(userInfoBean);
                    }
                    goToMain();
                    // finish follows startActivity so the launch screen leaves the back stack once
                    // main is open.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    goToMain();
                    finish();
                }
            }

        };
        // The request is asynchronous: checkLoginState returns at once and navigation happens
        // later in one of the two callbacks.
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.personZoneUrl, params, requestCallBack);
    }

    private void goToMain() {
        Intent intent = new Intent(activity, MainActivity.class);
        // Forwards the same isShow flag this activity was launched with.
        intent.putExtra("isShow",isShow);
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(activity);
        // Both helpers must exist before checkLoginState, which uses dbUtils to drop tables and
        // httpUtils for the profile request.
        dbUtils = DbUtils.create(activity);
        httpUtils = HttpUtilsProvider.getHttpUtils();
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.custom_dialog, getString(R.string.loading_prompt));
        }
        // Defaults to 1 when the launching intent carries no isShow extra.
        isShow = getIntent().getIntExtra("isShow",1);
        checkLoginState();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 欢迎界面的adapter
     */
    public class WelcomeAdapter extends FragmentPagerAdapter {
        /**
         * Three guide pages built in the constructor; getCount and getItem read only this list.
         */
        private List<Fragment> fragments;


        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Builds pages with the position argument set to 1, 2 and 3, in that order, and uses the
         * activity's support fragment manager, which is why the adapter is an inner class.
         */
        protected WelcomeAdapter() {
            super(getSupportFragmentManager());
            fragments = new ArrayList<>();
            for (int position = 1; position <= 3; position++) {
                Bundle args = new Bundle();
                args.putInt("position", position);
                Fragment fragment = new FirstLaunchFragment();
                fragment.setArguments(args);
                fragments.add(fragment);
            }
        }
    }
}
