package com.lordevan.mygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.lordevan.stubs.AccountServer;
import com.lordevan.zshysdk.login.visitor.VisitorRegisterFragment;
import com.lordevan.zshysdk.state.SdkConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** Job 3: first login → visitor: the server makes an account, shown and saved, and the game enters after a countdown. */
public class VisitorRegisterTest extends LoginTestBase {

    private final File screenshot = new File(Environment.getExternalStorageDirectory(), "YyGame/yy_account_info.png");

    private AccountServer.Account register(String... denied) {
        openLogin();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(denied);
        tap(R.id.visitor_login_iv);
        waitFor(VisitorRegisterFragment.class);
        waitUntil(() -> server.accounts.size() == 1);
        AccountServer.Account a = server.accounts.values().iterator().next();
        waitUntil(() -> text(R.id.account_tv).equals(a.userName));
        assertEquals(a.pwd, text(R.id.pwd_tv));
        return a;
    }

    @Test
    public void visitorAccountIsShownSavedAndEntersTheGame() {
        AccountServer.Account a = register();
        assertTrue(screenshot.length() > 0);
        assertEquals(str(R.string.capture_saved), text(R.id.tips_tv));
        waitUntil(() -> server.deviceTokens.size() == 1);
        assertEquals(SdkConfig.appKey, server.deviceTokens.get(0));
        assertEquals(a.uid, server.deviceUserIds.get(0));
        pass(1100);
        assertTrue(text(R.id.count_down_tv), text(R.id.count_down_tv).matches("[1-4]秒后进入游戏"));
        assertEquals(null, gameUid());
        pass(4000);
        assertGameLoggedIn(a, "2");
        assertEquals(a.pwd, com.lordevan.zshysdk.db.AccountDao.queryAccount().getPwd());
        assertTrue(login.isFinishing());
    }

    @Test
    public void withoutStoragePermissionItAsksAndWarnsWhenRefused() {
        AccountServer.Account a = register(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        pass(6000);
        assertEquals(null, gameUid());
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(str(R.string.insufficient_permissions), text(R.id.tips_tv));
        assertFalse(screenshot.exists());
        pass(5000);
        assertGameLoggedIn(a, "2");
    }
}
