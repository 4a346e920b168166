/*
 * Presenter action for submitting the phone number the view holds.
 */
package com.lordevan.zshysdk.login.phone;

import com.lordevan.zshysdk.base.ActionListener;

public interface PhoneLoginPresenter extends ActionListener {
    void submitPhone();
}
