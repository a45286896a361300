/*
 * Shows the login screen, optionally preceded by a five-second splash that displays an advert
 * image over a round countdown progress bar. When the launching intent carries isShow equal to 1,
 * onCreate starts a Timer that every 100 ms lowers countdownMs and posts the new value to
 * countdownHandler, which updates the seconds label and the progress on the main thread. At 0 the
 * countdown stops, and a click on the bar posts -1 to skip the splash. A delayed Handler slides
 * the splash image away after 5000 ms unless that skip value is set, and a LoginFragment is always
 * added to the container.
 */
package com.velnorel.lemon.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.velnorel.lemon.R;
import com.velnorel.lemon.appconstant.AppManager;
import com.velnorel.lemon.appconstant.MyApplication;
import com.velnorel.lemon.bean.AdvertDataBean;
import com.velnorel.lemon.fragment.LoginFragment;
import com.velnorel.lemon.utils.CommonUtils;
import com.velnorel.lemon.utils.LogUtils;
import com.velnorel.lemon.widget.LoadingDialog;
import com.velnorel.lemon.widget.RoundProgressBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.imageutil.ImageLoaderUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页登录
 */
@ContentView(R.layout.activity_personal)
public class PersonalLoginActivity extends BaseActivity {
    /**
     * Created in onCreate by ImageLoaderUtil and used to load the splash advert image from a local
     * file path.
     */
    ImageLoader imageLoader;

    // 启动图片
    @ViewInject(R.id.start_login_img)
    private ImageView startLoginImage;

    @ViewInject(R.id.roundProgressBar)
    private RoundProgressBar roundProgress;

    // 进度条读秒的时间
    private int countdownMs = 5000;

    private LoadingDialog loadingDialog;

    /**
     * Static, so every instance shares the pending state; it is true only during the 2000 ms after
     * a first back press while a LoginFragment exists.
     */
    private static Boolean exitPending = false;

    /**
     * Created only by toggleCountdown(true); toggleCountdown(false) cancels it, so false must not
     * be passed before the countdown has started.
     */
    private Timer countdownTimer;

    /**
     * Remaining time last shown on the label, in ms; compared with countdownMs so the text changes
     * once per whole second.
     */
    private long countdownTimeMs = 5000;

    /**
     * Sum of the 100 ms ticks handled so far; progressPercent is derived from it over the fixed
     * 5000 ms total.
     */
    private double elapsedMillis;

    private double progressPercent;

