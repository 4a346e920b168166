package com.lordevan.zshysdk.login.visitor;

import com.lordevan.zshysdk.base.ResultCallback;

/**
 * 游客注册的界面
 */

public interface VisitorRegisterView extends ResultCallback<VisitorRegisterPresenter> {

    void showMessage(String msg);

    void showAccount(String account, String pwd);

    void showPwdError(String msg);

    void showAccountError(String msg);

}
