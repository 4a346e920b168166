package com.lordevan.zshysdk.login.phone.recover;

import com.lordevan.zshysdk.base.ResultCallback;

/**
 * 通过手机号和验证码重置密码的界面
 */
public interface RecoverPwdView extends ResultCallback<RecoverPwdPresenter> {

    String getPhoneNumber();

    String getVerificationCode();

    String getPassword();

    void showToast(String text);

    void startCountDown();

    /**
     * Stops the count-down and makes the get-code button usable again.
     */
    void stopCountDown();

    void showLoading();

    void hideLoading();

    /**
     * 返回账号登录界面
     */
    void backToLogin();
}
