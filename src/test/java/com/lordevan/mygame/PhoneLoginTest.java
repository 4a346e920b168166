/*
 * Runs phone flows end to end against the account server. A new number registers with an SMS code,
 * and a second start then logs in by the saved token. A dead saved token falls back to an SMS
 * login. A forgotten password is reset by phone before an account-and-password login. Each flow
 * checks the local validation toasts first, then server replies forced through server.forcedCode
 * or account flags, and finally what the game received and what AccountDao saved. Codes come from
 * server.smsCode, with a different second argument per flow.
 */
package com.lordevan.mygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lordevan.stubs.AccountServer;
import com.lordevan.zshysdk.bean.AccountInfo;
import com.lordevan.zshysdk.db.AccountDao;
import com.lordevan.zshysdk.login.LoginActivity;
import com.lordevan.zshysdk.login.phone.PhoneLoginFragment;
import com.lordevan.zshysdk.login.phone.again.PhoneLoginAgainFragment;
import com.lordevan.zshysdk.login.phone.recover.RecoverPwdFragment;
import com.lordevan.zshysdk.login.phone.register.PhoneRegisterFragment;
import com.lordevan.zshysdk.login.yyaccount.YyAccountRegisterOrLoginFragment;
import com.lordevan.zshysdk.request.Url;
import com.lordevan.zshysdk.result.ResponseCodeConstant;
import com.lordevan.zshysdk.util.Md5Util;

import org.junit.Test;

/** Phone login / registration with SMS codes, and password recovery by phone. */
public class PhoneLoginTest extends LoginTestBase {

    /**
     * Eleven digits. The seven-digit prefix typed earlier fails the format check.
     */
    private static final String PHONE = "13800138000";

    @Test
    public void newNumberRegistersWithSmsCodeAndNextStartLogsInByToken() {
        openLogin();
        tap(R.id.phone_login_iv);
        waitFor(PhoneLoginFragment.class);
        tapToast(R.id.next_step_btn, str(R.string.phone_number_can_not_be_empty));
        type(R.id.phone_num_et, "1380013");
        tapToast(R.id.next_step_btn, str(R.string.please_enter_the_correct_phone_number));
        // While forcedCode is set, the phone check's reply shows that code's message. Once it is
        // cleared, the real check finds the number unregistered and opens registration.
        server.forcedCode = ResponseCodeConstant.CheckUserPhone.REQUEST_PARAMS_ERROR;
        type(R.id.phone_num_et, PHONE);
        tapToast(R.id.next_step_btn, str(R.string.request_params_error));
        server.forcedCode = null;
        tap(R.id.next_step_btn);
        waitFor(PhoneRegisterFragment.class);
        assertEquals(PHONE, text(R.id.phone_num_tv));

        tapToast(R.id.get_verification_code_btn, str(R.string.verification_code_sent));
        // The button stays disabled after a send, and after 60000 ms of clock it shows its
        // original label again.
        assertFalse(view(R.id.get_verification_code_btn).isEnabled());
        type(R.id.verification_code_et, "000000");
        type(R.id.pwd_et, "abc");
        // A three-character password fails the length check. "abc123" passes it, and the server
        // then refuses the code 000000.
        tapToast(R.id.register_btn, str(R.string.pwd_length));
        type(R.id.pwd_et, "abc123");
        tapToast(R.id.register_btn, str(R.string.verification_code_error));
        pass(60000);
        assertEquals(str(R.string.get_verification_code), text(R.id.get_verification_code_btn));
        tapToast(R.id.get_verification_code_btn, str(R.string.verification_code_sent));
        type(R.id.verification_code_et, server.smsCode(PHONE, "1"));
        tap(R.id.register_btn);
        waitUntil(login::isFinishing);

        AccountServer.Account account = server.findByPhone(PHONE);
        assertEquals(Md5Util.md5Hex("abc123"), account.pwd);
        assertEquals(account.uid, gameUid());
        // The device-user report is waited on separately because it need not have arrived when
        // login finishes.
        waitUntil(() -> server.deviceUserIds.size() == 1);
        assertEquals(account.uid, server.deviceUserIds.get(0));
        AccountInfo saved = AccountDao.queryAccount();
        // Saved with the check-token login type, so the next start takes the token path.
        assertEquals(str(R.string.login_type_check_token), saved.getLoginType());
        assertEquals(PHONE, saved.getPhone());

        // the next start logs in with the saved token, after the logging-in delay
        server.requests.clear();
        openLogin();
        pass(3000);
        waitUntil(login::isFinishing);
        // requests was cleared before this second start, so these two checks cover only the second
        // start.
        assertTrue(server.requests.contains(Url.CHECK_TOKEN));
        assertFalse(server.requests.contains(Url.LOGIN));
        assertEquals(account.uid, gameUid());
    }

