/*
 * Account operations for the screen's controller: login and registration report a ResultContent to
 * an RxJava Observer, while recordAccount takes no observer and saves the given account details.
 */
package com.lordevan.zshysdk.login.yyaccount;

import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.bean.result.ResultLoginBody;
import com.lordevan.zshysdk.bean.result.ResultRegisterBody;

import io.reactivex.Observer;

public interface AccountApi {

    void login(String yyAccount, String pwd, Observer<ResultContent<ResultLoginBody>> observer);

    void recordAccount(String uid, String account, String pwd, String token, String loginType, String phone);

    void register(String yyAccount, String pwd, Observer<ResultContent<ResultRegisterBody>> observer);

}
