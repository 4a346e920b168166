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

/** Job 9: after a login of an account without a phone, the bind-phone question and binding by SMS code. */
public class BindPhoneTest extends LoginScreenTestBase {

    private static final String PHONE = "13800138000";
    private AccountServer.Account account;

    @Before
    public void savedAccountWithoutPhone() {
        PrefsStore.getInstance().putBoolean(str("key_no_remind_again"), false);
        account = server.addAccount("player01", Md5Util.md5Hex("pwd123"), "");
        AccountDao.saveAccount(account.uid, "player01", account.pwd, "", str("login_type_yy_account"), "");
    }

    /** The app's start, the saved account's login after the delay, and the question it leads to (or not). */
    private void startAndLogIn() {
        openLogin();
        pass(3000);
        waitUntil(() -> login.isFinishing() || screen() instanceof AskBindPhoneFragment);
        assertEquals(account.uid, gameUid());
    }

    @Test
    public void continueWithoutRemindingForADay() {
        startAndLogIn();
        waitScreen(AskBindPhoneFragment.class);
        tap("no_remind_again_ll");
        tap("continue_login_btn");
        assertTrue(login.isFinishing());
        loginController.pause().stop().destroy();

        startAndLogIn();
        assertTrue(login.isFinishing());
        assertFalse(screen() instanceof AskBindPhoneFragment);
        loginController.pause().stop().destroy();

        // a day later it asks again; the bind screen's close icon leaves too
        PrefsStore.getInstance().putLong("key_no_remind_again_time", System.currentTimeMillis() - 25 * 3600 * 1000L);
        startAndLogIn();
        waitScreen(AskBindPhoneFragment.class);
        tap("bind_phone_btn");
        waitScreen(BindPhoneFragment.class);
        tap("title_close_right_iv");
        assertTrue(login.isFinishing());
    }

    @Test
    public void bindWithSmsCode() {
        server.addAccount("player02", "", "13900139000");
        startAndLogIn();
        tap("bind_phone_btn");
        waitScreen(BindPhoneFragment.class);
        assertEquals(str("bind_phone"), text("title_tv"));
        tap("get_verification_code_btn");
        toast("please_enter_the_correct_phone_number");

        type("phone_num_et", "13900139000");
        tap("get_verification_code_btn");
        toast("verification_code_sent");
        assertFalse(view("get_verification_code_btn").isEnabled());
        assertEquals("60", text("get_verification_code_btn"));
        pass(60000);
        assertTrue(view("get_verification_code_btn").isEnabled());
        assertEquals(str("get_verification_code"), text("get_verification_code_btn"));
        tap("finish_btn");
        toast("please_enter_verification_code");
        type("verification_code_et", server.smsCode("13900139000", "4"));
        tap("finish_btn");
        toast("phone_occupied");

        type("phone_num_et", PHONE);
        tap("get_verification_code_btn");
        toast("verification_code_sent");
        type("verification_code_et", "000000");
        tap("finish_btn");
        toast("verification_code_error");
        type("verification_code_et", server.smsCode(PHONE, "4"));
        tap("finish_btn");
        toast("bind_phone_succcess");
        assertTrue(login.isFinishing());
        assertEquals(PHONE, account.phone);
        assertEquals(PHONE, SdkConfig.userPhone);
    }
}
