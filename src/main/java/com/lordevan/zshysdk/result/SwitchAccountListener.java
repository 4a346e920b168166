package com.lordevan.zshysdk.result;

/**
 * <功明述能>切换登录的监听
 */
public interface SwitchAccountListener {

    /**
     * 登出操作
     */
    void onLogout();
}
