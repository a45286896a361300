package com.velnorel.lemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.velnorel.lemon.activity.MainActivity;
import com.velnorel.lemon.activity.StartActivity;

import org.junit.Test;

public class MainScreenTest extends AppTestBase {

    @Test
    public void tabsSwitch() {
        MainActivity main = MainDriver.signInToMain("13800000001", "teacher1");
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("affair"));
        click(main, R.id.main_message_rb);
        click(main, R.id.main_contact_rb);
        click(main, R.id.main_application_rb);
        click(main, R.id.main_mine_rb);
        settle(500);
        for (String tag : new String[]{"message", "contact", "affair", "application", "me"}) {
            assertNotNull(tag, main.getSupportFragmentManager().findFragmentByTag(tag));
        }
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("me").isVisible());
    }
}
