/*
 * Backs LoginModel with a local account database and network requests. Requests are turned into
 * parameters by ParamsUtils and sent through RetrofitUtils, whose results reach the caller's
 * Observer.
 */
package com.lordevan.zshysdk.login;

import android.database.Cursor;

import com.lordevan.zshysdk.db.AccountCursor;
import com.lordevan.zshysdk.db.AccountDao;
import com.lordevan.zshysdk.bean.AccountInfo;
import com.lordevan.zshysdk.bean.result.ResultCheckTokenBody;
import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.bean.result.ResultLoginBody;
import com.lordevan.zshysdk.request.ParamsUtils;
import com.lordevan.zshysdk.request.RetrofitUtils;

import io.reactivex.Observer;

public class LoginModelImpl implements LoginModel
{
    @Override
    public void saveAccount(AccountInfo info)
    {
        // Stores all six fields of the account, including password and token, as one record
        // through AccountDao.
        AccountDao.saveAccount(info.getUid(),info.getAccount(),info.getPwd(),info.getToken(),info.getLoginType(),info.getPhone());
    }

    @Override
    public void checkToken(String uid, Observer<ResultContent<ResultCheckTokenBody>> callback)
    {
        RetrofitUtils.getInstance().checkToken(ParamsUtils.getInstance().generateCheckTokenParams(uid),callback);
    }

    @Override
    public void login(String account, String pwd, String loginType, Observer<ResultContent<ResultLoginBody>> callback)
    {
        RetrofitUtils.getInstance().login(ParamsUtils.getInstance().generateLoginParams(account,pwd,loginType),callback);
    }

    @Override
    public boolean isAccountEmpty()
    {
        // Counts every saved account row; the cursor is closed before returning, so only the count
        // leaves this method.
        Cursor cursor = AccountDao.queryAllAccounts();
        int count = cursor.getCount();
        cursor.close();
        return count <= 0;
    }

    @Override
    public AccountInfo getLastAccount()
    {
        // Reads the first row of the all-accounts query and expects at least one saved row;
        // onAction checks isAccountEmpty before the automatic login path is reached.
        AccountCursor cursor = new AccountCursor(AccountDao.queryAllAccounts());
        cursor.moveToFirst();
        AccountInfo account = cursor.readAccount();
        cursor.close();
        return account;
    }
}
