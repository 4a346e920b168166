/*
 * Screen contract that the login presenter drives; onResult from ResultCallback lets the presenter
 * register itself with the view.
 */
package com.lordevan.zshysdk.login;

import com.lordevan.zshysdk.base.ResultCallback;
import com.lordevan.zshysdk.bean.AccountInfo;

public interface LoginView extends ResultCallback<LoginPresenter>
{
    /**
     * 显示第一次登录UI
     */
    void showFirstLogin();

    /**
     * 显示切换帐号UI
     */
    void showSwitchAccount(AccountInfo info);

    /**
     * 显示YY帐号登录UI
     */
    void showYyAccountLogin(AccountInfo info);

    /**
     * 显示手机号登录UI
     */
    void showPhoneLogin(AccountInfo info);

    /**
     * 显示加载动画弹窗
     */
    void showLoggingInDialog();

    /**
     * 隐藏加载动画弹窗
     */
    void hideLoggingInDialog();

    /**
     * 显示提示
     */
    void showToast(String message);

    /**
     * 显示是否绑定手机号界面
     */
    void showAskBindPhone(AccountInfo info);

    /**
     * Closes the login screen; the presenter calls it after a successful login that needs no
     * phone-binding prompt.
     */
    void finishActivity();
}
