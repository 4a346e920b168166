/*
 * Actions the account screen reports: a delayed login carrying the current mode, and a form
 * submit.
 */
package com.lordevan.zshysdk.login.yyaccount;

import com.lordevan.zshysdk.base.ActionListener;

public interface YyAccountListener extends ActionListener {
    void onDelayedLogin(boolean isLoginView);

    void onSubmit();

}
