package com.velnorel.lemon;

import static com.velnorel.lemon.AppTestBase.app;
import static com.velnorel.lemon.AppTestBase.launch;
import static com.velnorel.lemon.AppTestBase.nextStarted;
import static com.velnorel.lemon.AppTestBase.click;
import static com.velnorel.lemon.AppTestBase.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.galtalin.libs.appupdater.instance.DefaultUpdateService;
import com.lidroid.xutils.DbUtils;
import com.velnorel.lemon.activity.MainActivity;
import com.velnorel.lemon.activity.StartActivity;
import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.bean.UserInfoBean;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Area B's way to Main: the user stored as LoginFragment stores it, then the app's own start. */
final class MainDriver {

    private MainDriver() {
    }

    /** Logs in at the stand-in and saves the answer as LoginFragment.loginSuccess does. */
    static void storeUser(String phone, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.loginUrl).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("userName=" + phone + "&password=" + URLEncoder.encode(password, "UTF-8"))
                    .getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        DbUtils.create(app()).saveOrUpdate(JSON.parseObject(body.toString("UTF-8"), UserInfoBean.class));
    }

    /** Lets MainActivity's bind of the update service reach the real service, as the system would. */
    static DefaultUpdateService registerUpdateService() {
        DefaultUpdateService service = Robolectric.buildService(DefaultUpdateService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), DefaultUpdateService.class), service.onBind(new Intent()));
        return service;
    }

    /** A stored user, StartActivity, then the MainActivity it opens (kept for later intents). */
    static ActivityController<MainActivity> startMain(String phone, String password) {
        try {
            storeUser(phone, password);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        registerUpdateService();
        launch(StartActivity.class, new Intent(app(), StartActivity.class));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                nextStarted(MainActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static MainActivity signInToMain(String phone, String password) {
        return startMain(phone, password).get();
    }

    /** Main as the teacher 10001, on the "me" tab with the profile fetched. */
    static MainActivity openMe() {
        MainActivity main = signInToMain("13800000001", "teacher1");
        click(main, R.id.main_mine_rb);
        waitFor("personal centre", () -> main.getSupportFragmentManager().findFragmentByTag("me") != null
                && main.findViewById(R.id.personal_name) != null);
        return main;
    }

    /** The dialog the update service shows to offer a release, or null. */
    static AlertDialog offer() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                return (AlertDialog) d;
            }
        }
        return null;
    }
}
