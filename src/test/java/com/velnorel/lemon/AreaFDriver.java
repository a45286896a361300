package com.velnorel.lemon;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.galtalin.libs.appupdater.instance.DefaultUpdateService;
import com.lidroid.xutils.DbUtils;
import com.velnorel.lemon.activity.MainActivity;
import com.velnorel.lemon.activity.PersonalLoginActivity;
import com.velnorel.lemon.activity.StartActivity;
import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.bean.UserInfoBean;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Area F's ways in: the login screen from the app's start, or a user stored as the login stores it. */
final class AreaFDriver {

    private AreaFDriver() {
    }

    /** Logs in at the stand-in and saves its answer as LoginFragment does. */
    static void storeUser(String phone, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.loginUrl).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("userName=" + phone + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        UserInfoBean bean = JSON.parseObject(body.toString("UTF-8"), UserInfoBean.class);
        DbUtils.create(AppTestBase.app()).saveOrUpdate(bean);
    }

    /** Goes from StartActivity through the login screen, as a user does, to the Main screen. */
    static MainActivity logInThroughTheScreen(String phone, String password) {
        shadowOf(AppTestBase.app()).setComponentNameAndServiceForBindService(
                new ComponentName(AppTestBase.app(), DefaultUpdateService.class),
                Robolectric.setupService(DefaultUpdateService.class).onBind(null));
        Robolectric.buildActivity(StartActivity.class).setup();
        PersonalLoginActivity login = AppTestBase.launch(PersonalLoginActivity.class,
                AppTestBase.nextStarted(PersonalLoginActivity.class));
        AppTestBase.type(login, R.id.login_phone_number, phone);
        AppTestBase.type(login, R.id.login_password, password);
        AppTestBase.click(login, R.id.login_btn_id);
        return AppTestBase.launch(MainActivity.class, AppTestBase.nextStarted(MainActivity.class));
    }
}
