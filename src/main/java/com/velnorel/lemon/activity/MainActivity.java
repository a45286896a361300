/*
 * Runs the app's main screen: a five-tab bottom bar whose tabs swap fragments in one container, an
 * optional startup advert with a five-second skippable countdown, and a version check through a
 * bound update service. onCreate injects the views, pre-fills the permission map and requests
 * permissions, starts the countdown and slide animation when the launching intent asks for the
 * advert, binds the update service, then restores or creates the fragments and wires the tabs.
 * Every tab switch goes through selectTab, which hides all known fragments in one transaction,
 * then adds the chosen one under its tag or shows and refreshes it. A Timer thread posts ticks to
 * countdownHandler, which updates the progress bar on the main thread until the count reaches zero
 * or the user skips. The static instance field exposes the activity while it exists.
 */
package com.velnorel.lemon.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velnorel.lemon.R;
import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.appconstant.AppManager;
import com.velnorel.lemon.appconstant.MyApplication;
import com.velnorel.lemon.bean.AdvertDataBean;
import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.bean.VersionResultModel;
import com.velnorel.lemon.common.HttpStatusHelper;
import com.velnorel.lemon.common.HttpUtilsProvider;
import com.velnorel.lemon.common.ToastHelper;
import com.velnorel.lemon.fragment.AffairsMainFragment;
import com.velnorel.lemon.fragment.ApplicationFragment;
import com.velnorel.lemon.fragment.ContactFragment;
import com.velnorel.lemon.fragment.MessageFragment;
import com.velnorel.lemon.fragment.PersonalCenterFragment;
import com.velnorel.lemon.utils.CommonPrefs;
import com.velnorel.lemon.utils.CommonUtils;
import com.velnorel.lemon.utils.DensityUtils;
import com.velnorel.lemon.utils.LogUtils;
import com.velnorel.lemon.widget.LoadingDialog;
import com.velnorel.lemon.widget.RoundProgressBar;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galtalin.libs.appupdater.UpdateService;
import com.galtalin.libs.appupdater.instance.DefaultUpdateService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.imageutil.ImageLoaderUtil;
import com.mitaro.imageutil.PermissionUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主页
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null outside that span.
     */
    public static MainActivity instance;
    // 选中Tab的颜色
    private int selectedTabColor;
    // 未选中的Tab的颜色
    private int unselectedTabColor;
    // 上一次选中的Tab
    private int prevSelectedIndex = 2;
    // 退出
    private static Boolean exitArmed = false;
    // Fragment管理器
    private FragmentManager fragmentManager;
    /**
     * Shared HTTP client from HttpUtilsProvider, used by checkVersion.
     */
    private HttpUtils httpUtils;

    /**
     * Holds the android section of the last successful version response that carried a version.
     */
    private VersionResultModel.AndroidBean androidVersionInfo;
    private DbUtils dbUtils;// 数据库操作类
    private UserInfoBean userInfo;// 用户信息

    // 导航菜单--消息、联系人、事务、应用、我
    @ViewInject(R.id.main_message_rb)
    private RadioButton messageTab;
    @ViewInject(R.id.main_contact_rb)
    private RadioButton contactTab;
    @ViewInject(R.id.main_affair_rb)
    private RadioButton affairTab;
    @ViewInject(R.id.main_application_rb)
    private RadioButton applicationTab;
    @ViewInject(R.id.main_mine_rb)
    private RadioButton mineTab;

    // 启动页背景图片
    @ViewInject(R.id.main_start_image)
    private ImageView startImage;
    //未读消息红圈
    @ViewInject(R.id.main_unread_msg1)
    private TextView unreadBadge1;
    @ViewInject(R.id.main_unread_msg2)
    private TextView unreadBadge2;
    @ViewInject(R.id.main_unread_msg3)
    private TextView unreadBadge3;
    // 启动页---跳过---进度条
    @ViewInject(R.id.roundProgressBar)
    private RoundProgressBar countdownProgressBar;

    // 消息
    private MessageFragment messageFragment;
    // 联系人
    private ContactFragment contactFragment;
    // 事务
    private AffairsMainFragment affairsFragment;
    // 应用
    private ApplicationFragment applicationFragment;
    // 我
    private PersonalCenterFragment personalCenterFragment;
    /**
     * Stores the time of the last update check; read and written by checkUpdateIfDue.
     */
    private CommonPrefs launchTimeStore;
    // 检查更新频率
    private final int updateCheckIntervalMs = 1000 * 60 * 10;
    /**
     * Created once in onCreate and passed to the first, silent checkVersion call from the service
     * connection.
     */
    private LoadingDialog loadingDialog;
    private final int modeOne = 1;
    private final int modeTwo = 2;
    private final int modeFour = 4;
    // 标签--Fragment对应的标签
    private static final String[] tabTags = {
            "message", "contact", "affair", "application", "me"
    };

    /**
     * Set to true in onCreate.
     */
    private boolean initialized = false; // 是否初始化

    private Timer countdownTimer;
    /**
     * Remaining countdown in ms; the Timer thread lowers it by 100 per tick and sends it as the
     * message code, and -1 marks a skip.
     */
    private int countdownMs = 5000;
    /**
     * The remaining time last shown on the progress bar label, used to update the label only once
     * per whole second.
     */
    private long countdownLeftMs = 5 * 1000;
    private double progressPercent;
    /**
     * Taken from the "isShow" extra in onCreate; only 1 shows the advert overlay.
     */
    private int showAdvertMode; // 是否显示广告：1--表示显示广告

    // region Timer相关

    private UpdateService updateService;

    /**
     * Gets one message per 100 ms tick, with msg.what set to the remaining countdownMs; 0 means
     * the countdown ran out, -1 means the skip button was pressed, and any other value is a normal
     * tick.
     */
    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) // 进度条执行完毕
            {
                countdownMs = 0;
                countdownLeftMs = 0;
                toggleCountdown(false);
            } else if (msg.what == -1) // 点击了跳过按钮
            {
                // Setting -1 lets the delayed runnable in playStartAnimation see the skip and not
                // start the slide animation on an image already hidden here.
                countdownMs = -1;
                countdownLeftMs = -1;
                toggleCountdown(false);
                startImage.setVisibility(View.GONE);
                selectTab(2);// 进入首页（事务模块）
            } else {
                // The label changes only after a whole second has passed: with countdownLeftMs
                // 5000 and a tick carrying 4000, the gap is 1000, so the label becomes "4秒" and
                // countdownLeftMs becomes 4000.
                if (countdownLeftMs - countdownMs >= 1000) {
                    countdownLeftMs = countdownMs;
                    countdownProgressBar.setTextContent((int) countdownLeftMs / 1000 + "秒");
                }
                // Each tick adds 100 ms: after 10 ticks progressElapsed is 1000, giving 1000 /
                // 5000 * 100 = 20 percent; the last nonzero tick (countdownMs 100) reaches 4900,
                // or 98 percent, because the 0 message takes the first branch.
                progressElapsed += 100;
                progressPercent = (1.0 * progressElapsed / 5000 * 100);// 进度完成百分比
                if (progressPercent >= 0) {
                    countdownProgressBar.setProgress((int) progressPercent);
                }
            }
        }
    };
    /**
     * Milliseconds of countdown shown so far; reset to 0 by toggleCountdown(true).
     */
    private double progressElapsed;

    // endregion

    // region 布局相关

    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * After a recreation the FragmentManager has re-added the fragments under their tabTags tags,
     * so the tag lookup reconnects the fields and selectTab shows the existing instances instead
     * of adding new ones.
     */
    private void restoreFragments(Bundle savedInstanceState) {
        // 获取Fragment管理器对象
        fragmentManager = getSupportFragmentManager();
        // 判断Bundle是否为空
        if (savedInstanceState != null) {
            // 获取到上一次选中位置索引
            prevSelectedIndex = savedInstanceState.getInt(
                    "PREV_SELINDEX", prevSelectedIndex);
            // 初始化各个界面Fragment
            messageFragment = (MessageFragment) fragmentManager
                    .findFragmentByTag(tabTags[0]);
            contactFragment = (ContactFragment) fragmentManager
                    .findFragmentByTag(tabTags[1]);
            affairsFragment = (AffairsMainFragment) fragmentManager
                    .findFragmentByTag(tabTags[2]);
            applicationFragment = (ApplicationFragment) fragmentManager
                    .findFragmentByTag(tabTags[3]);
            personalCenterFragment = (PersonalCenterFragment) fragmentManager
                    .findFragmentByTag(tabTags[4]);
        }

        // The tab opened here is index 2, the affairs tab, whatever the bundle held.
        prevSelectedIndex = 2;
        // 默认选中事务
        selectTab(prevSelectedIndex);
    }

    /**
     * 隐藏所有Fragment
     *
     * @param transaction
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        // Hiding every non-null fragment before selectTab adds or shows one leaves a single tab
        // visible in the container; a null field is a fragment not created yet.
        if (messageFragment != null) {
            transaction.hide(messageFragment);
        }

        if (contactFragment != null) {
            transaction.hide(contactFragment);
        }

        if (applicationFragment != null) {
            transaction.hide(applicationFragment);
        }
        if (affairsFragment != null) {
            transaction.hide(affairsFragment);
        }
        if (personalCenterFragment != null) {
            transaction.hide(personalCenterFragment);
        }
    }

    /**
     * 设置导航图标大小
     *
     * @param tab
     * @param imgResId
     */
    private void setTabIcon(RadioButton tab, int imgResId) {
        // setCompoundDrawables draws a drawable at its bounds, so the bounds are set to 20 dp
        // square first; the icon is placed above the text.
        Drawable drawable = getResources().getDrawable(imgResId);
        drawable.setBounds(0, 0, DensityUtils.dp2px(instance, 20), DensityUtils.dp2px(instance, 20));
        tab.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * true resets all counters and schedules a tick every 100 ms with no initial delay; false
     * cancels the timer and hides the bar.
     */
    private void toggleCountdown(boolean isShow) {
        if (isShow) {
            countdownProgressBar.setVisibility(View.VISIBLE);
            countdownMs = 5000;
            countdownLeftMs = 5 * 1000;
            progressPercent = 0;
            progressElapsed = 0;
            countdownTimer = new Timer();
            countdownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread, so the value goes to the main thread through
                    // countdownHandler instead of touching views here; the first tick sends 4900.
                    countdownMs = countdownMs - 100;
                    countdownHandler.sendEmptyMessage(countdownMs);
                }
            }, 0, 100);
        } else {
            // A cancelled Timer cannot be scheduled again, which is why the true branch builds a
            // new one.
            countdownTimer.cancel();
            countdownProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 根据外部意图，设置选中的按钮
     */
    private void selectTabFromIntent() {
        // 获取UserInfo实例
        userInfo = UserInfoBean.getInstance(this);
        // 点击通知进入
        Intent intent = getIntent();
        // The extra has its own numbering, not selectTab's: 3 message, 0 contact, 2 affairs, 1
        // application, 4 mine; 2 is also the default when the extra is absent.
        int requestedTab = intent.getIntExtra("main_extra", 2);
        if (requestedTab == 3) {
            // onClick follows the same id-to-index switch a real tap uses, and setChecked keeps
            // the radio button in step.
            onClick(messageTab);
            messageTab.setChecked(true);
        } else if (requestedTab == 0) {
            onClick(contactTab);
            contactTab.setChecked(true);

        } else if (requestedTab == 2) {
            // The value 2 path resets the message and application labels and icons, visits tabs 1,
            // 3 and 4 so each is created or refreshed, and ends on the affairs tab.
            applicationTab.setText(R.string.tab_application);
            setTabIcon(applicationTab, R.drawable.tabbar_application);
            messageTab.setText(R.string.tab_message);
            setTabIcon(messageTab, R.drawable.tabbar_message);
            selectTab(1);// 选中联系人
            selectTab(3);// 选中应用
            if (personalCenterFragment != null) {
                // 重置个人信息
                fragmentManager.beginTransaction().remove(personalCenterFragment).commit();
                // Clearing the reference makes the following selectTab(4) add a new
                // PersonalCenterFragment in place of the one removed above.
                personalCenterFragment = null;
            }
            selectTab(4);// 选中我
            if (affairsFragment == null) {
                affairsFragment = new AffairsMainFragment();
            }
            // Called last so the affairs tab is the one left visible and checked.
            selectTab(2);
            affairTab.setChecked(true);
        } else if (requestedTab == 1) {
            onClick(applicationTab);
            applicationTab.setChecked(true);
        } else if (requestedTab == 4) {
            onClick(mineTab);
            mineTab.setChecked(true);
        }
    }

    /**
     * Same as setTabIcon but 38 dp square; initTabs uses it only for the affairs tab.
     */
    private void setTabIconLarge(RadioButton tab, int imgResId) {
        Drawable drawable = getResources().getDrawable(imgResId);
        drawable.setBounds(0, 0, DensityUtils.dp2px(instance, 38), DensityUtils.dp2px(instance, 38));
        tab.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Message code 1 reruns the unread badge layout on the main thread; other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler layoutHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    layoutBadges();
                    break;
                default:
                    break;
            }
        }
    };

    private void layoutBadges() {
        layoutUnreadBadges();
    }

    /**
     * Cancelled in onDestroy.
     */
    Timer pollTimer = new Timer();

    /**
     * 初始化各个Tab
     */
    private void initTabs() {
        // 给每个Tab注册按钮
        contactTab.setOnClickListener(this);
        // All five tabs share this activity's onClick, which maps the button id to a selectTab
        // index.
        applicationTab.setOnClickListener(this);
        affairTab.setOnClickListener(this);
        messageTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);

        /********************** 加载广告 ************************/

        countdownProgressBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Posts -1, the code countdownHandler treats as a skip.
                countdownHandler.sendEmptyMessage(-1);
            }
        });

        // 设置首页文字大小和图片大小
        messageTab.setText(R.string.tab_message);
        setTabIcon(messageTab, R.drawable.tabbar_message);
        contactTab.setText(R.string.tab_contact);
        setTabIcon(contactTab, R.drawable.tabbar_contact);
        // The affairs tab gets the larger icon and no text.
        setTabIconLarge(affairTab, R.drawable.tabbar_affair);
        applicationTab.setText(R.string.tab_application);
        setTabIcon(applicationTab, R.drawable.tabbar_application);
        setTabIcon(mineTab, R.drawable.tabbar_mine);
    }

    private void layoutUnreadBadges()
    {
        try
        {
            // Sizes come from 5 dp and positions from one fifth of the screen width, one tab's
            // span; if dp2px returns 15 on a 1080 px screen, badgeSpan is 216, badge1 is 45 px
            // square at left margin 864 - 75 = 789, badge2 is 30 px at 432 - 75 = 357 and badge3
            // is 30 px at 1080 - 75 = 1005.
            int dp5 = DensityUtils.dp2px(instance, 5);
            int badgeSpan = DensityUtils.getScreenWidth(instance) / 5;
            FrameLayout.LayoutParams badge1Params = new FrameLayout.LayoutParams(3 * dp5, 3 * dp5);

            // Each left margin is the right edge of a tab span (the 4th, 2nd and 5th) minus 25 dp,
            // which puts the dot near that tab's top right corner.
            badge1Params.setMargins(badgeSpan * 4 - 5 * dp5, dp5, 0, 0);
            unreadBadge1.setLayoutParams(badge1Params);

            FrameLayout.LayoutParams badge2Params = new FrameLayout.LayoutParams(dp5 * 2, dp5 * 2);
            badge2Params.setMargins(badgeSpan * 2 - 5 * dp5, dp5, 0, 0);
            unreadBadge2.setLayoutParams(badge2Params);

            FrameLayout.LayoutParams badge3Params = new FrameLayout.LayoutParams(dp5 * 2, dp5 * 2);
            badge3Params.setMargins(badgeSpan * 5 - 5 * dp5, dp5, 0, 0);
            unreadBadge3.setLayoutParams(badge3Params);
        }
        catch (Exception e)
        {
            // On error the badges keep their previous layout params.
            e.printStackTrace();
        }
    }

    /**
     * Maps permission name to grant result; onCreate fills nine entries with PERMISSION_GRANTED
     * and onRequestPermissionsResult overwrites them with the results delivered.
     */
    Map<String, Integer> permissionResults = new HashMap<>();

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults)
    {
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                // Only results for PERMISSION_REQUEST_CODE (10) are recorded.
                if (requestCode == PERMISSION_REQUEST_CODE)
                {
                    for (int i = 0; i < permissions.length; i++)
                    {
                        // Relies on grantResults matching permissions index by index, as Android
                        // delivers them.
                        permissionResults.put(permissions[i], grantResults[i]);
                    }
                    if (permissionResults.get(Manifest.permission.ACCESS_FINE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED &&
                            permissionResults.get(Manifest.permission.WRITE_CONTACTS) ==
                                    PackageManager.PERMISSION_GRANTED
                            && permissionResults.get(Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED
                            && permissionResults.get(Manifest.permission.READ_PHONE_STATE) ==
                            PackageManager.PERMISSION_GRANTED &&
                            permissionResults.get(Manifest.permission.READ_EXTERNAL_STORAGE) ==
                                    PackageManager.PERMISSION_GRANTED &&
                            permissionResults.get(Manifest.permission.RECORD_AUDIO) ==
                                    PackageManager.PERMISSION_GRANTED)
                    {
                    }
                }
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // 获取UserInfo实例
        userInfo = UserInfoBean.getInstance(this);// 用户信息

        // Uses launchTimeStore, which onCreate sets before the first onResume.
        checkUpdateIfDue();
    }

    Animation welcomeAnimation = null;

    /**
     * Waits 5000 ms, the countdown length, then slides the start image out unless the skip path
     * has already set countdownMs to -1.
     */
    private void playStartAnimation() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (countdownMs != -1) {
                    welcomeAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_welcome);
                    welcomeAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Both overlays are hidden and the animation cleared so the tab
                            // content underneath shows.
                            startImage.setVisibility(View.GONE);
                            countdownProgressBar.setVisibility(View.GONE);
                            startImage.clearAnimation();
                        }
                    });
                    startImage.startAnimation(welcomeAnimation);
                }
            }
        }, 5000);
    }

    // endregion

    /**
     * 判断当前时间点是否大于最后一次检查时间点<br>
     * 大于等于：更新最后一次检查时间；<br>
     * 小于: 不做处理；
     */
    private void checkUpdateIfDue() {
        long currMillis = System.currentTimeMillis();
        // With the 600000 ms interval, a stored time of 1,000,000 and a current time of 1,700,000
        // give 700,000, so the stored time becomes 1,700,000; at 1,500,000 the gap is 500,000 and
        // nothing changes.
        long intervalLast = currMillis - launchTimeStore.getLocaTime();
        if (intervalLast >= updateCheckIntervalMs) {
            launchTimeStore.setLocaTime(currMillis);
        }
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View view) {
        // 点击了某个Tab
        switch (view.getId()) {
            // Indexes are 0 message, 1 contact, 2 affairs, 3 application, 4 mine, the same indexes
            // selectTab and tabTags use.
            case R.id.main_message_rb: // 消息
                selectTab(0);
                break;
            case R.id.main_contact_rb: // 联系人列表
                selectTab(1);
                break;
            case R.id.main_application_rb: // 应用
                selectTab(3);
                break;
            case R.id.main_affair_rb: // 事务
                selectTab(2);
                break;
            case R.id.main_mine_rb: // 我
                selectTab(4);
                break;
            default:
                break;
        }
    }

    // 图片加载器
    ImageLoader imageLoader;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 10;// 系统权限管理页面的参数

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // instance is set before anything else because the later DensityUtils calls in setTabIcon
        // and layoutUnreadBadges take it as their context.
        instance = this;
        // xUtils sets the layout from @ContentView and fills each @ViewInject field here; every
        // view access later in onCreate depends on this running first.
        ViewUtils.inject(instance);
        initialized = true;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.custom_dialog, getString(R.string.loading_prompt));// 加载提示框
        }
        launchTimeStore = CommonPrefs.getInstance();// 请求版本更新，系统时间
        // Database helper opened for this activity's context.
        dbUtils = DbUtils.create(instance);// 数据库
        httpUtils = HttpUtilsProvider.getInstance();
        userInfo = UserInfoBean.getInstance(instance);// 用户信息

        /****************** 自定义权限开关 ******************/

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Every entry starts as granted, so a permission absent from a later result still
            // reads as granted in the map.
            permissionResults.put(Manifest.permission.WRITE_CONTACTS, PackageManager.PERMISSION_GRANTED);
            permissionResults.put(Manifest.permission.READ_CALENDAR, PackageManager.PERMISSION_GRANTED);
            permissionResults.put(Manifest.permission.BODY_SENSORS, PackageManager.PERMISSION_GRANTED);
            permissionResults.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
            permissionResults.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
            permissionResults.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
            permissionResults.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            permissionResults.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
            permissionResults.put(Manifest.permission.READ_SMS, PackageManager.PERMISSION_GRANTED);

            PermissionUtil.requestPermissions(MainActivity.this, PermissionUtil.requiredPermissions);
        }

        // The default of 1 means the advert is shown when the extra is missing.
        showAdvertMode = getIntent().getIntExtra("isShow", 1); // 主页（接收从启动页传递过来的参数）
        if (showAdvertMode == 1) // 1--显示广告
        {
            if (imageLoader == null) {
                imageLoader = ImageLoaderUtil.createLoader(this);
            }

            // 显示广告相关
            toggleCountdown(true);

            // 显示启动页，并清除缓存
            imageLoader.clearDiscCache();
            startImage.setVisibility(View.VISIBLE);
            // If an advert image hash is stored, the image is loaded from the file path built from
            // it; otherwise, or if reading the stored advert data throws, a fixed file name is
            // used.
            try {
                // 以前广告图片下载到本地 可能排除
                if (!CommonUtils.isEmpty(AdvertDataBean.getInstance(this).getAdImgPathMd5())) {
                    MyApplication.getApp().displayImage(imageLoader, startImage, CommonUtils.getImageFilePath(AdvertDataBean.getInstance(this).getAdImgPathMd5()));
                } else {
                    MyApplication.getApp().displayImage(imageLoader, startImage, CommonUtils.getImageFilePath("advert_image"));
                }
            } catch (Exception e) {
                MyApplication.getApp().displayImage(imageLoader, startImage, CommonUtils.getImageFilePath("advert_image"));
                LogUtils.logDebug("", "query old advert database >>>>>>");
            }

            // 播放启动页动画
            playStartAnimation();
        }
        // 绑定版本更新服务
        bindUpdateService(this, updateServiceConnection);
        // Both colors are read from the same resource.
        selectedTabColor = this.getResources().getColor(R.color.main_color);
        unselectedTabColor = selectedTabColor;
        // 恢复各个Fragment
        restoreFragments(savedInstanceState);
        // Runs after injection because it sets layout params on the injected badge views.
        layoutUnreadBadges();

        // Runs after restoreFragments; the tab click listeners exist only from this point.
        initTabs();
    }

    // 绑定版本更新
    private ServiceConnection updateServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to UpdateBinder to reach the service, and the first version check
            // starts only here because checkVersion calls updateService, which is null until this
            // point.
            updateService = ((UpdateService.UpdateBinder) service).getService();
            checkVersion(loadingDialog, false);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared so the field does not point at a disconnected service.
            updateService = null;
        }
    };

    /**
     * Public so other code can run the check with a dialog and showProgress true; the dialog is
     * shown only then and dismissed on both failure and success.
     */
    public void checkVersion(final LoadingDialog dialog, final boolean showProgress)
    {
        try {
            if (showProgress && dialog != null) {
                dialog.show();
            }
            final RequestParams params = new RequestParams();
            final Map<String, String> queryParams = new HashMap<String, String>();
            // An empty parameter map is passed to ApiUrls.buildUrl along with the update URL.
            String url = ApiUrls.buildUrl(ApiUrls.updateJsonUrl, queryParams);
            httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException responseException,
                                      String msg) {
                    LogUtils.logDebug("", "request version failure");
                    if (showProgress && dialog != null) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    int statusCode = responseInfo.statusCode;
                    String result = responseInfo.result;
                    if (showProgress && dialog != null) {
                        dialog.dismiss();
                    }
                    // 开始解析
                    try {
                        // Only a success status is parsed; any other status ends after the dialog
                        // is dismissed.
                        if (HttpStatusHelper.isSuccessCode(statusCode)) {
                            VersionResultModel apkInfo = JSON.parseObject(result, VersionResultModel.class);
                            // The update service is started only when the android section and its
                            // version are present, and receives the app info built from that
                            // section.
                            if (apkInfo.getAndroid() != null && apkInfo.getAndroid().getVersion() != null) {
                                androidVersionInfo = apkInfo.getAndroid();
                                updateService.startUpdate(androidVersionInfo.getAppInfo(MainActivity.this));
                            } else {
                                // The error toast appears only for checks started with
                                // showProgress true.
                                if (showProgress) {
                                    ToastHelper.getInstance().showShortToast(MainActivity.this, "升级查询错误");
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors, such as malformed JSON or a missing service, are caught
                        // and printed.
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void unbindUpdateService(ServiceConnection conn) {
        if (conn != null) {
            try {
                // unbindService throws when the connection is not bound, which the catch absorbs.
                unbindService(conn);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean bindUpdateService(Context context, ServiceConnection conn) {
        // Returns false without binding when conn is null, otherwise bindService's result;
        // BIND_AUTO_CREATE starts DefaultUpdateService if it is not running.
        return conn != null ? bindService(new Intent(context,
                        DefaultUpdateService.class),
                conn,
                Context.BIND_AUTO_CREATE) : false;
    }

    /**
     * 选中某个tab
     *
     * @param index tab的索引
     */
    public void selectTab(int index) {
        // 记录本次访问的tab
        prevSelectedIndex = index;
        // 选择集合(打开一个事务)
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // One transaction per call: hide all, then add or show the target, committed at the end.
        hideAllFragments(transaction);
        switch (index) {
            case 0: // 消息
                messageTab.setChecked(true);
                // A first visit adds the fragment with tag tabTags[index] so restoreFragments can
                // find it after recreation; later visits show it and call freshUI to refresh its
                // content.
                if (messageFragment == null) {
                    messageFragment = new MessageFragment();
                    transaction
                            .add(R.id.main_container_fragment, messageFragment, tabTags[index]);
                } else {
                    transaction.show(messageFragment);
                    messageFragment.freshUI(false);
                }
                break;
            case 1: // 联系人
                contactTab.setChecked(true);
                if (contactFragment == null) {
                    contactFragment = new ContactFragment();
                    transaction.add(R.id.main_container_fragment, contactFragment,
                            tabTags[index]);
                } else {
                    transaction.show(contactFragment);
                    contactFragment.freshUI(false);
                }
                break;
            case 2: // 事务
                affairTab.setChecked(true);
                if (affairsFragment == null) {
                    affairsFragment = new AffairsMainFragment();
                    transaction.add(R.id.main_container_fragment, affairsFragment,
                            tabTags[index]);
                } else {
                    transaction.show(affairsFragment);
                    affairsFragment.freshUI();
                }
                break;
            case 3: // 应用
                applicationTab.setChecked(true);

                if (applicationFragment == null) {
                    applicationFragment = new ApplicationFragment();
                    transaction.add(R.id.main_container_fragment,
                            applicationFragment, tabTags[index]);
                } else {
                    transaction.show(applicationFragment);
                    applicationFragment.freshUI(false);
                }
                break;
            case 4: // 我的
                mineTab.setChecked(true);

                // The personal center fragment gets no refresh on show; selectTabFromIntent
                // removes and recreates it instead.
                if (personalCenterFragment == null) {
                    personalCenterFragment = new PersonalCenterFragment();
                    transaction.add(R.id.main_container_fragment,
                            personalCenterFragment, tabTags[index]);
                } else {
                    transaction.show(personalCenterFragment);
                }
                break;
            default:
                break;
        }

        // commit schedules the transaction to run on the main thread shortly after, not
        // immediately.
        transaction.commit();
    }

    /**
     * Called when a Fragment is attached as a child of this Activity.
     * <p>This is called after the attached Fragment's <code>onAttach</code> and before
     * the attached Fragment's <code>onCreate</code> if the Fragment has not yet had a previous
     * call to <code>onCreate</code>.</p>
     *
     * @param fragment 被附加的Fragment
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // A field is filled only while it is null, so a fragment already held is not replaced by
        // another of the same type.
        if (messageFragment == null && fragment instanceof MessageFragment) {
            messageFragment = (MessageFragment) fragment;
        } else if (contactFragment == null && fragment instanceof ContactFragment) {
            contactFragment = (ContactFragment) fragment;
        } else if (affairsFragment == null && fragment instanceof AffairsMainFragment) {
            affairsFragment = (AffairsMainFragment) fragment;
        } else if (applicationFragment == null && fragment instanceof ApplicationFragment) {
            applicationFragment = (ApplicationFragment) fragment;
        } else if (personalCenterFragment == null && fragment instanceof PersonalCenterFragment) {
            personalCenterFragment = (PersonalCenterFragment) fragment;
        }
    }

    /**
     * 返回键，退出应用
     */
    @Override
    public void onBackPressed() {
        handleBackExit();
    }

    /**
     * 退出程序
     */
    private void handleBackExit() {
        // 点击两次退出应用
        if (!exitArmed) {
            // The flag is static and cleared by a Timer after 2000 ms, so a second press within
            // two seconds exits and a later press only shows the prompt again.
            exitArmed = true;
            showToast(getResources().getString(
                    R.string.press_again_to_exit));
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    exitArmed = false;
                }
            }, 2000);
        } else {
            // A second press while armed exits through AppManager.
            AppManager.getInstance().exitApp(instance);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared first so getInstance returns null once the activity is being destroyed.
        instance = null;
        ImageLoaderUtil.release(imageLoader);
        pollTimer.cancel();
        MyApplication.releaseService();
        // Unbinding ends this activity's binding to the update service bound in onCreate.
        unbindUpdateService(updateServiceConnection);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent in selectTabFromIntent read the new intent rather than the one
        // that launched the activity.
        setIntent(intent);
        selectTabFromIntent();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the key restoreFragments reads, "PREV_SELINDEX".
        outState.putInt("PREV_SELINDEX", prevSelectedIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
