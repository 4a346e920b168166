/*
 * Callbacks the presenter uses to drive the saved-account screen; the presenter reaches the view
 * through onResult from ResultCallback.
 */
package com.lordevan.zshysdk.login.second.select;

import com.lordevan.zshysdk.base.ResultCallback;
import com.lordevan.zshysdk.bean.AccountInfo;

import java.util.List;

public interface SwitchAccountView extends ResultCallback<SwitchAccountPresenter> {
    void showError(String errorMsg);

    void showAccountPopup(List<AccountInfo> accounts);

    void finishActivity();

    void navigateToPhoneLogin(String phoneNum);

    void navigateToYyLogin(String account);

    void dismissLoggingIn();
}
