package com.lordevan.zshysdk.login.phone.again;

import com.lordevan.zshysdk.base.ActionListener;

/**
 * 手机验证码登录的Presenter
 */
public interface PhoneLoginAgainPresenter extends ActionListener {

    /**
     * Checks the view's number first, then sends a login code.
     */
    void requestVerificationCode();

    /**
     * The phone and code come from the view.
     */
    void login();
}
