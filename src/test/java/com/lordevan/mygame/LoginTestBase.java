package com.lordevan.mygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordevan.stubs.AccountServer;
import com.lordevan.zshysdk.bean.AccountInfo;
import com.lordevan.zshysdk.db.AccountDao;
import com.lordevan.zshysdk.login.LoginActivity;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.Md5Util;

import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Helpers of the login tests: saved accounts, the login screen the game opens, what the game got. */
public abstract class LoginTestBase extends AppTestBase {

    protected MainActivity game;
    protected LoginActivity login;
    private String base;

    /** An account on the server, saved in the local table as an earlier login saved it. */
    protected AccountServer.Account saved(String name, String pwd, String phone, String loginType) {
        AccountServer.Account a = server.addAccount(name, Md5Util.md5Hex(pwd), phone);
        AccountDao.saveAccount(a.uid, name, a.pwd, a.token, loginType, phone);
        return a;
    }

    /** The game from its start, and the login screen it opens after init. */
    protected LoginActivity openLogin() {
        game = startGame();
        login = startNext(game, LoginActivity.class).get();
        return login;
    }

    protected Fragment shown() {
        return login.getSupportFragmentManager().findFragmentById(R.id.content_fl);
    }

    protected void waitFor(Class<? extends Fragment> screen) {
        waitUntil(() -> screen.isInstance(shown()) && shown().isVisible());
    }

    protected void waitToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected String str(int id, Object... args) {
        return login.getString(id, args);
    }

    protected <T extends View> T view(int id) {
        return shown().getView().findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /** Points the SDK at a port where nothing listens (a network error), or back at the stand-in. */
    protected void offline(boolean off) {
        if (off) {
            base = System.getProperty(AccountServer.BASE_URL_PROPERTY);
        }
        System.setProperty(AccountServer.BASE_URL_PROPERTY, off ? "http://127.0.0.1:1/" : base);
    }

    /** The game got this account's uid and token, the SDK keeps them, and the local table saved it last. */
    protected void assertGameLoggedIn(AccountServer.Account a, String loginType) {
        waitUntil(() -> a.uid.equals(ReflectionHelpers.getField(game, "uid")));
        assertEquals(a.token, ReflectionHelpers.getField(game, "token"));
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertEquals(a.uid, SdkConfig.userId);
        assertEquals(a.token, SdkConfig.userToken);
        AccountInfo last = AccountDao.queryAccount();
        assertEquals(a.uid + a.userName + a.token + loginType,
                last.getUid() + last.getAccount() + last.getToken() + last.getLoginType());
    }
}
