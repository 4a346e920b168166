/*
 * Tests the bind-phone question that follows an automatic login of a saved account with no phone,
 * and binding a phone by SMS code. Setup puts player01 both on the server and in the local
 * AccountDao with an empty phone. startAndLogIn opens the login activity, lets the 3000 ms delay
 * pass, and waits until the activity finishes or the question appears. The "no remind again"
 * choice lives in PrefsStore, so it carries over between logins within one test.
 */
package com.lordevan.mygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lordevan.stubs.AccountServer;
import com.lordevan.zshysdk.db.AccountDao;
import com.lordevan.zshysdk.login.phone.bind.AskBindPhoneFragment;
import com.lordevan.zshysdk.login.phone.bind.BindPhoneFragment;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.Md5Util;
import com.lordevan.zshysdk.util.PrefsStore;

import org.junit.Before;
import org.junit.Test;

/** After a login of an account without a phone, the bind-phone question and binding by SMS code. */
public class BindPhoneTest extends LoginTestBase {

    /**
     * The free number that the successful bind ends on.
     */
    private static final String PHONE = "13800138000";
    /**
     * The server-side record, whose phone field the bind updates.
     */
    private AccountServer.Account account;

    @Before
    public void savedAccountWithoutPhone() {
        // The flag is cleared so that the first login asks the question.
        PrefsStore.getInstance().putBoolean(str(R.string.key_no_remind_again), false);
        account = server.addAccount("player01", Md5Util.md5Hex("pwd123"), "");
        // The yy-account login type and empty phone make the automatic login use the password, and
        // the account has no phone to skip the question.
        AccountDao.saveAccount(account.uid, "player01", account.pwd, "", str(R.string.login_type_yy_account), "");
    }

    /** The app's start, the saved account's login after the delay, and the question it leads to (or not). */
    private void startAndLogIn() {
        openLogin();
        pass(3000);
        // Either outcome is accepted here; each test then checks which one happened.
        waitUntil(() -> login.isFinishing() || shown() instanceof AskBindPhoneFragment);
        assertEquals(account.uid, gameUid());
    }

    @Test
    public void continueWithoutRemindingForADay() {
        startAndLogIn();
        waitFor(AskBindPhoneFragment.class);
        // Ticking "no remind again" and continuing closes the login activity.
        tap(R.id.no_remind_again_ll);
        tap(R.id.continue_login_btn);
        assertTrue(login.isFinishing());
        // The activity is destroyed before the next start so that each login runs in a fresh one.
        loginController.pause().stop().destroy();

        // Within the day the question is skipped and the login finishes at once.
        startAndLogIn();
        assertTrue(login.isFinishing());
        assertFalse(shown() instanceof AskBindPhoneFragment);
        loginController.pause().stop().destroy();

        // a day later it asks again; the bind screen's close icon leaves too
        PrefsStore.getInstance().putLong("key_no_remind_again_time", System.currentTimeMillis() - 25 * 3600 * 1000L);
        // The stored time, set 25 hours back, is older than a day, so the question returns.
        startAndLogIn();
        waitFor(AskBindPhoneFragment.class);
        tap(R.id.bind_phone_btn);
        waitFor(BindPhoneFragment.class);
        // Closing the bind screen finishes the login activity just as continuing does.
        tap(R.id.title_close_right_iv);
        assertTrue(login.isFinishing());
    }

    @Test
    public void bindWithSmsCode() {
        // player02 already holds 13900139000, so binding that number must fail with
        // phone_occupied.
        server.addAccount("player02", "", "13900139000");
        startAndLogIn();
        tap(R.id.bind_phone_btn);
        waitFor(BindPhoneFragment.class);
        assertEquals(str(R.string.bind_phone), text(R.id.title_tv));
        // The phone field is empty, so asking for a code fails the number check.
        tapToast(R.id.get_verification_code_btn, str(R.string.please_enter_the_correct_phone_number));

        type(R.id.phone_num_et, "13900139000");
        tapToast(R.id.get_verification_code_btn, str(R.string.verification_code_sent));
        assertFalse(view(R.id.get_verification_code_btn).isEnabled());
        // Sending the code starts a 60-second countdown on the disabled button; after 60000 ms it
        // is enabled again with its original label.
        assertEquals("60", text(R.id.get_verification_code_btn));
        pass(60000);
        assertTrue(view(R.id.get_verification_code_btn).isEnabled());
        assertEquals(str(R.string.get_verification_code), text(R.id.get_verification_code_btn));
        tapToast(R.id.finish_btn, str(R.string.please_enter_verification_code));
        // server.smsCode returns the code the server issued for that number with type "4".
        type(R.id.verification_code_et, server.smsCode("13900139000", "4"));
        tapToast(R.id.finish_btn, str(R.string.phone_occupied));

        type(R.id.phone_num_et, PHONE);
        tapToast(R.id.get_verification_code_btn, str(R.string.verification_code_sent));
        // A wrong code is refused by the server with verification_code_error.
        type(R.id.verification_code_et, "000000");
        tapToast(R.id.finish_btn, str(R.string.verification_code_error));
        type(R.id.verification_code_et, server.smsCode(PHONE, "4"));
        tapToast(R.id.finish_btn, str(R.string.bind_phone_succcess));
        assertTrue(login.isFinishing());
        // A successful bind updates both the server record and SdkConfig.userPhone.
        assertEquals(PHONE, account.phone);
        assertEquals(PHONE, SdkConfig.userPhone);
    }
}
