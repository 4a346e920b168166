/*
 * Contract for the login data source: two network requests answered through RxJava Observers, plus
 * local storage of saved accounts.
 */
package com.lordevan.zshysdk.login;

import com.lordevan.zshysdk.bean.AccountInfo;
import com.lordevan.zshysdk.bean.result.ResultCheckTokenBody;
import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.bean.result.ResultLoginBody;

import io.reactivex.Observer;

/**
 * Implemented by LoginModelImpl, which LoginActivity creates and hands to the presenter.
 */
public interface LoginModel
{

    /**
     * token验证
     */
    void checkToken(String uid, Observer<ResultContent<ResultCheckTokenBody>> callback);

    /**
     * 登录
     */
    void login(String account, String pwd, String loginType, Observer<ResultContent<ResultLoginBody>> callback);

    /** 
     * 保存最后一次登录的帐号到本地数据库 
     */
    void saveAccount(AccountInfo info);

    /**
     * 查询帐号是否为空
     */
    boolean isAccountEmpty();

    /**
     * 获取最后一次登录的账号信息
     */
    AccountInfo getLastAccount();
}
