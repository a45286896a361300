package com.velnorel.lemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.velnorel.lemon.activity.MainActivity;
import com.velnorel.lemon.activity.PersonalLoginActivity;

import org.junit.Test;

/** G4: the push client is set up at start, bound at login and unbound at logout. */
public class PushTest extends AppTestBase {

    @Test
    public void startLoginAndLogoutReachThePushClient() {
        com.brisavan.android.a push = com.brisavan.android.a.a;
        assertTrue(push.isStarted());
        assertEquals("http://203.0.113.10:9999", push.getConfig().getServerHost());

        PersonalLoginActivity login = launch(PersonalLoginActivity.class,
                new Intent(app(), PersonalLoginActivity.class));
        type(login, R.id.login_phone_number, "13800000001");
        type(login, R.id.login_password, "teacher1");
        click(login, R.id.login_btn_id);
        waitFor("bind", () -> "10001".equals(push.getBoundUserId()));
        assertTrue(push.getBoundTag().startsWith("mpush"));

        registerUpdateService();
        MainActivity main = launch(MainActivity.class, nextStarted(MainActivity.class));
        click(main, R.id.main_mine_rb);
        click(main, R.id.exit_account);
        assertNull(push.getBoundUserId());
    }
}
