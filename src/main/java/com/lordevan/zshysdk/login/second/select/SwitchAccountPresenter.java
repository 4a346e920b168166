/*
 * Actions the saved-account screen asks of its presenter: list accounts, log in with one, or
 * delete one by uid.
 */
package com.lordevan.zshysdk.login.second.select;

import com.lordevan.zshysdk.base.ActionListener;
import com.lordevan.zshysdk.bean.AccountInfo;

public interface SwitchAccountPresenter extends ActionListener {

    void showAccountSelection();

    void login(AccountInfo selectedAccount);

    void removeAccount(String uid);
}
