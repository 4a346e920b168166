/*
 * Actions the bind view triggers; through ActionListener, implementations also provide onAction.
 */
package com.lordevan.zshysdk.login.phone.bind;

import com.lordevan.zshysdk.base.ActionListener;

/**
 * 绑定手机号码请求的接口
 */

public interface BindPhonePresenter extends ActionListener {

    void requestVerificationCode();

    void bindPhone(String username);
}
