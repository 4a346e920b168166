/*
 * Screen operations the first login presenter drives, plus receiving that presenter through
 * onResult.
 */
package com.lordevan.zshysdk.login.first;

import com.lordevan.zshysdk.base.ResultCallback;

public interface FirstLoginView extends ResultCallback<FirstLoginPresenter> {
    void gotoYyAccountLogin(boolean isLoginView);

    void showProgress();

    void gotoForgetPassword();

    void gotoVisitorRegister();
}
