package com.lordevan.zshysdk.login.phone.register;

import com.lordevan.zshysdk.base.ActionListener;

/**
 * 手机号注册的Presenter
 */
public interface PhoneRegisterPresenter extends ActionListener {

    /**
     * Checks the view's number first, then sends a register code.
     */
    void requestVerificationCode();

    /**
     * The phone, code and password come from the view.
     */
    void register();
}
