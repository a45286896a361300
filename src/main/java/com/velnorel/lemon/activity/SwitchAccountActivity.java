/*
 * Account screen that shows the signed-in user's avatar and name, with options to keep the current
 * account or switch to another. initView reads the UserInfoBean singleton and loads the avatar
 * through xUtils BitmapUtils, falling back to a default image. It also wires the four clickable
 * views to onClick. Switching runs logout, which cancels notifications, resets two preference
 * flags and drops the user and contact tables. It then clears the relation list, opens
 * PersonalLoginActivity and closes this screen.
 */
package com.velnorel.lemon.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnorel.lemon.R;
import com.velnorel.lemon.bean.ContactOldBean;
import com.velnorel.lemon.bean.RelationListBean;
import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.utils.CommonPrefs;
import com.velnorel.lemon.utils.CommonUtils;
import com.velnorel.lemon.utils.LogUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(value = R.layout.activity_switch_account)
public class SwitchAccountActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(value = R.id.back)
    private ImageView backButton;
    @ViewInject(value = R.id.current_account)
    private View currentAccountView;
    @ViewInject(value = R.id.switch_account)
    private View switchAccountView;
    @ViewInject(R.id.header_left_btn)
    private ImageView headerLeftButton;
    @ViewInject(R.id.header_title)
    TextView headerTitle;

    @ViewInject(value = R.id.user_image)
    private ImageView userImage;
    @ViewInject(value = R.id.personal_name)
    private TextView personalName;

    /**
     * Created in initView and used only to load the avatar.
     */
    private BitmapUtils bitmapUtils;
    /**
     * Relative avatar path from the stored profile; CommonUtils.toFullUrl turns it into the
     * address that is actually loaded.
     */
    private String avatarUrl;

    private void initView() {
        bitmapUtils = new BitmapUtils(this);

        avatarUrl= UserInfoBean.getInstance(this).getTouxiang();

        // An empty path skips the network and shows default_image directly.
        if (!CommonUtils.isEmpty(avatarUrl)) {
            LogUtils.logInfo("","head==="+CommonUtils.toFullUrl(avatarUrl));
            bitmapUtils.display(userImage, CommonUtils.toFullUrl(avatarUrl), new BitmapLoadCallBack<View>() {
                @Override
                public void onLoadCompleted(View view, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                    LogUtils.logInfo("","onLoadCompleted");
                    // With a custom callback, this method is what places the loaded bitmap into
                    // userImage.
                    userImage.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadFailed(View view, String s, Drawable drawable) {
                    LogUtils.logInfo("","onLoadFailed"+view);
                    // A failed load falls back to the same default image used when no avatar is
                    // set.
                    userImage.setImageResource(R.drawable.default_image);
                }
                @Override
                public void onLoadStarted(View view, String s, BitmapDisplayConfig bitmapDisplayConfig) {
                    LogUtils.logInfo("","onLoadStarted");
                }

                @Override
                public void onLoading(View view, String s, BitmapDisplayConfig bitmapDisplayConfig, long l, long l1) {
                    LogUtils.logInfo("","onLoading");
                }

                @Override
                public void onPreLoad(View view, String s, BitmapDisplayConfig bitmapDisplayConfig) {
                    LogUtils.logInfo("","onPreLoad");
                    // The default image serves as a placeholder while the avatar loads, so the
                    // previous content never shows.
                    userImage.setImageResource(R.drawable.default_image);
                }

            });
        }else {
            userImage.setImageResource(R.drawable.default_image);
        }
        personalName.setText(UserInfoBean.getInstance(this).getUserName());
        backButton.setOnClickListener(this);
        currentAccountView.setOnClickListener(this);
        switchAccountView.setOnClickListener(this);
        headerLeftButton.setOnClickListener(this);

    }

    /**
     * Clears the current account's local state before another account signs in. Notifications are
     * cancelled first, then both preference flags are reset to false, then the tables are dropped.
     */
    private void logout() {
        DbUtils dbUtils = DbUtils.create(this);
        //cancel all notifications
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        CommonPrefs.getInstance().setActivitySignup(false);
        CommonPrefs.getInstance().setTrendUnread(false);
        //clear user info.
        try {
            // Both drops share one try, so a DbException on UserInfoBean skips the ContactOldBean
            // drop; the error is only printed and switching still continues.
            dbUtils.dropTable(UserInfoBean.class);
            dbUtils.dropTable(ContactOldBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // back uses the default back behaviour, while current_account and header_left_btn both
        // just close this screen.
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.current_account:
                finish();
                break;
            case R.id.switch_account:
                // logout and the relation reset run before PersonalLoginActivity starts; this
                // screen then finishes so it is not left underneath the login screen.
                logout();
                //清空上一个账号的关注关系信息
                RelationListBean.clearRelationList();
                startActivity(new Intent(this, PersonalLoginActivity.class));
                finish();
                break;
            case R.id.header_left_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inject must run first, because headerTitle and the views that initView uses stay null
        // until it does.
        ViewUtils.inject(this);
        headerTitle.setText(getString(R.string.account_switch));
        initView();
    }
}
