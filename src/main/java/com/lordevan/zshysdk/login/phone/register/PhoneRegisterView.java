package com.lordevan.zshysdk.login.phone.register;

import com.lordevan.zshysdk.base.ResultCallback;

/**
 * 新手机号注册界面
 */
public interface PhoneRegisterView extends ResultCallback<PhoneRegisterPresenter> {

    /**
     * The number checked on the previous screen, passed in the arguments.
     */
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

    void finishActivity();
}
