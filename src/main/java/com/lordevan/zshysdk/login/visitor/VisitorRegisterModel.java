package com.lordevan.zshysdk.login.visitor;

import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.bean.result.ResultRegisterBody;

import io.reactivex.Observer;

/**
 * 游客注册页的Model接口
 */

public interface VisitorRegisterModel {
    /**
     * 向服务端请求游客信息
     */
    void requestRegister(Observer<ResultContent<ResultRegisterBody>> observer);

    /**
     * 保存账号信息至本地
     */
    void saveAccount(String uid, String account, String pwd, String token, String type, String phone);
}
