/*
 * Contract between the account screen and its controller: read inputs, show messages and loading,
 * finish the activity, and receive a YyAccountListener.
 */
package com.lordevan.zshysdk.login.yyaccount;

import com.lordevan.zshysdk.base.ResultCallback;

public interface YyAccountView extends ResultCallback<YyAccountListener> {

    String getAccount();

    String getPassword();

    void showToast(String value);

    void showLoading();

    void hideLoading();

    void finishActivity();

}
