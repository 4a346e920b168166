/*
 * Implements AccountRepository by splitting the work between two layers. Local storage goes
 * through the static AccountDao, and network requests go through the RetrofitUtils and ParamsUtils
 * singletons. Stored rows are read through an AccountCursor, which turns each row into an
 * AccountInfo. The methods share no state, so the class can be created freely.
 */
package com.lordevan.zshysdk.login.second.select;

import com.lordevan.zshysdk.bean.AccountInfo;
import com.lordevan.zshysdk.bean.result.ResultCheckTokenBody;
import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.bean.result.ResultLoginBody;
import com.lordevan.zshysdk.db.AccountCursor;
import com.lordevan.zshysdk.db.AccountDao;
import com.lordevan.zshysdk.request.ParamsUtils;
import com.lordevan.zshysdk.request.RetrofitUtils;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;

public class AccountRepositoryImpl implements AccountRepository {
    @Override
    public List<AccountInfo> getLoggedInAccounts() {
        List<AccountInfo> result = new ArrayList<>();
        // The query result is wrapped so that each row can be read as an AccountInfo by
        // readAccount.
        AccountCursor cursor = new AccountCursor(AccountDao.queryAllAccounts());
        try {
            // The loop walks forward until isAfterLast, adding one AccountInfo per row in query
            // order.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                result.add(cursor.readAccount());
                cursor.moveToNext();
            }
        } finally {
            // finally closes the cursor even if readAccount throws partway through the rows.
            cursor.close();
        }
        return result;
    }

    @Override
    public void saveAccount(AccountInfo accountInfo) {
        // Every field is taken from accountInfo and passed positionally, so the argument order
        // must match AccountDao.saveAccount.
        AccountDao.saveAccount(accountInfo.getUid(), accountInfo.getAccount(), accountInfo.getPwd(),
                accountInfo.getToken(), accountInfo.getLoginType(), accountInfo.getPhone());
    }

    @Override
    public void checkToken(String uid, final Observer<ResultContent<ResultCheckTokenBody>> requestCallback) {
        // The request body is built from the uid alone, and the response is sent straight to
        // requestCallback.
        RetrofitUtils.getInstance().checkToken(ParamsUtils.getInstance().generateCheckTokenParams(uid), requestCallback);
    }

    @Override
    public void login(String account, String pwd, String loginType, final Observer<ResultContent<ResultLoginBody>> requestCallback) {
        RetrofitUtils.getInstance().login(ParamsUtils.getInstance().generateLoginParams(account, pwd, loginType), requestCallback);
    }

    @Override
    public void deleteAccount(String uid) {
        // The uid is bound to the ? placeholder rather than joined into the where clause, so only
        // rows with that uid are deleted.
        AccountDao.deleteAccount("uid = ?", new String[]{uid});
    }
}
