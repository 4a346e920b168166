/*
 * Exercises SwitchLoggedinAccountFragment, the saved-accounts screen. It is reached through the
 * logging-in dialog's switch button or through YyGame.switchAccount after an auto login. Helpers
 * save accounts in order, open the popup list of saved accounts, and lay that list out by hand so
 * its rows exist. loginSelected logs in with the selected account, and failsWith checks that a
 * failed reply shows a toast and returns to the list. Tests cover picking and removing rows, each
 * password and token login reply, and cancelling an auto login from the dialog.
 */
package com.lordevan.mygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordevan.stubs.AccountServer;
import com.lordevan.zshysdk.common.YyGame;
import com.lordevan.zshysdk.db.AccountDao;
import com.lordevan.zshysdk.login.LoginActivity;
import com.lordevan.zshysdk.login.first.FirstLoginFragment;
import com.lordevan.zshysdk.login.phone.PhoneLoginFragment;
import com.lordevan.zshysdk.login.second.select.SwitchLoggedinAccountFragment;
import com.lordevan.zshysdk.login.yyaccount.YyAccountRegisterOrLoginFragment;
import com.lordevan.zshysdk.request.Url;
import com.lordevan.zshysdk.state.SdkConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The saved-accounts screen, and YyGame.switchAccount from the game. */
public class SavedAccountsTest extends LoginTestBase {

    /** Accounts saved one after another: the last one is the newest. */
    private AccountServer.Account[] savedAll(String... typesAndPhones) {
        // Each argument is a one-character login type followed by an optional phone. For example,
        // at index 1 "113800000001" saves player01 with password secret1, type "1" and phone
        // 13800000001, while "4" alone gives an empty phone.
        AccountServer.Account[] all = new AccountServer.Account[typesAndPhones.length];
        for (int i = 0; i < all.length; i++) {
            all[i] = saved("player0" + i, "secret" + i, typesAndPhones[i].substring(1), typesAndPhones[i].substring(0, 1));
            // Moves the clock between saves, so no two saves share a moment. The tests expect the
            // last one saved to come first in the list.
            pass(10);
        }
        return all;
    }

    /** The saved-accounts screen through the logging-in dialog's switch button. */
    private void openSavedAccounts() {
        openLogin();
        // The logging-in dialog comes from openLogin's auto login. Its switch button leaves that
        // login and shows the saved accounts.
        ShadowDialog.getLatestDialog().findViewById(R.id.switch_account_btn).performClick();
        waitFor(SwitchLoggedinAccountFragment.class);
    }

    private RecyclerView openList() {
        tap(R.id.switch_account_ll);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup's list is laid out here so that getChildAt returns its rows.
        return relayout((RecyclerView) popup.getContentView());
    }

    private RecyclerView relayout(RecyclerView list) {
        // 0 is an UNSPECIFIED spec of size 0. The layout then gives the list a 500 by 500 area,
        // enough for the three rows used here.
        list.measure(0, 0);
        list.layout(0, 0, 500, 500);
        return list;
    }

