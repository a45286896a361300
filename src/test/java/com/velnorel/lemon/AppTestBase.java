package com.velnorel.lemon;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.BackendStandIn;

/**
 * Base of the job tests: a fresh stand-in store and app statics for each test, and the waits that
 * let the app's worker threads answer on the main looper.
 */
@RunWith(LemonTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void freshState() throws Exception {
        BackendStandIn.reset();
        clearStatic("com.velnorel.lemon.utils.CommonPrefs", "instance");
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
}
