/*
 * Data source for the saved-account screen: it reads, writes and deletes locally stored accounts
 * and starts token-check and login requests.
 */
package com.lordevan.zshysdk.login.second.select;

import com.lordevan.zshysdk.bean.AccountInfo;
import com.lordevan.zshysdk.bean.result.ResultCheckTokenBody;
import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.bean.result.ResultLoginBody;

import io.reactivex.Observer;

import java.util.List;

public interface AccountRepository {

    List<AccountInfo> getLoggedInAccounts();

    void saveAccount(AccountInfo accountInfo);

    /**
     * Network calls return nothing; their results arrive only through the supplied RxJava
     * Observer.
     */
    void checkToken(String uid, final Observer<ResultContent<ResultCheckTokenBody>> requestCallback);

    void login(String account, String pwd, String loginType, final Observer<ResultContent<ResultLoginBody>> requestCallback);

    void deleteAccount(String uid);
}
