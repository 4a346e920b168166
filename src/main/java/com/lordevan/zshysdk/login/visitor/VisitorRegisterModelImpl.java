/*
 * Implements the visitor register model by delegation: registration goes to the shared Retrofit
 * helper with visitor-type parameters, and saving goes to AccountDao.
 */
package com.lordevan.zshysdk.login.visitor;

import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.bean.result.ResultRegisterBody;
import com.lordevan.zshysdk.db.AccountDao;
import com.lordevan.zshysdk.request.ParamsUtils;
import com.lordevan.zshysdk.request.RetrofitUtils;
import com.lordevan.zshysdk.util.ResourceUtils;

import io.reactivex.Observer;

/**
 * 游客注册页面的Model实现类
 */

public class VisitorRegisterModelImpl implements VisitorRegisterModel {

    @Override
    public void requestRegister(Observer<ResultContent<ResultRegisterBody>> observer) {
        // Only the register type is filled; the other three parameters are empty strings, and the
        // server returns the account name and password in the response body.
        RetrofitUtils.getInstance().register(ParamsUtils.getInstance().generateRegisterParams("", "",
                ResourceUtils.getString(ResourceUtils.getResourceId("register_type_visitor", "string")), ""),
                observer);
    }

    @Override
    public void saveAccount(String uid, String account, String pwd, String token, String type, String phone) {
        AccountDao.saveAccount(uid, account, pwd, token, type, phone);
    }
}
