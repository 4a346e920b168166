package com.lordevan.mygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.lordevan.stubs.AccountServer;
import com.lordevan.zshysdk.bean.AccountInfo;
import com.lordevan.zshysdk.db.AccountDao;
import com.lordevan.zshysdk.login.LoginActivity;
import com.lordevan.zshysdk.login.phone.PhoneLoginFragment;
import com.lordevan.zshysdk.login.phone.again.PhoneLoginAgainFragment;
import com.lordevan.zshysdk.login.phone.recover.RecoverPwdFragment;
import com.lordevan.zshysdk.login.phone.register.PhoneRegisterFragment;
import com.lordevan.zshysdk.login.yyaccount.YyAccountRegisterOrLoginFragment;
import com.lordevan.zshysdk.util.Md5Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 and 6: phone login / registration with SMS codes, and password recovery by phone. */
public class PhoneLoginTest extends LoginScreenTestBase {

    private static final String PHONE = "13800138000";

    @Test
    public void newNumberRegistersWithSmsCodeAndNextStartLogsInByToken() {
        openLogin();
        tap("phone_login_iv");
        waitScreen(PhoneLoginFragment.class);
        tap("next_step_btn");
        toast("phone_number_can_not_be_empty");
        type("phone_num_et", "1380013");
        tap("next_step_btn");
        toast("please_enter_the_correct_phone_number");
        server.forcedCode = "30010";
        type("phone_num_et", PHONE);
        tap("next_step_btn");
        toast("request_params_error");
        server.forcedCode = null;
        tap("next_step_btn");
        waitScreen(PhoneRegisterFragment.class);
        assertEquals(PHONE, text("phone_num_tv"));

        tap("get_verification_code_btn");
        toast("verification_code_sent");
        assertFalse(((Button) view("get_verification_code_btn")).isEnabled());
        type("verification_code_et", "000000");
        type("pwd_et", "abc");
        tap("register_btn");
        toast("pwd_length");
        type("pwd_et", "abc123");
        tap("register_btn");
        toast("verification_code_error");
        pass(60000);
        assertEquals(str("get_verification_code"), text("get_verification_code_btn"));
        tap("get_verification_code_btn");
        toast("verification_code_sent");
        type("verification_code_et", server.smsCode(PHONE, "1"));
        tap("register_btn");
        waitUntil(login::isFinishing);

        AccountServer.Account account = server.findByPhone(PHONE);
        assertEquals(Md5Util.md5Hex("abc123"), account.pwd);
        assertEquals(account.uid, gameUid());
        waitUntil(() -> server.deviceUserIds.size() == 1);
        assertEquals(account.uid, server.deviceUserIds.get(0));
        AccountInfo saved = AccountDao.queryAccount();
        assertEquals(str("login_type_check_token"), saved.getLoginType());
        assertEquals(PHONE, saved.getPhone());

        // the next start logs in with the saved token, after the logging-in delay
        server.requests.clear();
        openLogin();
        pass(3000);
        waitUntil(login::isFinishing);
        assertTrue(server.requests.contains("api/user/v1/checkToken"));
        assertFalse(server.requests.contains("api/user/v1/login"));
        assertEquals(account.uid, gameUid());
    }

    @Test
    public void deadTokenLeadsToPhoneLoginWithSmsCode() {
        AccountServer.Account account = server.addAccount(PHONE, "", PHONE);
        AccountDao.saveAccount(account.uid, PHONE, "", "dead-token", str("login_type_check_token"), PHONE);
        server.linkQq = "12345";
        server.linkTel = "4001234567";
        openLogin();
        pass(3000);
        toast("login_fail");
        waitScreen(PhoneLoginFragment.class);
        assertEquals(PHONE, text("phone_num_et"));
        tap("next_step_btn");
        waitScreen(PhoneLoginAgainFragment.class);
        assertEquals(PHONE, text("phone_num_tv"));

        tap("login_btn");
        toast("please_enter_verification_code");
        tap("get_verification_code_btn");
        toast("verification_code_sent");
        type("verification_code_et", "000000");
        tap("login_btn");
        toast("verification_code_error");
        account.closed = true;
        type("verification_code_et", server.smsCode(PHONE, "2"));
        tap("login_btn");
        waitUntil(() -> ShadowToast.showedToast(String.format(str("your_account_has_been_closed"), "12345", "4001234567")));
        account.closed = false;
        pass(60000);
        tap("get_verification_code_btn");
        toast("verification_code_sent");
        type("verification_code_et", server.smsCode(PHONE, "2"));
        tap("login_btn");
        waitUntil(login::isFinishing);
        assertEquals(account.uid, gameUid());
        AccountInfo saved = AccountDao.queryAccount();
        assertEquals(account.token, saved.getToken());
        assertEquals(str("login_type_check_token"), saved.getLoginType());
    }

    @Test
    public void forgottenPasswordIsResetByPhoneThenLogsIn() {
        AccountServer.Account account = server.addAccount("player01", Md5Util.md5Hex("oldpwd1"), PHONE);
        openLogin();
        tap("have_account_login_tv");
        waitScreen(YyAccountRegisterOrLoginFragment.class);
        tap("forget_pwd_tv");
        waitScreen(RecoverPwdFragment.class);

        tap("get_verification_code_btn");
        toast("phone_number_can_not_be_empty");
        type("phone_num_et", "13900139000");
        type("verification_code_et", "123456");
        type("pwd_et", "newpwd1");
        tap("finish_btn");
        toast("phone_num_no_exist");
        type("phone_num_et", PHONE);
        server.forcedCode = "30015";
        tap("get_verification_code_btn");
        toast("verification_code_send_error");
        assertTrue(view("get_verification_code_btn").isEnabled());
        server.forcedCode = null;
        tap("get_verification_code_btn");
        toast("verification_code_sent");
        type("verification_code_et", server.smsCode(PHONE, "3"));
        type("pwd_et", "new");
        tap("finish_btn");
        toast("pwd_length");
        type("pwd_et", "newpwd1");
        tap("finish_btn");
        toast("recover_pwd_successs");
        assertEquals(Md5Util.md5Hex("newpwd1"), account.pwd);

        // back on the account-login screen, the new password logs in
        waitScreen(YyAccountRegisterOrLoginFragment.class);
        type("yy_account_et", "player01");
        type("pwd_et", "newpwd1");
        tap("register_or_login_btn");
        pass(3000);
        waitUntil(login::isFinishing);
        assertEquals(account.uid, gameUid());
    }
}
