/*
 * Screen contract for the visitor registration presenter: it shows messages and credentials and is
 * told when registration finishes.
 */
package com.lordevan.zshysdk.login.visitor;

import com.lordevan.zshysdk.base.ResultCallback;

/**
 * 游客注册的界面
 */

public interface VisitorRegisterView extends ResultCallback<VisitorRegisterPresenter> {

    void showMessage(String msg);

    void onRegistered(String uid, String token);

    void showPassword(String pwd);

    void showAccountName(String account);

}
