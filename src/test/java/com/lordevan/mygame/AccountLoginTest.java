/*
 * Tests the account screen's register and login forms against the test AccountServer. Each test
 * opens the login activity, reaches YyAccountRegisterOrLoginFragment through a button, fills in
 * the name and password fields and submits. The helpers build on one sequence: submit shows the
 * progress dialog, hides the form and lets 3000 ms pass, and failsWith then expects a toast and
 * checks that the form is back. Whether the server returns a name list decides if the screen opens
 * on login or on register. forcedCode and offline make the server reply with a chosen code or not
 * at all.
 */
package com.lordevan.mygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.lordevan.stubs.AccountServer;
import com.lordevan.zshysdk.db.AccountDao;
import com.lordevan.zshysdk.login.yyaccount.YyAccountRegisterOrLoginFragment;
import com.lordevan.zshysdk.request.Url;
import com.lordevan.zshysdk.result.ResponseCodeConstant;
import com.lordevan.zshysdk.util.Md5Util;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** First login → account (or "have an account"): register or log in with a name and a password. */
public class AccountLoginTest extends LoginTestBase {

    /**
     * The button decides the route: the account icon requests the name list first, while "have an
     * account" goes straight to the login view.
     */
    private void openAccountScreen(int button) {
        openLogin();
        tap(button);
        waitFor(YyAccountRegisterOrLoginFragment.class);
    }

    /** Fills the form, submits it, and lets the logging-in delay pass. */
    private void submit(String name, String pwd) {
        type(R.id.yy_account_et, name);
        type(R.id.pwd_et, pwd);
        tap(R.id.register_or_login_btn);
        // While the request runs, the dialog covers the screen and the form fragment is hidden;
        // the 3000 ms pass lets the dialog's delay run out.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(shown().isVisible());
        pass(3000);
    }

    private void failsWith(String name, String pwd, String message) {
        submit(name, pwd);
        waitToast(message);
        // Idling at zero runs the queued main-looper tasks, so the dialog is dismissed and the
        // form is shown again before the checks.
        pass(0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown().isVisible());
    }

    /** The register view, or the login view with its switch to register. */
    private void assertView(boolean login) {
        // Login and register share one fragment: login mode shows the register and forgot-password
        // links, and register mode shows only the "have an account" link.
        assertEquals(str(login ? R.string.login : R.string.register), text(R.id.register_or_login_btn));
        assertEquals(login ? View.VISIBLE : View.GONE, view(R.id.register_account_tv).getVisibility());
        assertEquals(login ? View.VISIBLE : View.GONE, view(R.id.forget_pwd_tv).getVisibility());
        assertEquals(login ? View.GONE : View.VISIBLE, view(R.id.have_account_login_tv).getVisibility());
    }

    @Test
    public void emptyNameListOpensRegisterAndANewAccountReachesTheGame() {
        openAccountScreen(R.id.yy_account_login_iv);
        // The server has no accounts, so the name list comes back empty: the screen opens on
        // register and hides the drop-down arrow.
        assertTrue(server.requests.contains(Url.GET_NAME_LIST));
        assertView(false);
        assertEquals(View.GONE, view(R.id.drop_down_iv).getVisibility());
        submit("newplayer1", "abcdef");
        // The registration reply arrives on a background thread, so the test polls until the
        // server holds the new account.
        waitUntil(() -> server.findByName("newplayer1") != null);
        AccountServer.Account a = server.findByName("newplayer1");
        // The server stores the MD5 hex of the password, and the local AccountDao row stores the
        // same hash.
        assertEquals(Md5Util.md5Hex("abcdef"), a.pwd);
        assertGameLoggedIn(a, "1");
        assertEquals(a.pwd, AccountDao.queryAccount().getPwd());
        waitToast(str(R.string.register_success));
        assertTrue(login.isFinishing());
        // After registering, the client reports the new account's uid once to the server's
        // device-user list.
        waitUntil(() -> server.deviceUserIds.size() == 1);
        assertEquals(a.uid, server.deviceUserIds.get(0));
    }

