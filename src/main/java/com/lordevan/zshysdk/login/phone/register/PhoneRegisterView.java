package com.lordevan.zshysdk.login.phone.register;

import com.lordevan.zshysdk.base.ResultCallback;
import com.lordevan.zshysdk.login.phone.SmsCodeView;

/**
 * 新手机号注册界面; the number is the one checked on the previous screen, passed in the arguments.
 */
public interface PhoneRegisterView extends SmsCodeView, ResultCallback<PhoneRegisterPresenter> {

    /**
     * Plain text; the presenter checks it and hashes it.
     */
    String getPassword();

    void finishActivity();
}
