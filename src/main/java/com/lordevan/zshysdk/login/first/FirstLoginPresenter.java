/*
 * Presenter actions behind three of the first login screen's controls.
 */
package com.lordevan.zshysdk.login.first;

import com.lordevan.zshysdk.base.ActionListener;

public interface FirstLoginPresenter extends ActionListener {

    void onVisitorLogin();

    void onYyAccountLogin();

    void onCustomerServiceClick();
}