    @Test
    public void deadTokenLeadsToPhoneLoginWithSmsCode() {
        // The account has an empty password, and its locally saved token is unknown to the server.
        // Auto login therefore fails and lands on phone login with the number filled in.
        AccountServer.Account account = server.addAccount(PHONE, "", PHONE);
        AccountDao.saveAccount(account.uid, PHONE, "", "dead-token", str(R.string.login_type_check_token), PHONE);
        server.linkQq = "12345";
        server.linkTel = "4001234567";
        openLogin();
        pass(3000);
        waitToast(str(R.string.login_fail));
        waitFor(PhoneLoginFragment.class);
        assertEquals(PHONE, text(R.id.phone_num_et));
        tap(R.id.next_step_btn);
        waitFor(PhoneLoginAgainFragment.class);
        assertEquals(PHONE, text(R.id.phone_num_tv));

        tapToast(R.id.login_btn, str(R.string.please_enter_verification_code));
        tapToast(R.id.get_verification_code_btn, str(R.string.verification_code_sent));
        type(R.id.verification_code_et, "000000");
        tapToast(R.id.login_btn, str(R.string.verification_code_error));
        // closed is set for a single attempt. The closed message takes linkQq and linkTel as its
        // two format arguments.
        account.closed = true;
        type(R.id.verification_code_et, server.smsCode(PHONE, "2"));
        tap(R.id.login_btn);
        waitToast(str(R.string.your_account_has_been_closed, "12345", "4001234567"));
        account.closed = false;
        // After 60000 ms the code button can be used again for a fresh code.
        pass(60000);
        tapToast(R.id.get_verification_code_btn, str(R.string.verification_code_sent));
        type(R.id.verification_code_et, server.smsCode(PHONE, "2"));
        tap(R.id.login_btn);
        waitUntil(login::isFinishing);
        assertEquals(account.uid, gameUid());
        AccountInfo saved = AccountDao.queryAccount();
        // The saved token is now the server's current one, replacing "dead-token".
        assertEquals(account.token, saved.getToken());
        assertEquals(str(R.string.login_type_check_token), saved.getLoginType());
    }

    @Test
    public void forgottenPasswordIsResetByPhoneThenLogsIn() {
        AccountServer.Account account = server.addAccount("player01", Md5Util.md5Hex("oldpwd1"), PHONE);
        openLogin();
        tap(R.id.have_account_login_tv);
        waitFor(YyAccountRegisterOrLoginFragment.class);
        tap(R.id.forget_pwd_tv);
        waitFor(RecoverPwdFragment.class);

        // Without a phone number, asking for a code is refused locally.
        tapToast(R.id.get_verification_code_btn, str(R.string.phone_number_can_not_be_empty));
        type(R.id.phone_num_et, "13900139000");
        type(R.id.verification_code_et, "123456");
        type(R.id.pwd_et, "newpwd1");
        // 13900139000 is not on the server, so finishing is refused even with the other fields
        // filled.
        tapToast(R.id.finish_btn, str(R.string.phone_num_no_exist));
        type(R.id.phone_num_et, PHONE);
        server.forcedCode = ResponseCodeConstant.SendMsg.SMS_SEND_ERROR;
        // A failed send leaves the button enabled, unlike a successful send.
        tapToast(R.id.get_verification_code_btn, str(R.string.verification_code_send_error));
        assertTrue(view(R.id.get_verification_code_btn).isEnabled());
        server.forcedCode = null;
        tapToast(R.id.get_verification_code_btn, str(R.string.verification_code_sent));
        type(R.id.verification_code_et, server.smsCode(PHONE, "3"));
        type(R.id.pwd_et, "new");
        tapToast(R.id.finish_btn, str(R.string.pwd_length));
        type(R.id.pwd_et, "newpwd1");
        tapToast(R.id.finish_btn, str(R.string.recover_pwd_successs));
        // The server account's password is replaced by the md5 of the new one.
        assertEquals(Md5Util.md5Hex("newpwd1"), account.pwd);

        // back on the account-login screen, the new password logs in
        waitFor(YyAccountRegisterOrLoginFragment.class);
        // The recovery flow returned to the account screen, where the new password logs in after
        // the 3000 ms delay.
        type(R.id.yy_account_et, "player01");
        type(R.id.pwd_et, "newpwd1");
        tap(R.id.register_or_login_btn);
        pass(3000);
        waitUntil(login::isFinishing);
        assertEquals(account.uid, gameUid());
    }
}