    /**
     * 5秒后播放启动图滑出动画，未跳过时结束后隐藏启动图和进度条
     */
    private void playWelcomeAnimation() {
        Handler handler = new Handler();
        // The 5000 ms delay matches the countdown length, so the slide normally begins as the
        // countdown reaches 0.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // countdownMs is -1 only after the user skipped, and the image is already hidden
                // then, so no animation is played.
                if (countdownMs != -1){
                    Animation animation = AnimationUtils.loadAnimation(
                        PersonalLoginActivity.this, R.anim.slide_welcome);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            startLoginImage.setVisibility(View.GONE);
                            startLoginImage.clearAnimation();
                            roundProgress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    startLoginImage.startAnimation(animation);
                }
            }
        }, 5000);
    }

    /**
     * msg.what carries the remaining milliseconds from the timer, 0 when time runs out, or -1 from
     * a skip click; handling all three here keeps view changes on the main thread, since the Timer
     * runs on its own thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0){
                // Time ran out: the bar is stopped and hidden, but the image is left for the slide
                // animation to remove.
                countdownMs = 0;
                countdownTimeMs = 0;
                toggleCountdown(false);
            }else if(msg.what == -1){
                // Skip: -1 stops the countdown and also tells playWelcomeAnimation not to run, so
                // the image is hidden here instead.
                countdownMs = -1;
                countdownTimeMs = -1;
                toggleCountdown(false);
                startLoginImage.setVisibility(View.GONE);
            }else{
                // With countdownTimeMs 5000 and countdownMs 4000 the difference reaches 1000, so
                // the label shows 4 seconds and countdownTimeMs becomes 4000.
                if (countdownTimeMs - countdownMs >= 1000){
                    countdownTimeMs = countdownMs;
                    roundProgress.setTextContent(((int)countdownTimeMs / 1000) + "秒");
                }
                // Elapsed milliseconds
                elapsedMillis = elapsedMillis + 100;
                // Progress percentage
                progressPercent = (((1.0 * elapsedMillis) / (5000)) * 100);
                // Each tick adds 100 ms, so after 25 ticks elapsedMillis is 2500 and
                // progressPercent is 2500 / 5000 * 100 = 50.
                if (progressPercent >= 0) {
                    roundProgress.setProgress((int) progressPercent);
                }
            }
        }
    };

    /**
     * 切换进度条的显示状态
     * @param isShow
     */
    private void toggleCountdown(boolean isShow) {
            if (isShow) {
                roundProgress.setVisibility(View.VISIBLE);
                countdownMs = 5000;
                countdownTimeMs = 5000;
                progressPercent = 0;
                elapsedMillis = 0;
                countdownTimer = new Timer();
                // The first run is immediate (delay 0) and then repeats every 100 ms, so the first
                // value posted is 4900 and the 0 message arrives on the 50th run.
                countdownTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        countdownMs = countdownMs - 100;
                        countdownHandler.sendEmptyMessage(countdownMs);
                    }
                }, 0, 100);
            } else {
                countdownTimer.cancel();
                roundProgress.setVisibility(View.GONE);
            }
    }

    /**
     * 启动页控件
     */
    private void bindProgressClick(){
        roundProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping posts -1 to the handler, so it follows the same path as the timer's
                // messages.
                countdownHandler.sendEmptyMessage(-1);
            }
        });
    }
    @Override
    public void onBackPressed() {
        // LoginFragment.loginFragment is a static reference; when it is null the default back
        // behaviour runs with no exit confirmation.
        LoginFragment loginFragment = LoginFragment.loginFragment;
        if (loginFragment == null) {
            super.onBackPressed();
        }else{
            if(!exitPending){
                exitPending = true;
                showToast(getResources().getString(R.string.press_again_to_exit));
                Timer timer = new Timer();
                // Clears the flag after 2000 ms, so a second press counts as exit only within that
                // window.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 2000);
            }else{
                AppManager.getInstance().exitApp(activity);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        MyApplication.getApp().clearCachedList();
        if(loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.custom_dialog,
                getString(R.string.loading_prompt));
        }
        if(imageLoader == null){
            imageLoader = ImageLoaderUtil.initLoader(this);
        }
        // isShow equal to 1 selects the splash; any other value, or a missing extra (default 0),
        // opens the login form directly.
        int isShow = getIntent().getIntExtra("isShow", 0);
        if (isShow == 1) {
            if(imageLoader == null){
                imageLoader = ImageLoaderUtil.initLoader(this);
            }
            // 启动进度条
            toggleCountdown(true);
            startLoginImage.setVisibility(View.VISIBLE);
            // Any exception from reading the advert data or displaying the image is caught and
            // ignored, so the countdown and animation below still run.
            try {
               // Uses the image file named by the stored MD5 value when it is not empty, otherwise
               // a file named advert_image; both paths come from CommonUtils.getImageFilePath.
               if (!CommonUtils.isEmpty(AdvertDataBean.getInstance(this)
                       .getAdImgPathMd5())){
                   MyApplication.getApp().displayImage(
                       imageLoader, startLoginImage, CommonUtils.getImageFilePath(
                           AdvertDataBean.getInstance(this).getAdImgPathMd5()));
               }else{
                   MyApplication.getApp().displayImage(
                       imageLoader, startLoginImage,
                       CommonUtils.getImageFilePath("advert_image"));
               }
                LogUtils.logDebug("", "query new advert database >>>>>>");
            } catch (Exception e) {
            }
            // 设置广告展示动画
            playWelcomeAnimation();
            // 绑定进度条事件
            bindProgressClick();
        }
        // Added whether or not the splash is shown, so the login form is always placed in the
        // container.
        getSupportFragmentManager().beginTransaction().
            add(R.id.activity_personal_contains, new LoginFragment()).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
