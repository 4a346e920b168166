/*
 * Drives the SDK's visitor sign-up from the first login screen against the in-memory account
 * server, then follows the account it makes through the countdown into the game, through a later
 * saved or typed login, and through a password change in the floating panel. Each test starts from
 * register, which waits until the server holds the new account and the screen shows it. The tests
 * then move the clock with pass and check the game's login, the server's records and the saved
 * account.
 */
package com.lordevan.mygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;

import android.support.v4.app.Fragment;

import com.lordevan.stubs.AccountServer;
import com.lordevan.zshysdk.ballcontent.FloatBallContentActivity;
import com.lordevan.zshysdk.db.AccountDao;
import com.lordevan.zshysdk.login.LoginActivity;
import com.lordevan.zshysdk.login.first.FirstLoginFragment;
import com.lordevan.zshysdk.login.second.select.SwitchLoggedinAccountFragment;
import com.lordevan.zshysdk.login.visitor.VisitorRegisterFragment;
import com.lordevan.zshysdk.login.yyaccount.YyAccountRegisterOrLoginFragment;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.Md5Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * First login → visitor: the server makes an account, shown and saved, and the game enters after a countdown;
 * the shown password then works wherever the player uses it.
 */
public class VisitorRegisterTest extends LoginTestBase {

    private FloatBallContentActivity panel;
    /**
     * Where the account-info capture is expected, so tests can check that it was written or, when
     * storage is refused, that it was not.
     */
    private final File screenshot = new File(Environment.getExternalStorageDirectory(), "YyGame/yy_account_info.png");

    /**
     * Assumes the server holds no account yet: it waits for exactly one and takes the first. The
     * permissions are denied before the tap so the visitor screen meets them already refused.
     */
    private AccountServer.Account register(String... denied) {
        openLogin();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(denied);
        tap(R.id.visitor_login_iv);
        waitFor(VisitorRegisterFragment.class);
        waitUntil(() -> server.accounts.size() == 1);
        AccountServer.Account a = server.accounts.values().iterator().next();
        waitUntil(() -> text(R.id.account_tv).equals(a.userName));
        // The server keeps only the MD5 and replies the plain password for display, so hashing the
        // shown text must give the stored value.
        assertEquals(a.pwd, Md5Util.md5Hex(text(R.id.pwd_tv)));
        return a;
    }

    @Test
    public void visitorAccountIsShownSavedAndEntersTheGame() {
        AccountServer.Account a = register();
        assertTrue(screenshot.length() > 0);
        assertEquals(str(R.string.capture_saved), text(R.id.tips_tv));
        // sendDevice posts the device-risk session and the new user's id, and the server records
        // both in step.
        waitUntil(() -> server.deviceTokens.size() == 1);
        assertEquals(SdkConfig.deviceSession, server.deviceTokens.get(0));
        assertEquals(a.uid, server.deviceUserIds.get(0));
        // About a second into the countdown the label must read 1 to 4 seconds, and the game must
        // have no user yet.
        pass(1100);
        // The label is passed as the failure message, so a mismatch shows the actual text.
        assertTrue(text(R.id.count_down_tv), text(R.id.count_down_tv).matches("[1-4]秒后进入游戏"));
        assertEquals(null, gameUid());
        pass(4000);
        assertGameLoggedIn(a, "2");
        // The saved password is the plain one shown, since its MD5 matches the server's copy.
        assertEquals(a.pwd, Md5Util.md5Hex(AccountDao.queryAccount().getPwd()));
        assertTrue(login.isFinishing());
    }

    @Test
    public void screenClosedDuringTheCountdownStopsIt() {
        register();
        pass(1100);
        // Closing the login screen with about four seconds left; five more seconds must still
        // leave the game with no user.
        loginController.pause().stop().destroy();
        pass(5000);
        assertEquals(null, gameUid());
    }

    /** The shown password logs in on the next start (saved) and when typed in the account login. */
    @Test
    public void shownPasswordLogsInSavedOnTheNextStartAndTyped() {
        AccountServer.Account a = register();
        String shown = text(R.id.pwd_tv);
        pass(5000);
        assertGameLoggedIn(a, "2");
        openLogin();
        pass(3000);
        assertGameLoggedIn(a, "2");
        openLogin();
        ShadowDialog.getLatestDialog().findViewById(R.id.switch_account_btn).performClick();
        waitFor(SwitchLoggedinAccountFragment.class);
        tap(R.id.other_login_way_iv);
        waitFor(FirstLoginFragment.class);
        tap(R.id.have_account_login_tv);
        waitFor(YyAccountRegisterOrLoginFragment.class);
        // For loginType 1 the server compares the sent pwd with the stored MD5 as is, so this
        // login passes only if the form sends the hash of the typed text.
        type(R.id.yy_account_et, a.userName);
        type(R.id.pwd_et, shown);
        tap(R.id.register_or_login_btn);
        pass(3000);
        assertGameLoggedIn(a, "1");
    }

    /** The panel changes the shown password, and the saved visitor enters the game with the new one. */
    @Test
    public void shownPasswordChangesInThePanel() {
        AccountServer.Account a = register();
        String shown = text(R.id.pwd_tv);
        pass(5000);
        assertGameLoggedIn(a, "2");
        gameController.pause().resume();
        FloatBallTest.tap(game.findViewById(R.id.floating_icon_iv), 20, 100);
        // The floating-ball tap starts the panel, and this builds that activity from the started
        // intent so that shown() looks inside it.
        panel = Robolectric.buildActivity(FloatBallContentActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        tap(R.id.layModifyPwd);
        type(R.id.editOld, shown);
        type(R.id.editNew, "newpass1");
        type(R.id.editNewAgain, "newpass1");
        tapToast(R.id.txtModify, str(R.string.str_update_pwd_succ));
        // updatePwd stores newPwd exactly as sent, so this proves the panel sent the MD5 of the
        // new password.
        assertEquals(Md5Util.md5Hex("newpass1"), a.pwd);
        // Clearing the panel sends shown() back to the login screen for the steps below.
        panel = null;
        login = startNext(game, LoginActivity.class).get();
        waitFor(SwitchLoggedinAccountFragment.class);
        tap(R.id.login_btn);
        pass(3000);
        waitToast("登录成功");
        assertGameLoggedIn(a, "2");
    }

    /**
     * While panel is set, the shown fragment is the panel's float_fragment. Otherwise it is
     * whatever the base class picks.
     */
    @Override
    protected Fragment shown() {
        return panel == null ? super.shown() : panel.getSupportFragmentManager().findFragmentById(R.id.float_fragment);
    }

    @Test
    public void withoutStoragePermissionItAsksAndWarnsWhenRefused() {
        AccountServer.Account a = register(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registration with storage refused must ask the login screen for the write permission.
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Six seconds pass, longer than the countdown, and still no login: the countdown waits for
        // the permission answer.
        pass(6000);
        assertEquals(null, gameUid());
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(str(R.string.insufficient_permissions), text(R.id.tips_tv));
        assertFalse(screenshot.exists());
        // After the refusal, the warning replaces the saved-capture tip and the countdown goes on
        // to the game login.
        pass(5000);
        assertGameLoggedIn(a, "2");
    }
}
