/*
 * Holds the game's init and login callbacks for SDK screens to call, and shows or hides the
 * floating ball.
 */
package com.lordevan.zshysdk.common;

import com.lordevan.zshysdk.ball.FloatingBallManager;
import com.lordevan.zshysdk.bean.cp.LoginInfo;
import com.lordevan.zshysdk.result.IResult;
import com.lordevan.zshysdk.state.SdkConfig;

/**
 * SDK内部持有的游戏回调，以及悬浮球的显示控制
 */
public class YyGameHandler {

    /**
     * YyGame.init 安装的初始化回调
     */
    public static IResult<String> initCallback;

    /**
     * YyGame.login 安装的登录回调
     */
    public static IResult<LoginInfo> loginCallback;

    public static void showFloatBall() {
        // A disabled ball is neither attached nor shown; hiding runs regardless of the flag.
        if (SdkConfig.floatBallDisabled) {
            return;
        }
        FloatingBallManager.getInstance().attach().setVisible(true);
    }

    public static void hideFloatBall() {
        FloatingBallManager.getInstance().setVisible(false);
    }
}
