package com.lordevan.zshysdk.login.phone;

/**
 * 以短信验证码操作的界面（验证码登录、手机号注册、找回密码）的公共部分
 */
public interface SmsCodeView {

    String getPhoneNumber();

    String getVerificationCode();

    void showToast(String text);

    /**
     * Called before the send is made; only stopCountDown releases the button.
     */
    void startCountDown();

    /**
     * Stops the count-down and makes the get-code button usable again.
     */
    void stopCountDown();

    void showLoading();

    void hideLoading();
}
