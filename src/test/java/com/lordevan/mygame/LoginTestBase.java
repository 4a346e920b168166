package com.lordevan.mygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.lordevan.stubs.AccountServer;
import com.lordevan.zshysdk.bean.AccountInfo;
import com.lordevan.zshysdk.db.AccountDao;
import com.lordevan.zshysdk.login.LoginActivity;
import com.lordevan.zshysdk.result.ResponseCodeConstant.Login;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.Md5Util;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** Helpers of the login tests: saved accounts, the login screen the game opens, what the game got. */
public abstract class LoginTestBase extends AppTestBase {

    protected MainActivity game;
    protected ActivityController<LoginActivity> loginController;
    protected LoginActivity login;
    private String base;

    /** Login reply codes that only bring their message, and (at the same index) the message. */
    protected static final String[] LOGIN_CODES = {Login.ACCOUNT_NOT_EXIST, Login.REQUEST_PARAMS_ERROR,
            Login.SIGNATURE_ERROR, Login.VERIFICATION_CODE_ERROR, Login.VERIFICATION_CODE_EXPIRED,
            Login.LOGIN_TYPE_EXCEPTION, Login.PHONE_NUM_NO_EXIST};
    /**
     * Same length and order as LOGIN_CODES; tests pair them by index.
     */
    protected static final int[] LOGIN_MESSAGES = {R.string.account_not_exist, R.string.request_params_error,
            R.string.signature_error, R.string.verification_code_error, R.string.verification_code_expired,
            R.string.login_type_exception, R.string.phone_num_no_exist};

    /** An account on the server, saved in the local table as an earlier login saved it. */
    protected AccountServer.Account saved(String name, String pwd, String phone, String loginType) {
        AccountServer.Account a = server.addAccount(name, Md5Util.md5Hex(pwd), phone);
        // The order of saves decides which account queryAccount returns as the newest.
        AccountDao.saveAccount(a.uid, name, a.pwd, a.token, loginType, phone);
        return a;
    }

    /** The game from its start, and the login screen it opens after init. */
    protected LoginActivity openLogin() {
        game = startGame();
        loginController = startNext(game, LoginActivity.class);
        login = loginController.get();
        // Runs the pending main-looper tasks so the first login screen is shown.
        pass(0);
        return login;
    }

    @Override
    protected Fragment shown() {
        return login.getSupportFragmentManager().findFragmentById(R.id.content_fl);
    }

    /** The uid the game's login callback received. */
    protected String gameUid() {
        // Reads the game's private field by name; renaming that field breaks this.
        return ReflectionHelpers.getField(game, "uid");
    }

    /** Points the SDK at a port where nothing listens (a network error), or back at the stand-in. */
    protected void offline(boolean off) {
        if (off) {
            // The old value is kept only when going offline; offline(false) without an earlier
            // offline(true) passes null, and System.setProperty throws NullPointerException on a
            // null value.
            base = System.getProperty(AccountServer.BASE_URL_PROPERTY);
        }
        System.setProperty(AccountServer.BASE_URL_PROPERTY, off ? "http://127.0.0.1:1/" : base);
    }

    /** pass() with the requests sent meanwhile made in place (not on io threads): each is on server.requests when it returns. */
    protected void passSendingInPlace(long millis) {
        // Trampoline runs each io task right away on the calling thread.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.trampoline());
        try {
            pass(millis);
        } finally {
            // In finally so a failing pass() can't leave later tests on trampoline; null restores
            // the default io scheduler.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    /** The game got this account's uid and token, the SDK keeps them, and the local table saved it last. */
    protected void assertGameLoggedIn(AccountServer.Account a, String loginType) {
        waitUntil(() -> a.uid.equals(gameUid()));
        assertEquals(a.token, ReflectionHelpers.getField(game, "token"));
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertEquals(a.uid, SdkConfig.userId);
        assertEquals(a.token, SdkConfig.userToken);
        AccountInfo last = AccountDao.queryAccount();
        // Compares all four fields in one assert, e.g. uid + "player00" + token + "4".
        assertEquals(a.uid + a.userName + a.token + loginType,
                last.getUid() + last.getAccount() + last.getToken() + last.getLoginType());
    }
}
