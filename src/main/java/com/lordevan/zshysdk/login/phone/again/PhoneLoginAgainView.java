package com.lordevan.zshysdk.login.phone.again;

import com.lordevan.zshysdk.base.ResultCallback;

/**
 * 已注册手机号的验证码登录界面
 */
public interface PhoneLoginAgainView extends ResultCallback<PhoneLoginAgainPresenter> {

    /**
     * The number checked on the previous screen, passed in the arguments.
     */
    String getPhoneNumber();

    String getVerificationCode();

    void showToast(String text);

    void startCountDown();

    /**
     * Stops the count-down and makes the get-code button usable again.
     */
    void stopCountDown();

    void showLoading();

    void hideLoading();

    void finishActivity();
}
