/*
 * Tests the automatic login of a saved account when the login activity opens. The saved account's
 * type decides the request: type "1" logs in by password (Url.LOGIN) and type "4" by token
 * (Url.CHECK_TOKEN). openAndWait checks that the logging-in dialog shows and that no request
 * reaches the server in the first 1500 ms, then lets the rest of the 3000 ms delay pass. Each
 * failure reply leads to a different screen: account login, phone login or the saved-accounts
 * list, along with its toast.
 */
package com.lordevan.mygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.lordevan.stubs.AccountServer;
import com.lordevan.zshysdk.login.LoginActivity;
import com.lordevan.zshysdk.login.phone.PhoneLoginFragment;
import com.lordevan.zshysdk.login.phone.bind.AskBindPhoneFragment;
import com.lordevan.zshysdk.login.second.select.SwitchLoggedinAccountFragment;
import com.lordevan.zshysdk.login.yyaccount.YyAccountRegisterOrLoginFragment;
import com.lordevan.zshysdk.request.Url;
import com.lordevan.zshysdk.state.SdkConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** A start with a saved account logs in with it after the logging-in dialog's delay. */
public class AutoLoginTest extends LoginTestBase {

    /**
     * The logging-in dialog that openAndWait found, kept so tests can check that the reply closed
     * it.
     */
    private Dialog dialog;

    /** The game's login screen with its logging-in dialog; no login until the delay has passed. */
    private void openAndWait() {
        openLogin();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        passSendingInPlace(1500);
        // Both URLs are checked because the saved type decides which of the two requests is sent.
        assertFalse(server.requests.contains(Url.LOGIN) || server.requests.contains(Url.CHECK_TOKEN));
        pass(1500);
    }

    @Test
    public void passwordLoginReachesGame() {
        AccountServer.Account a = saved("player01", "secret1", "13800000001", "1");
        openAndWait();
        assertGameLoggedIn(a, "1");
        assertFalse(dialog.isShowing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void tokenLoginReachesGameAndAsksToBindWithoutPhone() {
        // A type "4" account logs in by token; the server issues a new token, so the stored one
        // changes.
        AccountServer.Account a = saved("player02", "secret2", "", "4");
        String oldToken = a.token;
        openAndWait();
        assertGameLoggedIn(a, "4");
        assertFalse(oldToken.equals(a.token));
        // The account has no phone, so the bind question follows the login and the activity stays
        // open.
        waitFor(AskBindPhoneFragment.class);
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordOpensAccountLoginWithTheName() {
        AccountServer.Account a = saved("player03", "secret3", "", "1");
        // Changing the password on the server makes the saved hash wrong, so the login fails and
        // the name is carried to the account login form.
        a.pwd = "changed";
        openAndWait();
        waitFor(YyAccountRegisterOrLoginFragment.class);
        waitToast(str(R.string.account_or_pwd_error));
        assertFalse(dialog.isShowing());
        assertEquals("player03", text(R.id.yy_account_et));
        assertEquals(null, SdkConfig.userId);
    }

    @Test
    public void closedAccountOpensSavedAccountsWithTheMessage() {
        server.linkQq = "12345";
        server.linkTel = "4001234567";
        // The QQ and phone values set here appear in the message; the password-type case below
        // leaves them unset and expects empty placeholders.
        saved("player04", "secret4", "", "4").closed = true;
        openAndWait();
        waitFor(SwitchLoggedinAccountFragment.class);
        waitToast(str(R.string.your_account_has_been_closed, "12345", "4001234567"));
        assertFalse(dialog.isShowing());
        assertEquals("player04", text(R.id.account_tv));
    }

    @Test
    public void closedAccountByPasswordOpensSavedAccounts() {
        saved("player05", "secret5", "", "1").closed = true;
        openAndWait();
        waitFor(SwitchLoggedinAccountFragment.class);
        waitToast(str(R.string.your_account_has_been_closed, "", ""));
    }

    @Test
    public void deadTokenOpensPhoneLoginWithThePhone() {
        // A token the server does not hold makes the login fail with login_fail and opens phone
        // login with the saved phone filled in.
        saved("player06", "secret6", "13800000006", "4").token = "expired";
        openAndWait();
        waitFor(PhoneLoginFragment.class);
        waitToast(str(R.string.login_fail));
        assertFalse(dialog.isShowing());
        assertEquals("13800000006", text(R.id.phone_num_et));
    }

    @Test
    public void networkErrorOpensSavedAccounts() {
        saved("player07", "secret7", "", "1");
        openLogin();
        // Going offline after the screen opens but before the delay ends makes the login request
        // itself fail.
        offline(true);
        pass(3000);
        waitFor(SwitchLoggedinAccountFragment.class);
        waitToast(str(R.string.login_fail_please_check_network));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void messageOnlyAndUnlistedCodesCloseTheDialogAndOpenSavedAccounts() {
        saved("player08", "secret8", "", "1");
        openLogin();
        // The loop runs one round more than there are codes; in the last round the unlisted code
        // 39999 must give the generic login_fail toast.
        for (int i = 0; i <= LOGIN_CODES.length; i++) {
            boolean unlisted = i == LOGIN_CODES.length;
            server.forcedCode = unlisted ? "39999" : LOGIN_CODES[i];
            // After the first round the previous activity has moved to the saved-accounts list, so
            // each later round builds a new LoginActivity to start another automatic login.
            if (i > 0) {
                login = Robolectric.buildActivity(LoginActivity.class, LoginActivity.createIntent(game, false)).setup().get();
            }
            pass(3000);
            waitToast(str(unlisted ? R.string.login_fail : LOGIN_MESSAGES[i]));
            waitFor(SwitchLoggedinAccountFragment.class);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void unlistedTokenReplyOpensSavedAccounts() {
        saved("player10", "secret10", "", "4");
        openLogin();
        // An unlisted code on the token path also falls back to login_fail and the saved-accounts
        // list.
        server.forcedCode = "30010";
        pass(3000);
        waitToast(str(R.string.login_fail));
        waitFor(SwitchLoggedinAccountFragment.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void switchButtonBeforeTheDelayCancelsTheLogin() {
        saved("player09", "secret9", "", "1");
        openLogin();
        // The switch button is tapped before the delay runs out, so the list opens with the saved
        // name.
        ShadowDialog.getLatestDialog().findViewById(R.id.switch_account_btn).performClick();
        waitFor(SwitchLoggedinAccountFragment.class);
        assertEquals("player09", text(R.id.account_tv));
        // Even 5000 ms later no login request has been sent, showing that the switch cancelled the
        // pending login.
        passSendingInPlace(5000);
        assertFalse(server.requests.contains(Url.LOGIN));
    }
}