    @Test
    public void nameListOpensLoginWithTheSavedNamesInTheDropDown() {
        // With two names on the server, the screen opens on login with the first name, player01,
        // filled in.
        server.addAccount("player01", Md5Util.md5Hex("secret1"), "");
        AccountServer.Account a = server.addAccount("player02", Md5Util.md5Hex("secret2"), "");
        openAccountScreen(R.id.yy_account_login_iv);
        assertView(true);
        assertEquals("player01", text(R.id.yy_account_et));
        tap(R.id.drop_down_iv);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView list = (RecyclerView) popup.getContentView();
        // The popup's RecyclerView creates its item views only during a layout pass; without
        // measure and layout, getChildCount would be 0.
        list.measure(0, 0);
        list.layout(0, 0, 500, 500);
        assertEquals(2, list.getChildCount());
        // Clicking the second row fills in player02 and closes the popup.
        list.getChildAt(1).performClick();
        assertEquals("player02", text(R.id.yy_account_et));
        assertFalse(popup.isShowing());
        type(R.id.pwd_et, "secret2");
        tap(R.id.register_or_login_btn);
        pass(3000);
        assertGameLoggedIn(a, "1");
        assertEquals(a.pwd, AccountDao.queryAccount().getPwd());
        assertTrue(login.isFinishing());
    }

    @Test
    public void noNameListOpensRegisterAndInputChecksStopTheForm() {
        openLogin();
        // Going offline before the tap makes the name-list request fail, which also opens the
        // register view.
        offline(true);
        tap(R.id.yy_account_login_iv);
        waitFor(YyAccountRegisterOrLoginFragment.class);
        assertView(false);
        // Each name/password pair fails one input check, matched to the toast at the same index: a
        // three-character name, a name with an underscore, an empty password, and a five-character
        // password.
        String[][] cases = {{"ab1", "abcdef"}, {"player_01", "abcdef"}, {"player01", ""}, {"player01", "abcde"}};
        int[] toasts = {R.string.please_enter_correct_account, R.string.please_enter_correct_account,
                R.string.please_enter_the_pwd, R.string.pwd_length};
        for (int i = 0; i < cases.length; i++) {
            type(R.id.yy_account_et, cases[i][0]);
            type(R.id.pwd_et, cases[i][1]);
            tapToast(R.id.register_or_login_btn, str(toasts[i]));
            // No dialog was ever shown, so every check stops the form before any request is sent.
            assertEquals(null, ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void loginRepliesToastAndShowTheFormAgain() {
        // The QQ and phone values fill the two placeholders of the closed-account message.
        server.linkQq = "12345";
        server.linkTel = "4001234567";
        server.addAccount("player01", Md5Util.md5Hex("secret1"), "");
        server.addAccount("closed01", Md5Util.md5Hex("secret1"), "").closed = true;
        openAccountScreen(R.id.have_account_login_tv);
        // The "have an account" route never requests the name list.
        assertFalse(server.requests.contains(Url.GET_NAME_LIST));
        assertView(true);
        failsWith("player01", "wrong1", str(R.string.account_or_pwd_error));
        failsWith("nobody01", "secret1", str(R.string.account_not_exist));
        failsWith("closed01", "secret1", str(R.string.your_account_has_been_closed, "12345", "4001234567"));
        // Each forced code makes the server answer the login with that code, and the toast must be
        // the message at the same index.
        for (int i = 0; i < LOGIN_CODES.length; i++) {
            server.forcedCode = LOGIN_CODES[i];
            failsWith("player01", "secret1", str(LOGIN_MESSAGES[i]));
        }
        offline(true);
        failsWith("player01", "secret1", str(R.string.login_fail_please_check_network));
        // A null game uid shows that none of the failed attempts logged the game in.
        assertEquals(null, gameUid());
    }

    @Test
    public void registerRepliesToastAndShowTheFormAgain() {
        server.addAccount("player01", Md5Util.md5Hex("secret1"), "");
        openAccountScreen(R.id.have_account_login_tv);
        tap(R.id.register_account_tv);
        assertView(false);
        failsWith("player01", "secret1", str(R.string.account_exist));
        // Both forced codes have their own message; the unlisted code 39999 falls back to the same
        // message as REGISTER_EXCEPTION.
        server.forcedCode = ResponseCodeConstant.Register.REGISTER_EXCEPTION;
        failsWith("player02", "secret1", str(R.string.register_exception));
        server.forcedCode = ResponseCodeConstant.Register.REQUEST_PARAMS_ERROR;
        failsWith("player02", "secret1", str(R.string.request_params_error));
        server.forcedCode = "39999";
        failsWith("player02", "secret1", str(R.string.register_exception));
        // With no network, registering shows register_fail, not the network message that login
        // shows.
        offline(true);
        failsWith("player02", "secret1", str(R.string.register_fail));
        tap(R.id.have_account_login_tv);
        assertView(true);
    }
}
