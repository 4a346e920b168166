/*
 * Screen operations the phone login presenter drives: navigation, reading the input and toasts.
 */
package com.lordevan.zshysdk.login.phone;

import com.lordevan.zshysdk.base.ResultCallback;

public interface PhoneLoginView extends ResultCallback<PhoneLoginPresenter> {
    void gotoPhoneLoginAgain(String phoneNumber);

    void gotoPhoneRegister(String phoneNumber);

    String getPhoneNumber();

    void showToast(String toast);
}
