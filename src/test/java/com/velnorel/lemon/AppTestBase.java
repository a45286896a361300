package com.velnorel.lemon;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.galtalin.libs.appupdater.instance.DefaultUpdateService;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.velnorel.lemon.activity.MainActivity;
import com.velnorel.lemon.activity.PersonalLoginActivity;
import com.velnorel.lemon.activity.StartActivity;
import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.appconstant.MyApplication;
import com.velnorel.lemon.common.HttpUtilsProvider;
import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.utils.CommonPrefs;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.BackendStandIn;

/**
 * Base of the app tests: a fresh stand-in store and app statics for each test, and the waits that
 * let the app's worker threads answer on the main looper.
 */
@RunWith(LemonTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void freshState() throws Exception {
        BackendStandIn.reset();
        clearStatic("com.velnorel.lemon.utils.CommonPrefs", "instance");
        // The default EventBus outlives one test's app: its sticky events and the activities a test
        // leaves registered would reach the next test, so each test gets a new one.
        clearStatic("org.greenrobot.eventbus.EventBus", "defaultInstance");
    }

    /** Sets a static field of an app class back to null (singletons outlive one test's app). */
    protected static void clearStatic(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper until the condition holds (worker threads post their answers there). */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** Lets pending work settle for a moment (requests whose outcome shows nothing to wait on). */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the app's shared HttpUtils has no request running or queued and no answer waits
     * on the main looper, so that an answer which starts a further request is followed too. For
     * what a request changes on screen, wait for that instead (waitFor).
     */
    protected static void waitForRequests() {
        int[] quietChecks = {0};
        waitFor("requests answered", () -> {
            Field f = HttpUtils.class.getDeclaredField("executor");
            f.setAccessible(true);
            ThreadPoolExecutor pool = (ThreadPoolExecutor) f.get(HttpUtilsProvider.getHttpUtils());
            // A worker posts its answer before it ends: an idle pool read first means the answer is
            // queued. Two quiet checks in a row also pass over a task between the queue and a worker.
            boolean quiet = pool.getQueue().isEmpty() && pool.getActiveCount() == 0
                    && shadowOf(Looper.getMainLooper()).isIdle();
            quietChecks[0] = quiet ? quietChecks[0] + 1 : 0;
            return quietChecks[0] >= 2;
        });
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The next activity the app asked to start, waited for. */
    protected static Intent nextStarted(Class<? extends Activity> expected) {
        final Intent[] found = new Intent[1];
        waitFor("start of " + expected.getSimpleName(), () -> {
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null
                        && next.getComponent().getClassName().equals(expected.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Starts an activity from an intent the app built, as the system would. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    protected static void type(Activity activity, int id, String text) {
        EditText edit = activity.findViewById(id);
        assertNotNull("edit text " + id, edit);
        edit.setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("view " + id, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the latest toast says the given text. */
    protected static void waitForToast(String text) {
        waitFor("toast '" + text + "'", () -> text.equals(lastToast()));
    }

    /** The first-launch guide has been seen, as its last page stores it. */
    protected static void guideSeen() {
        CommonPrefs.getInstance().setFirstLaunch(MyApplication.getApp().getVersionName());
    }

    /**
     * A user who logged in before: the stand-in's login answer saved as LoginFragment saves it,
     * and the guide seen.
     */
    protected static UserInfoBean storeUser(String phone, String password) throws Exception {
        UserInfoBean user = JSON.parseObject(post(ApiUrls.loginUrl, "userName=" + phone + "&password=" + password),
                UserInfoBean.class);
        // A login as another account drops the previous user first, as LoginFragment does.
        DbUtils.create(app()).dropTable(UserInfoBean.class);
        DbUtils.create(app()).saveOrUpdate(user);
        guideSeen();
        return user;
    }

    /** A form POST straight to the stand-in; answers the body. */
    protected static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Lets MainActivity's bind of the update service reach the real service, as the system would. */
    protected static void registerUpdateService() {
        DefaultUpdateService service = Robolectric.setupService(DefaultUpdateService.class);
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), DefaultUpdateService.class), service.onBind(null));
    }

    /** A user who logged in before opens the app: StartActivity, then the MainActivity it opens. */
    protected static ActivityController<MainActivity> startMain(String phone, String password) {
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

    /** From StartActivity through the login screen, as a user does (guide seen), to Main. */
    protected static MainActivity logInThroughTheScreen(String phone, String password) {
        guideSeen();
        registerUpdateService();
        launch(StartActivity.class, new Intent(app(), StartActivity.class));
        PersonalLoginActivity login = launch(PersonalLoginActivity.class, nextStarted(PersonalLoginActivity.class));
        type(login, R.id.login_phone_number, phone);
        type(login, R.id.login_password, password);
        click(login, R.id.login_btn_id);
        return launch(MainActivity.class, nextStarted(MainActivity.class));
    }
}