    private String row(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.logged_in_account_tv)).getText().toString();
    }

    /**
     * While the login runs, the dialog shows and the fragment is hidden. The 3000 ms covers the
     * logging-in delay, and the dialog is returned for failsWith to check.
     */
    private Dialog loginSelected() {
        tap(R.id.login_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shown().isVisible());
        pass(3000);
        return dialog;
    }

    /**
     * After a failed reply the dialog is gone and the saved-accounts fragment is visible again,
     * ready for the next attempt in the loops below.
     */
    private void failsWith(String message) {
        Dialog dialog = loginSelected();
        waitToast(message);
        pass(0);
        assertFalse(dialog.isShowing());
        assertTrue(shown() instanceof SwitchLoggedinAccountFragment && shown().isVisible());
    }

    @Test
    public void switchAccountFromTheGameLogsInAnotherSavedAccount() {
        // player00 is saved with type 4 and no phone, then player01 with type 1 and a phone.
        // player01, saved last, is the account auto-logged in.
        AccountServer.Account[] all = savedAll("4", "113800000001");
        openLogin();
        pass(3000);
        waitUntil(() -> all[1].uid.equals(SdkConfig.userId));
        int[] logouts = new int[1];
        // The listener counts calls, and switchAccount must call it exactly once before
        // LoginActivity opens again.
        YyGame.setSwitchAccountListener(() -> logouts[0]++);
        YyGame.switchAccount();
        assertEquals(1, logouts[0]);
        login = startNext(game, LoginActivity.class).get();
        waitFor(SwitchLoggedinAccountFragment.class);
        assertEquals("player01", text(R.id.account_tv));
        RecyclerView list = openList();
        assertEquals(2, list.getChildCount());
        assertEquals("player01", row(list, 0));
        // Row 0 is the newest account, player01, so tapping row 1 selects player00.
        list.getChildAt(1).performClick();
        assertEquals("player00", text(R.id.account_tv));
        String oldToken = all[0].token;
        loginSelected();
        assertGameLoggedIn(all[0], "4");
        // After the token login the server account holds a new token, and assertGameLoggedIn
        // checks that the game got it.
        assertFalse(oldToken.equals(all[0].token));
        assertTrue(login.isFinishing());
    }

    @Test
    public void removeAccountsThenLogInWithTheOneLeft() {
        AccountServer.Account[] all = savedAll("1", "1", "1");
        openSavedAccounts();
        RecyclerView list = openList();
        // Newest first: the rows run in reverse order of saving.
        assertEquals("player02,player01,player00", row(list, 0) + "," + row(list, 1) + "," + row(list, 2));
        // Removing the middle row also deletes it from the table, leaving two accounts.
        list.getChildAt(1).findViewById(R.id.clear_btn).performClick();
        relayout(list);
        assertEquals("player02,player00", row(list, 0) + "," + row(list, 1));
        assertEquals(2, AccountDao.queryAllAccounts().getCount());
        list.getChildAt(0).findViewById(R.id.clear_btn).performClick();
        relayout(list);
        assertEquals("player00", text(R.id.account_tv));
        // With one account left, its remove button is hidden, and it becomes both the selected and
        // the latest saved account.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.clear_btn).getVisibility());
        assertEquals("player00", AccountDao.queryAccount().getAccount());
        assertEquals(1, AccountDao.queryAllAccounts().getCount());
        loginSelected();
        waitToast(str(R.string.login_success));
        assertGameLoggedIn(all[0], "1");
        assertTrue(login.isFinishing());
    }

    @Test
    public void passwordLoginReplies() {
        AccountServer.Account a = savedAll("1")[0];
        openSavedAccounts();
        a.closed = true;
        // The closed message gets empty contact values because no linkQq or linkTel was set.
        failsWith(str(R.string.your_account_has_been_closed, "", ""));
        a.closed = false;
        // Each forced code must give the message at the same index in LOGIN_MESSAGES.
        for (int i = 0; i < LOGIN_CODES.length; i++) {
            server.forcedCode = LOGIN_CODES[i];
            failsWith(str(LOGIN_MESSAGES[i]));
        }
        server.forcedCode = null;
        offline(true);
        failsWith(str(R.string.login_fail_please_check_network));
        offline(false);
        // A changed server password makes the saved one wrong. The flow then opens the account
        // screen with the name filled in and no user id set.
        a.pwd = "changed";
        loginSelected();
        waitFor(YyAccountRegisterOrLoginFragment.class);
        waitToast(str(R.string.account_or_pwd_error));
        assertEquals("player00", text(R.id.yy_account_et));
        assertEquals(null, SdkConfig.userId);
    }

    @Test
    public void tokenLoginReplies() {
        AccountServer.Account a = savedAll("413800000009")[0];
        openSavedAccounts();
        a.closed = true;
        failsWith(str(R.string.your_account_has_been_closed, "", ""));
        offline(true);
        failsWith(str(R.string.login_fail_please_check_network));
        offline(false);
        // A reply code the token path does not handle gives the generic login failure message.
        server.forcedCode = "30010";
        failsWith(str(R.string.login_fail));
        server.forcedCode = null;
        a.closed = false;
        // An unknown token sends the player to phone login with the saved phone filled in.
        a.token = "expired";
        loginSelected();
        waitFor(PhoneLoginFragment.class);
        assertEquals("13800000009", text(R.id.phone_num_et));
        assertEquals(null, SdkConfig.userId);
    }

    @Test
    public void noSavedAccountIsReadAsNone() {
        // With an empty table, queryAccount returns null rather than an empty record.
        assertEquals(null, AccountDao.queryAccount());
    }

    @Test
    public void dialogSwitchCancelsAndOtherWayOpensFirstLogin() {
        savedAll("1");
        openSavedAccounts();
        tap(R.id.login_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.switch_account_btn).performClick();
        // Requests are made in place here, so a login sent during these 5000 ms would already be
        // on server.requests.
        passSendingInPlace(5000);
        assertTrue(shown().isVisible());
        assertFalse(server.requests.contains(Url.LOGIN));
        tap(R.id.other_login_way_iv);
        waitFor(FirstLoginFragment.class);
        // First login opened from here has a back button that leads to the saved accounts.
        assertEquals(View.VISIBLE, view(R.id.title_back_layout).getVisibility());
        tap(R.id.title_back_layout);
        waitFor(SwitchLoggedinAccountFragment.class);
    }
}
