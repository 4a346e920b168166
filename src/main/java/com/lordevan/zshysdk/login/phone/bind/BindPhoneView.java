/*
 * Operations the presenter needs from the bind screen; ResultCallback supplies onResult, which
 * receives the presenter.
 */
package com.lordevan.zshysdk.login.phone.bind;

import com.lordevan.zshysdk.base.ResultCallback;

/**
 * 绑定手机号码相关的操作接口
 */

public interface BindPhoneView extends ResultCallback<BindPhonePresenter> {

    void showToast(String text);

    void startCountDown();

    String getVerificationCode();

    String getPhoneNumber();

    void closeView();
}
