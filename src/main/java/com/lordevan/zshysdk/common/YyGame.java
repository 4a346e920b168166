/*
 * Gives the game its entry points. init and login each install a wrapped callback in
 * YyGameHandler, then open an SDK activity that later reports through it. The wrappers record
 * state before passing results on, so InitActivity.initialized and SdkConfig's user fields are
 * already set when the game's callback runs. onCreate and onResume store gameActivity and
 * onDestroy clears it; switchAccount opens login from that screen, so the game must forward these
 * lifecycle calls.
 */
package com.lordevan.zshysdk.common;

import android.app.Activity;
import android.content.Intent;

import com.lordevan.zshysdk.bean.cp.LoginInfo;
import com.lordevan.zshysdk.init.InitActivity;
import com.lordevan.zshysdk.login.LoginActivity;
import com.lordevan.zshysdk.result.IResult;
import com.lordevan.zshysdk.result.OnExitListener;
import com.lordevan.zshysdk.result.SwitchAccountListener;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.ResourceUtils;
import com.lordevan.zshysdk.view.TipsDialog;

/**
 * 游戏接入SDK的入口
 */
public class YyGame {

    public static SwitchAccountListener sSwitchAccountListener;

    /**
     * 游戏主界面
     */
    private static Activity gameActivity;

    public static void setSwitchAccountListener(SwitchAccountListener listener) {
        sSwitchAccountListener = listener;
    }

    public static void init(Activity activity, final IResult<String> callback) {
        YyGameHandler.initCallback = new IResult<String>() {
            @Override
            public void onSuccess(String message) {
                InitActivity.initialized = true;
                callback.onSuccess(message);
            }

            @Override
            public void onFail(String message) {
                callback.onFail(message);
            }
        };
        // A second init before the first one reports replaces the stored callback, so only the
        // latest caller hears the result.
        activity.startActivity(new Intent(activity, InitActivity.class));
    }

    public static void login(Activity activity, final IResult<LoginInfo> callback) {
        YyGameHandler.loginCallback = new IResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                SdkConfig.userId = loginInfo.getUid();
                SdkConfig.userToken = loginInfo.getToken();
                callback.onSuccess(loginInfo);
            }

            @Override
            public void onFail(String message) {
                callback.onFail(message);
            }
        };
        activity.startActivity(LoginActivity.createIntent(activity, false));
    }

    /**
     * 切换账号: 通知游戏登出，再打开已登录账号列表
     */
    public static void switchAccount() {
        // The listener is optional; without one the game gets no logout notice, but the account
        // list still opens.
        if (sSwitchAccountListener != null) {
            sSwitchAccountListener.onLogout();
        }
        // If this runs before onCreate or after onDestroy, gameActivity is null and this call
        // throws a NullPointerException.
        gameActivity.startActivity(LoginActivity.createIntent(gameActivity, true));
    }

    public static void exit(final Activity activity, final OnExitListener listener) {
        // The one-element array lets the anonymous listener reach the dialog, which is assigned
        // only after the listener is built.
        final TipsDialog[] dialog = new TipsDialog[1];
        dialog[0] = new TipsDialog(activity, new TipsDialog.onTipsDialogListener() {
            @Override
            public void confirm() {
                dialog[0].dismiss();
                listener.onExit();
                activity.finish();
            }
        });
        dialog[0].show();
        dialog[0].setContent(ResourceUtils.getResourceId("exit_game_tips", "string"));
    }

    public static void onCreate(Activity activity) {
        gameActivity = activity;
    }

    /**
     * These empty hooks accept the remaining lifecycle calls; only onCreate, onResume and
     * onDestroy change state.
     */
    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
        gameActivity = activity;
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
        // Only the tracked activity clears the reference and hides the ball; destroying an older
        // screen after a newer one has resumed changes neither.
        if (gameActivity == activity) {
            YyGameHandler.hideFloatBall();
            gameActivity = null;
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }
}
