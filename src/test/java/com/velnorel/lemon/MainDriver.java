package com.velnorel.lemon;

import static com.velnorel.lemon.AppTestBase.app;
import static com.velnorel.lemon.AppTestBase.click;
import static com.velnorel.lemon.AppTestBase.waitFor;

import android.app.AlertDialog;
import android.app.Dialog;

import com.velnorel.lemon.activity.MainActivity;

import org.robolectric.shadows.ShadowDialog;


/** Ways to the personal centre and the update offer. */
final class MainDriver {

    private MainDriver() {
    }

    /** Main as the teacher 10001, on the "me" tab with the profile fetched. */
    static MainActivity openMe() {
        MainActivity main = AppTestBase.startMain("13800000001", "teacher1").get();
        click(main, R.id.main_mine_rb);
        waitFor("personal centre", () -> main.getSupportFragmentManager().findFragmentByTag("me") != null
                && main.findViewById(R.id.personal_name) != null);
        AppTestBase.waitForRequests();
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
