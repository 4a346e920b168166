package com.lordevan.zshysdk.login.phone.again;

import com.lordevan.zshysdk.base.ResultCallback;
import com.lordevan.zshysdk.login.phone.SmsCodeView;

/**
 * 已注册手机号的验证码登录界面; the number is the one checked on the previous screen, passed in the arguments.
 */
public interface PhoneLoginAgainView extends SmsCodeView, ResultCallback<PhoneLoginAgainPresenter> {

    /**
     * Called only after a successful login, once loading is hidden.
     */
    void finishActivity();
}
