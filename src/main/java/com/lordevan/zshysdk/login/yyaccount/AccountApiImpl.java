/*
 * Implements AccountApi by forwarding login and registration to the shared RetrofitUtils client
 * with parameters built by ParamsUtils, and by saving recorded accounts through AccountDao.
 */
package com.lordevan.zshysdk.login.yyaccount;

import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.bean.result.ResultLoginBody;
import com.lordevan.zshysdk.bean.result.ResultRegisterBody;
import com.lordevan.zshysdk.db.AccountDao;
import com.lordevan.zshysdk.util.ResourceUtils;
import com.lordevan.zshysdk.request.ParamsUtils;
import com.lordevan.zshysdk.request.RetrofitUtils;

import io.reactivex.Observer;

public class AccountApiImpl implements AccountApi {

    @Override
    public void login(String yyAccount, String pwd, Observer<ResultContent<ResultLoginBody>> observer) {
        // The login type sent with the request is read from the string resource
        // login_type_yy_account, so it can be changed in resources without touching this code.
        RetrofitUtils.getInstance().login(ParamsUtils.getInstance().generateLoginParams(
                yyAccount, pwd,
                ResourceUtils.getString(ResourceUtils.getResourceId("login_type_yy_account", "string"))), observer);
    }

    @Override
    public void register(String yyAccount, String pwd, Observer<ResultContent<ResultRegisterBody>> observer) {
        // The registration type comes from the string resource register_type_yy_accunt; as with
        // login, the observer receives the server result.
        RetrofitUtils.getInstance().register(ParamsUtils.getInstance().generateRegisterParams(yyAccount, pwd,
                ResourceUtils.getString(ResourceUtils.getResourceId("register_type_yy_accunt", "string")), ""), observer);
    }

    @Override
    public void recordAccount(String uid, String account, String pwd, String token, String loginType,
                              String phone) {
        // Every field goes straight to AccountDao.saveAccount with no checks, so null or empty
        // values reach storage as given.
        AccountDao.saveAccount(uid, account, pwd, token, loginType, phone);
    }

}
