/*
 * View of the recover-password screen: the shared SMS-code view plus the new password and the way
 * back after a reset.
 */
package com.lordevan.zshysdk.login.phone.recover;

import com.lordevan.zshysdk.base.ResultCallback;
import com.lordevan.zshysdk.login.phone.SmsCodeView;

/**
 * 通过手机号和验证码重置密码的界面
 */
public interface RecoverPwdView extends SmsCodeView, ResultCallback<RecoverPwdPresenter> {

    String getPassword();

    /**
     * 返回账号登录界面
     */
    void backToLogin();
}
