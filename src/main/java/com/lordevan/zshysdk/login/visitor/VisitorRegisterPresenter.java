package com.lordevan.zshysdk.login.visitor;

import com.lordevan.zshysdk.base.ActionListener;

/**
 * 游客注册Presenter
 */

public interface VisitorRegisterPresenter extends ActionListener {
    /**
     * 使用Http请求注册游客账号
     */
    void register();
}
