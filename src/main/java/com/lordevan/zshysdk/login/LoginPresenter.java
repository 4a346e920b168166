/*
 * Login presenter contract: onAction picks the start screen, and two more entries use the stored
 * account.
 */
package com.lordevan.zshysdk.login;

import com.lordevan.zshysdk.base.ActionListener;

public interface LoginPresenter extends ActionListener
{
    /**
     * 使用最后一次登录的帐号登录
     */
    void loginWithLastAccount();

    /**
     * 切换帐号
     */
    void switchAccount();
}
